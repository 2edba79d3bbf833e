/*
 * Builds the bill-of-lading PDF from an XML document read with JAXB and writes it to the
 * per-reference file under the application directory. The constructor resolves the target file,
 * and it parses the XML only when the wrapper reports type BL. generaDocumentoPDF must be called
 * next: it deletes any earlier file, lays the whole form out in memory as one single-column table,
 * and copies the bytes to disk. The fields docBL, folio and codVerif carry state from that call
 * into getFormularioBL and its helpers, and valido records the outcome that isValid reports.
 * Failures inside either method are printed and leave valido false; nothing is thrown.
 */
package visual.pdf;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import bl.schema.Documento;
import bl.schema.DocumentoType;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

import org.eclipse.swt.widgets.Composite;

import visual.pdf.util.FormularioPdf;
import visual.util.gnucrypto.MD5;

/**
 * PDF del conocimiento de embarque (BL 1.0). Lo escribe en contenedor/pdf/BL_<referencia>.pdf
 * bajo el directorio de la aplicacion; isValid() dice si este llamado escribio un PDF del documento.
 */
public class BLPdfv10 extends FormularioPdf {

	/**
	 * Parsed document. It stays null when the XML is not a BL or parsing failed, and
	 * generaDocumentoPDF then stops right after deleting the old file.
	 */
	private Documento docBL = null;
	private File archivoPDF = null;
	/**
	 * Reset at the start of every generaDocumentoPDF call and set true only when the written file
	 * has a nonzero length.
	 */
	private boolean valido = false;
	/**
	 * Acceptance number shown in the footer, set by generaDocumentoPDF before the form is built.
	 */
	private String folio = "";
	/**
	 * Text whose MD5 hex digest becomes both the barcode and the printed verification code.
	 */
	private String codVerif = "";

	public BLPdfv10(String nombre, String xml) {
		try {
			// Resolved before the type check, so a non-BL document still gets a target file, and
			// generaDocumentoPDF will delete that file.
			archivoPDF = FormularioPdf.getArchivoPdf("BL", nombre);
			// JAXB no revisa el tipo: un documento de otro tipo tambien se leeria
			if ("BL".equals(new documentWrapper(xml).getDocType()))
				docBL = (Documento) FormularioPdf.leeDocumento(xml, "bl.schema");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * nroAceptacion becomes the folio, and idServ, parcial and version form the verification text.
	 * tipoCONS, tipoBL and fechaAceptacion are printed exactly as given.
	 */
	public void generaDocumentoPDF(Composite parent, String[] sms_param, String nroAceptacion, String idServ, String parcial, String version, String tipoCONS, String tipoBL, String fechaAceptacion) {
		valido = false;
		if (archivoPDF == null)
			return;
		// Un PDF anterior del mismo documento no cuenta como generado ahora
		archivoPDF.delete();
		if (docBL == null)
			return;
		folio = nroAceptacion;
		// Plain concatenation with no separator: idServ "12", parcial "0" and version "3" give
		// "1203".
		codVerif = idServ + parcial + version;
		try {
			ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
			// Zero margins on A4. The PDF is built in memory, so the file is only touched once the
			// layout has fully succeeded.
			Document doc = abreDocumento(PageSize.A4, 0f, baosPDF);
			doc.add(getFormularioBL(tipoCONS, tipoBL, fechaAceptacion));
			// Closing flushes the writer into baosPDF, and the bytes are complete only after this.
			doc.close();

			// Creates contenedor/pdf when it is absent, because FileOutputStream does not create
			// missing directories.
			archivoPDF.getParentFile().mkdirs();
			escribeArchivo(baosPDF, archivoPDF);
			// A zero-length file counts as failure, and an exception anywhere above skips this
			// line, leaving valido false.
			valido = archivoPDF.length() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isValid() {
		return valido;
	}

	/**
	 * Lays the form out top to bottom as rows of a one-column outer table. Each row is a
	 * borderless cell wrapping a section table, and an empty spacer cell separates sections.
	 * Values are gathered first from the repeating groups of docBL. texto turns nulls into "", so
	 * absent elements print as blank cells.
	 */
	private PdfPTable getFormularioBL(String tipoCONS, String tipoBL, String fechaAceptacion) throws DocumentException, IOException {
		PdfPTable documentoBL = new PdfPTable(1);
		documentoBL.setWidthPercentage(90f);

		// A single spacer cell is reused between every pair of sections.
		PdfPCell cell_esp = new PdfPCell(new Paragraph(""));
		cell_esp.setBorder(Rectangle.NO_BORDER);

		// Referencias: manifiesto y BL madre
		String refMFTO = "";
		String madreBL = "";
		// For references, dates and locations, each matching entry overwrites the previous one, so
		// the last match wins. Codes are trimmed before comparing, but the stored values are not.
		if (docBL.getReferencias() != null) {
			Iterator it_referencias = docBL.getReferencias().getReferencia().iterator();
			while (it_referencias.hasNext()) {
				DocumentoType.ReferenciasType.ReferenciaType refType = (DocumentoType.ReferenciasType.ReferenciaType) it_referencias.next();
				// The manifest number comes from an entry with tipoReferencia REF and
				// tipoDocumento MFTO, and the parent BL from an entry with MADRE and BL.
				if ("REF".equals(texto(refType.getTipoReferencia()).trim()) && "MFTO".equals(texto(refType.getTipoDocumento()).trim()))
					refMFTO = texto(refType.getNumero());
				if ("MADRE".equals(texto(refType.getTipoReferencia()).trim()) && "BL".equals(texto(refType.getTipoDocumento()).trim()))
					madreBL = texto(refType.getNumero());
			}
		}

		String fechaEmision = "";
		String fechaZarpe = "";
		if (docBL.getFechas() != null) {
			Iterator it_fechas = docBL.getFechas().getFecha().iterator();
			while (it_fechas.hasNext()) {
				DocumentoType.FechasType.FechaType fechaType = (DocumentoType.FechasType.FechaType) it_fechas.next();
				// FEM gives the issue date and FZARPE the sailing date.
				if ("FEM".equals(texto(fechaType.getNombre()).trim()))
					fechaEmision = texto(fechaType.getValor());
				if ("FZARPE".equals(texto(fechaType.getNombre()).trim()))
					fechaZarpe = texto(fechaType.getValor());
			}
		}

		String puertoEmbarque = "";
		String puertoDesembarque = "";
		if (docBL.getLocaciones() != null) {
			Iterator it_locaciones = docBL.getLocaciones().getLocacion().iterator();
			while (it_locaciones.hasNext()) {
				DocumentoType.LocacionesType.LocacionType locType = (DocumentoType.LocacionesType.LocacionType) it_locaciones.next();
				// PE is the loading port and PD the discharge port; the printed value is the
				// location code.
				if ("PE".equals(texto(locType.getNombre()).trim()))
					puertoEmbarque = texto(locType.getCodigo());
				if ("PD".equals(texto(locType.getNombre()).trim()))
					puertoDesembarque = texto(locType.getCodigo());
			}
		}

		// Solo el primer cargo (flete)
		String flete = "";
		String condPago = "";
		// The isEmpty check keeps get(0) from throwing when Cargos exists but holds no Cargo; only
		// the first charge is shown.
		if (docBL.getCargos() != null && !docBL.getCargos().getCargo().isEmpty()) {
			DocumentoType.CargosType.CargoType cargoType = docBL.getCargos().getCargo().get(0);
			flete = texto(cargoType.getMonto()) + " " + texto(cargoType.getMoneda());
			// The condition code is printed in brackets before its gloss. For example, "P" gives
			// "[P] Prepaid", and an unknown "X" gives "[X] ".
			condPago = "[" + texto(cargoType.getCondPago()) + "] " + glosaCondicionPago(texto(cargoType.getCondPago()));
		}

		String nave = "";
		String viaje = "";
		String sentido = "";
		if (docBL.getOpTransporte() != null && docBL.getOpTransporte().getOptransporte() != null) {
			DocumentoType.OpTransporteType.OptransporteType opType = docBL.getOpTransporte().getOptransporte();
			nave = texto(opType.getNombreNave());
			viaje = texto(opType.getViaje());
			// Same bracket-plus-gloss form as the payment condition: "I" gives "[I] Ingreso".
			sentido = "[" + texto(opType.getSentidoOperacion()) + "] " + glosaSentidoOp(texto(opType.getSentidoOperacion()));
		}

		documentoBL.addCell(cell_esp);
		Paragraph p_titulo = new Paragraph("CONOCIMIENTO DE EMBARQUE", getFuente("ARIAL.TTF", 16, Font.BOLD));
		// The government logo at 40 percent sits in a 0.2/0.8 split beside the fixed agency text,
		// and the customs logo at 15 percent sits beside the title.
		documentoBL.addCell(celdaSeccion(getEncabezado("src/img/logo_gobierno_chile_115x128.jpg", 40, new float[]{0.2f, 0.8f}, p_titulo, 15)));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Datos del conocimiento
		PdfPTable documentoBL_s2 = new PdfPTable(new float[]{0.2f, 0.3f, 0.2f, 0.3f});
		// Four columns filled with label/value pairs, two pairs per row; the twelve pairs give six
		// rows.
		documentoBL_s2.addCell(celdaTitulo("N° BL", 1));
		documentoBL_s2.addCell(celda(docBL.getNumeroReferencia(), getTextCeldaNegrita(), 1));
		documentoBL_s2.addCell(celdaTitulo("Tipo BL", 1));
		documentoBL_s2.addCell(celda(tipoBL, 1));
		documentoBL_s2.addCell(celdaTitulo("Manifiesto", 1));
		documentoBL_s2.addCell(celda(refMFTO, 1));
		documentoBL_s2.addCell(celdaTitulo("BL Madre", 1));
		documentoBL_s2.addCell(celda(madreBL, 1));
		documentoBL_s2.addCell(celdaTitulo("Fecha Emisión", 1));
		documentoBL_s2.addCell(celda(fechaEmision, 1));
		documentoBL_s2.addCell(celdaTitulo("Fecha Zarpe", 1));
		documentoBL_s2.addCell(celda(fechaZarpe, 1));
		documentoBL_s2.addCell(celdaTitulo("Nave", 1));
		documentoBL_s2.addCell(celda(nave, 1));
		documentoBL_s2.addCell(celdaTitulo("Viaje", 1));
		documentoBL_s2.addCell(celda(viaje, 1));
		documentoBL_s2.addCell(celdaTitulo("Sentido", 1));
		documentoBL_s2.addCell(celda(sentido, 1));
		documentoBL_s2.addCell(celdaTitulo("Fecha Aceptación", 1));
		documentoBL_s2.addCell(celda(fechaAceptacion, 1));
		documentoBL_s2.addCell(celdaTitulo("Emisor", 1));
		// The issuer column shows the EMI participant's names and identification, not a code.
		documentoBL_s2.addCell(celda(getParticipante("EMI"), 1));
		documentoBL_s2.addCell(celdaTitulo("CONS", 1));
		// Labelled CONS, but shows the tipoCONS argument exactly as passed.
		documentoBL_s2.addCell(celda(tipoCONS, 1));
		documentoBL.addCell(celdaSeccion(documentoBL_s2));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Participantes
		PdfPTable documentoBL_s3 = new PdfPTable(new float[]{0.5f, 0.5f});
		// Two columns: a row of role labels followed by a row of participant details, first for
		// CNTE and CONS, then for NOTI and ALM.
		documentoBL_s3.addCell(celdaTitulo("PARTICIPANTES", 2));
		documentoBL_s3.addCell(celda("Embarcador", getTextCeldaNegrita(), 1));
		documentoBL_s3.addCell(celda("Consignatario", getTextCeldaNegrita(), 1));
		documentoBL_s3.addCell(celda(getParticipante("CNTE"), 1));
		documentoBL_s3.addCell(celda(getParticipante("CONS"), 1));
		documentoBL_s3.addCell(celda("Notify", getTextCeldaNegrita(), 1));
		documentoBL_s3.addCell(celda("Almacenista", getTextCeldaNegrita(), 1));
		documentoBL_s3.addCell(celda(getParticipante("NOTI"), 1));
		documentoBL_s3.addCell(celda(getParticipante("ALM"), 1));
		documentoBL.addCell(celdaSeccion(documentoBL_s3));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Locaciones y cargos
		PdfPTable documentoBL_s4 = new PdfPTable(new float[]{0.2f, 0.3f, 0.2f, 0.3f});
		// Both titles span two columns, so the left half lists locations and the right half lists
		// charges, row by row.
		documentoBL_s4.addCell(celdaTitulo("Locaciones", 2));
		documentoBL_s4.addCell(celdaTitulo("Cargos", 2));
		documentoBL_s4.addCell(celda("Puerto Embarque", getTextCeldaNegrita(), 1));
		documentoBL_s4.addCell(celda(puertoEmbarque, 1));
		documentoBL_s4.addCell(celda("Valor Flete", getTextCeldaNegrita(), 1));
		documentoBL_s4.addCell(celda(flete, 1));
		documentoBL_s4.addCell(celda("Puerto Desembarque", getTextCeldaNegrita(), 1));
		documentoBL_s4.addCell(celda(puertoDesembarque, 1));
		documentoBL_s4.addCell(celda("Condición Pago", getTextCeldaNegrita(), 1));
		documentoBL_s4.addCell(celda(condPago, 1));
		documentoBL.addCell(celdaSeccion(documentoBL_s4));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Items
		PdfPTable documentoBL_s5 = new PdfPTable(new float[]{0.05f, 0.1f, 0.15f, 0.45f, 0.13f, 0.12f});
		// Six columns: a spanning title, a bold header row, then six cells per item, so each item
		// fills exactly one row.
		documentoBL_s5.addCell(celdaTitulo("ITEMS", 6));
		documentoBL_s5.addCell(celda("N°", getTextCeldaNegrita(), 1));
		documentoBL_s5.addCell(celda("Bultos", getTextCeldaNegrita(), 1));
		documentoBL_s5.addCell(celda("Tipo Bulto", getTextCeldaNegrita(), 1));
		documentoBL_s5.addCell(celda("Descripción", getTextCeldaNegrita(), 1));
		documentoBL_s5.addCell(celda("Peso Bruto", getTextCeldaNegrita(), 1));
		documentoBL_s5.addCell(celda("Carga Peligrosa", getTextCeldaNegrita(), 1));
		if (docBL.getItems() != null) {
			Iterator it_items = docBL.getItems().getItem().iterator();
			while (it_items.hasNext()) {
				DocumentoType.ItemsType.ItemType itemType = (DocumentoType.ItemsType.ItemType) it_items.next();
				documentoBL_s5.addCell(celda(itemType.getNumeroItem(), 1));
				documentoBL_s5.addCell(celda(itemType.getCantidad(), 1));
				documentoBL_s5.addCell(celda(itemType.getTipoBulto(), 1));
				documentoBL_s5.addCell(celda(itemType.getDescripcion(), 1));
				documentoBL_s5.addCell(celda(texto(itemType.getPesoBruto()) + " " + texto(itemType.getUnidadPeso()), 1));
				// The dangerous-cargo flag shows as "[S] SI", as "[N] NO", or as the raw code with
				// an empty gloss.
				documentoBL_s5.addCell(celda("[" + texto(itemType.getCargaPeligrosa()) + "] " + glosaSN(texto(itemType.getCargaPeligrosa())), 1));
			}
		}
		documentoBL.addCell(celdaSeccion(documentoBL_s5));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Totales
		PdfPTable documentoBL_s6 = new PdfPTable(new float[]{0.18f, 0.15f, 0.18f, 0.15f, 0.18f, 0.16f});
		// One row of three label/value pairs for the document-level totals.
		documentoBL_s6.addCell(celdaTitulo("Total Bultos", 1));
		documentoBL_s6.addCell(celda(docBL.getTotalBultos(), 1));
		documentoBL_s6.addCell(celdaTitulo("Total Peso", 1));
		documentoBL_s6.addCell(celda(texto(docBL.getTotalPeso()) + " " + texto(docBL.getUnidadPeso()), 1));
		documentoBL_s6.addCell(celdaTitulo("Total Volumen", 1));
		documentoBL_s6.addCell(celda(texto(docBL.getTotalVolumen()) + " " + texto(docBL.getUnidadVolumen()), 1));
		documentoBL.addCell(celdaSeccion(documentoBL_s6));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Observaciones
		PdfPTable documentoBL_s7 = new PdfPTable(new float[]{0.3f, 0.7f});
		documentoBL_s7.addCell(celdaTitulo("OBSERVACIONES", 2));
		documentoBL_s7.addCell(celda("Tipo", getTextCeldaNegrita(), 1));
		documentoBL_s7.addCell(celda("Descripción", getTextCeldaNegrita(), 1));
		// Each observation adds one row: its name and its content.
		if (docBL.getObservaciones() != null) {
			Iterator it_observaciones = docBL.getObservaciones().getObservacion().iterator();
			while (it_observaciones.hasNext()) {
				DocumentoType.ObservacionesType.ObservacionType obsType = (DocumentoType.ObservacionesType.ObservacionType) it_observaciones.next();
				documentoBL_s7.addCell(celda(obsType.getNombre(), 1));
				documentoBL_s7.addCell(celda(obsType.getContenido(), 1));
			}
		}
		documentoBL.addCell(celdaSeccion(documentoBL_s7));
		documentoBL.addCell(cell_esp);

		// -------------------------------------------------------------------------------------------------
		// Folio y codigo de verificacion
		PdfPTable pdfTable_folio = new PdfPTable(1);
		// Footer block: the folio, then the verification barcode, then the same digest as text.
		pdfTable_folio.addCell(celdaPie(new Paragraph("FOLIO", getTextCeldaNegrita())));
		pdfTable_folio.addCell(celdaPie(new Paragraph(folio, getTextCeldaNormal2())));
		pdfTable_folio.addCell(celdaPie(new Paragraph("CODIGO DE VERIFICACION", getTextCeldaNegrita())));
		// The hex MD5 digest of codVerif is encoded as a Code 128 barcode; the digest is computed
		// again below for the printed text.
		Image codigo = codigoBarra(MD5.calcHashHex(codVerif));
		// When the barcode fails, an empty borderless cell still occupies the barcode row.
		PdfPCell cell_codigo = codigo == null ? new PdfPCell() : new PdfPCell(codigo);
		cell_codigo.setBorder(Rectangle.NO_BORDER);
		cell_codigo.setHorizontalAlignment(Element.ALIGN_CENTER);
		pdfTable_folio.addCell(cell_codigo);
		pdfTable_folio.addCell(celdaPie(new Paragraph(MD5.calcHashHex(codVerif), getTextCeldaNormal2())));
		documentoBL.addCell(celdaFolio(pdfTable_folio));

		return documentoBL;
	}

	/**
	 * Nombre e identificacion del participante con ese rol ("" si no esta).
	 */
	private String getParticipante(String rol) {
		// Returns on the first participation whose nombre equals rol exactly, with no trimming;
		// later entries with the same role are ignored.
		if (docBL.getParticipaciones() != null) {
			Iterator it_participaciones = docBL.getParticipaciones().getParticipacion().iterator();
			while (it_participaciones.hasNext()) {
				DocumentoType.ParticipacionesType.ParticipacionType parType = (DocumentoType.ParticipacionesType.ParticipacionType) it_participaciones.next();
				// Produces two lines. For example, names N, tipoId T and valorId V give "N\n[T]
				// V".
				if (rol.equals(parType.getNombre()))
					return texto(parType.getNombres()) + "\n[" + texto(parType.getTipoId()) + "] " + texto(parType.getValorId());
			}
		}
		return "";
	}

	/**
	 * The code is trimmed and upper-cased, so " p" maps to Prepaid and "c" to Collect; anything
	 * else, including "", gives "". Callers pass texto output, so the argument is never null.
	 */
	private String glosaCondicionPago(String condPago) {
		if ("P".equals(condPago.trim().toUpperCase()))
			return "Prepaid";
		if ("C".equals(condPago.trim().toUpperCase()))
			return "Collect";
		return "";
	}

	/**
	 * Same normalisation: S gives SI, N gives NO, and anything else gives "".
	 */
	private String glosaSN(String sn) {
		if ("S".equals(sn.trim().toUpperCase()))
			return "SI";
		if ("N".equals(sn.trim().toUpperCase()))
			return "NO";
		return "";
	}

	/**
	 * Renders numero as a Code 128 barcode image for the PDF. It returns null, after printing the
	 * error, if barcode creation or image conversion throws.
	 */
	private Image codigoBarra(String numero) {
		try {
			Barcode codigoBarra = BarcodeFactory.createCode128(numero);
			codigoBarra.setBarHeight(15);
			codigoBarra.setBarWidth(1);
			codigoBarra.setResolution(75);
			// Bar height 15, bar width 1 and 75 dpi, with no human-readable text, because the
			// digest is printed separately beneath.
			codigoBarra.setDrawingText(false);
			// Converts the library's rendered image into an AWT image through its producer, so
			// iText can wrap it.
			java.awt.Image imageCodigoBarra = Toolkit.getDefaultToolkit().createImage(BarcodeImageHandler.getImage(codigoBarra).getSource());
			Image imagenCodigoBarra = Image.getInstance(imageCodigoBarra, null);
			// Scaled to 45 percent to fit the narrow footer column.
			imagenCodigoBarra.scalePercent(45f);
			return imagenCodigoBarra;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
