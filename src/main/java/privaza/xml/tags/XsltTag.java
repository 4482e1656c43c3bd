/*
 * Runs an XSLT transformation inside a JSP page and writes the result to the page output.
 * doStartTag clears state left from a previous use, then loads the XML and any explicit stylesheet
 * through the request. Nested XsltXmlTag and XsltStylesheetTag children can then replace the XML
 * stream or register default and per-media stylesheet streams. doEndTag parses the XML, collects
 * xml-stylesheet processing instructions into default and per-media hrefs, chooses one stylesheet
 * and runs the processor. The processor is cached in the servlet context and shared by every page
 * that uses this tag.
 */
package privaza.xml.tags;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import weblogic.apache.xalan.xslt.XSLTInputSource;
import weblogic.apache.xalan.xslt.XSLTProcessor;
import weblogic.apache.xalan.xslt.XSLTProcessorFactory;
import weblogic.apache.xalan.xslt.XSLTResultTarget;
import weblogic.servlet.internal.ServletRequestImpl;
import weblogic.xml.jaxp.WebLogicDocumentBuilderFactory;

public class XsltTag extends BodyTagSupport 
    implements EntityResolver {

    private static final boolean verbose = false;
    private static final boolean debug = false;

    /**
     * Also used as the servlet context attribute name under which the processor is cached.
     */
    private static final String PROCESSOR 
        = "weblogic.apache.xalan.xslt.XSLTProcessor";

    private static final String LIAISON 
        = "weblogic.apache.xalan.xpath.xdom.XercesLiaison";


    /**
     * Tag attributes: xml and stylesheet are paths fetched through the request, and media selects
     * a stylesheet by media value.
     */
    private String xml, media, stylesheet;

    /**
     * Streams actually transformed; an xslis present at doEndTag wins over any media-based choice.
     */
    private InputStream xmlis, xslis;

    /**
     * The default page comes from an xml-stylesheet instruction without media, and the default
     * stream comes from a child stylesheet tag without media.
     */
    private String defaultXslPage;
    private InputStream defaultXslIs;

    /**
     * pages maps media values to hrefs from processing instructions, and stylesheets maps media
     * values to streams from child tags.
     */
    private Map pages = new HashMap();
    private Map stylesheets = new HashMap();

    

    /**
     * Any value other than EVAL_BODY_AGAIN stops body evaluation after one pass; the buffered body
     * text is never copied to the output here.
     */
    public int doAfterBody() throws JspException {
        return EVAL_PAGE;
    }

    public int doEndTag() throws JspException {

        ServletRequestImpl req = 
            (ServletRequestImpl)pageContext.getRequest();

        try {

            XSLTProcessor processor = (XSLTProcessor)
                pageContext.getServletContext().
                getAttribute(XsltTag.PROCESSOR);

            // On first use in this servlet context the processor is created and stored, and later
            // requests reuse the stored one.
            if (processor == null) {
                processor = XSLTProcessorFactory.getProcessorUsingLiaisonName(XsltTag.LIAISON);  
                pageContext.getServletContext().
                    setAttribute(XsltTag.PROCESSOR, processor);
            }

            if (xmlis == null)
                throw new FileNotFoundException("Could not find appropriate xml file");

            // Namespace awareness is set before the builder is created, so the parsed DOM keeps
            // namespace information for the transformation.
            DocumentBuilderFactory dbf = new WebLogicDocumentBuilderFactory();

            dbf.setNamespaceAware(true);

            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            // Entity system IDs in the document are resolved by resolveEntity below, through the
            // request.
            docBuilder.setEntityResolver(this);
            Document xmlDoc = docBuilder.parse(xmlis);

            // Must run after parsing and before stylesheet selection, since it fills
            // defaultXslPage and pages; a malformed xml-stylesheet instruction surfaces here as a
            // SAXException.
            getPIs(xmlDoc);

            // With no explicit stylesheet and no media, a child-supplied default stream wins over
            // the instruction's default href. With media set, the instruction href for that media
            // wins over a child stream for it. For example, media="print" with an instruction
            // carrying href="p.xsl" media="print" fetches p.xsl.
            if (xslis == null) {

                String media = getMedia();

                if (media == null) {

                    if (defaultXslIs != null) {

                        xslis = defaultXslIs;

                    } else {
                        // The instruction's default href is fetched through the request as a path.
                        xslis = new ByteArrayInputStream(req.getContent(getDefault()));
                    }

                } else {

                    // first see if we have a page
                    String page = getXslPage(media);
                    if (page != null) {

                        xslis = new ByteArrayInputStream(req.getContent(page));
                        
                    } else {
                        xslis = (InputStream)stylesheets.get(media);
                    }

                }

                if (xslis == null) 
                    throw new FileNotFoundException("Could not find appropriate xsl file");

            } else if (getMedia() != null) {

                // An explicit stylesheet and a media attribute are rejected together, because
                // media only steers the selection above.
                throw new JspException("Can not specify both stylesheet and media type");

            }

            // The parsed DOM is passed instead of xmlis, which parsing has already consumed.
            XSLTInputSource xmlSource = new XSLTInputSource(xmlDoc);
            XSLTInputSource xslSource = new XSLTInputSource(xslis);

            XSLTResultTarget resultTarget = 
                new XSLTResultTarget(pageContext.getOut());

            processor.process(xmlSource, xslSource, resultTarget);

        } catch (ParserConfigurationException pce) {
            throw new JspException("JAXP incorrectly configured, " + 
                                   "check the registry: " + pce);
        } catch (FileNotFoundException fnfe) {
            throw new JspException("Could not find file: " + fnfe);
        } catch (IOException ioe) {
            // Any other IOException, such as one from a stylesheet fetch, ends the tag with no
            // output and lets the page continue. FileNotFoundException is caught first, so it
            // still becomes a JspException.
            return EVAL_PAGE;
        } catch (ServletException se) {
            throw new JspException("Problems chaining: " + se);
        } catch (SAXException saxe) {
            throw new JspException("Could not parse XML properly: " + saxe);
        }

        return EVAL_PAGE;

        
    }



    public int doStartTag() throws JspException {

        ServletRequestImpl req = 
            (ServletRequestImpl)pageContext.getRequest();

        // Tag handler instances may be reused, so all per-use state is cleared before new input is
        // loaded.
        xmlis = null;
        xslis = null;
        defaultXslPage = null;
        defaultXslIs = null;
        pages.clear();
        stylesheets.clear();

        try {

            String xml = getXml();
            // Without an xml attribute, the request's path info is the document path. If both are
            // null, xmlis stays null unless a child XsltXmlTag supplies a stream.
            if (getXml() == null)
                xml = req.getPathInfo();

            if (xml != null) xmlis = 
                new ByteArrayInputStream(req.getContent(xml));

            String stylesheet = getStylesheet();
            if (stylesheet != null) xslis = 
                new ByteArrayInputStream(req.getContent(stylesheet));            

            // Buffering the body lets nested tags run and register their streams before doEndTag.
            return EVAL_BODY_BUFFERED;

        } catch (ServletException se) {
            throw new JspException("Problems chaining: " + se);
        } catch (IOException e) {
            throw new JspException("Problems chaining: " + e);
        }

    }

    protected String getDefault() {
        return defaultXslPage;
    }

    public String getMedia() {
        return media;
    }

    /**
     * Scans only the direct children of the node; for a Document these are top-level nodes, where
     * the prolog's instructions sit. Other instruction targets are ignored. An xml-stylesheet one
     * without type text/xsl or without href throws. A repeated media value overwrites the earlier
     * href.
     */
    protected void getPIs(Node node) throws SAXException {

        NodeList list = node.getChildNodes();

        for (int i = 0;i < list.getLength();i++) {

            Node child = list.item(i);
            if (child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {

                ProcessingInstruction pi = 
                    (ProcessingInstruction)child;

                String target = pi.getTarget();
                String piString = pi.getData();

                if (target.equals("xml-stylesheet")) {

                    Map attributes = parse(piString);

                    if ("text/xsl".equals(attributes.get("type"))) {

                        String href = (String)attributes.get("href");
                        if (href != null) {

                            String media = (String)attributes.get("media");
                            if (media == null) {
                                defaultXslPage = href;
                            } else {
                                pages.put(media, href);
                            }

                            
                            // An accepted instruction skips the invalid-data throw below.
                            continue;

                        }

                    }

                    throw new SAXException("Invalid data: " + piString);

                }

            }

        }

    }

    public String getStylesheet() {
        return stylesheet;
    }

    public String getXml() {
        return xml;
    }

    protected String getXslPage(String media) {
        return (String)pages.get(media);
    }

    /**
     * Splits on '=', double and single quotes, so tokens alternate name and value, and the space
     * before each following name is trimmed away. For example, type="text/xsl" href="a.xsl" yields
     * the tokens type, text/xsl, " href" and a.xsl, giving {type=text/xsl, href=a.xsl}. An odd
     * token count makes the second nextToken throw NoSuchElementException.
     */
    protected Map parse(String s) {

        Map attributes = new HashMap();

        // pseudo-attributes of the form name="value" or name='value'
        StringTokenizer st = new StringTokenizer(s.trim(), "=\"'");

        while (st.hasMoreTokens()) {

            String key = st.nextToken().trim();
            String value = st.nextToken().trim();

            attributes.put(key, value);

        }

        return attributes;

    }

    /**
     * Called by child stylesheet tags; returns the stream stored earlier under the same media key,
     * or null.
     */
    public Object putXslIs(String key, InputStream is) {
        return stylesheets.put(key, is);
    }

    /**
     * Each system ID is fetched through the request as a path, and its bytes become the entity
     * input; publicId is not consulted.
     */
    public InputSource resolveEntity (String publicId, String systemId)
        throws SAXException {

        try {

            ServletRequestImpl req = 
                (ServletRequestImpl)pageContext.getRequest();

            byte[] bytes = req.getContent(systemId);

            InputStream is = new ByteArrayInputStream(bytes);

            if (is == null) {
                throw new SAXException("Could not find resource: " 
                                       + systemId);
            }

            return new InputSource(is);

        } catch (IOException ioe) {
        
            throw new SAXException("Problem resolving entity: " 
                                   + systemId + ", " + ioe);

        } catch (ServletException se) {

            throw new SAXException("Problem resolving entity: " 
                                   + systemId + ", " + se);

        }

    }

    public void setDefaultXslIs(InputStream s) { 
        this.defaultXslIs = s;
    }

    public void setMedia(String s) {
        media = s;
    }

    public void setStylesheet(String s) {
        stylesheet = s;
    }

    public void setXml(String s) {
        xml = s;
    }

    /**
     * Called by XsltXmlTag after doStartTag, so it replaces any stream loaded from the xml
     * attribute or path info.
     */
    public void setXmlInputStream(InputStream is) {
        xmlis = is;
    }

    /**
     * A stream set before doEndTag counts as an explicit stylesheet and bypasses media and
     * instruction selection.
     */
    public void setXslInputStream(InputStream is) {
        xslis = is;
    }

}
