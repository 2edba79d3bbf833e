/*
 * Renders an air cargo manifest record (Documento) as a PDF form. generaDocumentoPDF opens an
 * iText Document over an in-memory buffer, adds the single table returned by getFormularioMFTOA,
 * closes it and copies the bytes to a file. getFormularioMFTOA first reads participations, dates,
 * locations and itinerary into local strings. It then sends the collected IATA codes and
 * participant ids to Start, storing the replies in the glosasIATA and glosasParticipantes fields,
 * before it builds any cell. The getGlosa helpers read those fields, so they only work after that
 * step. Each font helper reloads a TrueType file from a relative path.
 */
package visual.pdf;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mftoa.schema.Documento;
import mftoa.schema.DocumentoType;

import visual.pdf.util.FormularioPdf;
import visual.soap.Start;

public class DocumentoMFTOAv20 {
	/**
	 * Class-level labels for the document type code and its version.
	 */
	private static String MFTO_TPDOC = "MFTOA";
	private static String MFTO_VERSION_TPDOC = "2.0";
	
	/**
	 * Lookup reply for IATA codes, replaced on every getFormularioMFTOA call. Entries after the
	 * status are Hashtables keyed valor, descripcion, nombreciudad, nombrepais and codigopais. It
	 * must hold at least one element before getGlosaIATA runs, since that method reads index 0
	 * unconditionally.
	 */
	private Vector glosasIATA = new Vector();
	/**
	 * Lookup reply for participants, replaced on every getFormularioMFTOA call. Entries after the
	 * status are Hashtables read through the keys valorId and nombre. Like glosasIATA, it needs at
	 * least one element before getGlosaParticipante runs.
	 */
	private Vector glosasParticipantes = new Vector();

	public DocumentoMFTOAv20() {
	}

	/**
	 * Builds the PDF in the returned buffer and writes it to the file named by nombArchivoPDF.
	 * Returns null when the file cannot be written. When the form fails nothing is written: the
	 * document has no pages, and its close throws to the caller.
	 */
	public ByteArrayOutputStream generaDocumentoPDF(Documento docMFTOA, String NombreDocumento, String sms[], String nombArchivoPDF, String nroAceptacion) throws DocumentException {
		
		// Landscape A4 with 10-point margins on every side.
		Document doc = new Document(PageSize.A4.rotate(), 10, 10, 10, 10);

		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		PdfWriter docWriter = null;

		try {
			// Registers the writer as the document's listener, so everything added to doc is
			// encoded into baosPDF.
			docWriter = PdfWriter.getInstance(doc, baosPDF);

			// Metadata has to be set before open(). Once the document is open, iText accepts only
			// content elements.
			doc.addAuthor(this.getClass().getName());
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator(this.getClass().getName());
			docWriter.setPageSize(PageSize.A4);

			doc.open();

			try {
				// Any failure while building the form is rewrapped here so that the
				// DocumentException branch below handles it. This covers image, font and lookup
				// errors and runtime exceptions.
				doc.add(getFormularioMFTOA(docMFTOA, sms, nroAceptacion));
			} catch (Exception exception) {
				throw new DocumentException(exception);
			}
			// Closing finishes the PDF in the buffer. It has to come before the file copy, or the
			// file would get an incomplete PDF.
			doc.close();
			FormularioPdf.escribeArchivo(baosPDF, new File(nombArchivoPDF));

		} catch (DocumentException dex) {

			// Empties the buffer so that no partial PDF bytes stay reachable through it.
			baosPDF.reset();
			dex.printStackTrace();
			return null;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		} finally {
			// Closing the document finishes the PDF. The writer is closed after it.
			if (doc != null) {
				doc.close();
			}
			if (docWriter != null) {
				docWriter.close();
			}
		}
		return baosPDF;
	}

	/**
	 * Builds a one-column outer table. Its rows are, in order: a spacer, the header, the six-box
	 * summary grid, locations, observations and a generation timestamp, with spacers between them.
	 * Two remote lookups through Start run before any cell that shows a name or a place
	 * description.
	 */
	private PdfPTable getFormularioMFTOA(Documento docMFTOA, String sms[], String nroAceptacion)
			throws DocumentException, MalformedURLException, IOException {

		PdfPTable documentoMFTOA = new PdfPTable(1);
		// Sets the table to 90% of the page width.
		documentoMFTOA.setWidthPercentage(90);
		// With splitLate off, a row that does not fit is split on the current page instead of
		// first being pushed to the next page.
		documentoMFTOA.setSplitLate(false);
		
		Date ahora = Calendar.getInstance().getTime(); 
		// Day/month/year with a 24-hour hour and minute. It is printed in the footer as the moment
		// of generation.
		SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String fechaActual = formateador.format(ahora);

		// Borderless empty cell, added between sections as vertical spacing.
		PdfPCell cell_esp = new PdfPCell(new Paragraph(""));
		cell_esp.setBorder(Rectangle.NO_BORDER);

		String mftoa_TipoManifiesto = "";
		// The type code is upper-cased, so "i" and "I" both show as Ingreso. Any other code leaves
		// the label empty, and a null type throws before anything is rendered.
		if ("I".equals(docMFTOA.getTipoManifiesto().toUpperCase())) {
			mftoa_TipoManifiesto = "[I] Ingreso";
		}
		if ("S".equals(docMFTOA.getTipoManifiesto().toUpperCase())) {
			mftoa_TipoManifiesto = "[S] Salida";
		}

		String mftoa_condicion_carga = "";
		if (docMFTOA.getCondCarga() != null) {
			mftoa_condicion_carga = docMFTOA.getCondCarga();
		}else{
			mftoa_condicion_carga = "";
		}
		// Unlike the type, this comparison is case-sensitive and needs an exact match. A condition
		// other than "S" or "N", such as "s", is printed as it was received.
		if ("S".equals(mftoa_condicion_carga)) {
			mftoa_condicion_carga = "[S] Manifiesto con carga";
		}
		if ("N".equals(mftoa_condicion_carga)) {
			mftoa_condicion_carga = "[N] Manifiesto sin carga";
		}	
		
		String mftoa_nro_referencia = "";
		if (docMFTOA.getNumeroReferencia() != null) {
			mftoa_nro_referencia = docMFTOA.getNumeroReferencia();
		}else{
			mftoa_nro_referencia = "";
		}	
		
		String mftoa_nro_referencia_ori = "";
		if (docMFTOA.getNumeroReferenciaOriginal() != null) {
			mftoa_nro_referencia_ori = docMFTOA.getNumeroReferenciaOriginal();
		}else{
			mftoa_nro_referencia_ori = "";
		}

		String mftoa_partic_emi_valor = "",mftoa_partic_emi_tipo_id = "";
		String mftoa_partic_caer_valor = "",mftoa_partic_caer_tipo_id = "";
		String mftoa_partic_alm_valor = "",mftoa_partic_alm_tipo_id = "";
		
		Iterator it_Participaciones = null;		
		DocumentoType.ParticipacionesType.ParticipacionType participacionType = null;
		
		// The participation list must be present. If a name such as EMI appears more than once,
		// the later entry overwrites the earlier one. A null id or type becomes "".
		it_Participaciones = docMFTOA.getParticipaciones().getParticipacion().iterator();
		while (it_Participaciones.hasNext()) {
			participacionType = (DocumentoType.ParticipacionesType.ParticipacionType) it_Participaciones.next();
			if ("EMI".equals(participacionType.getNombre())) {	
				if (participacionType.getValorId() != null) {
					mftoa_partic_emi_valor = participacionType.getValorId();
				}else{
					mftoa_partic_emi_valor = "";
				}
				if (participacionType.getTipoId() != null) {
					mftoa_partic_emi_tipo_id = participacionType.getTipoId();
				}else{
					mftoa_partic_emi_tipo_id = "";
				}
			}	
			if ("CAER".equals(participacionType.getNombre())) {
				if (participacionType.getValorId() != null) {
					mftoa_partic_caer_valor = participacionType.getValorId();
				}else{
					mftoa_partic_caer_valor = "";
				}				
				if (participacionType.getTipoId() != null) {
					mftoa_partic_caer_tipo_id = participacionType.getTipoId();
				}else{
					mftoa_partic_caer_tipo_id = "";
				}				
			}
			if ("ALM".equals(participacionType.getNombre())) {
				if (participacionType.getValorId() != null) {
					mftoa_partic_alm_valor = participacionType.getValorId();
				}else{
					mftoa_partic_alm_valor = "";
				}				
				if (participacionType.getTipoId() != null) {
					mftoa_partic_alm_tipo_id = participacionType.getTipoId();
				}else{
					mftoa_partic_alm_tipo_id = "";
				}
			}
		}

		String mftoa_fecha_emision = "", mftoa_fecha_arribo = "", mftoa_fecha_arriboefec = "", mftoa_fecha_arrzar = "";
		Iterator it_Fechas = null;
		DocumentoType.FechasType.FechaType fechaType = null;
		
		// Only FEM, FARRIBO and FARRIBOEFEC are read, and the last entry for each name wins. Dates
		// are kept as the strings received, with no parsing.
		it_Fechas = docMFTOA.getFechas().getFecha().iterator();		
		while (it_Fechas.hasNext()) {
			fechaType = (DocumentoType.FechasType.FechaType) it_Fechas.next();
			if ("FEM".equals(fechaType.getNombre())) {
				if (fechaType.getValor() != null) {
					mftoa_fecha_emision = fechaType.getValor();
				}else{
					mftoa_fecha_emision = "";
				}
			}
			if ("FARRIBOEFEC".equals(fechaType.getNombre())) {
				if (fechaType.getValor() != null) {
					mftoa_fecha_arriboefec = fechaType.getValor();
				}else{
					mftoa_fecha_arriboefec = "";
				}
			}
			if ("FARRIBO".equals(fechaType.getNombre())) {
				if (fechaType.getValor() != null) {
					mftoa_fecha_arribo = fechaType.getValor();
				}else{
					mftoa_fecha_arribo = "";
				}			
			}
		}
		
		// The single arrival/departure box prefers FARRIBO. For example, FARRIBO absent or null
		// with FARRIBOEFEC set shows the FARRIBOEFEC value.
		if (!"".equals(mftoa_fecha_arribo)) {
			mftoa_fecha_arrzar = mftoa_fecha_arribo;
		} else {
			mftoa_fecha_arrzar = mftoa_fecha_arriboefec;			
		}
		
		String mftoa_viaje = "";
		// Assumes the transport operation and its inner optransporte are both non-null. Only the
		// trip value may be missing.
		if (docMFTOA.getOpTransporte().getOptransporte().getViaje() != null) {
			mftoa_viaje = docMFTOA.getOpTransporte().getOptransporte().getViaje();
		}	
		
		String mftoa_puerto_embarque = "", mftoa_puerto_desembarque = "";
		Iterator it_locaciones = null;
		DocumentoType.LocacionesType.LocacionType locacionType = null;
		
		// PE fills the boarding port and PD the landing port. A null code keeps whatever value was
		// found earlier.
		it_locaciones = docMFTOA.getLocaciones().getLocacion().iterator();
		while (it_locaciones.hasNext()) {
			locacionType = (DocumentoType.LocacionesType.LocacionType) it_locaciones.next();
			if ("PE".equals(locacionType.getNombre())) {
				if (locacionType.getCodigo() != null) {
					mftoa_puerto_embarque = locacionType.getCodigo();
				}
			}
			if ("PD".equals(locacionType.getNombre())) {
				if (locacionType.getCodigo() != null) {
					mftoa_puerto_desembarque = locacionType.getCodigo();
				}
			}			
		}
		// Missing ports are taken from the itinerary: first stop is the boarding port, later stops the landing port
		if ("".equals(mftoa_puerto_embarque) || "".equals(mftoa_puerto_desembarque)) {
			// contador is the 1-based position in the itinerary. This fallback dereferences
			// getItinerario() directly, so it needs an itinerary to be present whenever either
			// port is still empty.
			int contador = 1;
			DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType itinerarioType = null;
			
			Iterator it_itinerarios = docMFTOA.getOpTransporte().getOptransporte().getItinerario().getItinerary().iterator();
			while (it_itinerarios.hasNext()) {
				itinerarioType = (DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType) it_itinerarios.next();
				if (contador == 1) {
					if ("".equals(mftoa_puerto_embarque)) {
						if (itinerarioType.getLugar() != null) {
							mftoa_puerto_embarque = itinerarioType.getLugar();
						}
					}
				} else {
					// Once set, the landing port is not overwritten. It therefore comes from the
					// first stop after position 1 that has a place. For example, stops A, B, C
					// with no PE or PD give boarding A and landing B.
					if ("".equals(mftoa_puerto_desembarque)) {
						if (itinerarioType.getLugar() != null) {
							mftoa_puerto_desembarque = itinerarioType.getLugar();
						}
					}
				}
				contador = contador + 1;
			}
		}
		// IATA codes to look up, separated by '#'
		String codigosIATA = "";
		codigosIATA = mftoa_puerto_embarque;
		// The separator is added only when both ports are non-blank. For example, ports A and B
		// give "A#B", an empty boarding port with landing B gives "B", and both empty give "".
		if (!"".equals(mftoa_puerto_desembarque.trim())) {
			if (!"".equals(codigosIATA.trim())) {
				codigosIATA = codigosIATA + "#";
			}
			codigosIATA = codigosIATA + mftoa_puerto_desembarque;
		}
		
		if (docMFTOA.getOpTransporte().getOptransporte().getItinerario() != null) {
		
			Iterator it_itinerarios = null;
			DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType itinerarioType = null;
			
			it_itinerarios = docMFTOA.getOpTransporte().getOptransporte().getItinerario().getItinerary().iterator();			
			while (it_itinerarios.hasNext()) {
				itinerarioType = (DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType) it_itinerarios.next();
				// Every itinerary stop is appended again, even when it repeats a port. For
				// example, "A#B" with stops A and C becomes "A#B#A#C". When no port was found, the
				// result begins with "#". A null place is concatenated as the text "null".
				codigosIATA = codigosIATA + "#" + itinerarioType.getLugar();				
			}
		}
		
		Start start = new Start();
		// Start is run with the caller's sms arguments before either lookup is requested on the
		// same instance.
		start.main(sms);
		// Replaces the field used by getGlosaIATA for every place description in the form.
		glosasIATA = start.getGlosasLocacionesIATA(codigosIATA); 
		
		Iterator it_participantes = null;
		DocumentoType.ParticipacionesType.ParticipacionType participType = null;		
		String codigosParticipantes = "";
		
		// Participants as "tipoId#valorId" pairs separated by ';'
		it_participantes = docMFTOA.getParticipaciones().getParticipacion().iterator();
		while (it_participantes.hasNext()) {
			participType = (DocumentoType.ParticipacionesType.ParticipacionType) it_participantes.next();
			// Skipped participations are still shown in the Emisor, airline and warehouse boxes.
			// They only lack a looked-up name.
			if (participType.getTipoId() == null || participType.getValorId() == null)
				continue;
			if ("".equals(codigosParticipantes)) {
				// Two participations give, for example, "A#1;B#2".
				codigosParticipantes = participType.getTipoId().trim() + "#" + participType.getValorId().trim();
			} else {
				codigosParticipantes = codigosParticipantes + ";" + participType.getTipoId().trim() + "#"	+ participType.getValorId().trim();
			}			
		}		
		// Replaces the field that getGlosaParticipante searches. The search matches by id value
		// only, not by id type.
		glosasParticipantes = start.getDescripcionParticipante(codigosParticipantes);
			    	
		documentoMFTOA.addCell(cell_esp);

		// Two equal halves: the government logo with its caption on the left, and the form title
		// with the customs logo on the right.
		PdfPTable documentoMFTOA_s1 = new PdfPTable(new float[] { 0.50f, 0.50f });

		// Both images are loaded from relative file paths, so they resolve against the process
		// working directory. A missing file throws and aborts the whole form.
		Image image = Image.getInstance("src/img/logo_gobierno_chile_115x128.gif");
		image.scalePercent(30, 30);
		Image imageAduana = Image.getInstance("src/img/logo_aduanas_chile_207x265.gif");
		imageAduana.scalePercent(13, 13);
		
   	    // Relative widths: the logo column takes a tenth of the left half and the caption the
   	    // rest.
   	    PdfPTable pdfTable_sup_iz = new PdfPTable(new float[] {0.10f, 0.90f});
   	    
		PdfPCell cellimage = new PdfPCell(image, false);
		cellimage.setBorder(Rectangle.NO_BORDER);
		cellimage.setHorizontalAlignment(Cell.ALIGN_CENTER);
		pdfTable_sup_iz.addCell(cellimage);
	
		PdfPCell celltext = new PdfPCell(new Paragraph("Gobierno de Chile\nServicio Nacional de Aduanas", getFontTituloGobierno()));
		celltext.setBorder(Rectangle.NO_BORDER);
		celltext.setHorizontalAlignment(Cell.ALIGN_LEFT);
		celltext.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		pdfTable_sup_iz.addCell(celltext);
		
		PdfPCell cell_sup_iz = new PdfPCell(pdfTable_sup_iz);
		cell_sup_iz.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA_s1.addCell(cell_sup_iz);
		
   	    // Widths are relative and normalised over 0.90. The title column therefore gets 0.70/0.90,
   	    // about 78% of the right half.
   	    PdfPTable pdfTable_sup_de = new PdfPTable(new float[] { 0.70f, 0.20f });
   	    
   	    Paragraph p_sup_de = new Paragraph("MANIFIESTO AEREO", getFontTituloMFTOA());
  	    PdfPCell celTitulo_sup_de = new PdfPCell(p_sup_de);
  	    celTitulo_sup_de.setHorizontalAlignment(Cell.ALIGN_LEFT);
  	    celTitulo_sup_de.setBorder(Rectangle.NO_BORDER);
  	    pdfTable_sup_de.addCell(celTitulo_sup_de); 
		
  	    PdfPCell cellimageAduana = new PdfPCell(imageAduana, false);
  	    cellimageAduana.setBorder(Rectangle.NO_BORDER);
  	    cellimageAduana.setHorizontalAlignment(Cell.ALIGN_CENTER);
  	    pdfTable_sup_de.addCell(cellimageAduana); 
  	  
  	    PdfPCell cell_sup_de = new PdfPCell(pdfTable_sup_de);
	    cell_sup_de.setBorder(Rectangle.NO_BORDER);
	    documentoMFTOA_s1.addCell(cell_sup_de);	
  	    
		PdfPCell cell_s1 = new PdfPCell(documentoMFTOA_s1);	
		cell_s1.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA.addCell(cell_s1);
		documentoMFTOA.addCell(cell_esp);
		
		
		// Six nested tables fill two complete rows of three. The first row holds issuer and
		// airline, acceptance number, and reference and condition. The second holds warehouse,
		// dates, and direction and flight. PdfPTable only lays out completed rows, so this count
		// must stay a multiple of three.
		PdfPTable documentoMFTOA_s2 = new PdfPTable(new float[] { 0.33f, 0.33f, 0.33f });
		
		Paragraph p_s2 = null;
		PdfPCell cell_s2 = null;
		
		
		
		PdfPTable tableSupIz = new PdfPTable(new float[] { 0.50f, 0.50f });
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("Emisor", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		// The grey heading spans both columns. The row beneath it pairs the looked-up name with
		// "[tipoId] valorId".
		cell_s2.setColspan(2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableSupIz.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		// Empty when the participant lookup failed or has no entry whose valorId matches this
		// value.
		p_s2.add(new Chunk(getGlosaParticipante(mftoa_partic_emi_valor), getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableSupIz.addCell(cell_s2);
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("[" + mftoa_partic_emi_tipo_id + "] " + mftoa_partic_emi_valor, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableSupIz.addCell(cell_s2);
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("Compañía Aérea", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setColspan(2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableSupIz.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk(getGlosaParticipante(mftoa_partic_caer_valor), getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableSupIz.addCell(cell_s2);
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("[" + mftoa_partic_caer_tipo_id + "] " + mftoa_partic_caer_valor, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableSupIz.addCell(cell_s2);
		
		PdfPCell cell_s2_2 = new PdfPCell(tableSupIz);
		
	    documentoMFTOA_s2.addCell(cell_s2_2);	
		

		
		
		PdfPTable tableCenSup = new PdfPTable(new float[] { 1f });
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("Nro. Aceptación Aduana Chilena", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableCenSup.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		// The acceptance number is passed in by the caller and printed as given, in the 16-point
		// bold font.
		p_s2.add(new Chunk(nroAceptacion, getFontNumRefGrande()));
		cell_s2 = new PdfPCell(p_s2);	
		tableCenSup.addCell(cell_s2);

		PdfPCell cell_s2_3 = new PdfPCell(tableCenSup);
	    documentoMFTOA_s2.addCell(cell_s2_3);	
	    
	    
	    
	    PdfPTable tableSupDe = new PdfPTable(new float[] { 1f });
	    
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("N° Referencia Empresa", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableSupDe.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		// Each reference that is present goes on its own line, followed by a newline and a space.
		// When both are empty, the cell is left blank.
		if (!"".equals(mftoa_nro_referencia)) {
			p_s2.add(new Chunk(mftoa_nro_referencia + "\n ", getTextCeldaNormal()));
		}
		if (!"".equals(mftoa_nro_referencia_ori)) {
			p_s2.add(new Chunk(mftoa_nro_referencia_ori + "\n ", getTextCeldaNormal()));
		}		
		cell_s2 = new PdfPCell(p_s2);
		tableSupDe.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("Condición Carga", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableSupDe.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk(mftoa_condicion_carga, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableSupDe.addCell(cell_s2);
		
		PdfPCell cell_s2_4 = new PdfPCell(tableSupDe);
	    documentoMFTOA_s2.addCell(cell_s2_4);	
	    
	    
	    // Only the header and one data row are used, so the warehouse box is shorter than its
	    // neighbours in the grid.
	    PdfPTable tableInfIz = new PdfPTable(new float[] { 0.50f, 0.50f });
	    
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("Almacenista Principal", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setColspan(2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableInfIz.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk(getGlosaParticipante(mftoa_partic_alm_valor), getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableInfIz.addCell(cell_s2);
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("[" + mftoa_partic_alm_tipo_id + "] " + mftoa_partic_alm_valor, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableInfIz.addCell(cell_s2);
		
		PdfPCell cell_s2_5 = new PdfPCell(tableInfIz);
	    documentoMFTOA_s2.addCell(cell_s2_5);	
	    
	    
	    PdfPTable tableCenInf = new PdfPTable(new float[] { 0.50f, 0.50f });
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("Fecha Emisión", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableCenInf.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		// Shows the arrival date chosen above, either FARRIBO or the FARRIBOEFEC fallback.
		p_s2.add(new Chunk("Fecha Aribo/Zarpe", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableCenInf.addCell(cell_s2);
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk(mftoa_fecha_emision, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableCenInf.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk(mftoa_fecha_arrzar, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableCenInf.addCell(cell_s2);
	    
	    PdfPCell cell_s2_6 = new PdfPCell(tableCenInf);
	    documentoMFTOA_s2.addCell(cell_s2_6);
	    
	    
	    // Direction comes from the I/S mapping, and flight comes from the trip value of the
	    // transport operation.
	    PdfPTable tableInfDe = new PdfPTable(new float[] { 0.50f, 0.50f });
	    
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk("Sentido", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableInfDe.addCell(cell_s2);	
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk("Vuelo", getTextCeldaNegrita()));
		cell_s2 = new PdfPCell(p_s2);
		cell_s2.setBackgroundColor(new Color(205, 205, 205));
		tableInfDe.addCell(cell_s2);	
		
	    p_s2 = new Paragraph();
		p_s2.add(new Chunk(mftoa_TipoManifiesto, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableInfDe.addCell(cell_s2);
		
		p_s2 = new Paragraph();
		p_s2.add(new Chunk(mftoa_viaje, getTextCeldaNormal()));
		cell_s2 = new PdfPCell(p_s2);
		tableInfDe.addCell(cell_s2);
		
		PdfPCell cell_s2_7 = new PdfPCell(tableInfDe);
	    documentoMFTOA_s2.addCell(cell_s2_7);
	    
		PdfPCell cell_s21 = new PdfPCell(documentoMFTOA_s2);
		cell_s21.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA.addCell(cell_s21);
		
		documentoMFTOA.addCell(cell_esp);
		
		// Four relative columns, label/value twice. The heading spans 4, then come two label/value
		// pairs, then the itinerary label plus a 3-column value, so each row adds up to 4 columns.
		PdfPTable documentoMFTOA_s3 = new PdfPTable(new float[] { 0.2f, 0.3f, 0.2f, 0.3f });
		
		Paragraph p_s3 = null;
		PdfPCell cell_s3 = null;
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("Locaciones", getTextCeldaNegrita()));
		cell_s3 = new PdfPCell(p_s3);
		cell_s3.setColspan(4);
		cell_s3.setBackgroundColor(new Color(205, 205, 205));
		documentoMFTOA_s3.addCell(cell_s3);	
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("Puerto Embarque", getTextCeldaNegrita()));
		cell_s3 = new PdfPCell(p_s3);
		documentoMFTOA_s3.addCell(cell_s3);	
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("[" + mftoa_puerto_embarque + "] " + getGlosaIATA(mftoa_puerto_embarque), getTextCeldaNormal()));
		cell_s3 = new PdfPCell(p_s3);
		documentoMFTOA_s3.addCell(cell_s3);	
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("Puerto Desembarque", getTextCeldaNegrita()));
		cell_s3 = new PdfPCell(p_s3);
		documentoMFTOA_s3.addCell(cell_s3);
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("[" + mftoa_puerto_desembarque + "] " + getGlosaIATA(mftoa_puerto_desembarque), getTextCeldaNormal()));
		cell_s3 = new PdfPCell(p_s3);
		documentoMFTOA_s3.addCell(cell_s3);			
		
		p_s3 = new Paragraph();
		p_s3.add(new Chunk("Itinerario", getTextCeldaNegrita()));
		cell_s3 = new PdfPCell(p_s3);
		documentoMFTOA_s3.addCell(cell_s3);
		
		p_s3 = new Paragraph();
		Iterator it_itinerario = null;
		DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType itinerarioType = null;
		
		// Unlike the port fallback, this loop tolerates a missing itinerary and then leaves the
		// cell empty.
		if (docMFTOA.getOpTransporte().getOptransporte().getItinerario() != null)
			it_itinerario = docMFTOA.getOpTransporte().getOptransporte().getItinerario().getItinerary().iterator();
		while (it_itinerario != null && it_itinerario.hasNext()) {
			itinerarioType = (DocumentoType.OpTransporteType.OptransporteType.ItinerarioType.ItineraryType) it_itinerario.next();
			if (itinerarioType.getLugar() != null) {
				if (itinerarioType.getSecuencia() != null) {
					// A line break precedes every stop whose sequence is above 1. For example,
					// sequences 1, 2, 3 give three lines, and a list that starts at 2 begins with
					// a blank line. A non-numeric sequence makes Integer.valueOf throw, which
					// aborts the form. Stops without a place are skipped.
					if ((itinerarioType.getSecuencia() != null) && (Integer.valueOf(itinerarioType.getSecuencia()).intValue() > 1)) {
						p_s3.add(new Chunk("\n", getTextCeldaNormal()));
					}
				}
				p_s3.add(new Chunk("[" + itinerarioType.getLugar() + "] " + getGlosaIATA(itinerarioType.getLugar()), getTextCeldaNormal()));					
			}
		}
		
		cell_s3 = new PdfPCell(p_s3);
		cell_s3.setColspan(3);
		documentoMFTOA_s3.addCell(cell_s3);
		PdfPCell cell_s31 = new PdfPCell(documentoMFTOA_s3);
		cell_s31.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA.addCell(cell_s31);
		documentoMFTOA.addCell(cell_esp);
		
        // Relative widths: code in the narrow column and description in the wide one.
        PdfPTable documentoMFTOA_s4 = new PdfPTable(new float[] { 0.2F, 0.8F });
		
		Paragraph p_s4 = null;
		PdfPCell cell_s4 = null;
		String obs_cod = "";
		String obs_des = "";
				
		p_s4 = new Paragraph();
		p_s4.add(new Chunk("Observaciones", getTextCeldaNegrita()));
		cell_s4 = new PdfPCell(p_s4);
		cell_s4.setColspan(2);
		cell_s4.setBackgroundColor(new Color(205, 205, 205));
		documentoMFTOA_s4.addCell(cell_s4);		
		
		p_s4 = new Paragraph();
		p_s4.add(new Chunk("Código", getTextCeldaNegrita()));
		cell_s4 = new PdfPCell(p_s4);
		cell_s4.setBackgroundColor(new Color(205, 205, 205));
		documentoMFTOA_s4.addCell(cell_s4);
		
		p_s4 = new Paragraph();
		p_s4.add(new Chunk("Descripción", getTextCeldaNegrita()));
		cell_s4 = new PdfPCell(p_s4);
		cell_s4.setBackgroundColor(new Color(205, 205, 205));
		documentoMFTOA_s4.addCell(cell_s4);
		
		// Each observation adds one code/description row, and null fields print as empty. If the
		// element exists but its list is empty, only the two heading rows appear.
		if (docMFTOA.getObservaciones() != null) {
			Iterator it_observaciones = null;
			DocumentoType.ObservacionesType.ObservacionType observacionType = null;
			
			it_observaciones = docMFTOA.getObservaciones().getObservacion().iterator();
			while (it_observaciones.hasNext()) {
				observacionType = (DocumentoType.ObservacionesType.ObservacionType) it_observaciones.next();
				
				p_s4 = new Paragraph();
				if (observacionType.getNombre() != null) {
					p_s4.add(new Chunk(observacionType.getNombre(), getTextCeldaNormal()));
				} else {
					p_s4.add(new Chunk("", getTextCeldaNormal()));
				}
				cell_s4 = new PdfPCell(p_s4);
				documentoMFTOA_s4.addCell(cell_s4);
				
				p_s4 = new Paragraph();
				if (observacionType.getContenido() != null) {
					p_s4.add(new Chunk(observacionType.getContenido(), getTextCeldaNormal()));
				} else {
					p_s4.add(new Chunk("", getTextCeldaNormal()));
				}
				cell_s4 = new PdfPCell(p_s4);
				documentoMFTOA_s4.addCell(cell_s4);
				
			}
		} else {
			// With no observations element, one blank row is added so the table still shows a data
			// row under its headings.
			p_s4 = new Paragraph();
			p_s4.add(new Chunk(" ", getTextCeldaNormal()));
			cell_s4 = new PdfPCell(p_s4);
			documentoMFTOA_s4.addCell(cell_s4);
			
			p_s4 = new Paragraph();
			p_s4.add(new Chunk(" ", getTextCeldaNormal()));
			cell_s4 = new PdfPCell(p_s4);
			documentoMFTOA_s4.addCell(cell_s4);
		}
		PdfPCell cell_s41 = new PdfPCell(documentoMFTOA_s4);
		cell_s41.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA.addCell(cell_s41);
		documentoMFTOA.addCell(cell_esp);


		
		
		PdfPTable documentoMFTOA_s5 = new PdfPTable(new float[] { 1f });
		Paragraph p_s5_1 = new Paragraph();
		p_s5_1.add(new Chunk("Fecha de generación del documento: ", getTextCeldaNegrita()));
		p_s5_1.add(new Chunk(fechaActual, getTextCeldaNormal()));
		PdfPCell cell_s5_1 = new PdfPCell(p_s5_1);
		// The generation timestamp is right-aligned in a full-width bordered cell, the last row of
		// the form.
		cell_s5_1.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		documentoMFTOA_s5.addCell(cell_s5_1);
								
		PdfPCell cell_s5 = new PdfPCell(documentoMFTOA_s5);	
		cell_s5.setBorder(Rectangle.NO_BORDER);
		documentoMFTOA.addCell(cell_s5);
		
		 
		return documentoMFTOA;
	}	
	
	// The first element of glosasIATA is a status; the lookup entries start at index 1
	private String getGlosaIATA(String codigoIATA) {

		String valor = "", descripcion = "", nombreciudad = "", nombrepais = "", codigopais = "";
		String glosaIATA = "";

		if (glosasIATA.get(0).toString().equals("error")) {
			return glosaIATA;
		} else {
			if (glosasIATA.size() > 1) {
				for (int i = 1; i < glosasIATA.size(); i++) {
					Hashtable ht = (Hashtable) glosasIATA.get(i);
					valor = (String) ht.get("valor");
					if (valor.trim().toUpperCase().equals(codigoIATA.trim().toUpperCase())) {
						descripcion = (String) ht.get("descripcion");
						nombreciudad = (String) ht.get("nombreciudad");
						nombrepais = (String) ht.get("nombrepais");
						codigopais = (String) ht.get("codigopais");

						glosaIATA = descripcion.trim() + ", "	+ nombreciudad.trim() + ", " + nombrepais.trim();

						return glosaIATA;
					}
				}
				return glosaIATA;
			} else {
				return glosaIATA;
			}
		}
	}
	
	// The first element of glosasParticipantes is a status; the lookup entries start at index 1
	private String getGlosaParticipante(String rut) {

		String valor = "";
		String glosaParticipante = "";

		if (glosasParticipantes.get(0).toString().equals("error")) {
			return glosaParticipante;
		} else {
			if (glosasParticipantes.size() > 1) {
				for (int i = 1; i < glosasParticipantes.size(); i++) {
					Hashtable ht = (Hashtable) glosasParticipantes.get(i);
					valor = (String) ht.get("valorId");
					if (valor.trim().toUpperCase().equals(rut.trim().toUpperCase())) {
						glosaParticipante = (String) ht.get("nombre");

						return glosaParticipante;
					}
				}
				return glosaParticipante;
			} else {
				return glosaParticipante;
			}
		}
	}
	
	/**
	 * Each font helper loads its TrueType file again from a relative path. Cp1252 covers the
	 * accented Spanish letters in the labels, such as ñ and ó, and false leaves the font
	 * unembedded. A load failure is printed, not thrown. This one gives Verdana at 8 points for
	 * the header caption.
	 */
	private Font getFontTituloGobierno() {
		BaseFont bfVerdana = null;
		try {
				bfVerdana = BaseFont.createFont("src/fonts/verdana.TTF","Cp1252", false);			
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfVerdana, 8);
	}	
	
	/**
	 * Arial 8 bold, used for field headings and labels throughout the form.
	 */
	private Font getTextCeldaNegrita() {

		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", "Cp1252", false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfArial, 8, Font.BOLD);
	}
	
	/**
	 * Arial 8 regular, used for every data value.
	 */
	private Font getTextCeldaNormal() {

		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", "Cp1252", false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfArial, 8);
	}
	
	/**
	 * Arial 10 italic.
	 */
	private Font getTextTituloCursiva() {
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", "Cp1252", false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfArial, 10, Font.ITALIC);
	}
	
	/**
	 * Arial 20 bold, used for the form title in the header.
	 */
	private Font getFontTituloMFTOA() {
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", "Cp1252", false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfArial, 20, Font.BOLD);
	}
	
	/**
	 * Arial 16 bold, used for the acceptance number so it stands out in the centre box.
	 */
	private Font getFontNumRefGrande() {
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", "Cp1252", false);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Font(bfArial, 16, Font.BOLD);
	}
}
