// Stand-in for starting WebLogic Server: serves a web-app folder with embedded
// Tomcat and Jasper, and hands the pages each request wrapped in ServletRequestImpl.
package weblogic;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

import weblogic.servlet.internal.ServletRequestImpl;

public class Server {

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "example", 
              args.length > 1 ? Integer.parseInt(args[1]) : 7001).getServer().await();
    }

    public static Tomcat start(String dir, int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setPort(port);
        tomcat.getConnector();

        Context ctx = tomcat.addWebapp("", new File(dir).getAbsolutePath());
        ctx.setParentClassLoader(Server.class.getClassLoader());

        FilterDef def = new FilterDef();
        def.setFilterName("weblogic");
        def.setFilter(new Filter() {
            public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) 
                throws IOException, ServletException {
                chain.doFilter(new ServletRequestImpl((HttpServletRequest)req, 
                                                      (HttpServletResponse)res), res);
            }
        });
        ctx.addFilterDef(def);
        FilterMap map = new FilterMap();
        map.setFilterName("weblogic");
        map.addURLPattern("/*");
        ctx.addFilterMap(map);

        tomcat.start();
        return tomcat;
    }

}
