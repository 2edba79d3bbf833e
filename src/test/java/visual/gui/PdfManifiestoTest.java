package visual.gui;

import org.junit.Test;

import visual.Sesion;

/**
 * En su propia clase (y proceso): el visor usa WebKitGTK, que no admite un segundo Display.
 */
public class PdfManifiestoTest {

	@Test
	public void pdfManifiestoDeUnMftoa() throws Exception {
		Sesion s = new Sesion("fisc", "fisc123");
		PdfTest.contiene(PdfTest.verPdf(s, "Ingrese N° Aceptación:", "MFTOA", "2026MA001", "PDF Manifiesto", "MFTOA_MFTOA-REF-1.pdf"), "MFTOA-REF-1", "2026MA001");
		s.cierra();
	}
}
