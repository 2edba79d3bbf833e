package tif.schema;

/**
 * Documento TIF leido con JAXB.
 */
public class Documento {

	public String getNumeroReferencia() {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
