package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import mftoa.schema.Documento;

import java.io.File;

import org.eclipse.swt.widgets.Composite;

import visual.pdf.util.FormularioPdf;

/**
 * PDF del manifiesto aereo (MFTOA 2.0): lee el documento con JAXB y lo entrega a DocumentoMFTOAv20,
 * que escribe contenedor/pdf/MFTOA_<referencia>.pdf bajo el directorio de la aplicacion. isValid()
 * dice si este llamado escribio un PDF no vacio.
 */
public class MFTOAPdfv20 {

	private Documento docMFTOA = null;
	private File archivoPDF = null;
	private boolean valido = false;

	public MFTOAPdfv20(String nombre, String xml) {
		try {
			archivoPDF = FormularioPdf.getArchivoPdf("MFTOA", nombre);
			// JAXB no revisa el tipo: un documento de otro tipo tambien se leeria
			if ("MFTOA".equals(new documentWrapper(xml).getDocType()))
				docMFTOA = (Documento) FormularioPdf.leeDocumento(xml, "mftoa.schema");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion) {
		valido = false;
		if (archivoPDF == null)
			return;
		// Un PDF anterior del mismo documento no cuenta como generado ahora
		archivoPDF.delete();
		if (docMFTOA == null)
			return;
		try {
			archivoPDF.getParentFile().mkdirs();
			new DocumentoMFTOAv20().generaDocumentoPDF(docMFTOA, "MFTOA", sms_param, archivoPDF.getPath(), nroAceptacion);
			valido = archivoPDF.length() > 0;
		} catch (Exception e) {
			// Si el formulario falla, el cierre del documento reclama que no tiene paginas
			e.printStackTrace();
		}
		// Un PDF que no se termino de escribir no cuenta
		if (!valido)
			archivoPDF.delete();
	}

	public boolean isValid() {
		return valido;
	}
}
