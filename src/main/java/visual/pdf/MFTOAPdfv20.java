package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import mftoa.schema.Documento;

import gui.util.Util;

import java.io.File;
import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.eclipse.swt.widgets.Composite;

/**
 * PDF del manifiesto aereo (MFTOA 2.0): lee el documento con JAXB y lo entrega a DocumentoMFTOAv20,
 * que escribe contenedor/pdf/MFTOA_<referencia>.pdf bajo el directorio de la aplicacion. isValid()
 * dice si este llamado escribio un PDF no vacio.
 */
public class MFTOAPdfv20 {

	private static JAXBContext contexto = null;

	private Documento docMFTOA = null;
	private File archivoPDF = null;
	private boolean valido = false;

	public MFTOAPdfv20(String nombre, String xml) {
		try {
			archivoPDF = new File(Util.getPATH() + "/contenedor/pdf/MFTOA_" + Util.transformaNumeroRefANombreArchivo(nombre) + ".pdf");
			// JAXB no revisa el tipo: un documento de otro tipo tambien se leeria
			if ("MFTOA".equals(new documentWrapper(xml).getDocType()))
				docMFTOA = (Documento) getContexto().createUnmarshaller().unmarshal(new StringReader(xml.trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static synchronized JAXBContext getContexto() throws JAXBException {
		if (contexto == null)
			contexto = JAXBContext.newInstance("mftoa.schema");
		return contexto;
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
		// Sin formulario queda un archivo vacio
		if (!valido)
			archivoPDF.delete();
	}

	public boolean isValid() {
		return valido;
	}
}
