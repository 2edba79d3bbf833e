package ProcesadorDocumentos.XMLHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Documento XML de la forma &lt;documento tipo=".." version=".."&gt;: los valores son elementos
 * hijos con texto y los contenedores son elementos cuyos hijos son items. Guarda el DOM leido y
 * lo modifica en el mismo lugar, de modo que al grabar conserva todo lo que no se toco.
 */
public class documentWrapper {

	private Document documento;
	private ContainerItem raiz;

	public documentWrapper(File archivo) throws Exception {
		this(getBuilder().parse(archivo));
	}

	/**
	 * Un error de sintaxis sale como el SAXParseException del parser, sin envolver.
	 */
	public documentWrapper(String xml) throws Exception {
		this(getBuilder().parse(new InputSource(new StringReader(xml.trim()))));
	}

	public documentWrapper(String tipo, String version) throws Exception {
		this(getBuilder().newDocument());
		documento.appendChild(documento.createElement("documento"));
		raiz = new ContainerItem(documento.getDocumentElement());
		raiz.elemento.setAttribute("tipo", tipo);
		raiz.elemento.setAttribute("version", version);
	}

	private documentWrapper(Document documento) {
		this.documento = documento;
		documento.setXmlStandalone(true);
		if (documento.getDocumentElement() != null)
			raiz = new ContainerItem(documento.getDocumentElement());
	}

	private static DocumentBuilder getBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	public String getDocType() {
		return raiz.elemento.getAttribute("tipo");
	}

	public String getVersion() {
		return raiz.elemento.getAttribute("version");
	}

	public String getAttribute(String nombre) {
		return raiz.getAttribute(nombre);
	}

	public boolean existAttribute(String nombre) {
		return raiz.getHijo(nombre) != null;
	}

	public void setAttribute(String nombre, String valor) {
		raiz.setAttribute(nombre, valor);
	}

	public Long getLongAttribute(String nombre) {
		return raiz.getLongAttribute(nombre);
	}

	public void setLongAttribute(String nombre, Long valor) {
		raiz.setLongAttribute(nombre, valor);
	}

	public boolean existContainer(String nombre) {
		return raiz.getHijo(nombre) != null;
	}

	public AttrContainer getContainer(String nombre) {
		return raiz.getContainer(nombre);
	}

	public AttrContainer addContainer(String nombre, String nombreItem) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public void activateVersionning() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public void setXMLOnlyData(documentWrapper otro) {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public String toXMLOnlyData() {
		throw new UnsupportedOperationException("pendiente: ciclo de documentos pendientes");
	}

	public void saveToFile(File archivo) throws Exception {
		OutputStream os = new FileOutputStream(archivo);
		try {
			escribe(new StreamResult(os));
		} finally {
			os.close();
		}
	}

	private void escribe(StreamResult destino) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(documento), destino);
	}

	public String toString() {
		Writer w = new StringWriter();
		try {
			escribe(new StreamResult(w));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return w.toString();
	}
}
