/*
 * Tests documentWrapper against one fixture. They cover reading the type, version, simple values,
 * CDATA and containers; a parse error that reaches the caller; saving and reading back; and the
 * data-only output without the control part.
 */
package ProcesadorDocumentos.XMLHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class documentWrapperTest {

	/**
	 * The fixture has type and version on the root, an empty element, CDATA holding markup, a
	 * two-item container, an empty container and an element that carries its own attribute.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<documento tipo=\"GA\" version=\"2.0\">\n"
			+ "  <numero-referencia>GA-0001</numero-referencia>\n"
			+ "  <observacion/>\n"
			+ "  <xml><![CDATA[<a>Aceptación</a>]]></xml>\n"
			+ "  <Registros><registro><nroRef>1</nroRef><estado>ACP</estado></registro><registro><nroRef>2</nroRef><estado>REC</estado></registro></Registros>\n"
			+ "  <vacio></vacio>\n"
			+ "  <otro codigo=\"X\"><parte>p</parte></otro>\n"
			+ "</documento>";

	@Test
	public void leeTipoValoresYContenedores() throws Exception {
		// Leading spaces before the XML declaration must still parse.
		documentWrapper doc = new documentWrapper("  " + XML);
		assertEquals("GA", doc.getDocType());
		assertEquals("2.0", doc.getVersion());
		assertEquals("GA-0001", doc.getAttribute("numero-referencia"));
		// CDATA content comes back as plain text, with its markup unparsed.
		assertEquals("<a>Aceptación</a>", doc.getAttribute("xml"));
		assertNull(doc.getAttribute("no-existe"));
		assertTrue(doc.existAttribute("observacion"));
		assertFalse(doc.existAttribute("no-existe"));
		assertTrue(doc.existContainer("vacio"));
		// Container names are matched case-sensitively: "registros" is not found although
		// "Registros" exists.
		assertFalse(doc.existContainer("registros"));
		assertNull(doc.getContainer("Detalles"));

		Enumeration items = doc.getContainer("Registros").getItems();
		Properties p = ((ContainerItem) items.nextElement()).getAttributes();
		assertEquals("1", p.get("nroRef"));
		assertEquals("ACP", p.get("estado"));
		// An item's properties hold only the child elements it has, so an absent one is null.
		assertNull(p.get("idServ"));
		assertEquals("2", ((ContainerItem) items.nextElement()).getAttributes().get("nroRef"));
		assertFalse(items.hasMoreElements());
		assertEquals(2, doc.getContainer("Registros").size());

		documentWrapper sinAtributos = new documentWrapper("<documento/>");
		// A root without tipo or version attributes gives empty strings, not null.
		assertEquals("", sinAtributos.getDocType());
		assertEquals("", sinAtributos.getVersion());
	}

	@Test(expected = SAXParseException.class)
	public void unErrorDeSintaxisSaleSinEnvolver() throws Exception {
		// The first "]]>" ends the CDATA early, which leaves markup that does not close properly;
		// the SAXParseException must reach the caller as it is.
		new documentWrapper("<documento><xml><![CDATA[<a><![CDATA[b]]></a>]]></xml></documento>");
	}

	@Test
	public void grabaLoCambiadoYConservaLoDemas() throws Exception {
		documentWrapper doc = new documentWrapper(XML);
		doc.setAttribute("numero-referencia-original", doc.getAttribute("numero-referencia"));
		doc.setAttribute("numero-referencia", "TIF-9");
		// Setting null keeps the value already stored, as the read-back asserts confirm.
		doc.setAttribute("numero-referencia-original", null);
		File f = File.createTempFile("doc", ".xml");
		f.deleteOnExit();
		doc.saveToFile(f);

		documentWrapper leido = new documentWrapper(f);
		assertEquals("GA", leido.getDocType());
		assertEquals("TIF-9", leido.getAttribute("numero-referencia"));
		assertEquals("GA-0001", leido.getAttribute("numero-referencia-original"));
		assertEquals("<a>Aceptación</a>", leido.getAttribute("xml"));
		assertEquals("REC", leido.getContainer("Registros").getItem(1).getAttribute("estado"));
		String texto = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(texto.contains("<otro codigo=\"X\">"));
		// Checks that an untouched element and its attribute survive the save, and that the file
		// declares UTF-8.
		assertTrue(texto.contains("encoding=\"UTF-8\""));
	}

	@Test
	public void losDatosSeEnvianSinLaParteDeControl() throws Exception {
		documentWrapper doc = new documentWrapper(XML);
		doc.agregaItemControl("Validacion", "Documento Desconocido");
		// The control item added to doc is left out of toXMLOnlyData, but the original still keeps
		// it.
		documentWrapper datos = new documentWrapper(doc.toXMLOnlyData());
		assertNull(datos.getContainer("control"));
		assertEquals("GA-0001", datos.getAttribute("numero-referencia"));
		assertEquals("Documento Desconocido", doc.getContainer("control").getItem(0).getAttribute("estado"));
	}
}
