package visual.util;

import com.a7soft.examxml.ExamXML;
import com.a7soft.examxml.Options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

//
//This class is a java wrapper for the ExamXML.
//
public class JExamXML {

	/**
	 * Read files from disk
	 */
	private static String readFile(String filename) {
		// The buffer is sized from the file length, filled until the end of the file and cut to
		// the characters read (UTF-8 gives fewer characters than bytes); a missing file gives
		// length 0 and an empty string.
		File file = null;
		char[] buff = new char[0];
		try {
			file = new File(filename);
			long len = file.length();
			buff = new char[(int) len];
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			int leidos = 0, n;
			try {
				while (leidos < buff.length && (n = reader.read(buff, leidos, buff.length - leidos)) > 0)
					leidos += n;
			} finally {
				reader.close();
			}
			buff = java.util.Arrays.copyOf(buff, leidos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(buff);
	}

	/**
	 * Compare two XML document
	 * 
	 * @param xml1
	 *            path of the first XML file to read
	 * @param xml2
	 *            path of the second XML file to read
	 * @return the list of comparisons in a string
	 */
	public String compareXML(String xml1, String xml2) {
		String retValue = "";
		// The log file is reset to null only when differences were found.
		ExamXML.setLogFile("xml.log");
		String file1 = readFile(xml1);
		String file2 = readFile(xml2);

		// Load the comparison options
		Options.loadOptions("options");
		// A result of 1 means differences, 0 means identical; anything else is treated as a
		// failure.
		if (ExamXML.compareXMLEntities(file1, file2) == 1) {
			String df = ExamXML.compareXMLString(file1, file2);
			StringTokenizer st = new StringTokenizer(df, "\n");
			String str;
			while (st.hasMoreTokens()) {
				str = st.nextToken().trim();
				// Change markers become Spanish section headings; every other line is trimmed and
				// kept.
				if (str.equals("<!-- Changed Element:old -->"))
					retValue += "\n\n------ Valor original ------";
				else if (str.equals("<!-- Changed Element:new -->"))
					retValue += "\n------ Valor modificado ------";
				else if (str.equals("<!-- Added Element(s) -->"))
					retValue += "\n\n------ Tag agregado ------";
				else if (str.equals("<!-- Deleted Element(s) -->"))
					retValue += "\n\n------ Tag faltante ------";
				else
					retValue += "\n" + str;
			}
			ExamXML.setLogFile(null);
		} else if (ExamXML.compareXMLEntities(file1, file2) == 0) {
			retValue = "No existe diferencia entre los documentos";
		}else {
			retValue = "No fue posible realizar la comparaci\u00f3n. Favor reintente";
		}
		return retValue;
	}
}
