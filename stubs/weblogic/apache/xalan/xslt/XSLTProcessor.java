// Stand-in for WebLogic's Xalan: hands the transform on to the JDK's
// javax.xml.transform, with a new Transformer for each call, so one processor can be shared.
package weblogic.apache.xalan.xslt;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXException;

public class XSLTProcessor {

    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget target) 
        throws SAXException {
        try {
            TransformerFactory.newInstance().newTransformer(xsl.source).
                transform(xml.source, target.result);
        } catch (TransformerException e) {
            throw new SAXException(e);
        }
    }

}
