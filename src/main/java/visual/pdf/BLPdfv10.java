package visual.pdf;

import org.eclipse.swt.widgets.Composite;

/**
 * PDF del documento.
 */
public class BLPdfv10 {

	public BLPdfv10(String nombre, String xml) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}

	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion, String idServ, String parcial, String version, String tipoCONS, String tipoBL, String fechaAceptacion) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
	public boolean isValid() {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
