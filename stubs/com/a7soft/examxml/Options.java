package com.a7soft.examxml;

/**
 * Reemplazo de las opciones de la biblioteca externa de comparacion de XML ExamXML.
 */
public class Options {

	public static void loadOptions(String archivo) {
		throw new UnsupportedOperationException("pendiente: comparador XML");
	}
}
