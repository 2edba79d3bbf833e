/*
 * Gives the PDF forms an in-memory iText document, a shared header and footer, cell builders and
 * fonts. It also provides static helpers that parse XML with cached JAXB contexts, name the output
 * PDF and copy bytes to disk. A subclass calls abreDocumento, adds one outer table built from
 * celdaSeccion, celdaTitulo and celda cells, closes the document, and passes the stream to
 * escribeArchivo. Every value cell goes through texto, so null values print as empty strings.
 */
package visual.pdf.util;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.bind.JAXBContext;

import gui.util.Util;

/**
 * Lo comun de los formularios PDF del BL, el TIF y el manifiesto maritimo: documento, encabezado,
 * celdas, fuentes y glosas.
 */
public abstract class FormularioPdf {

	/** Contextos JAXB ya creados, por paquete de esquema. */
	private static Hashtable contextos = new Hashtable();

	/**
	 * El documento XML leido con JAXB con las clases del paquete de esquema dado.
	 */
	public static Object leeDocumento(String xml, String paquete) throws Exception {
		JAXBContext contexto;
		// Lookup and creation happen under one lock, so concurrent callers for a new package
		// create a single context. Unmarshalling runs outside the lock with a fresh Unmarshaller
		// per call, since an Unmarshaller is not thread-safe while a JAXBContext is.
		synchronized (contextos) {
			contexto = (JAXBContext) contextos.get(paquete);
			if (contexto == null) {
				contexto = JAXBContext.newInstance(paquete);
				contextos.put(paquete, contexto);
			}
		}
		// Trimming removes whitespace before the XML declaration, which a parser would otherwise
		// reject.
		return contexto.createUnmarshaller().unmarshal(new StringReader(xml.trim()));
	}

	/**
	 * El PDF que abre el visor: contenedor/pdf/&lt;prefijo&gt;_&lt;referencia&gt;.pdf bajo el
	 * directorio de la aplicacion.
	 */
	public static File getArchivoPdf(String prefijo, String nroRef) {
		// The same prefix and reference always map to the same file, so each new PDF replaces the
		// previous one.
		return new File(Util.getPATH() + "/contenedor/pdf/" + prefijo + "_" + Util.transformaNumeroRefANombreArchivo(nroRef) + ".pdf");
	}

	/**
	 * Documento abierto que escribe el PDF en baosPDF.
	 */
	protected Document abreDocumento(Rectangle pagina, float margen, ByteArrayOutputStream baosPDF) throws DocumentException {
		Document doc = new Document(pagina, margen, margen, margen, margen);
		// The writer must be attached before open, so that everything added later is encoded into
		// baosPDF.
		PdfWriter.getInstance(doc, baosPDF);
		// Author and creator metadata are set to the concrete subclass name, for example
		// visual.pdf.BLPdfv10.
		doc.addAuthor(this.getClass().getName());
		doc.addCreationDate();
		doc.addProducer();
		doc.addCreator(this.getClass().getName());
		// Metadata must be added before open. The caller adds content and is responsible for
		// closing.
		doc.open();
		return doc;
	}

	/**
	 * Overwrites archivo with the whole buffer. The finally block closes the stream even when the
	 * write fails, and the failure still propagates.
	 */
	public static void escribeArchivo(ByteArrayOutputStream baosPDF, File archivo) throws IOException {
		FileOutputStream fos = new FileOutputStream(archivo);
		try {
			baosPDF.writeTo(fos);
		} finally {
			fos.close();
		}
	}

	/**
	 * A la izquierda el logo del gobierno con "Gobierno de Chile / Servicio Nacional de Aduanas"; a la
	 * derecha el titulo y el logo de aduanas.
	 */
	protected PdfPTable getEncabezado(String logoGobierno, float escalaGobierno, float[] anchosGobierno, Paragraph titulo, float escalaAduana) throws DocumentException, IOException {
		// Two equal halves, each a nested table wrapped in a borderless cell.
		PdfPTable pdfTable_s1 = new PdfPTable(new float[]{0.5f, 0.5f});
		Image image = Image.getInstance(logoGobierno);
		image.scalePercent(escalaGobierno, escalaGobierno);
		// The customs logo path is fixed; the government logo, its column widths and both scales
		// come from the caller.
		Image imageAduana = Image.getInstance("src/img/logo_aduanas_chile_207x265.gif");
		imageAduana.scalePercent(escalaAduana, escalaAduana);

		PdfPTable pdfTable_sup_iz = new PdfPTable(anchosGobierno);
		PdfPCell cellimage = new PdfPCell(image, false);
		cellimage.setBorder(Rectangle.NO_BORDER);
		cellimage.setHorizontalAlignment(Element.ALIGN_CENTER);
		pdfTable_sup_iz.addCell(cellimage);
		PdfPCell celltext = new PdfPCell(new Paragraph("Gobierno de Chile\nServicio Nacional de Aduanas", getFuente("verdana.TTF", 8, Font.NORMAL)));
		celltext.setBorder(Rectangle.NO_BORDER);
		celltext.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pdfTable_sup_iz.addCell(celltext);
		pdfTable_s1.addCell(celdaSeccion(pdfTable_sup_iz));

		// The title takes 0.7 of the right half and the customs logo 0.2.
		PdfPTable pdfTable_sup_de = new PdfPTable(new float[]{0.7f, 0.2f});
		PdfPCell celTitulo = new PdfPCell(titulo);
		celTitulo.setBorder(Rectangle.NO_BORDER);
		pdfTable_sup_de.addCell(celTitulo);
		PdfPCell cellimageAduana = new PdfPCell(imageAduana, false);
		cellimageAduana.setBorder(Rectangle.NO_BORDER);
		cellimageAduana.setHorizontalAlignment(Element.ALIGN_CENTER);
		pdfTable_sup_de.addCell(cellimageAduana);
		pdfTable_s1.addCell(celdaSeccion(pdfTable_sup_de));
		return pdfTable_s1;
	}

	/**
	 * Pie: un blanco a la izquierda y la tabla del folio a la derecha.
	 */
	protected PdfPCell celdaFolio(PdfPTable pdfTable_folio) {
		// The blank takes 70 percent of the width, so the folio block sits in the right 30
		// percent.
		PdfPTable pdfTable_pie = new PdfPTable(new float[]{0.7f, 0.3f});
		PdfPCell cell_blanco = new PdfPCell(new Paragraph(" "));
		cell_blanco.setBorder(Rectangle.NO_BORDER);
		pdfTable_pie.addCell(cell_blanco);
		pdfTable_pie.addCell(celdaSeccion(pdfTable_folio));
		return celdaSeccion(pdfTable_pie);
	}

	/**
	 * Converts null to an empty string and is used by every value cell, so absent XML elements
	 * never reach iText as null.
	 */
	protected String texto(String valor) {
		return valor == null ? "" : valor;
	}

	protected PdfPCell celdaSeccion(PdfPTable tabla) {
		PdfPCell cell = new PdfPCell(tabla);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	protected PdfPCell celdaTitulo(String titulo, int colspan) {
		PdfPCell cell = celda(titulo, getTextCeldaNegrita(), colspan);
		// Title cells are bold 8-point text on a light grey (205, 205, 205) background.
		cell.setBackgroundColor(new Color(205, 205, 205));
		return cell;
	}

	protected PdfPCell celda(String valor, int colspan) {
		// The default value font is 7-point Arial.
		return celda(valor, getTextCeldaNormal2(), colspan);
	}

	protected PdfPCell celda(String valor, Font fuente, int colspan) {
		Paragraph p = new Paragraph();
		p.add(new Chunk(texto(valor), fuente));
		PdfPCell cell = new PdfPCell(p);
		// colspan lets one cell cover several columns of the section table, as section titles do.
		cell.setColspan(colspan);
		return cell;
	}

	protected PdfPCell celdaPie(Paragraph p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	protected Font getTextCeldaNegrita() {
		return getFuente("ARIAL.TTF", 8, Font.BOLD);
	}

	protected Font getTextCeldaNormal2() {
		return getFuente("ARIAL.TTF", 7, Font.NORMAL);
	}

	protected Font getFuente(String archivo, int tamano, int estilo) {
		BaseFont bf = null;
		try {
			// Reads the font file from src/fonts with CP1252 encoding, without embedding it, on
			// every call.
			bf = BaseFont.createFont("src/fonts/" + archivo, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When loading fails, the error is printed and bf stays null, and that null is still
		// passed to the Font constructor.
		return new Font(bf, tamano, estilo);
	}

	protected String glosaSentidoOp(String sentido) {
		if ("I".equals(sentido.trim().toUpperCase()))
			return "Ingreso";
		if ("S".equals(sentido.trim().toUpperCase()))
			return "Salida";
		return "";
	}
}
