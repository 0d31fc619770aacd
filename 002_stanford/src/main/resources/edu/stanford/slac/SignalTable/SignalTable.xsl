<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/SignalTable">
<html><head><style type="text/css">
table { border-collapse: collapse; }
th, td { border: 1px solid #808080; padding: 1px 4px; }
th { background-color: #D0D8E8; }
</style></head>
<body>
<h3><xsl:value-of select="title"/></h3>
<table><tr><th>Time</th><th>Value</th><th>Count</th></tr>
<xsl:for-each select="SignalData/SignalRow"><tr><td><xsl:value-of select="timeString"/></td><td><xsl:value-of select="valueString"/></td><td><xsl:value-of select="bsa__cnt"/></td></tr></xsl:for-each>
</table>
</body></html>
</xsl:template>
</xsl:stylesheet>
