/*
 * Fetches per-operator SIM counts for a CNIC by scraping a web page with Jsoup. GetCount builds
 * the URL (the "simcheck.server" system property can override the host), takes the first table
 * whose width is 93%, skips four heading cells, and reads the remaining cells as operator/count
 * pairs. For an HTTP error, it parses the counts from the redirect URL when that URL contains a
 * marker string. Other failures return null, which callers treat as a fetch error; a table holding
 * only headings yields an empty list.
 */
package fenmetro.simcheck;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SimChecker
{
	public static List<SimCount> GetSimCount(String cnic)
	{
		return GetCount(cnic);
	}
	
	private static List<SimCount> GetCount(String cnic) 
	{
		List<SimCount> list = new ArrayList<SimCount>();
		
        try 
        {
            String url = System.getProperty("simcheck.server", "http://58.65.128.110:2021") + "/pmd/servlet/WebSimCount?subCnic=" + cnic;
            
            // The timeout is one minute, 1 * 60 * 1000 = 60000 ms.
            Document doc = Jsoup.connect(url).timeout(1 * 60 * 1000).get();            
            Elements tabResult = doc.select("table[width=93%]");    
            
            Iterator<Element> ite = tabResult.first().select("td").iterator();
            // skip headings
            ite.next();  
            ite.next();
            ite.next();
            ite.next();
         
            while (ite.hasNext()) 
            {
                // Cells are read two at a time. An odd cell count ends in NoSuchElementException
                // and a non-numeric count in NumberFormatException, and both return null,
                // discarding the rows already collected.
                String op = ite.next().text(); // operator
                
                int count = Integer.parseInt(ite.next().text()); // count
                SimCount sc = new SimCount(op, count);
                list.add(sc);              
            }
        }
        catch(HttpStatusException ex)
        {
        	// the counts are passed as parameters in the redirect URL
        	if(ex.getUrl().contains("MOBILINK"))
        	{
        		// Parameters 1 through 6 are each read as "name=count", so "A=2" becomes
        		// SimCount("A", 2). Index 0 is the part before the first '&', and it is skipped.
        		String[] alist = ex.getUrl().split("&");
        		for(int x=1; x <= 6; x++)
        		{
        			 SimCount sc = new SimCount(alist[x].split("=")[0], Integer.parseInt(alist[x].split("=")[1]));
        			 list.add(sc);
        		}
        	}
        	else
        	{
        		return null;
        	}
        }
        catch (IOException ex) 
        {
        	return null;
        }
        catch (NullPointerException | NoSuchElementException | NumberFormatException ex)
        {
        	// the page lacks the table or its cells
        	return null;
        }
        return list;
	}
}
