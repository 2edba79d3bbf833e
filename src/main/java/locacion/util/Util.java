package locacion.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Listados de paises y locaciones: recursos del class path bajo locacion/, una entrada por linea
 * con el codigo, el separador y el nombre (CL-CHILE, CLVAP#VALPARAISO).
 */
public class Util {

	/**
	 * Entradas del listado en el orden del archivo, cada una {codigo, nombre}. Un archivo que no
	 * existe da un listado vacio.
	 */
	public static Vector getListado(String archivo, String separador) {
		Vector lista = new Vector();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(Util.class.getClassLoader().getResourceAsStream("locacion/" + archivo), "UTF-8"));
			String linea;
			while ((linea = br.readLine()) != null)
				if (linea.indexOf(separador) > 0)
					lista.add(new String[] { linea.substring(0, linea.indexOf(separador)).trim(), linea.substring(linea.indexOf(separador) + 1).trim() });
			br.close();
		} catch (Exception e) {
		}
		return lista;
	}

	/**
	 * Posicion de la entrada cuyo codigo es el valor dado, o termina en el (los codigos IATA sin
	 * pais); 0 si no esta.
	 */
	public static int getSelected(String valor, String archivo, String separador) {
		Vector lista = getListado(archivo, separador);
		for (int i = 0; i < lista.size(); i++) {
			String codigo = ((String[]) lista.get(i))[0];
			if (codigo.equals(valor.trim()) || (codigo.length() == 5 && codigo.substring(2).equals(valor.trim())))
				return i;
		}
		return 0;
	}
}
