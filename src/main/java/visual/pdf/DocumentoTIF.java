/*
 * Lays out the international rail waybill in memory as a PDF and copies it to the given file.
 * generaDocumentoPDF stores the document in docTIF, which getFormularioTIF and getParticipante
 * then read. The form is one outer single-column table of section tables separated by spacer
 * cells, ending with a footer that shows numeroReferencia as the folio. Dates, locations and
 * participants are picked from the same coded entries as the BL form but printed under rail
 * labels, and the footer has no barcode or verification code.
 */
package visual.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import tif.schema.Documento;
import tif.schema.DocumentoType;

import visual.pdf.util.FormularioPdf;

/**
 * PDF del TIF (carta de porte internacional por ferrocarril). Devuelve el PDF y lo escribe en
 * nombArchivoPDF; si algo falla no escribe el archivo.
 */
public class DocumentoTIF extends FormularioPdf {

	private Documento docTIF = null;

	/**
	 * Errors opening the document and DocumentExceptions from the layout propagate to the caller.
	 * An IOException from fonts, images or the file write is printed instead, and the stream is
	 * still returned, possibly incomplete.
	 */
	public ByteArrayOutputStream generaDocumentoPDF(Documento documento, String[] sms_param, String nombArchivoPDF, String numeroReferencia) throws DocumentException {
		// Kept in a field because getFormularioTIF and getParticipante read it from there; each
		// call replaces it.
		docTIF = documento;
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		Document doc = abreDocumento(PageSize.A4, 0f, baosPDF);
		try {
			doc.add(getFormularioTIF(numeroReferencia));
			// Close must come before the file write, since only closing completes the PDF bytes in
			// baosPDF.
			doc.close();
			// Creates any missing parent folders before FileOutputStream opens the file.
			new File(nombArchivoPDF).getParentFile().mkdirs();
			escribeArchivo(baosPDF, new File(nombArchivoPDF));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baosPDF;
	}

	/**
	 * folio is the numeroReferencia argument, printed in the footer through texto, so a null
	 * prints as blank.
	 */
	private PdfPTable getFormularioTIF(String folio) throws DocumentException, IOException {
		PdfPTable documentoTIF = new PdfPTable(1);
		documentoTIF.setWidthPercentage(90f);

		PdfPCell cell_esp = new PdfPCell(new Paragraph(""));
		cell_esp.setBorder(Rectangle.NO_BORDER);

		String fechaEmision = "";
		String fechaSalida = "";
		// As in the BL form, the last FEM and FZARPE entries win; FZARPE is printed here as the
		// departure date.
		if (docTIF.getFechas() != null) {
			Iterator it_fechas = docTIF.getFechas().getFecha().iterator();
			while (it_fechas.hasNext()) {
				DocumentoType.FechasType.FechaType fechaType = (DocumentoType.FechasType.FechaType) it_fechas.next();
				if ("FEM".equals(texto(fechaType.getNombre()).trim()))
					fechaEmision = texto(fechaType.getValor());
				if ("FZARPE".equals(texto(fechaType.getNombre()).trim()))
					fechaSalida = texto(fechaType.getValor());
			}
		}

		String origen = "";
		String destino = "";
		if (docTIF.getLocaciones() != null) {
			Iterator it_locaciones = docTIF.getLocaciones().getLocacion().iterator();
			while (it_locaciones.hasNext()) {
				DocumentoType.LocacionesType.LocacionType locType = (DocumentoType.LocacionesType.LocacionType) it_locaciones.next();
				// The PE and PD codes become the origin and destination stations.
				if ("PE".equals(texto(locType.getNombre()).trim()))
					origen = texto(locType.getCodigo());
				if ("PD".equals(texto(locType.getNombre()).trim()))
					destino = texto(locType.getCodigo());
			}
		}

		String sentido = "";
		String viaje = "";
		if (docTIF.getOpTransporte() != null && docTIF.getOpTransporte().getOptransporte() != null) {
			// Trimmed and upper-cased before both printing and glossing, so " s" shows as "[S]
			// Salida".
			String sentidoOp = texto(docTIF.getOpTransporte().getOptransporte().getSentidoOperacion()).trim().toUpperCase();
			sentido = "[" + sentidoOp + "] " + glosaSentidoOp(sentidoOp);
			// The voyage field is printed under the Tren label.
			viaje = texto(docTIF.getOpTransporte().getOptransporte().getViaje());
		}

		documentoTIF.addCell(cell_esp);
		// The title is built from two chunks in different fonts: a large bold "TIF", then the
		// subtitle lines in the bold cell font.
		Paragraph p_titulo = new Paragraph();
		p_titulo.add(new Chunk("TIF", getFuente("ARIAL.TTF", 20, Font.BOLD)));
		p_titulo.add(new Chunk("\nCarta de Porte Internacional\npor Ferrocarril", getTextCeldaNegrita()));
		documentoTIF.addCell(celdaSeccion(getEncabezado("src/img/logo_gobierno_chile_115x128.jpg", 40, new float[]{0.2f, 0.8f}, p_titulo, 15)));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Datos del documento
		PdfPTable documentoTIF_s2 = new PdfPTable(new float[]{0.2f, 0.3f, 0.2f, 0.3f});
		// Eight label/value pairs across four columns give four rows.
		documentoTIF_s2.addCell(celdaTitulo("N° Referencia", 1));
		documentoTIF_s2.addCell(celda(docTIF.getNumeroReferencia(), getTextCeldaNegrita(), 1));
		documentoTIF_s2.addCell(celdaTitulo("N° Referencia Original", 1));
		documentoTIF_s2.addCell(celda(docTIF.getNumeroReferenciaOriginal(), 1));
		documentoTIF_s2.addCell(celdaTitulo("Fecha Emisión", 1));
		documentoTIF_s2.addCell(celda(fechaEmision, 1));
		documentoTIF_s2.addCell(celdaTitulo("Fecha Salida", 1));
		documentoTIF_s2.addCell(celda(fechaSalida, 1));
		documentoTIF_s2.addCell(celdaTitulo("Estación Origen", 1));
		documentoTIF_s2.addCell(celda(origen, 1));
		documentoTIF_s2.addCell(celdaTitulo("Estación Destino", 1));
		documentoTIF_s2.addCell(celda(destino, 1));
		documentoTIF_s2.addCell(celdaTitulo("Sentido", 1));
		documentoTIF_s2.addCell(celda(sentido, 1));
		documentoTIF_s2.addCell(celdaTitulo("Tren", 1));
		documentoTIF_s2.addCell(celda(viaje, 1));
		documentoTIF.addCell(celdaSeccion(documentoTIF_s2));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Participantes
		PdfPTable documentoTIF_s3 = new PdfPTable(new float[]{0.5f, 0.5f});
		documentoTIF_s3.addCell(celdaTitulo("PARTICIPANTES", 2));
		// Role-to-label mapping: EMI is Porteador, CNTE Remitente, CONS Destinatario and NOTI
		// Notificar a. Labels fill one row and the details the next.
		documentoTIF_s3.addCell(celda("Porteador", getTextCeldaNegrita(), 1));
		documentoTIF_s3.addCell(celda("Remitente", getTextCeldaNegrita(), 1));
		documentoTIF_s3.addCell(celda(getParticipante("EMI"), 1));
		documentoTIF_s3.addCell(celda(getParticipante("CNTE"), 1));
		documentoTIF_s3.addCell(celda("Destinatario", getTextCeldaNegrita(), 1));
		documentoTIF_s3.addCell(celda("Notificar a", getTextCeldaNegrita(), 1));
		documentoTIF_s3.addCell(celda(getParticipante("CONS"), 1));
		documentoTIF_s3.addCell(celda(getParticipante("NOTI"), 1));
		documentoTIF.addCell(celdaSeccion(documentoTIF_s3));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Mercancias
		PdfPTable documentoTIF_s4 = new PdfPTable(new float[]{0.06f, 0.1f, 0.19f, 0.48f, 0.17f});
		// Five columns, so each item adds exactly five cells and one row.
		documentoTIF_s4.addCell(celdaTitulo("MERCANCIAS", 5));
		documentoTIF_s4.addCell(celda("N°", getTextCeldaNegrita(), 1));
		documentoTIF_s4.addCell(celda("Cantidad", getTextCeldaNegrita(), 1));
		documentoTIF_s4.addCell(celda("Tipo Bulto", getTextCeldaNegrita(), 1));
		documentoTIF_s4.addCell(celda("Descripción", getTextCeldaNegrita(), 1));
		documentoTIF_s4.addCell(celda("Peso Bruto", getTextCeldaNegrita(), 1));
		if (docTIF.getItems() != null) {
			Iterator it_items = docTIF.getItems().getItem().iterator();
			while (it_items.hasNext()) {
				DocumentoType.ItemsType.ItemType itemType = (DocumentoType.ItemsType.ItemType) it_items.next();
				documentoTIF_s4.addCell(celda(itemType.getNumeroItem(), 1));
				documentoTIF_s4.addCell(celda(itemType.getCantidad(), 1));
				documentoTIF_s4.addCell(celda(itemType.getTipoBulto(), 1));
				documentoTIF_s4.addCell(celda(itemType.getDescripcion(), 1));
				documentoTIF_s4.addCell(celda(texto(itemType.getPesoBruto()) + " " + texto(itemType.getUnidadPeso()), 1));
			}
		}
		// The total row also fills five cells: the label, total packages, a blank spanning the
		// type and description columns, and total weight with its unit. This lines the weight up
		// under Peso Bruto.
		documentoTIF_s4.addCell(celdaTitulo("Total", 1));
		documentoTIF_s4.addCell(celda(docTIF.getTotalBultos(), 1));
		documentoTIF_s4.addCell(celda("", 2));
		documentoTIF_s4.addCell(celda(texto(docTIF.getTotalPeso()) + " " + texto(docTIF.getUnidadPeso()), 1));
		documentoTIF.addCell(celdaSeccion(documentoTIF_s4));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Observaciones
		PdfPTable documentoTIF_s5 = new PdfPTable(new float[]{0.3f, 0.7f});
		// Each observation adds one row: its name and its content.
		documentoTIF_s5.addCell(celdaTitulo("OBSERVACIONES", 2));
		documentoTIF_s5.addCell(celda("Tipo", getTextCeldaNegrita(), 1));
		documentoTIF_s5.addCell(celda("Descripción", getTextCeldaNegrita(), 1));
		if (docTIF.getObservaciones() != null) {
			Iterator it_observaciones = docTIF.getObservaciones().getObservacion().iterator();
			while (it_observaciones.hasNext()) {
				DocumentoType.ObservacionesType.ObservacionType obsType = (DocumentoType.ObservacionesType.ObservacionType) it_observaciones.next();
				documentoTIF_s5.addCell(celda(obsType.getNombre(), 1));
				documentoTIF_s5.addCell(celda(obsType.getContenido(), 1));
			}
		}
		documentoTIF.addCell(celdaSeccion(documentoTIF_s5));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Folio
		PdfPTable pdfTable_folio = new PdfPTable(1);
		// The footer holds only the folio.
		pdfTable_folio.addCell(celdaPie(new Paragraph("FOLIO", getTextCeldaNegrita())));
		pdfTable_folio.addCell(celdaPie(new Paragraph(texto(folio), getTextCeldaNormal2())));
		documentoTIF.addCell(celdaFolio(pdfTable_folio));

		return documentoTIF;
	}

	/**
	 * Nombre e identificacion del participante con ese rol ("" si no esta).
	 */
	private String getParticipante(String rol) {
		// The first participation whose nombre equals rol exactly, untrimmed, wins.
		if (docTIF.getParticipaciones() != null) {
			Iterator it_participaciones = docTIF.getParticipaciones().getParticipacion().iterator();
			while (it_participaciones.hasNext()) {
				DocumentoType.ParticipacionesType.ParticipacionType parType = (DocumentoType.ParticipacionesType.ParticipacionType) it_participaciones.next();
				if (rol.equals(parType.getNombre()))
					return texto(parType.getNombres()) + "\n[" + texto(parType.getTipoId()) + "] " + texto(parType.getValorId());
			}
		}
		return "";
	}
}
