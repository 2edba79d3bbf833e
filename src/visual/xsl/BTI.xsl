<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/documento">
		<html>
			<head>
				<title>BTI <xsl:value-of select="@version"/></title>
				<style>
					body { font-family: Verdana, sans-serif; font-size: 11px; }
					table { border-collapse: collapse; }
					td { border: 1px solid #b0b0c0; padding: 2px 6px; vertical-align: top; }
					td.nombre { background: #e8e8f4; font-weight: bold; }
				</style>
			</head>
			<body>
				<h2>Documento BTI versión <xsl:value-of select="@version"/></h2>
				<table>
					<xsl:apply-templates select="*"/>
				</table>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="*">
		<tr>
			<td class="nombre"><xsl:value-of select="name()"/></td>
			<td>
				<xsl:choose>
					<xsl:when test="*">
						<table>
							<xsl:apply-templates select="*"/>
						</table>
					</xsl:when>
					<xsl:otherwise>
						<xsl:value-of select="."/>
					</xsl:otherwise>
				</xsl:choose>
			</td>
		</tr>
	</xsl:template>
</xsl:stylesheet>
