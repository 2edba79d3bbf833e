package generador;

import java.io.ByteArrayOutputStream;
import java.util.Collection;

/**
 * PDF del manifiesto con sus documentos secundarios.
 */
public class CreaDocPDF_MFTO {

	public ByteArrayOutputStream creaDocumentoPDF(String tipoDoc, String version, String xml, Collection documentosSecundarios, String nroAceptacion) throws Exception {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
