<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:template match="/mydata">
<html><head><style type="text/css">
table { border-collapse: collapse; margin-bottom: 12px; }
th, td { border: 1px solid #808080; padding: 2px 6px; }
th { background-color: #D0D8E8; }
</style></head>
<body>
<h3>Films</h3>
<table><tr><th>Name</th><th>Country</th><th>Grade</th><th>Year</th></tr>
<xsl:for-each select="films/film"><tr><td><xsl:value-of select="name"/></td><td><xsl:value-of select="country"/></td><td><xsl:value-of select="grade"/></td><td><xsl:value-of select="year"/></td></tr></xsl:for-each>
</table>
<h3>World Cup rankings</h3>
<table><tr><th>Year</th><th>Winner</th><th>Runner-up</th><th>Score</th><th>Host</th></tr>
<xsl:for-each select="wcRankings/wcrank"><tr><td><xsl:value-of select="year"/></td><td><xsl:value-of select="winner"/></td><td><xsl:value-of select="runnerUp"/></td><td><xsl:value-of select="score"/></td><td><xsl:value-of select="host"/></td></tr></xsl:for-each>
</table>
</body></html>
</xsl:template>
</xsl:stylesheet>
