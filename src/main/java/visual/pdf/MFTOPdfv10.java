package visual.pdf;

/**
 * PDF del documento.
 */
public class MFTOPdfv10 {

	public MFTOPdfv10(String nombre, String xml) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}

	public boolean isValid() {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
