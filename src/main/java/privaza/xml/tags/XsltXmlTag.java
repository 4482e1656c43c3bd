/*
 * Hands this tag's trimmed body text, encoded as UTF-8, to the enclosing XsltTag as the XML
 * document to transform.
 */
package privaza.xml.tags;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class XsltXmlTag extends BodyTagSupport {

    private static final boolean verbose = false;

    public int doAfterBody () throws JspException {
        XsltTag parent = 
            (XsltTag)findAncestorWithClass(this, 
                                           XsltTag.class);

        if (parent == null)
            throw new JspException("This tag can only be used inside an xslt tag");

        InputStream is 
            = new ByteArrayInputStream(getBodyContent().getString().trim().getBytes(StandardCharsets.UTF_8));

        // Runs after the parent's doStartTag, so it replaces any XML loaded from the parent's xml
        // attribute or path info.
        parent.setXmlInputStream(is);
            
        return EVAL_PAGE;
    }

}
