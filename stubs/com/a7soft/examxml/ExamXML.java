package com.a7soft.examxml;

/**
 * Reemplazo de la biblioteca externa de comparacion de XML ExamXML, que no se puede obtener.
 */
public class ExamXML {

	public static void setLogFile(String archivo) {
		throw new UnsupportedOperationException("pendiente: comparador XML");
	}

	public static int compareXMLEntities(String xml1, String xml2) {
		throw new UnsupportedOperationException("pendiente: comparador XML");
	}

	public static String compareXMLString(String xml1, String xml2) {
		throw new UnsupportedOperationException("pendiente: comparador XML");
	}
}
