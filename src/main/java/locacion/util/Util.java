package locacion.util;

/**
 * Utilidades de los listados de locaciones.
 */
public class Util {

	public static int getSelected(String valor, String archivo, String separador) {
		throw new UnsupportedOperationException("pendiente: busqueda por locacion");
	}
}
