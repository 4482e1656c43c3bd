<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt stylesheet="style.xsl"><x:xml><!DOCTYPE doc SYSTEM "http://localhost:<%= request.getLocalPort() %>/doc.dtd"><doc>&ent;</doc></x:xml></x:xslt>
