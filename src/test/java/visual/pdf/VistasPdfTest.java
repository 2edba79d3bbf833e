/*
 * Calls the PDF form classes directly, with no window, feeding them sample documents from
 * stubs/datos/docs and reading the generated files back as text. Each test checks isValid and
 * whether a file exists. assertEnOrden then checks that the expected fragments appear in the given
 * order. One GA case runs with a temporary home whose configured server has nothing listening.
 */
package visual.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.bind.JAXBContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import visual.pdf.util.FormularioPdf;

public class VistasPdfTest {

	private static final String PDF = Util.getPATH() + "/contenedor/pdf/";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void conocimientoDeEmbarqueSoloValidoConUnBLQueSeLee() throws Exception {
		// The loop below asserts that no BL_BL-0002.pdf exists after each refused input, even
		// though this first call wrote one.
		BLPdfv10 bl = new BLPdfv10("BL-0002", doc("bl-house.xml"));
		bl.generaDocumentoPDF(null, new String[] { Util.getPATH(), null, null }, "BL-0002", "502", "1", "3", "", "(H)", "31-10-2026 10:15");
		assertTrue(bl.isValid());
		String texto = texto(new File(PDF + "BL_BL-0002.pdf"));
		assertEnOrden(texto, new String[] { "CONOCIMIENTO DE", "BL-0002", "(H)", "2026MF001", "BL-0001", "Comercial Electro Hogar SpA",
				"HORNOS MICROONDAS 20 L", "FOLIO", "BL-0002", "CODIGO DE VERIFICACION", "BE5BC41C9CE398D8E5324B70CF066DAA" });

		// Both inputs must be refused: a GA document, and BL XML that is not well-formed because
		// numero-referencia is never closed.
		String[] malos = { doc("ga-1.xml"), "<documento tipo=\"BL\"><numero-referencia>BL-0002</documento>" };
		for (int i = 0; i < malos.length; i++) {
			bl = new BLPdfv10("BL-0002", malos[i]);
			bl.generaDocumentoPDF(null, new String[] { Util.getPATH(), null, null }, "BL-0002", "502", "1", "3", "", "(H)", "31-10-2026 10:15");
			assertFalse(bl.isValid());
			assertFalse(new File(PDF + "BL_BL-0002.pdf").exists());
		}
	}

	@Test
	public void manifiestoListaElBLMaestroAntesQueSuCasa() throws Exception {
		MFTOPdfv10 mfto = new MFTOPdfv10("MFTO-REF-1", doc("mfto-1.xml"));
		Vector bls = new Vector();
		// The house BL is added before its master, yet the expected text lists the master (M)
		// first.
		bls.add(bl("502", "BL-0002", "BL-0001", "(H)", doc("bl-house.xml"), "31-10-2026 10:15"));
		bls.add(bl("501", "BL-0001", "---", "(M)", doc("bl-master.xml"), "31-10-2026 09:40"));
		// mfto is never passed to generaPDF; its isValid is read after generaPDF has written the
		// file.
		new GeneraDocumentoPDF_MFTO().generaPDF(null, "MFTO-REF-1", doc("mfto-1.xml"), bls, "2026MF001");
		assertTrue(mfto.isValid());
		assertEnOrden(texto(new File(PDF + "MFTO_MFTO-REF-1.pdf")), new String[] { "MANIFIESTO MARITIMO", "2026MF001", "MFTO-REF-1", "PACIFIC TRADER",
				"CONOCIMIENTOS DE EMBARQUE", "(M) BL-0001 ---", "Oriental Logistics Co. Ltd.", "Carga Internacional Austral Ltda.", "18250.000 KGM",
				"31-10-2026 09:40", "(H) BL-0002 BL-0001", "Ningbo Home Appliances Co. Ltd.", "Comercial Electro Hogar SpA", "31-10-2026 10:15" });

		// El PDF que ya estaba no cuenta, ni el de un documento que no es MFTO
		assertFalse(new MFTOPdfv10("MFTO-REF-1", doc("mfto-1.xml")).isValid());
		MFTOPdfv10 otro = new MFTOPdfv10("BL-0001", doc("bl-master.xml"));
		// A BL run through the manifest generator still writes a non-empty file, but a MFTOPdfv10
		// built over that BL reports it invalid.
		new GeneraDocumentoPDF_MFTO().generaPDF(null, "BL-0001", doc("bl-master.xml"), new Vector(), "2026MF001");
		assertTrue(new File(PDF + "MFTO_BL-0001.pdf").length() > 0);
		assertFalse(otro.isValid());
	}

	@Test
	public void guiaYManifiestoAereosSinServidorQueDeGlosas() throws Exception {
		// The home is the temporary folder from homeSinServidor, whose configured server port has
		// nothing listening.
		String[] sms = { homeSinServidor(), null, null };
		GAPdfv20 ga = new GAPdfv20("GA-0002", doc("ga-parcial.xml"));
		ga.generaDocumentoPDF(null, sms, "GA-0002", "601", "2", "2.0");
		assertTrue(ga.isValid());
		// Codigo de verificacion: MD5 de "60122.0" (id, parcial y version)
		assertEnOrden(texto(new File(PDF + "GA_GA-0002.pdf")), new String[] { "GUIA AEREA", "GA-0002", "2026MA001", "FOLIO", "GA-0002",
				"CODIGO DE VERIFICACION", "386D9566E719D21B9499974D196B30F6" });

		// El PDF vuelve tambien en el flujo devuelto; sin archivo donde escribirlo, null
		ga.schema.Documento docGA = (ga.schema.Documento) FormularioPdf.leeDocumento(doc("ga-parcial.xml"), "ga.schema");
		// Given the target path, the returned stream must hold the same bytes as the file written
		// there.
		ByteArrayOutputStream pdf = new DocumentoGAv20().generaDocumentoPDF(docGA, sms, PDF + "GA_GA-0002.pdf", "GA-0002", "601", "2", "2.0");
		assertArrayEquals(Files.readAllBytes(new File(PDF + "GA_GA-0002.pdf").toPath()), pdf.toByteArray());
		assertNull(new DocumentoGAv20().generaDocumentoPDF(docGA, sms, carpeta.getRoot() + "/no/GA.pdf", "GA-0002", "601", "2", "2.0"));

		// Sin operacion de transporte el formulario falla y no queda archivo
		ga = new GAPdfv20("GA-0001", doc("ga-1.xml").replaceAll("(?s)<op-transporte>.*</op-transporte>", ""));
		ga.generaDocumentoPDF(null, sms, "GA-0001", "600", "1", "2.0");
		assertFalse(ga.isValid());
		assertFalse(new File(PDF + "GA_GA-0001.pdf").exists());

		MFTOAPdfv20 mftoa = new MFTOAPdfv20("MFTOA-REF-1", doc("mftoa-1.xml"));
		mftoa.generaDocumentoPDF(null, sms, "2026MA001");
		assertTrue(mftoa.isValid());
		assertEnOrden(texto(new File(PDF + "MFTOA_MFTOA-REF-1.pdf")), new String[] { "MANIFIESTO AEREO", "96512340-7", "2026MA001", "MFTOA-REF-1", "PA1402",
				"[MIA]", "[SCL]", "[LIM]" });
		// Un manifiesto sin itinerario tambien tiene PDF
		mftoa = new MFTOAPdfv20("MFTOA-REF-1", doc("mftoa-1.xml").replaceAll("(?s)<itinerario>.*</itinerario>", ""));
		mftoa.generaDocumentoPDF(null, sms, "2026MA001");
		assertTrue(mftoa.isValid());
	}

	@Test
	public void tifConLosValoresDelDocumento() throws Exception {
		// The TIF is unmarshalled with JAXB straight from the file, not through
		// FormularioPdf.leeDocumento as the GA was.
		tif.schema.Documento docTIF = (tif.schema.Documento) JAXBContext.newInstance("tif.schema").createUnmarshaller().unmarshal(archivo("tif-1.xml"));
		new DocumentoTIF().generaDocumentoPDF(docTIF, new String[] { Util.getPATH(), null, null }, PDF + "TIF-TIF-REF-1.pdf", "TIF-REF-1");
		assertEnOrden(texto(new File(PDF + "TIF-TIF-REF-1.pdf")), new String[] { "TIF", "TIF-REF-1", "05/12/2026", "CLARI", "BOLPB", "TREN 0457",
				"Ferrocarril Andino S.A.", "Importadora Illimani S.R.L.", "[NIT] 1023456027", "HARINA DE TRIGO EN SACOS DE 50 KG", "18500.000 KGM",
				"70500.000 KGM", "precintos CL-552301", "FOLIO", "TIF-REF-1" });
	}

	/**
	 * Builds one BL entry as a Hashtable: id, external number, referenced BL ("---" for a master),
	 * type mark, XML, an empty tipoCONS and creation date, which the manifest text shows.
	 */
	private static Hashtable bl(String id, String numero, String referenciado, String tipo, String xml, String fecha) {
		Hashtable bl = new Hashtable();
		bl.put("ID", id);
		bl.put("numeroExterno", numero);
		bl.put("BL_Referenciado", referenciado);
		bl.put("bl_tipobl", tipo);
		bl.put("XML", xml);
		bl.put("tipoCONS", "");
		bl.put("fechacreacion_bl", fecha);
		return bl;
	}

	/**
	 * Home con conf/servidor.xml apuntando a un puerto local sin servidor.
	 */
	private String homeSinServidor() throws Exception {
		// The port is found free and closed again, so connections to it are refused.
		ServerSocket libre = new ServerSocket(0);
		int puerto = libre.getLocalPort();
		libre.close();
		File conf = carpeta.newFolder("conf");
		FileOutputStream fos = new FileOutputStream(new File(conf, "servidor.xml"));
		fos.write(("<documento tipo=\"servidor\" version=\"1.0\"><servidor>127.0.0.1:" + puerto + "</servidor></documento>").getBytes("UTF-8"));
		fos.close();
		return carpeta.getRoot().getPath();
	}

	private static File archivo(String nombre) {
		// basedir falls back to two folders up when the property is not set.
		return new File(System.getProperty("basedir", "../.."), "stubs/datos/docs/" + nombre);
	}

	private static String doc(String nombre) throws Exception {
		return new String(Files.readAllBytes(archivo(nombre).toPath()), "UTF-8");
	}

	private static String texto(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		String texto = "";
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			texto += new PdfTextExtractor(reader).getTextFromPage(i) + "\n";
		reader.close();
		return texto;
	}

	/**
	 * Each search starts right after the previous match. For text "BA" with parts "A" then "B",
	 * "A" is found at 1, desde becomes 2 and "B" is not found, so the assertion fails. A part
	 * listed twice, such as "BL-0002", needs two occurrences.
	 */
	private static void assertEnOrden(String texto, String[] partes) {
		int desde = 0;
		for (int i = 0; i < partes.length; i++) {
			int pos = texto.indexOf(partes[i], desde);
			assertTrue("falta \"" + partes[i] + "\" en:\n" + texto, pos >= 0);
			desde = pos + partes[i].length();
		}
	}
}
