// Stand-in for WebLogic's parser factory: hands on to the JDK's DocumentBuilderFactory.
package weblogic.xml.jaxp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class WebLogicDocumentBuilderFactory extends DocumentBuilderFactory {

    private DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        // Only namespace awareness is passed on; setValidating and the other flags are ignored,
        // unlike JAXP factories.
        factory.setNamespaceAware(isNamespaceAware());
        return factory.newDocumentBuilder();
    }

    public void setAttribute(String name, Object value) {
        factory.setAttribute(name, value);
    }

    public Object getAttribute(String name) {
        return factory.getAttribute(name);
    }

    public void setFeature(String name, boolean value) throws ParserConfigurationException {
        factory.setFeature(name, value);
    }

    public boolean getFeature(String name) throws ParserConfigurationException {
        return factory.getFeature(name);
    }

}
