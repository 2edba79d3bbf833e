package visual.pdf;

/**
 * PDF del documento TIF.
 */
public class DocumentoTIF {

	public void generaDocumentoPDF(tif.schema.Documento documento, String[] sms_param, String archivoPdf, String nroRef) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
