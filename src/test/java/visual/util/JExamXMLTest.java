/*
 * Checks JExamXML.compareXML on files in a temporary folder. It covers the text returned for a
 * changed value, a missing element and an added element, the message for equivalent documents, and
 * the message when a file is not well-formed XML.
 */
package visual.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JExamXMLTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * BASE has two fecha entries and a non-ASCII letter. archivo writes it as UTF-8, so the
	 * expected output also checks that the encoding survives.
	 */
	static final String BASE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><documento tipo=\"GA\" version=\"2.0\">"
			+ "<numero-referencia>GA-0001</numero-referencia><puerto>Valparaíso</puerto>"
			+ "<fechas><fecha><nombre>FEM</nombre><valor>01/12/2026</valor></fecha>"
			+ "<fecha><nombre>FPR</nombre><valor>02/12/2026</valor></fecha></fechas></documento>";

	String archivo(String nombre, String xml) throws Exception {
		// newFile throws if the name already exists in the folder, so each test uses distinct
		// names.
		File f = carpeta.newFile(nombre);
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void muestraElValorCambiadoYLosTagsAgregadosYFaltantes() throws Exception {
		// Differs from BASE in three ways: another puerto value, the FPR fecha removed and a peso
		// element added. The added indentation and newlines must not count as differences.
		String otro = "<documento tipo=\"GA\" version=\"2.0\">\n  <numero-referencia>GA-0001</numero-referencia>\n"
				+ "  <puerto>San Antonio</puerto>\n  <fechas>\n    <fecha><nombre>FEM</nombre><valor>01/12/2026</valor></fecha>\n"
				+ "  </fechas>\n  <peso>12.5</peso>\n</documento>\n";
		assertEquals("\n\n------ Valor original ------\n<puerto>Valparaíso</puerto>"
				+ "\n------ Valor modificado ------\n<puerto>San Antonio</puerto>"
				+ "\n\n------ Tag faltante ------\n<fecha>\n<nombre>FPR</nombre>\n<valor>02/12/2026</valor>\n</fecha>"
				+ "\n\n------ Tag agregado ------\n<peso>12.5</peso>",
				new JExamXML().compareXML(archivo("base.xml", BASE), archivo("otro.xml", otro)));
	}

	@Test
	public void sinDiferenciasOConUnTextoQueNoEsXML() throws Exception {
		// Adds only a stylesheet processing instruction and whitespace, which must compare as
		// equal.
		String conMarca = BASE.replace("?><documento", "?>\n<?xml-stylesheet type=\"text/xsl\" href=\"../../src/visual/xsl/GA.xsl\"?>\n<documento")
				.replace("<fechas>", "\n\t<fechas>\n\t\t");
		String base = archivo("base.xml", BASE);
		assertEquals("No existe diferencia entre los documentos", new JExamXML().compareXML(base, archivo("igual.xml", conMarca)));
		// The first 120 characters cut BASE in the middle, so the file is not well-formed and the
		// retry message is expected.
		assertEquals("No fue posible realizar la comparación. Favor reintente",
				new JExamXML().compareXML(base, archivo("cortado.xml", BASE.substring(0, 120))));
	}
}
