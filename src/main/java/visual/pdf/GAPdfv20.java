package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import ga.schema.Documento;

import java.io.File;

import org.eclipse.swt.widgets.Composite;

import visual.pdf.util.FormularioPdf;

/**
 * PDF de la guia aerea (GA 2.0): lee el documento con JAXB y lo entrega a DocumentoGAv20, que
 * escribe contenedor/pdf/GA_<referencia>.pdf bajo el directorio de la aplicacion. isValid() dice si
 * este llamado escribio un PDF no vacio.
 */
public class GAPdfv20 {

	private Documento docGA = null;
	private File archivoPDF = null;
	private boolean valido = false;

	public GAPdfv20(String nombre, String xml) {
		try {
			archivoPDF = FormularioPdf.getArchivoPdf("GA", nombre);
			// JAXB no revisa el tipo: un documento de otro tipo tambien se leeria
			if ("GA".equals(new documentWrapper(xml).getDocType()))
				docGA = (Documento) FormularioPdf.leeDocumento(xml, "ga.schema");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion, String idServ, String parcial, String version) {
		valido = false;
		if (archivoPDF == null)
			return;
		// Un PDF anterior del mismo documento no cuenta como generado ahora
		archivoPDF.delete();
		if (docGA == null)
			return;
		try {
			archivoPDF.getParentFile().mkdirs();
			new DocumentoGAv20().generaDocumentoPDF(docGA, sms_param, archivoPDF.getPath(), nroAceptacion, idServ, parcial, version);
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
