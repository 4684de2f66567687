/*
 * Stand-in for the SIM information server that SimChecker asks, which can't be reached from here.
 * It counts, per operator, the SIMs that its data file (a CNIC and an operator a line) lists for a CNIC,
 * and answers with the table of width 93% or, started with --redirect, with a redirect whose URL
 * carries the CNIC and the six counts and answers 404.
 * Start: java stubs/simserver/SimServer.java [port] [data file] [--redirect]
 */
package simserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SimServer {

	static final List<String> OPERATORS = List.of("MOBILINK", "UFONE", "ZONG", "TELENOR", "WARID", "INSTAPHONE");

	public static void main(String[] args) throws IOException {
		List<String> arguments = new ArrayList<>(List.of(args));
		boolean redirect = arguments.remove("--redirect");
		int port = arguments.size() > 0 ? Integer.parseInt(arguments.get(0)) : 2021;
		start(port, Paths.get(arguments.size() > 1 ? arguments.get(1) : "stubs/simserver/sims.txt"), redirect);
		System.out.println("SIM server on http://127.0.0.1:" + port + (redirect ? " (redirect form)" : ""));
	}

	public static HttpServer start(int port, Path data, boolean redirect) throws IOException {
		List<String> sims = Files.readAllLines(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pmd/servlet/WebSimCount", exchange -> {
			String cnic = exchange.getRequestURI().getQuery().replace("subCnic=", "");
			int[] counts = new int[OPERATORS.size()];
			for (String line : sims) {
				String[] sim = line.trim().split("\\s+");
				if (sim[0].equals(cnic) && sim.length == 2 && OPERATORS.contains(sim[1])) {
					counts[OPERATORS.indexOf(sim[1])]++;
				}
			}
			String query = "";
			String rows = "";
			for (int i = 0; i < counts.length; i++) {
				query += "&" + OPERATORS.get(i) + "=" + counts[i];
				rows += "<tr><td>" + OPERATORS.get(i) + "</td><td>" + counts[i] + "</td></tr>";
			}
			if (redirect) {
				exchange.getResponseHeaders().set("Location", "/pmd/SimCountResult?cnic=" + cnic + query);
				exchange.sendResponseHeaders(302, -1);
			} else {
				byte[] body = ("<table width=\"93%\"><tr><td>CNIC</td><td>" + cnic + "</td></tr>"
						+ "<tr><td>Operator</td><td>SIMs</td></tr>" + rows + "</table>").getBytes();
				exchange.getResponseHeaders().set("Content-Type", "text/html");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
