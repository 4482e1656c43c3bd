// Stand-in for WebLogic's request: wraps the container's request and hands
// getContent on to its RequestDispatcher, or to java.net.URL for a uri with a scheme.
package weblogic.servlet.internal;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class ServletRequestImpl extends HttpServletRequestWrapper {

    private HttpServletResponse response;

    public ServletRequestImpl(HttpServletRequest request, HttpServletResponse response) {
        super(request);
        this.response = response;
    }

    public byte[] getContent(String uri) throws ServletException, IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        if (uri.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            InputStream in = new URL(uri).openStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        }

        RequestDispatcher rd = getRequestDispatcher(uri);
        if (rd == null)
            throw new FileNotFoundException(uri);

        final PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
        // Both getWriter and getOutputStream are served, each writing into out, with no
        // IllegalStateException when a page uses both, unlike ServletResponse in the servlet API.
        rd.include(this, new HttpServletResponseWrapper(response) {
            public ServletOutputStream getOutputStream() {
                return new ServletOutputStream() {
                    public void write(int b) {
                        out.write(b);
                    }
                    public boolean isReady() {
                        return true;
                    }
                    public void setWriteListener(WriteListener l) {
                    }
                };
            }
            public PrintWriter getWriter() {
                return writer;
            }
        });
        writer.flush();
        return out.toByteArray();
    }

}
