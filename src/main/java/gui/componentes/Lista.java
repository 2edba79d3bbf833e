/*
 * Builds a label and a read-only drop-down on the given parent and selects the first item when
 * there is one. The caller then places both with setPropiedades and reads the shown text through
 * getText.
 */
package gui.componentes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Etiqueta seguida de una lista desplegable de solo lectura; la primera entrada queda
 * seleccionada.
 */
public class Lista {

	private Label etiqueta;
	private Combo lista;

	public Lista(Composite parent, String[] items) {
		etiqueta = new Label(parent, SWT.NONE);
		etiqueta.setBackground(parent.getBackground());
		lista = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// A null array leaves the combo without items; the count check below then skips the
		// selection, so nothing is selected.
		if (items != null)
			lista.setItems(items);
		if (lista.getItemCount() > 0)
			lista.select(0);
	}

	public void setPropiedades(int x, int y, int anchoEtiqueta, int anchoLista) {
		// The label sits 3 pixels lower than the 21-pixel combo, and the combo starts where the
		// label width ends; for example x=10 and anchoEtiqueta=80 put the combo at x=90.
		etiqueta.setBounds(x, y + 3, anchoEtiqueta, 15);
		lista.setBounds(x + anchoEtiqueta, y, anchoLista, 21);
	}

	public void setEtiqueta(String texto) {
		etiqueta.setText(texto);
	}

	public Label getEtiqueta() {
		return etiqueta;
	}

	public Combo getLista() {
		return lista;
	}

	public String getText() {
		return lista.getText();
	}

	public void setSeleccion(int indice) {
		lista.select(indice);
	}

	/**
	 * The combo is already created READ_ONLY, so editability is expressed by enabling or disabling
	 * the whole widget.
	 */
	public void setEditable(boolean editable) {
		lista.setEnabled(editable);
	}
}
