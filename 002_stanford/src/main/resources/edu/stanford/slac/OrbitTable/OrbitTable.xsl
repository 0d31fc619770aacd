<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template name="color">
<xsl:param name="code"/>
<xsl:choose>
<xsl:when test="$code = 0">red</xsl:when>
<xsl:when test="$code = 1">cyan</xsl:when>
<xsl:when test="$code = 2">yellow</xsl:when>
<xsl:when test="$code = 3">black</xsl:when>
<xsl:when test="$code = 4">white</xsl:when>
<xsl:when test="$code = 5">magenta</xsl:when>
<xsl:when test="$code = 6">gray</xsl:when>
<xsl:when test="$code = 7">green</xsl:when>
<xsl:when test="$code = 8">blue</xsl:when>
<xsl:when test="$code = 9">orange</xsl:when>
<xsl:when test="$code = 10">#D4A017</xsl:when>
<xsl:otherwise>white</xsl:otherwise>
</xsl:choose>
</xsl:template>
<xsl:template name="cell">
<xsl:param name="value"/>
<xsl:param name="code"/>
<td><xsl:attribute name="style">background-color: <xsl:call-template name="color"><xsl:with-param name="code" select="$code"/></xsl:call-template></xsl:attribute><xsl:value-of select="$value"/></td>
</xsl:template>
<xsl:template match="/OrbitTable">
<html><head><style type="text/css">
table { border-collapse: collapse; }
th, td { border: 1px solid #808080; padding: 1px 4px; }
th { background-color: #D0D8E8; }
</style></head>
<body>
<h3><xsl:value-of select="title"/></h3>
<table><tr><th>Name</th><th>PV</th><th>X</th><th>Y</th><th><xsl:value-of select="TMITLabel"/></th><th>State</th></tr>
<xsl:for-each select="OrbitData/OrbitRow"><tr><td><xsl:value-of select="bpm__physics__name"/></td><td><xsl:value-of select="bpm__pv__name"/></td><xsl:call-template name="cell"><xsl:with-param name="value" select="bpm__x"/><xsl:with-param name="code" select="bpm__x__color"/></xsl:call-template><xsl:call-template name="cell"><xsl:with-param name="value" select="bpm__y"/><xsl:with-param name="code" select="bpm__y__color"/></xsl:call-template><xsl:call-template name="cell"><xsl:with-param name="value" select="bpm__i"/><xsl:with-param name="code" select="bpm__i__color"/></xsl:call-template><xsl:call-template name="cell"><xsl:with-param name="value" select="state"/><xsl:with-param name="code" select="state__color"/></xsl:call-template></tr></xsl:for-each>
</table>
</body></html>
</xsl:template>
</xsl:stylesheet>
