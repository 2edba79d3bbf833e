/*
 * Builds a landscape A4 PDF for a maritime manifest into an in-memory stream. The manifest XML is
 * parsed with documentWrapper and read through its containers, while each bill of lading in the
 * given collection is unmarshalled into bl.schema objects to fill one row of the bill table.
 * Sections are added in a fixed order: header, manifest data, bill table, then observations with
 * the generation time, and the document is closed before the stream is returned. Lookup helpers
 * return an empty string when a container or matching item is missing, so absent data yields blank
 * cells.
 */
package generador;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.DocumentoType;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import generador.dto.DocumentoSecundarioDTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import visual.pdf.util.FormularioPdf;

/**
 * PDF del manifiesto maritimo (MFTO 1.0) con la lista de sus conocimientos de embarque, en el
 * orden recibido. El manifiesto se lee con documentWrapper y cada BL con JAXB (bl.schema).
 */
public class CreaDocPDF_MFTO extends FormularioPdf {

	public ByteArrayOutputStream creaDocumentoPDF(String tipoDoc, String version, String xml, Collection documentosSecundarios, String nroAceptacion) throws Exception {
		// A malformed manifest makes this constructor throw, so no PDF is produced; unlike bill
		// XML, manifest errors are not caught here.
		documentWrapper docMFTO = new documentWrapper(xml);
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		// A4 apaisado, como el manifiesto aereo
		Document doc = abreDocumento(PageSize.A4.rotate(), 10, baosPDF);
		doc.add(getEncabezado());
		// totalBL is the collection size, so it counts every entry, including bills whose XML
		// could not be read.
		doc.add(getDatosManifiesto(docMFTO, nroAceptacion, documentosSecundarios.size()));
		// La lista de BL va en su propia tabla para que se reparta en las paginas necesarias
		doc.add(getConocimientos(documentosSecundarios));
		doc.add(getObservaciones(docMFTO));
		// Closing flushes the last page into baosPDF; the stream is only complete after this call.
		doc.close();
		return baosPDF;
	}

	private PdfPTable getEncabezado() throws DocumentException, IOException {
		Paragraph p_titulo = new Paragraph("MANIFIESTO MARITIMO", getFuente("ARIAL.TTF", 20, Font.BOLD));
		PdfPTable documentoMFTO_s1 = getEncabezado("src/img/logo_gobierno_chile_115x128.gif", 30, new float[]{0.1f, 0.9f}, p_titulo, 13);
		documentoMFTO_s1.setWidthPercentage(90);
		documentoMFTO_s1.setSpacingAfter(8f);
		return documentoMFTO_s1;
	}

	private PdfPTable getDatosManifiesto(documentWrapper docMFTO, String nroAceptacion, int totalBL) {
		String tipoManifiesto = texto(docMFTO.getAttribute("tipo-manifiesto"));
		// Shows the code in brackets and then its gloss, e.g. a tipo-manifiesto of "X" gives "[X]
		// " followed by glosaSentidoOp("X").
		String sentido = "[" + tipoManifiesto + "] " + glosaSentidoOp(tipoManifiesto);
		// Each part comes from the first EMI participation; when there is none, getValor returns
		// "" for all three and the cell reads " [] ".
		String emisor = getValor(docMFTO, "participaciones", "EMI", "nombres") + " [" + getValor(docMFTO, "participaciones", "EMI", "tipo-id") + "] "
				+ getValor(docMFTO, "participaciones", "EMI", "valor-id");

		// Four columns hold two label/value pairs per row; the twelve labels and twelve values
		// below fill exactly six rows, so a new field needs both a label and a value to keep rows
		// aligned.
		PdfPTable documentoMFTO_s2 = new PdfPTable(new float[]{0.18f, 0.32f, 0.18f, 0.32f});
		documentoMFTO_s2.setWidthPercentage(90);
		documentoMFTO_s2.addCell(celdaTitulo("Nro. Aceptación Aduana Chilena", 1));
		documentoMFTO_s2.addCell(celda(nroAceptacion, getFuente("ARIAL.TTF", 12, Font.BOLD), 1));
		documentoMFTO_s2.addCell(celdaTitulo("N° Referencia Empresa", 1));
		documentoMFTO_s2.addCell(celda(docMFTO.getAttribute("numero-referencia"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Emisor", 1));
		documentoMFTO_s2.addCell(celda(emisor, 1));
		documentoMFTO_s2.addCell(celdaTitulo("Sentido", 1));
		documentoMFTO_s2.addCell(celda(sentido, 1));
		documentoMFTO_s2.addCell(celdaTitulo("Nave", 1));
		// A null nombre makes getValor take the first op-transporte item whatever its nombre.
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "op-transporte", null, "nombre-nave"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Viaje", 1));
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "op-transporte", null, "viaje"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Puerto Embarque", 1));
		// Ports and dates are picked by the code stored in each item's nombre, such as PE, PD,
		// FEM, FZARPE and FARRIBO.
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "locaciones", "PE", "codigo"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Puerto Desembarque", 1));
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "locaciones", "PD", "codigo"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Fecha Emisión", 1));
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "fechas", "FEM", "valor"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Fecha Zarpe", 1));
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "fechas", "FZARPE", "valor"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Fecha Arribo", 1));
		documentoMFTO_s2.addCell(celda(getValor(docMFTO, "fechas", "FARRIBO", "valor"), 1));
		documentoMFTO_s2.addCell(celdaTitulo("Conocimientos", 1));
		documentoMFTO_s2.addCell(celda(String.valueOf(totalBL), 1));
		documentoMFTO_s2.setSpacingAfter(8f);
		return documentoMFTO_s2;
	}

	private PdfPTable getConocimientos(Collection documentosSecundarios) {
		// Twelve relative widths summing to 1.0; the title array and each data row must supply
		// exactly twelve cells, or later cells shift into the wrong columns.
		PdfPTable documentoMFTO_s3 = new PdfPTable(new float[]{0.03f, 0.05f, 0.09f, 0.09f, 0.15f, 0.15f, 0.065f, 0.085f, 0.05f, 0.09f, 0.1f, 0.05f});
		documentoMFTO_s3.setWidthPercentage(90);
		// The title spans all twelve columns and is the first of the two header rows.
		documentoMFTO_s3.addCell(celdaTitulo("CONOCIMIENTOS DE EMBARQUE", 12));
		String[] titulos = {"N°", "Tipo BL", "N° BL", "BL Referenciado", "Embarcador", "Consignatario", "Embarque", "Desembarque", "Bultos", "Peso Bruto", "Fecha Aceptación", "CONS"};
		for (int i = 0; i < titulos.length; i++)
			documentoMFTO_s3.addCell(celda(titulos[i], getTextCeldaNegrita(), 1));
		// Los titulos se repiten en cada pagina
		documentoMFTO_s3.setHeaderRows(2);

		// Row numbers start at 1 and follow the collection's iteration order.
		int nro = 1;
		Iterator it_secundarios = documentosSecundarios.iterator();
		while (it_secundarios.hasNext()) {
			DocumentoSecundarioDTO secundario = (DocumentoSecundarioDTO) it_secundarios.next();
			// Sin el XML del BL (vacio o "error") la fila lleva solo los datos de la lista
			bl.schema.Documento docBL = null;
			try {
				// Any failure here, including a failed cast, is printed and leaves docBL null, so
				// the row keeps the list data and shows empty bill fields.
				docBL = (bl.schema.Documento) leeDocumento(secundario.getDocumentoSecundario(), "bl.schema");
			} catch (Exception e) {
				e.printStackTrace();
			}
			documentoMFTO_s3.addCell(celda(String.valueOf(nro++), 1));
			documentoMFTO_s3.addCell(celda(secundario.getTipobl(), 1));
			documentoMFTO_s3.addCell(celda(secundario.getNumeroExterno(), 1));
			documentoMFTO_s3.addCell(celda(secundario.getBL_Referenciado(), 1));
			// CNTE and CONS are role codes matched against each participation's nombre; the first
			// match supplies the name.
			documentoMFTO_s3.addCell(celda(getParticipante(docBL, "CNTE"), 1));
			documentoMFTO_s3.addCell(celda(getParticipante(docBL, "CONS"), 1));
			documentoMFTO_s3.addCell(celda(getLocacion(docBL, "PE"), 1));
			documentoMFTO_s3.addCell(celda(getLocacion(docBL, "PD"), 1));
			documentoMFTO_s3.addCell(celda(docBL == null ? "" : docBL.getTotalBultos(), 1));
			// Weight and unit are joined with one space even when either is missing.
			documentoMFTO_s3.addCell(celda(docBL == null ? "" : texto(docBL.getTotalPeso()) + " " + texto(docBL.getUnidadPeso()), 1));
			documentoMFTO_s3.addCell(celda(secundario.getFechaAceptacion(), 1));
			documentoMFTO_s3.addCell(celda(secundario.getTipoCONS(), 1));
		}
		documentoMFTO_s3.setSpacingAfter(8f);
		return documentoMFTO_s3;
	}

	private PdfPTable getObservaciones(documentWrapper docMFTO) {
		PdfPTable documentoMFTO_s4 = new PdfPTable(new float[]{0.2f, 0.8f});
		documentoMFTO_s4.setWidthPercentage(90);
		documentoMFTO_s4.addCell(celdaTitulo("Observaciones", 2));
		documentoMFTO_s4.addCell(celda("Código", getTextCeldaNegrita(), 1));
		documentoMFTO_s4.addCell(celda("Descripción", getTextCeldaNegrita(), 1));
		// Without an observaciones container only the title and column header rows appear.
		AttrContainer observaciones = docMFTO.getContainer("observaciones");
		if (observaciones != null) {
			Enumeration items = observaciones.getItems();
			while (items.hasMoreElements()) {
				ContainerItem observacion = (ContainerItem) items.nextElement();
				// Each item supplies its nombre and contenido children; a missing one reaches
				// celda as null.
				documentoMFTO_s4.addCell(celda(observacion.getAttribute("nombre"), 1));
				documentoMFTO_s4.addCell(celda(observacion.getAttribute("contenido"), 1));
			}
		}
		Paragraph p_fecha = new Paragraph();
		p_fecha.add(new Chunk("Fecha de generación del documento: ", getTextCeldaNegrita()));
		// The generation time comes from the clock in the default time zone at rendering, not from
		// the XML.
		p_fecha.add(new Chunk(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Calendar.getInstance().getTime()), getTextCeldaNormal2()));
		PdfPCell cell_fecha = new PdfPCell(p_fecha);
		// Spans both columns so the timestamp closes the table, aligned right.
		cell_fecha.setColspan(2);
		cell_fecha.setHorizontalAlignment(Element.ALIGN_RIGHT);
		documentoMFTO_s4.addCell(cell_fecha);
		return documentoMFTO_s4;
	}

	/**
	 * Valor del campo en el primer item del contenedor cuyo "nombre" es el dado, o en el primer
	 * item si nombre es null ("" si no esta).
	 */
	private String getValor(documentWrapper doc, String contenedor, String nombre, String campo) {
		// Only the first matching item counts; later items with the same nombre are ignored.
		AttrContainer atc = doc.getContainer(contenedor);
		if (atc != null) {
			Enumeration items = atc.getItems();
			while (items.hasMoreElements()) {
				ContainerItem item = (ContainerItem) items.nextElement();
				// Calling equals on nombre means an item lacking a nombre child, whose
				// getAttribute returns null, simply does not match.
				if (nombre == null || nombre.equals(item.getAttribute("nombre")))
					return texto(item.getAttribute(campo));
			}
		}
		return "";
	}

	/**
	 * Returns the nombres of the first participation whose nombre equals rol, or "" when docBL,
	 * its participaciones or a match is missing.
	 */
	private String getParticipante(bl.schema.Documento docBL, String rol) {
		if (docBL != null && docBL.getParticipaciones() != null) {
			Iterator it_participaciones = docBL.getParticipaciones().getParticipacion().iterator();
			while (it_participaciones.hasNext()) {
				DocumentoType.ParticipacionesType.ParticipacionType parType = (DocumentoType.ParticipacionesType.ParticipacionType) it_participaciones.next();
				if (rol.equals(parType.getNombre()))
					return texto(parType.getNombres());
			}
		}
		return "";
	}

	/**
	 * Same lookup as getParticipante over locaciones, returning the codigo of the first location
	 * whose nombre matches.
	 */
	private String getLocacion(bl.schema.Documento docBL, String nombre) {
		if (docBL != null && docBL.getLocaciones() != null) {
			Iterator it_locaciones = docBL.getLocaciones().getLocacion().iterator();
			while (it_locaciones.hasNext()) {
				DocumentoType.LocacionesType.LocacionType locType = (DocumentoType.LocacionesType.LocacionType) it_locaciones.next();
				if (nombre.equals(locType.getNombre()))
					return texto(locType.getCodigo());
			}
		}
		return "";
	}
}
