package locacion.inicio;

import org.eclipse.swt.widgets.Shell;

/**
 * Selector de pais de la busqueda de locacion.
 */
public class Pais {

	public Pais(Shell shell, String etiqueta, String tpProyecto) {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}

	public void setCDPais(int indice) {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}

	public String getCDPais() {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}
}
