package visual.soap;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

/**
 * Documento local del ciclo de pendientes.
 */
public class Documento {

	public String getNumeroReferencia() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public String getFileSrc() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public AttrContainer agregaItemControl(String descripcion, String estado) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public documentWrapper getDocXML() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public CarpetaDoc getCarpeta() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public String getNombreArchivo() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public File getArchivoOrigen() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public TipoDocumento getTipoDocumento() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}
}
