package visual.util;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Utilidades del visualizador: columnas de la grilla, marca XSL, ventanas y version del sistema.
 */
public class Util {

	/**
	 * Indice de la primera columna cuyo encabezado es igual al texto dado, o -1 si no existe.
	 */
	public static int getPosicionCabeceraColumna(Table grilla, String cabecera) {
		for (int i = 0; i < grilla.getColumnCount(); i++)
			if (grilla.getColumn(i).getText().equals(cabecera))
				return i;
		return -1;
	}

	/**
	 * Pone la instruccion xml-stylesheet dada despues de la declaracion XML del archivo,
	 * reemplazando la que tuviera.
	 */
	public static void setMarcaXSL(String archivo, String marca) throws Exception {
		File f = new File(archivo);
		String xml = new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll("<\\?xml-stylesheet[^?]*\\?>\\s*", "");
		int fin = xml.startsWith("<?xml ") ? xml.indexOf("?>") + 2 : 0;
		xml = xml.substring(0, fin) + (fin > 0 ? "\n" : "") + marca + "\n" + xml.substring(fin);
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
	}

	public static void centraVentana(Shell shell) {
		gui.util.Util.centraVentana(shell);
	}

	/**
	 * Compara la version local nivel.mod.corr con la primera version publicada por el servidor y
	 * avisa al usuario cuando difieren. Sin respuesta valida del servidor no hace nada.
	 */
	public static void verificaVersionSistema(Shell shell, int nivel, int mod, int corr, Vector versiones, String estado, String sistema) {
		if (versiones == null || versiones.size() < 2 || versiones.contains("error") || !(versiones.get(1) instanceof Hashtable))
			return;
		Hashtable ht = (Hashtable) versiones.get(1);
		String local = nivel + "." + mod + "." + corr;
		String vigente = Integer.parseInt(ht.get("nivel").toString().trim()) + "." + Integer.parseInt(ht.get("modificaciones").toString().trim())
				+ "." + Integer.parseInt(ht.get("correcciones").toString().trim());
		if (!local.equals(vigente)) {
			MessageBox msg = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			msg.setText(sistema);
			msg.setMessage("La versión de " + sistema + " instalada (" + local + ") no es la versión vigente (" + vigente
					+ "). Debe actualizar " + sistema + ".");
			msg.open();
		}
	}
}
