// Stand-in for WebLogic's Xalan: the JDK's javax.xml.transform does the work,
// so the liaison name is not used.
package weblogic.apache.xalan.xslt;

public class XSLTProcessorFactory {

    public static XSLTProcessor getProcessorUsingLiaisonName(String liaison) {
        return new XSLTProcessor();
    }

}
