package visual.pdf.util;

import java.util.Hashtable;

/**
 * Datos del manifiesto para su PDF.
 */
public class GeneraPDFDAO {

	public Hashtable generaPdfMFTO(String idServ, String idDoc, String nroAceptacion, String tipoDoc, String version, String[] sms_param, String tpDocDestino, String tpDocSecundario) {
		throw new UnsupportedOperationException("pendiente: vistas PDF");
	}
}
