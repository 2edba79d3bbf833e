package com.a7soft.examxml;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reemplazo de las opciones de la biblioteca externa de comparación de XML ExamXML, que no se
 * puede obtener. El archivo de opciones es de propiedades; su única opción,
 * ignorar-elementos=nombre,nombre, deja fuera de la comparación los elementos con esos nombres.
 * Sin archivo rigen los valores por omisión.
 */
public class Options {

	static Vector ignorarElementos = new Vector();

	public static void loadOptions(String archivo) {
		Properties p = new Properties();
		try {
			FileInputStream fis = new FileInputStream(archivo);
			p.load(fis);
			fis.close();
		} catch (Exception e) {
			// sin archivo de opciones
		}
		ignorarElementos = new Vector();
		StringTokenizer st = new StringTokenizer(p.getProperty("ignorar-elementos", ""), ", ");
		while (st.hasMoreTokens())
			ignorarElementos.add(st.nextToken());
	}
}
