/*
 * Starts the web app in src/test/webapp once on an embedded server, then drives each test with
 * plain HTTP GETs and compares the trimmed body with the expected transform output. Port 0 lets
 * the operating system pick a free port. The static server is shared by every test: start runs
 * before any request and stop releases it after the last one. Error responses are read too, so a
 * test can check the message of a failed page.
 */
package privaza.xml.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import weblogic.Server;

public class XsltTagTest {

    private static Tomcat server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start("src/test/webapp", 0);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        server.destroy();
    }

    private static String get(String path) throws IOException {
        // The port is read back from the connector because start asked for port 0, so the real
        // port is only known after binding.
        HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" 
            + server.getConnector().getLocalPort() + path).openConnection();
        // For a status of 400 or more, getInputStream throws, so the error page's body is read
        // from getErrorStream instead; mistakesAreReported depends on this.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes next() throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
    }

    @Test
    public void stylesheetAttributeTransforms() throws Exception {
        assertEquals("wml:hello", get("/stylesheet.jsp"));
    }

    @Test
    public void instructionsChooseStylesheetByMediaEveryRequest() throws Exception {
        // The same request is made twice with the same expected result, so a stylesheet picked on
        // the first request must not carry over into the second.
        assertEquals("default:hello|wml:hello", get("/instructions.jsp"));
        assertEquals("default:hello|wml:hello", get("/instructions.jsp"));
    }

    @Test
    public void xmlTagBodyIsTheDocument() throws Exception {
        assertEquals("default:inlin\u00e9", get("/xml.jsp"));
    }

    @Test
    public void stylesheetTagsFromBodyAndUri() throws Exception {
        assertEquals("inlin\u00e9:hello|wml:hello|wml:hello|default:hello", get("/stylesheets.jsp"));
    }

    @Test
    public void pathInfoNamesTheXml() throws Exception {
        assertEquals("default:hello", get("/xslt/doc.xml"));
    }

    @Test
    public void externalEntityIsResolved() throws Exception {
        assertEquals("default:from dtd", get("/entity.jsp"));
    }

    @Test
    public void mistakesAreReported() throws Exception {
        assertTrue(get("/outside.jsp").contains("This tag can only be used inside an xslt tag"));
        assertTrue(get("/noxml.jsp").contains("Could not find appropriate xml file"));
        assertTrue(get("/both.jsp").contains("Can not specify both stylesheet and media type"));
        assertTrue(get("/noxsl.jsp").contains("Could not find appropriate xsl file"));
        assertTrue(get("/css.jsp").contains("Invalid data"));
    }

}
