/*
 * Loads countries from a listing split by '-' and shows them as "code - name" in a read-only
 * combo. It returns the code of the selected entry. Locacion also uses creaLista for the same
 * label and combo layout.
 */
package locacion.inicio;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import locacion.util.Util;

/**
 * Lista de paises de &lt;tpProyecto&gt;/paises.properties para elegir el pais de una locacion.
 */
public class Pais {

	private Vector paises;
	private Combo lista;

	public Pais(Shell shell, String etiqueta, String tpProyecto) {
		paises = Util.getListado(tpProyecto + "/paises.properties", "-");
		lista = creaLista(shell, "País " + etiqueta + ":", paises, 260);
	}

	/**
	 * Adds the items in Vector order, one per entry, which lets callers map getSelectionIndex back
	 * to the Vector; for example {CL, CHILE} becomes "CL - CHILE". The label is placed at y=15 and
	 * the combo at y=40, both at x=20 with the given width.
	 */
	static Combo creaLista(Shell shell, String etiqueta, Vector entradas, int ancho) {
		Label label = new Label(shell, SWT.NONE);
		label.setText(etiqueta);
		label.setBounds(20, 15, ancho, 15);
		Combo lista = new Combo(shell, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (int i = 0; i < entradas.size(); i++)
			lista.add(((String[]) entradas.get(i))[0] + " - " + ((String[]) entradas.get(i))[1]);
		lista.setBounds(20, 40, ancho, 25);
		if (lista.getItemCount() > 0)
			lista.select(0);
		return lista;
	}

	public void setCDPais(int indice) {
		lista.select(indice);
	}

	public String getCDPais() {
		// Returns "" when nothing is selected, which is the case when the listing was empty and no
		// item could be preselected.
		return lista.getSelectionIndex() < 0 ? "" : ((String[]) paises.get(lista.getSelectionIndex()))[0];
	}
}
