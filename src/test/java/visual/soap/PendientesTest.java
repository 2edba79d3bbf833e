/*
 * Exercises Start's handling of pending documents from start to finish. Each test builds a
 * temporary home whose configuration points at the server from Sesion.getServidor() with user
 * trans. It then writes a document into xml/pendientes and checks where the document ends up and
 * what control data it carries. Approved, rejected and unknown documents leave pendientes for
 * terminados, rechazados or desconocidos, and the first two also get a response file under
 * xml/respuestas. A document not yet processed stays where it was. The outcome each test expects
 * depends on the server's data for that document's reference number.
 */
package visual.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

import visual.Sesion;

public class PendientesTest {

	/**
	 * Set by inicia and used by every helper to build paths, so inicia must run before escribe,
	 * pendiente or lee.
	 */
	private String home;

	/**
	 * Un home nuevo contra el reemplazo del servidor, con el usuario trans, y Start iniciado en el.
	 */
	private Start inicia() throws Exception {
		// Each call gets a new, empty folder, so no test sees files left by another.
		home = Files.createTempDirectory("home").toString();
		escribe("conf/servidor.xml", "<documento tipo=\"servidor\" version=\"1.0\"><servidor>" + Sesion.getServidor()
				+ "</servidor><nombre-servidor>local</nombre-servidor></documento>");
		escribe("conf/privados.xml", "<documento tipo=\"privados\" version=\"1.0\"><login>trans</login><clave>trans123</clave></documento>");
		// Both conf files are written first, so main, given the home as its only argument, finds
		// them.
		Start start = new Start();
		start.main(new String[] { home });
		return start;
	}

	private void escribe(String archivo, String xml) throws Exception {
		// Creates missing parent folders such as conf or xml/pendientes, so any relative path can
		// be written into a new home.
		new File(home + "/" + archivo).getParentFile().mkdirs();
		FileWriter w = new FileWriter(home + "/" + archivo);
		w.write(xml);
		w.close();
	}

	private void pendiente(String archivo, String tipo, String nroRef) throws Exception {
		// Writes a minimal version 2.0 document holding only a reference number and a total weight
		// of 800.00. The tipo attribute and the file name are chosen by each test.
		escribe("xml/pendientes/" + archivo, "<documento tipo=\"" + tipo + "\" version=\"2.0\"><numero-referencia>" + nroRef
				+ "</numero-referencia><total-peso>800.00</total-peso></documento>");
	}

	private documentWrapper lee(String archivo) throws Exception {
		return new documentWrapper(new File(home + "/xml/" + archivo));
	}

	private ContainerItem control(documentWrapper doc) {
		// Gives the first item of the control container that processing is expected to add.
		return doc.getContainer("control").getItem(0);
	}

	@Test
	public void elAprobadoBajaLaCopiaDelServidorYQuedaEnTerminados() throws Exception {
		Start start = inicia();
		pendiente("ga-1-M-1.xml", "GA", "GA-0001");
		start.procesaPendientes();

		// The approved document is moved, not copied: it is gone from pendientes and appears under
		// terminados with the same name.
		assertFalse(new File(home + "/xml/pendientes/ga-1-M-1.xml").exists());
		documentWrapper doc = lee("terminados/ga-1-M-1.xml");
		// The server id 111 and weight 845.50 replace the missing id and the 800.00 that pendiente
		// wrote, showing that the saved file carries the server's copy.
		assertEquals(Long.valueOf(111), doc.getLongAttribute("id-documento-servidor"));
		assertEquals("845.50", doc.getAttribute("total-peso"));
		assertEquals("M", doc.getAttribute("tipo-accion"));
		assertEquals("Aprobado", control(doc).getAttribute("estado"));
		assertEquals("tipo:bajar-documento", control(doc).getContainer("detalles").getItem(2).getAttribute("valor"));
		// The response file name is respuesta-1- followed by the original file name.
		assertEquals("Aprobado", lee("respuestas/respuesta-1-ga-1-M-1.xml").getAttribute("Estado"));
	}

	@Test
	public void elRechazadoQuedaEnRechazados() throws Exception {
		Start start = inicia();
		pendiente("ga-5.xml", "GA", "GA-0005");
		start.procesaPendientes();

		documentWrapper doc = lee("rechazados/ga-5.xml");
		assertEquals("Rechazado", control(doc).getAttribute("estado"));
		assertEquals("E031 Aerolinea no habilitada", control(doc).getContainer("detalles").getItem(0).getAttribute("valor"));
		// A rejected document gets no server id, unlike the approved one.
		assertNull(doc.getAttribute("id-documento-servidor"));
		assertTrue(new File(home + "/xml/respuestas/respuesta-1-ga-5.xml").exists());
	}

	@Test
	public void elDesconocidoQuedaEnDesconocidos() throws Exception {
		Start start = inicia();
		pendiente("ga-9.xml", "GA", "GA-9999");
		start.procesaPendientes();

		assertEquals("Documento Desconocido", control(lee("desconocidos/ga-9.xml")).getAttribute("estado"));
		assertFalse(new File(home + "/xml/pendientes/ga-9.xml").exists());
	}

	@Test
	public void elNoProcesadoSigueEnPendientes() throws Exception {
		Start start = inicia();
		pendiente("bl-4.xml", "BL", "BL-0004");
		start.procesaPendientes();
		// Processing twice checks that an unprocessed document is left alone each time: no control
		// container is added and no respuestas folder is created.
		start.procesaPendientes();

		assertNull(lee("pendientes/bl-4.xml").getContainer("control"));
		assertFalse(new File(home + "/xml/respuestas").exists());
	}

	@Test
	public void unDocumentoEnviadoLoConoceElServidor() throws Exception {
		Start start = inicia();
		pendiente("ga-7001.xml", "GA", "GA-7001");
		// The document is taken straight from the folder so it can be sent without processing. Its
		// status should move from desconocido to 0, and the query should then report No Procesado.
		Documento doc = new CarpetaDoc("pendientes", home + "/xml/pendientes").getDocumentos()[0];
		assertEquals("desconocido", start.getDocStatus("GA-7001"));

		start.serverSoap.enviaDocumento(doc, "trans", "trans123");
		assertEquals("0", start.getDocStatus("GA-7001"));
		assertEquals("No Procesado", start.serverSoap.consultaDocumento(doc, "trans", "trans123").getAttribute("Estado"));
	}

	@Test
	public void losNumerosVanPorServidorYTipo() throws Exception {
		inicia();
		pendiente("bl.xml", "BL", "BL-1");
		pendiente("ga.xml", "GA", "GA-1");
		Documento[] docs = new CarpetaDoc("pendientes", home + "/xml/pendientes").getDocumentos();

		// Relies on getDocumentos listing bl.xml before ga.xml. GA gives 1 and then 2 while BL
		// still starts at 1, so each document type keeps its own count.
		assertEquals(1, docs[1].getTipoDocumento().siguienteNumero());
		assertEquals(2, docs[1].getTipoDocumento().siguienteNumero());
		assertEquals(1, docs[0].getTipoDocumento().siguienteNumero());
	}
}
