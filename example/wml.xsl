<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html"/>
    <xsl:template match="/doc">
        <p>wml: <xsl:value-of select="title"/></p>
    </xsl:template>
</xsl:stylesheet>
