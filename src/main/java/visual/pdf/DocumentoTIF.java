package visual.pdf;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import tif.schema.Documento;
import tif.schema.DocumentoType;

/**
 * PDF del TIF (carta de porte internacional por ferrocarril). Devuelve el PDF y lo escribe en
 * nombArchivoPDF; si algo falla no escribe el archivo.
 */
public class DocumentoTIF {

	private Documento docTIF = null;

	public ByteArrayOutputStream generaDocumentoPDF(Documento documento, String[] sms_param, String nombArchivoPDF, String numeroReferencia) throws DocumentException {
		docTIF = documento;
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		Document doc = new Document(PageSize.A4, 0f, 0f, 0f, 0f);
		PdfWriter.getInstance(doc, baosPDF);
		doc.addAuthor(this.getClass().getName());
		doc.addCreationDate();
		doc.addProducer();
		doc.addCreator(this.getClass().getName());
		doc.open();
		try {
			doc.add(getFormularioTIF(numeroReferencia));
			doc.close();
			new File(nombArchivoPDF).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(nombArchivoPDF);
			fos.write(baosPDF.toByteArray());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baosPDF;
	}

	private PdfPTable getFormularioTIF(String folio) throws DocumentException, IOException {
		PdfPTable documentoTIF = new PdfPTable(1);
		documentoTIF.setWidthPercentage(90f);

		PdfPCell cell_esp = new PdfPCell(new Paragraph(""));
		cell_esp.setBorder(0);

		String fechaEmision = "";
		String fechaSalida = "";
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
				if ("PE".equals(texto(locType.getNombre()).trim()))
					origen = texto(locType.getCodigo());
				if ("PD".equals(texto(locType.getNombre()).trim()))
					destino = texto(locType.getCodigo());
			}
		}

		String sentido = "";
		String viaje = "";
		if (docTIF.getOpTransporte() != null && docTIF.getOpTransporte().getOptransporte() != null) {
			String sentidoOp = texto(docTIF.getOpTransporte().getOptransporte().getSentidoOperacion()).trim().toUpperCase();
			sentido = "[" + sentidoOp + "] " + ("I".equals(sentidoOp) ? "Ingreso" : "S".equals(sentidoOp) ? "Salida" : "");
			viaje = texto(docTIF.getOpTransporte().getOptransporte().getViaje());
		}

		documentoTIF.addCell(cell_esp);
		documentoTIF.addCell(getEncabezado());
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Datos del documento
		PdfPTable documentoTIF_s2 = new PdfPTable(new float[]{0.2f, 0.3f, 0.2f, 0.3f});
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
		documentoTIF_s4.addCell(celdaTitulo("Total", 1));
		documentoTIF_s4.addCell(celda(docTIF.getTotalBultos(), 1));
		documentoTIF_s4.addCell(celda("", 2));
		documentoTIF_s4.addCell(celda(texto(docTIF.getTotalPeso()) + " " + texto(docTIF.getUnidadPeso()), 1));
		documentoTIF.addCell(celdaSeccion(documentoTIF_s4));
		documentoTIF.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Observaciones
		PdfPTable documentoTIF_s5 = new PdfPTable(new float[]{0.3f, 0.7f});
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
		PdfPTable documentoTIF_s6 = new PdfPTable(new float[]{0.7f, 0.3f});
		PdfPCell cell_blanco = new PdfPCell(new Paragraph(" "));
		cell_blanco.setBorder(0);
		documentoTIF_s6.addCell(cell_blanco);
		PdfPTable pdfTable_folio = new PdfPTable(1);
		pdfTable_folio.addCell(celdaPie(new Paragraph("FOLIO", getTextCeldaNegrita())));
		pdfTable_folio.addCell(celdaPie(new Paragraph(texto(folio), getTextCeldaNormal2())));
		documentoTIF_s6.addCell(celdaSeccion(pdfTable_folio));
		documentoTIF.addCell(celdaSeccion(documentoTIF_s6));

		return documentoTIF;
	}

	private PdfPCell getEncabezado() throws DocumentException, IOException {
		PdfPTable documentoTIF_s1 = new PdfPTable(new float[]{0.5f, 0.5f});
		Image image = Image.getInstance("src/img/logo_gobierno_chile_115x128.jpg");
		image.scalePercent(40, 40);
		Image imageAduana = Image.getInstance("src/img/logo_aduanas_chile_207x265.gif");
		imageAduana.scalePercent(15, 15);

		PdfPTable pdfTable_sup_iz = new PdfPTable(new float[]{0.2f, 0.8f});
		PdfPCell cellimage = new PdfPCell(image, false);
		cellimage.setBorder(0);
		cellimage.setHorizontalAlignment(Element.ALIGN_CENTER);
		pdfTable_sup_iz.addCell(cellimage);
		PdfPCell celltext = new PdfPCell(new Paragraph("Gobierno de Chile\nServicio Nacional de Aduanas", getFuente("verdana.TTF", 8, Font.NORMAL)));
		celltext.setBorder(0);
		celltext.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pdfTable_sup_iz.addCell(celltext);
		documentoTIF_s1.addCell(celdaSeccion(pdfTable_sup_iz));

		PdfPTable pdfTable_sup_de = new PdfPTable(new float[]{0.7f, 0.2f});
		Paragraph p_titulo = new Paragraph();
		p_titulo.add(new Chunk("TIF", getFuente("ARIAL.TTF", 20, Font.BOLD)));
		p_titulo.add(new Chunk("\nCarta de Porte Internacional\npor Ferrocarril", getTextCeldaNegrita()));
		PdfPCell celTitulo = new PdfPCell(p_titulo);
		celTitulo.setBorder(0);
		pdfTable_sup_de.addCell(celTitulo);
		PdfPCell cellimageAduana = new PdfPCell(imageAduana, false);
		cellimageAduana.setBorder(0);
		cellimageAduana.setHorizontalAlignment(Element.ALIGN_CENTER);
		pdfTable_sup_de.addCell(cellimageAduana);
		documentoTIF_s1.addCell(celdaSeccion(pdfTable_sup_de));
		return celdaSeccion(documentoTIF_s1);
	}

	/**
	 * Nombre e identificacion del participante con ese rol ("" si no esta).
	 */
	private String getParticipante(String rol) {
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

	private String texto(String valor) {
		return valor == null ? "" : valor;
	}

	private PdfPCell celdaSeccion(PdfPTable tabla) {
		PdfPCell cell = new PdfPCell(tabla);
		cell.setBorder(0);
		return cell;
	}

	private PdfPCell celdaTitulo(String titulo, int colspan) {
		PdfPCell cell = celda(titulo, getTextCeldaNegrita(), colspan);
		cell.setBackgroundColor(new Color(205, 205, 205));
		return cell;
	}

	private PdfPCell celda(String valor, int colspan) {
		return celda(valor, getTextCeldaNormal2(), colspan);
	}

	private PdfPCell celda(String valor, Font fuente, int colspan) {
		Paragraph p = new Paragraph();
		p.add(new Chunk(texto(valor), fuente));
		PdfPCell cell = new PdfPCell(p);
		cell.setColspan(colspan);
		return cell;
	}

	private PdfPCell celdaPie(Paragraph p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	private Font getTextCeldaNegrita() {
		return getFuente("ARIAL.TTF", 8, Font.BOLD);
	}

	private Font getTextCeldaNormal2() {
		return getFuente("ARIAL.TTF", 7, Font.NORMAL);
	}

	private Font getFuente(String archivo, int tamano, int estilo) {
		BaseFont bf = null;
		try {
			bf = BaseFont.createFont("src/fonts/" + archivo, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bf, tamano, estilo);
	}
}
