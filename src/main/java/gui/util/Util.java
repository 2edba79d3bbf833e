package gui.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Utilidades de la interfaz: rutas, listados, fechas y ventanas.
 */
public class Util {

	/**
	 * Directorio de la aplicacion: el directorio de trabajo, sin separador final.
	 */
	public static String getPATH() {
		try {
			return new File(".").getCanonicalPath();
		} catch (Exception e) {
			return new File(".").getAbsoluteFile().getParent();
		}
	}

	/**
	 * Entradas de un listado del class path, en el orden del archivo. Se omiten las lineas vacias
	 * y los comentarios (#).
	 */
	public static String[] getListado(String ruta) {
		Vector lista = new Vector();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(Util.class.getClassLoader().getResourceAsStream(ruta), "UTF-8"));
			String linea;
			while ((linea = br.readLine()) != null)
				if (!linea.trim().equals("") && !linea.trim().startsWith("#"))
					lista.add(linea.trim());
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[]) lista.toArray(new String[lista.size()]);
	}

	private static SimpleDateFormat getFormato(int formato) {
		if (formato != 3)
			throw new IllegalArgumentException("Formato de fecha desconocido: " + formato);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		sdf.setLenient(false);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	/**
	 * Formato 3: dd-MM-yyyy.
	 */
	public static String getDate(int formato, Calendar cal) {
		SimpleDateFormat sdf = getFormato(formato);
		sdf.setTimeZone(cal.getTimeZone());
		return sdf.format(cal.getTime());
	}

	/**
	 * Verdadero si ambas fechas (dd-MM-yyyy) son validas, desde no es posterior a hasta y entre
	 * ellas hay a lo mas maxDias dias.
	 */
	public static boolean isRangoFcValid(int maxDias, String desde, String hasta) {
		try {
			Date d = getFormato(3).parse(desde.trim());
			Date h = getFormato(3).parse(hasta.trim());
			long dias = (h.getTime() - d.getTime()) / 86400000L;
			return dias >= 0 && dias <= maxDias;
		} catch (Exception e) {
			return false;
		}
	}

	public static void cleanGrilla(Table grilla) {
		grilla.removeAll();
	}

	/**
	 * Reemplaza por "_" los caracteres que no pueden ir en un nombre de archivo.
	 */
	public static String transformaNumeroRefANombreArchivo(String nroRef) {
		return nroRef.replaceAll("[\\\\/:*?\"<>| ]", "_");
	}

	public static void centraVentana(Shell shell) {
		Rectangle bounds = shell.getDisplay().getPrimaryMonitor().getBounds();
		Rectangle rect = shell.getBounds();
		shell.setLocation(bounds.x + (bounds.width - rect.width) / 2, bounds.y + (bounds.height - rect.height) / 2);
	}

	/**
	 * Borra los archivos del directorio; el directorio se conserva.
	 */
	public static void cleanDir(String dir) {
		File[] archivos = new File(dir).listFiles();
		if (archivos != null)
			for (int i = 0; i < archivos.length; i++)
				if (archivos[i].isFile())
					archivos[i].delete();
	}
}
