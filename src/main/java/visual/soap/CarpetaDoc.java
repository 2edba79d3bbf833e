package visual.soap;

/**
 * Carpeta de documentos del ciclo de pendientes.
 */
public class CarpetaDoc {

	public CarpetaDoc(String nombre, String path) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public Documento[] getDocumentos() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public void mueveDocumento(Documento documento, boolean graba) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public void mueveDocumento(Documento documento) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public String getPath() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}
}
