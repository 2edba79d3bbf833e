package visual.gui;

import org.junit.Test;

import visual.Sesion;

/**
 * En su propia clase (y proceso): el visor usa WebKitGTK, que no admite un segundo Display.
 */
public class PdfAlmacenistaTest {

	@Test
	public void pdfAlmacenistaDeUnManifiesto() throws Exception {
		Sesion s = new Sesion("alm", "alm123");
		PdfTest.contiene(PdfTest.verPdf(s, "Ingrese N° Aceptación:", "MFTO", "2026MF001", "PDF Almacenista", "MFTO_MFTO-REF-1.pdf"), "MFTO-REF-1",
				"(M) BL-0001", "(H) BL-0002 BL-0001");
		s.cierra();
	}
}
