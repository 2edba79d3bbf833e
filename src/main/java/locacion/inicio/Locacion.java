package locacion.inicio;

import org.eclipse.swt.widgets.Shell;

/**
 * Selector de locacion de un pais.
 */
public class Locacion {

	public Locacion(Shell shell, String cdPais, String etiqueta, String tpProyecto) {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}

	public void setCDLocacion(int indice) {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}

	public String getCDLocacion() {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}
}
