/*
 * Loads the locations of one country from a listing whose code and name are split by '#'. It shows
 * them through Pais.creaLista and maps the selected combo index back to the code of the matching
 * entry.
 */
package locacion.inicio;

import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;

import locacion.util.Util;

/**
 * Lista de locaciones de un pais, de &lt;tpProyecto&gt;/&lt;cdPais&gt;.properties.
 */
public class Locacion {

	private Vector locaciones;
	private Combo lista;

	public Locacion(Shell shell, String cdPais, String etiqueta, String tpProyecto) {
		locaciones = Util.getListado(tpProyecto + "/" + cdPais + ".properties", "#");
		lista = Pais.creaLista(shell, "Seleccione " + etiqueta + ":", locaciones, 210);
	}

	public void setCDLocacion(int indice) {
		lista.select(indice);
	}

	public String getCDLocacion() {
		// Combo positions match the Vector order because creaLista adds one item per entry. When
		// nothing is selected, an empty code is returned.
		return lista.getSelectionIndex() < 0 ? "" : ((String[]) locaciones.get(lista.getSelectionIndex()))[0];
	}
}
