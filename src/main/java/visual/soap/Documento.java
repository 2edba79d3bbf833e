package visual.soap;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

/**
 * Documento local del ciclo de pendientes: un archivo XML de una carpeta de documentos.
 */
public class Documento {

	CarpetaDoc carpeta;
	File archivo;
	private documentWrapper docXML;

	public Documento(CarpetaDoc carpeta, File archivo) throws Exception {
		this.carpeta = carpeta;
		this.archivo = archivo;
		docXML = new documentWrapper(archivo);
	}

	public String getNumeroReferencia() {
		return docXML.getAttribute("numero-referencia");
	}

	public String getFileSrc() {
		return archivo.getPath();
	}

	public AttrContainer agregaItemControl(String descripcion, String estado) {
		return docXML.agregaItemControl(descripcion, estado);
	}

	public documentWrapper getDocXML() {
		return docXML;
	}

	public CarpetaDoc getCarpeta() {
		return carpeta;
	}

	public String getNombreArchivo() {
		return archivo.getName();
	}

	public File getArchivoOrigen() {
		return archivo;
	}

	/**
	 * El tipo del documento (tipo y version de su XML), con la configuracion del home de Start.
	 */
	public TipoDocumento getTipoDocumento() throws Exception {
		ContainerItem item = new documentWrapper("tipos-documento", "1.0").addContainer("tipos-documento", "tipo-documento").addItem();
		item.setAttribute("codigo", docXML.getDocType());
		item.setAttribute("version", docXML.getVersion());
		item.setAttribute("activo", "si");
		return new TipoDocumento(new Config(Start.sms_home), item);
	}

	public String toString() {
		return getNombreArchivo();
	}
}
