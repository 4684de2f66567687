/*
 * Robolectric tests for MainActivity and SimChecker, run against a local SimServer whose address
 * is passed through the simcheck.server system property. Background work is queued on a
 * PausedExecutorService, so a test can check the loading state before the lookup runs. Idling the
 * main looper afterwards delivers the result to the UI. tearDown stops whichever server the field
 * holds, clears the property and drops the executor override.
 */
package fenmetro.simcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import simserver.SimServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private HttpServer server;

	/**
	 * Port 0 lets the system choose a free port, and the real port is read back for the URL.
	 */
	private void startServer(boolean redirect) throws Exception {
		server = SimServer.start(0, Paths.get("stubs/simserver/sims.txt"), redirect);
		System.setProperty("simcheck.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		// The field must hold a server by now, so every test has to assign one.
		server.stop(0);
		System.clearProperty("simcheck.server");
		// Without this reset, the paused executor override would carry over into the next test.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void showsSimCountsPerOperator() throws Exception {
		startServer(false);
		// Holding the lookup back is what lets the assertions below still see the open dialog.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Intent intent = new Intent().putExtra("cnic", "3520212345671").putExtra("name", "Ali");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		assertEquals("Cnic : 3520212345671", ((TextView) activity.findViewById(R.id.txtCnic)).getText().toString());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading...", shadowOf(dialog).getMessage().toString());
		assertEquals("activityStart MainActivity", ShadowLog.getLogsForTag("EasyTracker").get(0).msg);

		// runAll runs the queued lookup, and idling the main looper then applies its result on the
		// UI thread.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		TableLayout table = activity.findViewById(R.id.simTable);
		String shown = "";
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			shown += ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText() + " ";
		}
		// Rows follow SimServer's operator order, and operators with no SIMs still appear as 0.
		assertEquals("MOBILINK=2 UFONE=1 ZONG=1 TELENOR=0 WARID=0 INSTAPHONE=0 ", shown);
		// Once the counts are shown, the loading dialog is closed.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void readsRedirectFormAndReportsFailedLookups() throws Exception {
		startServer(true);
		String read = "";
		for (SimCount sc : SimChecker.GetSimCount("4210198765432")) {
			read += sc.Operator + "=" + sc.Count + " ";
		}
		// In redirect mode the server answers 302 with the counts in the Location query, so these
		// values come from that form.
		assertEquals("MOBILINK=0 UFONE=0 ZONG=0 TELENOR=1 WARID=2 INSTAPHONE=1 ", read);
		// With the server stopped, the next lookup cannot connect.
		server.stop(0);
		// closed while loading, then the server is unreachable
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		// The activity is destroyed before the queued lookup runs, so destroy itself must close
		// the dialog. The failure toast still appears afterwards.
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cnic", "4210198765432")).setup().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("could not fetch sim counts, please try again", ShadowToast.getTextOfLatestToast());
		// a page without the count table
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The length of 4 matches the four bytes written next.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("busy".getBytes());
			exchange.close();
		});
		server.start();
		System.setProperty("simcheck.server", "http://127.0.0.1:" + server.getAddress().getPort());
		// A reply without the count table yields null rather than a list of zero counts.
		assertNull(SimChecker.GetSimCount("4210198765432"));
	}
}
