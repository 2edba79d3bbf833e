package visual.pdf;

import org.eclipse.swt.widgets.Composite;

/**
 * PDF del documento.
 */
public class GAPdfv20 {

	public GAPdfv20(String nombre, String xml) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}

	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion, String idServ, String parcial, String version) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
	public boolean isValid() {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
