package visual.pdf.util;

import java.util.Hashtable;

import visual.soap.Start;

/**
 * Datos del manifiesto para su PDF.
 */
public class GeneraPDFDAO {

	/**
	 * XML del manifiesto (MFTO) aprobado, bajo la llave new Long(1): se pide por el Id del servidor
	 * y, si no llega, por su numero de aceptacion. Sin XML la tabla queda vacia.
	 */
	public Hashtable generaPdfMFTO(String idServ, String idDoc, String nroAceptacion, String tipoDoc, String version, String[] sms_param, String tpDocDestino, String tpDocSecundario) {
		Hashtable retValue = new Hashtable();
		try {
			Start start = new Start();
			start.main(sms_param);
			String xml = start.getDocsAprobados(idServ);
			if (xml == null || xml.trim().equals("") || xml.equals("error"))
				xml = start.getDocsAprobadosxEnc("MFTO", nroAceptacion);
			if (xml != null && !xml.trim().equals("") && !xml.equals("error"))
				retValue.put(new Long(1), xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retValue;
	}
}
