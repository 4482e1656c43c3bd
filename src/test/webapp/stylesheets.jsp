<%@ page pageEncoding="UTF-8" contentType="text/plain; charset=UTF-8" %>
<%@ taglib uri="http://privaza/xml/tags" prefix="x" %>
<x:xslt xml="doc.xml"><x:stylesheet><xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text"/>
<xsl:template match="/">inliné:<xsl:value-of select="doc"/></xsl:template>
</xsl:stylesheet></x:stylesheet></x:xslt>|<x:xslt xml="doc.xml" media="m"><x:stylesheet media="m" uri="wml.xsl"/></x:xslt>|<x:xslt xml="doc.xml"><x:stylesheet uri="wml.xsl"></x:stylesheet></x:xslt>|<x:xslt xml="doc.xml"/>
