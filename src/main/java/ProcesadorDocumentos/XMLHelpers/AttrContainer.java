package ProcesadorDocumentos.XMLHelpers;

import java.util.Enumeration;

import org.w3c.dom.Element;

/**
 * Contenedor con nombre: un elemento cuyos elementos hijos son sus items, en el orden del
 * documento.
 */
public class AttrContainer {

	private ContainerItem contenedor;
	private String nombreItem;

	AttrContainer(Element elemento, String nombreItem) {
		this.contenedor = new ContainerItem(elemento);
		this.nombreItem = nombreItem;
	}

	public int size() {
		return contenedor.getItems().size();
	}

	public ContainerItem getItem(int i) {
		return (ContainerItem) contenedor.getItems().get(i);
	}

	public Enumeration getItems() {
		return contenedor.getItems().elements();
	}

	public ContainerItem addItem() {
		return new ContainerItem(contenedor.agrega(nombreItem));
	}
}
