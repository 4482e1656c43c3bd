<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt xml="doc.xml" stylesheet="wml.xsl"/>
