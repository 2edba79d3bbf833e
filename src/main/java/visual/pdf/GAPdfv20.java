package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import ga.schema.Documento;

import gui.util.Util;

import java.io.File;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.eclipse.swt.widgets.Composite;

/**
 * PDF de la guia aerea (GA 2.0): lee el documento con JAXB y lo entrega a DocumentoGAv20, que
 * escribe contenedor/pdf/GA_<referencia>.pdf bajo el directorio de la aplicacion. isValid() dice si
 * este llamado escribio un PDF no vacio.
 */
public class GAPdfv20 {

	private static JAXBContext contexto = null;

	private Documento docGA = null;
	private File archivoPDF = null;
	private boolean valido = false;

	public GAPdfv20(String nombre, String xml) {
		try {
			archivoPDF = new File(Util.getPATH() + "/contenedor/pdf/GA_" + Util.transformaNumeroRefANombreArchivo(nombre) + ".pdf");
			// JAXB no revisa el tipo: un documento de otro tipo tambien se leeria
			if ("GA".equals(new documentWrapper(xml).getDocType()))
				docGA = (Documento) getContexto().createUnmarshaller().unmarshal(new StringReader(xml.trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static synchronized JAXBContext getContexto() throws JAXBException {
		if (contexto == null)
			contexto = JAXBContext.newInstance("ga.schema");
		return contexto;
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
		// Sin formulario queda un archivo vacio
		if (!valido)
			archivoPDF.delete();
	}

	public boolean isValid() {
		return valido;
	}
}
