// Stand-in for WebLogic's Xalan: a javax.xml.transform source.
package weblogic.apache.xalan.xslt;

import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

public class XSLTInputSource {

    Source source;

    public XSLTInputSource(Node node) {
        source = new DOMSource(node);
    }

    public XSLTInputSource(InputStream is) {
        source = new StreamSource(is);
    }

}
