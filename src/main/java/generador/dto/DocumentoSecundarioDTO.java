/*
 * Holds the values of one secondary document as plain strings that are filled through setters and
 * read back through getters. No value is parsed or checked, so each field stays null until its
 * setter runs. Only some fields can be read back: tipoDocumento, versionDocumento, idDocumento and
 * fechaCreacion have setters but no getters here.
 */
package generador.dto;

/**
 * Documento secundario (BL) de un manifiesto, con los datos que muestra su PDF.
 */
public class DocumentoSecundarioDTO {

	private String tipoDocumento;
	private String versionDocumento;
	private String documentoSecundario;
	private String idDocumento;
	private String tipoCONS;
	/**
	 * Both dates are kept exactly as the caller passes them; no date format is enforced, so
	 * getFechaAceptacion returns whatever text was set.
	 */
	private String fechaCreacion;
	private String fechaAceptacion;
	private String tipobl;
	/**
	 * Its accessors keep the underscore, as getBL_Referenciado and setBL_Referenciado, so callers
	 * must use those exact names.
	 */
	private String BL_Referenciado;
	private String numeroExterno;

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setVersionDocumento(String versionDocumento) {
		this.versionDocumento = versionDocumento;
	}

	public void setDocumentoSecundario(String documentoSecundario) {
		this.documentoSecundario = documentoSecundario;
	}

	public String getDocumentoSecundario() {
		return documentoSecundario;
	}

	public void setIdDocumento(String idDocumento) {
		this.idDocumento = idDocumento;
	}

	public void setTipoCONS(String tipoCONS) {
		this.tipoCONS = tipoCONS;
	}

	public String getTipoCONS() {
		return tipoCONS;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public void setFechaAceptacion(String fechaAceptacion) {
		this.fechaAceptacion = fechaAceptacion;
	}

	public String getFechaAceptacion() {
		return fechaAceptacion;
	}

	public void setTipobl(String tipobl) {
		this.tipobl = tipobl;
	}

	public String getTipobl() {
		return tipobl;
	}

	public String getBL_Referenciado() {
		return BL_Referenciado;
	}

	public void setBL_Referenciado(String BL_Referenciado) {
		this.BL_Referenciado = BL_Referenciado;
	}

	public String getNumeroExterno() {
		return numeroExterno;
	}

	public void setNumeroExterno(String numeroExterno) {
		this.numeroExterno = numeroExterno;
	}
}
