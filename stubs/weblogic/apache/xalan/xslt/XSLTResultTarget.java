// Stand-in for WebLogic's Xalan: a javax.xml.transform result on a writer.
package weblogic.apache.xalan.xslt;

import java.io.Writer;

import javax.xml.transform.stream.StreamResult;

public class XSLTResultTarget {

    StreamResult result;

    public XSLTResultTarget(Writer writer) {
        result = new StreamResult(writer);
    }

}
