/*
 * Supplies a stylesheet to the enclosing XsltTag, either fetched from the uri attribute through
 * the request or taken from this tag's own trimmed body text. At end of tag the stream is
 * registered on the parent, as the default stylesheet when no media is given or under the media
 * value otherwise. This runs before the parent's doEndTag, which picks the stylesheet.
 */
package privaza.xml.tags;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import weblogic.servlet.internal.ServletRequestImpl;

public class XsltStylesheetTag extends BodyTagSupport {

    private String media;
    private String uri;

    private static final boolean verbose = false;

    public int doEndTag () throws JspException {
        XsltTag parent = 
            (XsltTag)findAncestorWithClass(this, 
                                           XsltTag.class);

        // Without an enclosing XsltTag there is nowhere to register the stylesheet.
        if (parent == null)
            throw new JspException("This tag can only be used inside an xslt tag");

        InputStream is = null;

        // The uri takes priority over any body text, and the fetched bytes are wrapped in memory.
        if (uri != null)  {

            try {
                ServletRequestImpl req = 
                    (ServletRequestImpl)pageContext.getRequest();
                    
                byte[] stylesheet = req.getContent(uri);
                is = new ByteArrayInputStream(stylesheet);                
            } catch (ServletException e) {
                throw new JspException("Could not get stylesheet because servlet failed: " + e); 
            } catch (IOException e) {
                throw new JspException("Could not read stylsheet because of IO problem: " + e); 
            }

        } else {

            is = new ByteArrayInputStream(getBodyContent().getString().trim().getBytes(StandardCharsets.UTF_8));
            
        }

        // A later stylesheet tag with no media replaces an earlier default, and a repeated media
        // value replaces the earlier stream for that key.
        if (getMedia() == null) {
            parent.setDefaultXslIs(is);
        } else {
            parent.putXslIs(getMedia(), is);
        }
            
        return EVAL_PAGE;
    }

    public String getMedia() {
        return media;
    }

    public String getUri() {
        return uri;
    }

    public void setMedia(String s) {
        media = s;
    }

    public void setUri(String s) {
        uri = s;
    }

}
