package ProcesadorDocumentos.XMLHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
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
		return new AttrContainer(raiz.agrega(nombre), nombreItem);
	}

	/**
	 * La parte de control (el hijo "control" de la raiz), que se crea al usarla.
	 */
	private Element getControl() {
		Element control = raiz.getHijo("control");
		return control != null ? control : raiz.agrega("control");
	}

	/**
	 * Agrega a la parte de control una entrada con descripcion, estado y fecha, y devuelve su
	 * contenedor de detalles.
	 */
	public AttrContainer agregaItemControl(String descripcion, String estado) {
		ContainerItem item = new AttrContainer(getControl(), "item-control").addItem();
		item.setAttribute("descripcion", descripcion);
		item.setAttribute("estado", estado);
		item.setAttribute("fecha", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
		return new AttrContainer(item.agrega("detalles"), "detalle");
	}

	/**
	 * Lo que se cambie desde aqui es una nueva version local del documento: cuenta las versiones
	 * en la parte de control.
	 */
	public void activateVersionning() {
		ContainerItem control = new ContainerItem(getControl());
		String n = control.getAttribute("numero-version");
		control.setAttribute("numero-version", String.valueOf(n == null ? 1 : Integer.parseInt(n) + 1));
	}

	/**
	 * Reemplaza los datos por los del otro documento y conserva la parte de control de este.
	 */
	public void setXMLOnlyData(documentWrapper otro) {
		Element control = raiz.getHijo("control");
		Node siguiente;
		for (Node n = raiz.elemento.getFirstChild(); n != null; n = siguiente) {
			siguiente = n.getNextSibling();
			if (n != control)
				raiz.elemento.removeChild(n);
		}
		for (Node n = otro.raiz.elemento.getFirstChild(); n != null; n = n.getNextSibling())
			if (!n.getNodeName().equals("control"))
				raiz.elemento.insertBefore(documento.importNode(n, true), control);
	}

	/**
	 * El XML sin la parte de control.
	 */
	public String toXMLOnlyData() {
		documentWrapper datos = new documentWrapper((Document) documento.cloneNode(true));
		Element control = datos.raiz.getHijo("control");
		if (control != null)
			datos.raiz.elemento.removeChild(control);
		return datos.toString();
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
