package visual.pdf;

import org.eclipse.swt.widgets.Composite;

/**
 * PDF del documento.
 */
public class MFTOAPdfv20 {

	public MFTOAPdfv20(String nombre, String xml) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}

	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
	public boolean isValid() {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
