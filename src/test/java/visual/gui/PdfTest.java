/*
 * Exercises the PDF buttons of the detail panel. verPdf deletes any earlier file, searches a
 * document by type and number and opens its row. It then presses the given button, checks that the
 * viewer's title ends with the expected file name, closes the viewer and returns the text
 * extracted from the file. contiene then requires every expected fragment in that text. The last
 * case checks that a GA lacking the needed data opens no viewer and writes no file.
 */
package visual.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.util.Util;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import visual.Pantalla;
import visual.Sesion;

public class PdfTest {

	private static final String PDF = Util.getPATH() + "/contenedor/pdf/";

	/**
	 * The reader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive, with
	 * a newline after each page.
	 */
	private static String texto(String archivo) throws Exception {
		PdfReader r = new PdfReader(PDF + archivo);
		String t = "";
		for (int i = 1; i <= r.getNumberOfPages(); i++)
			t += new PdfTextExtractor(r).getTextFromPage(i) + "\n";
		return t;
	}

	static void contiene(String texto, String... valores) {
		for (String v : valores)
			assertTrue(v + " no esta en:\n" + texto, texto.contains(v));
	}

	/**
	 * Busca el documento, pulsa el boton sobre su fila, espera el visor del PDF y lo cierra.
	 */
	static String verPdf(Sesion s, String etiqueta, String tipo, String nro, String boton, String archivo) throws Exception {
		// Removing the old file first ensures the text read at the end comes from this press of
		// the button.
		new File(PDF + archivo).delete();
		s.pantalla.elige(s.ventana, "Tipo:", tipo);
		s.pantalla.marca(s.ventana, "Búsqueda específica");
		s.pantalla.escribe(s.ventana, etiqueta, nro);
		s.pantalla.pulsa(s.ventana, "Buscar", SWT.MouseUp);
		s.pantalla.dobleClic(s.ventana, 0);
		s.pantalla.pulsa(s.ventana, boton);
		Shell visor = s.pantalla.ventana("Ver");
		assertTrue(s.pantalla.ejecuta(() -> visor.getText()).endsWith(archivo));
		s.pantalla.ejecuta(() -> {
			visor.close();
			return null;
		});
		return texto(archivo);
	}

	@Test
	public void pdfDeCadaTipoDeDocumento() throws Exception {
		final Sesion s = new Sesion("trans", "trans123");
		String ref = "Ingrese N° Referencia:";
		// "PDF " with its trailing space is the button text matched here; "PDF Manifiesto" on a BL
		// row yields the manifest file that lists that BL.
		contiene(verPdf(s, ref, "BL", "BL-0001", "PDF ", "BL_BL-0001.pdf"), "BL-0001", "(M)", "2026MF001");
		contiene(verPdf(s, ref, "GA", "GA-0001", "PDF ", "GA_GA-0001.pdf"), "GA-0001", "2026MA001", "MIAMI");
		// parcial 2 de la GA: codigo de verificacion MD5 de "112" + "2" + "2.0"
		contiene(verPdf(s, ref, "GA", "GA-0002", "PDF ", "GA_GA-0002.pdf"), "GA-0002", "54296B17F708D8ED36ED92A19B24C561");
		contiene(verPdf(s, ref, "MFTO", "2026MF001", "PDF ", "MFTO_MFTO-REF-1.pdf"), "MFTO-REF-1", "PACIFIC TRADER", "(M) BL-0001", "(H) BL-0002 BL-0001");
		contiene(verPdf(s, ref, "MFTOA", "2026MA001", "PDF ", "MFTOA_MFTOA-REF-1.pdf"), "MFTOA-REF-1", "2026MA001", "[LIM] AEROPUERTO INTERNACIONAL JORGE CHAVEZ",
				"TRANSPORTES AEREOS DEL");
		contiene(verPdf(s, ref, "TIF", "2026TI001", "PDF ", "TIF-TIF-REF-1.pdf"), "TIF-REF-1");
		contiene(verPdf(s, ref, "BL", "BL-0002", "PDF Manifiesto", "MFTO_MFTO-REF-1.pdf"), "MFTO-REF-1", "(M) BL-0001", "(H) BL-0002 BL-0001");

		// GA-0003 no trae los datos de una GA: no hay PDF ni visor
		s.pantalla.elige(s.ventana, "Tipo:", "GA");
		s.pantalla.escribe(s.ventana, ref, "GA-0003");
		s.pantalla.pulsa(s.ventana, "Buscar", SWT.MouseUp);
		s.pantalla.dobleClic(s.ventana, 0);
		s.pantalla.pulsa(s.ventana, "PDF ");
		// Both checks run on the display thread: any shell whose title starts with "Ver" would be
		// a viewer, and otherwise the file must not exist.
		assertFalse(s.pantalla.ejecuta(() -> {
			for (Shell v : s.ventana.getDisplay().getShells())
				if (v.getText().startsWith("Ver"))
					return true;
			return new File(PDF + "GA_GA-0003.pdf").exists();
		}));
		s.cierra();
	}
}
