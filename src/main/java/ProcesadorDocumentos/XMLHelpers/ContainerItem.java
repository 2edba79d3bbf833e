/*
 * Wraps one DOM element and reads its direct child elements either as named values, through their
 * text, or as nested containers whose children are items. Each lookup scans the direct children in
 * document order and takes the first element with the name. Writes change the element in place
 * inside its owner document and add a missing child at the end.
 */
package ProcesadorDocumentos.XMLHelpers;

import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Item de un contenedor: sus valores son los elementos hijos con texto y puede contener otros
 * contenedores.
 */
public class ContainerItem {

	Element elemento;

	ContainerItem(Element elemento) {
		this.elemento = elemento;
	}

	/**
	 * Returns the first direct child element with this name, or null; deeper descendants and
	 * non-element nodes are skipped.
	 */
	Element getHijo(String nombre) {
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(nombre))
				return (Element) n;
		return null;
	}

	public String getAttribute(String nombre) {
		Element hijo = getHijo(nombre);
		return hijo == null ? null : hijo.getTextContent();
	}

	public void setAttribute(String nombre, String valor) {
		// A null value leaves the document untouched, so this call can neither write an absent
		// value nor clear an existing one.
		if (valor == null)
			return;
		Element hijo = getHijo(nombre);
		if (hijo == null) {
			hijo = elemento.getOwnerDocument().createElement(nombre);
			elemento.appendChild(hijo);
		}
		hijo.setTextContent(valor);
	}

	/**
	 * Agrega al final un elemento hijo vacio.
	 */
	Element agrega(String nombre) {
		return (Element) elemento.appendChild(elemento.getOwnerDocument().createElement(nombre));
	}

	public Long getLongAttribute(String nombre) {
		String valor = getAttribute(nombre);
		// The text is trimmed before parsing, so " 42 " gives 42; non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		return valor == null ? null : Long.valueOf(valor.trim());
	}

	public void setLongAttribute(String nombre, Long valor) {
		// The value must not be null, since its toString() is called before delegating.
		setAttribute(nombre, valor.toString());
	}

	public AttrContainer getContainer(String nombre) {
		Element hijo = getHijo(nombre);
		return hijo == null ? null : new AttrContainer(hijo, null);
	}

	/**
	 * Valores del item: cada elemento hijo sin elementos propios, con su texto.
	 */
	public Properties getAttributes() {
		Properties prop = new Properties();
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && new ContainerItem((Element) n).getItems().isEmpty())
				prop.put(n.getNodeName(), n.getTextContent());
		return prop;
	}

	/**
	 * Builds a new Vector on each call, so it reflects the current children; text, comments and
	 * whitespace between elements are not items.
	 */
	java.util.Vector getItems() {
		java.util.Vector items = new java.util.Vector();
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				items.add(new ContainerItem((Element) n));
		return items;
	}
}
