<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt stylesheet="style.xsl"><x:xml><doc>inline</doc></x:xml></x:xslt>
