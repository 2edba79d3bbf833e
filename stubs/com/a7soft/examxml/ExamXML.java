/*
 * Both public comparisons parse the two strings and walk the trees together, appending change,
 * deletion and addition markers to one buffer. Any exception while parsing or comparing leaves the
 * result null, which becomes -1 or "". Children named in Options.ignorarElementos, set by
 * Options.loadOptions, are skipped. A leaf is compared by its trimmed text, and a differing name
 * or attribute set reports both subtrees whole. Once setLogFile has been called, each comparison
 * overwrites that file with a timestamped report.
 */
package com.a7soft.examxml;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reemplazo de la biblioteca externa de comparación de XML ExamXML, que no se puede obtener.
 * Compara elemento a elemento: cada elemento se empareja con el del otro texto que tiene la misma
 * ruta y la misma posición entre los hermanos de igual nombre.
 */
public class ExamXML {

	private static String logFile;

	public static void setLogFile(String archivo) {
		logFile = archivo;
	}

	/**
	 * 1 si los textos difieren, 0 si son iguales, -1 si alguno no es XML.
	 */
	public static int compareXMLEntities(String xml1, String xml2) {
		String dif = diferencias(xml1, xml2);
		return dif == null ? -1 : dif.equals("") ? 0 : 1;
	}

	/**
	 * Las diferencias, cada marca en su línea seguida de los elementos; "" si no hay o si alguno no
	 * es XML.
	 */
	public static String compareXMLString(String xml1, String xml2) {
		String dif = diferencias(xml1, xml2);
		return dif == null ? "" : dif;
	}

	private static String diferencias(String xml1, String xml2) {
		String dif = null;
		String log;
		try {
			StringBuffer sb = new StringBuffer();
			compara(lee(xml1), lee(xml2), sb);
			dif = sb.toString();
			log = dif.equals("") ? "Documentos iguales\n" : dif;
		} catch (Exception e) {
			log = "No es posible comparar: " + e.getMessage() + "\n";
		}
		if (logFile != null) {
			try {
				FileOutputStream fos = new FileOutputStream(logFile);
				fos.write(("ExamXML " + new Date() + "\n" + log).getBytes("UTF-8"));
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dif;
	}

	private static Element lee(String xml) throws Exception {
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		db.setErrorHandler(new DefaultHandler());
		return db.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static void compara(Element e1, Element e2, StringBuffer sb) throws Exception {
		Vector h1 = hijos(e1);
		Vector h2 = hijos(e2);
		boolean mismoElemento = e1.getTagName().equals(e2.getTagName()) && atributos(e1).equals(atributos(e2));
		if (!mismoElemento || h1.isEmpty() || h2.isEmpty()) {
			if (!mismoElemento || !h1.isEmpty() || !h2.isEmpty() || !e1.getTextContent().trim().equals(e2.getTextContent().trim())) {
				sb.append("<!-- Changed Element:old -->\n" + texto(e1) + "\n");
				sb.append("<!-- Changed Element:new -->\n" + texto(e2) + "\n");
			}
			return;
		}
		Vector faltantes = new Vector();
		Vector agregados = new Vector(h2);
		Hashtable vistos = new Hashtable();
		for (int i = 0; i < h1.size(); i++) {
			Element c1 = (Element) h1.get(i);
			Integer n = (Integer) vistos.get(c1.getTagName());
			n = Integer.valueOf(n == null ? 0 : n.intValue() + 1);
			vistos.put(c1.getTagName(), n);
			Element c2 = null;
			for (int j = 0, k = 0; j < h2.size() && c2 == null; j++)
				if (((Element) h2.get(j)).getTagName().equals(c1.getTagName()) && k++ == n.intValue())
					c2 = (Element) h2.get(j);
			if (c2 == null) {
				faltantes.add(c1);
			} else {
				agregados.remove(c2);
				compara(c1, c2, sb);
			}
		}
		if (!faltantes.isEmpty())
			sb.append("<!-- Deleted Element(s) -->\n" + texto(faltantes));
		if (!agregados.isEmpty())
			sb.append("<!-- Added Element(s) -->\n" + texto(agregados));
	}

	private static Vector hijos(Element e) {
		Vector v = new Vector();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && !Options.ignorarElementos.contains(n.getNodeName()))
				v.add(n);
		return v;
	}

	private static Hashtable atributos(Element e) {
		Hashtable h = new Hashtable();
		NamedNodeMap m = e.getAttributes();
		for (int i = 0; i < m.getLength(); i++)
			h.put(m.item(i).getNodeName(), m.item(i).getNodeValue());
		return h;
	}

	private static String texto(Vector elementos) throws Exception {
		String s = "";
		for (int i = 0; i < elementos.size(); i++)
			s += texto((Element) elementos.get(i)) + "\n";
		return s;
	}

	private static String texto(Element e) throws Exception {
		Element copia = (Element) e.cloneNode(true);
		quitaEspacios(copia);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(copia), new StreamResult(w));
		return w.toString().trim();
	}

	/**
	 * Quita el texto en blanco entre elementos para que la salida sangrada quede un elemento por
	 * línea.
	 */
	private static void quitaEspacios(Node n) {
		Node h = n.getFirstChild();
		while (h != null) {
			Node sig = h.getNextSibling();
			if (h.getNodeType() == Node.TEXT_NODE && h.getNodeValue().trim().equals(""))
				n.removeChild(h);
			else
				quitaEspacios(h);
			h = sig;
		}
	}
}
