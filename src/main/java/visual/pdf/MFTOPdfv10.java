package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

import visual.pdf.util.FormularioPdf;

/**
 * Revisa el PDF del manifiesto (MFTO 1.0). Lo genera GeneraDocumentoPDF_MFTO en
 * contenedor/pdf/MFTO_<referencia>.pdf sin avisar si falla; isValid(), llamado despues, dice si el
 * documento es un MFTO y si ese PDF se escribio despues de crear este objeto.
 */
public class MFTOPdfv10 {

	private File archivoPDF = null;
	private boolean esMFTO = false;

	public MFTOPdfv10(String nombre, String xml) {
		try {
			archivoPDF = FormularioPdf.getArchivoPdf("MFTO", nombre);
			// Un PDF anterior del mismo manifiesto no cuenta como generado ahora
			archivoPDF.delete();
			esMFTO = "MFTO".equals(new documentWrapper(xml).getDocType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isValid() {
		return esMFTO && archivoPDF.length() > 0;
	}
}
