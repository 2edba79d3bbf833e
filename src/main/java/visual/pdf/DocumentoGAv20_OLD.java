/*
 * Renders a Documento as an A4 PDF form headed "Guía Aérea", keeps the bytes in memory and also
 * writes them to a file. generaDocumentoPDF owns the iText Document and writer and adds exactly
 * one object, the table returned by getFormularioGA, and returns null if building or writing
 * fails. getFormularioGA first flattens references, dates, participants, locations and the first
 * charge into local strings, then fills the glosasIATA field with place descriptions obtained
 * through Start. It then lays out nine section tables, each inside a borderless cell of a
 * one-column outer table and separated by empty spacer cells. getGlosaIATA reads glosasIATA, so it
 * gives descriptions only after that field has been assigned.
 */
package visual.pdf;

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

import ga.schema.Documento;
import ga.schema.DocumentoType;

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

import visual.pdf.util.FormularioPdf;
import visual.soap.Start;

/**
 * Each instance keeps the place-description list of its last generation in a field, so state
 * carries over from one getFormularioGA call to the next on the same instance.
 */
public class DocumentoGAv20_OLD {

	/**
	 * Place-description list read by getGlosaIATA. Element 0 is compared with the string "error".
	 * Elements from index 1 on are cast to Hashtable and read by the keys valor, descripcion,
	 * nombreciudad and nombrepais. getFormularioGA replaces it on each run; until then it is this
	 * empty Vector.
	 */
	private Vector glosasIATA = new Vector();
	
	/**
	 * Returns the buffer holding the finished PDF, or null when a DocumentException or IOException
	 * ends the work. sms is passed unchanged to getFormularioGA, which hands it to Start.
	 * nombArchivoPDF is the path of the output file.
	 */
	public ByteArrayOutputStream generaDocumentoPDF(Documento docGA,
			String NombreDocumento, String[] sms, String nombArchivoPDF) throws DocumentException {
		// A4 with all four margins at zero; the horizontal space around the form comes from the
		// outer table, which takes only 90 percent of the page width.
		Document doc = new Document(PageSize.A4, 0, 0, 0, 0);
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		PdfWriter docWriter = null;

		try {
			// The PDF is built in baosPDF and then written to the file named nombArchivoPDF,
			// which is created or truncated.
			docWriter = PdfWriter.getInstance(doc, baosPDF);
			// Author and creator metadata are set to the class's fully qualified name. Metadata is
			// added before open because the document information is fixed once the document is
			// opened.
			doc.addAuthor(this.getClass().getName());
			doc.addCreationDate();
			doc.addProducer();
			doc.addCreator(this.getClass().getName());
			docWriter.setPageSize(PageSize.A4);

			doc.open();
			try {
				// The whole form goes in through this single add, so a failure here leaves no
				// content and ends the generation.
				doc.add(getFormularioGA(docGA, sms));
			} catch (Exception exception) {
				// Any exception from building the form, runtime ones included (for example a
				// NullPointerException when docGA lacks a required element), is wrapped so it
				// reaches the DocumentException handler below and the caller gets null.
				throw new DocumentException(exception);
			}
			// Closing finishes the PDF inside baosPDF. The file is written only after that, so it
			// receives complete bytes.
			doc.close();
			FormularioPdf.escribeArchivo(baosPDF, new File(nombArchivoPDF));
		} catch (DocumentException dex) {
			// The buffer is emptied before null is returned, so no partial PDF stays in it.
			baosPDF.reset();
			dex.printStackTrace();
			return null;
		} catch (IOException ioe) {
			// Unlike the DocumentException path, the buffer is not reset here, but null is still
			// returned.
			ioe.printStackTrace();
			return null;
		} finally {
			// Runs on every exit, the early returns included, so a failure between open and close
			// still closes the document and the writer.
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
	 * Builds the whole form as one single-column table. Data extraction comes first, then the
	 * place-description lookup, then the layout of sections s1 to s9 in page order.
	 * docGA.getOpTransporte().getOptransporte() must be non-null, because the Sentido and Vuelo
	 * cells read it without a check. Image and font files are read from paths relative to the
	 * working directory.
	 */
	private PdfPTable getFormularioGA(Documento docGA, String[] sms) throws DocumentException, MalformedURLException, IOException {
		PdfPTable documentoGA = new PdfPTable(1);
		// 90 percent of the available width; the table is centred by default, leaving equal side
		// bands on the zero-margin page.
		documentoGA.setWidthPercentage(90);
		// One empty, borderless spacer cell, added between sections to give vertical spacing. The
		// same instance is added each time.
		PdfPCell cell_esp = new PdfPCell(new Paragraph(""));
		cell_esp.setBorder(Rectangle.NO_BORDER);
		
		// Generation timestamp for the footer section, in day/month/year hours:minutes form from
		// the default time zone.
		Date ahora = Calendar.getInstance().getTime();
		SimpleDateFormat formateador = new SimpleDateFormat ("dd/MM/yyyy HH:mm");
		String fechaActual = formateador.format(ahora);

		String refMFTOA = "";
		String madreGA = "";
		// Without a references element both values stay empty strings. When several references
		// match, each overwrites the previous one, so the last match in list order is shown.
		if(docGA.getReferencias()!=null){
			Iterator it_referencias = docGA.getReferencias().getReferencia().iterator();
			
			DocumentoType.ReferenciasType.ReferenciaType refType = null;
			while(it_referencias.hasNext()){ 
				refType = (DocumentoType.ReferenciasType.ReferenciaType)it_referencias.next();
				// Both type fields are trimmed and upper-cased before comparison, so " ref " with
				// "mftoa" also matches; the number becomes the manifest value of section 2.
				if(("REF").equals(refType.getTipoReferencia().trim().toUpperCase()) && ("MFTOA").equals(refType.getTipoDocumento().trim().toUpperCase())){
					refMFTOA = refType.getNumero();
				}
				// A MADRE reference of document type GA supplies the second line under the
				// manifest number in section 2.
				if(("MADRE").equals(refType.getTipoReferencia().trim().toUpperCase()) && ("GA").equals(refType.getTipoDocumento().trim().toUpperCase())){
					madreGA = refType.getNumero();
				}
			}
		}
		
		String fechaEmision = "";
		String fechaZarpe = "";
		// Dates are kept as the raw strings from the document and are not parsed or reformatted.
		// FEM fills Fecha Emisión and FZARPE fills Fecha Zarpe; names are trimmed and upper-cased
		// before comparison.
		if(docGA.getFechas()!=null){
			Iterator it_fechas = docGA.getFechas().getFecha().iterator();
			DocumentoType.FechasType.FechaType fechaType = null;
			while(it_fechas.hasNext()){ 
				fechaType = (DocumentoType.FechasType.FechaType)it_fechas.next();
				if(("FEM").equals(fechaType.getNombre().trim().toUpperCase())){
					fechaEmision = fechaType.getValor();
				}
				if(("FZARPE").equals(fechaType.getNombre().trim().toUpperCase())){
					fechaZarpe = fechaType.getValor();
				}
			}
		}
		
		// One name, id type and id value per participant role. They default to empty strings so
		// that the later concatenations and emptiness checks never see null.
		String emiNombre = "";
		String emiTipoId = "";
		String emiValorId = "";
		String consNombre = "";
		String consTipoId = "";
		String consValorId = "";
		String notiNombre = "";
		String notiTipoId = "";
		String notiValorId = "";
		String cnteNombre = "";
		String cnteTipoId = "";
		String cnteValorId = "";
		
		String emidoNombre = "";
		String emidoTipoId = "";
		String emidoValorId = "";
		String caerNombre = "";
		String caerTipoId = "";
		String caerValorId = "";
		String almNombre = "";
		String almTipoId = "";
		String almValorId = "";
		
		if(docGA.getParticipaciones()!=null){
			Iterator it_participaciones = docGA.getParticipaciones().getParticipacion().iterator();
			DocumentoType.ParticipacionesType.ParticipacionType parType = null;
			while(it_participaciones.hasNext()){ 
				parType = (DocumentoType.ParticipacionesType.ParticipacionType)it_participaciones.next();
				// Role codes are compared exactly here, with no trim or case folding, unlike
				// references, dates and locations; a participant named "emi" would be ignored.
				// Null sub-fields are turned into empty strings, and a repeated role overwrites
				// the earlier one.
				if(("EMI").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						emiNombre = "";
					}else{
						emiNombre = parType.getNombres();
					}
					
					if(parType.getTipoId()==null){
						emiTipoId = "";
					}else{
						emiTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						emiValorId = "";
					}else{
						emiValorId = parType.getValorId();
					}
				}
				if(("CONS").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						consNombre = "";
					}else{
						consNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						consTipoId = "";
					}else{
						consTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						consValorId = "";
					}else{
						consValorId = parType.getValorId();
					}
				}
				if(("NOTI").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						notiNombre = "";
					}else{
						notiNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						notiTipoId = "";
					}else{
						notiTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						notiValorId = "";
					}else{
						notiValorId = parType.getValorId();
					}																		
				}
				if(("CNTE").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						cnteNombre = "";
					}else{
						cnteNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						cnteTipoId = "";
					}else{
						cnteTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						cnteValorId = "";
					}else{
						cnteValorId = parType.getValorId();
					}																		
				}
				// EMIDO is shown as "Emisor Documento" in the participants section, while EMI
				// above fills the separate Emisor box of section 2.
				if(("EMIDO").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						emidoNombre = "";
					}else{
						emidoNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						emidoTipoId = "";
					}else{
						emidoTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						emidoValorId = "";
					}else{
						emidoValorId = parType.getValorId();
					}																		
				}
				if(("CAER").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						caerNombre = "";
					}else{
						caerNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						caerTipoId = "";
					}else{
						caerTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						caerValorId = "";
					}else{
						caerValorId = parType.getValorId();
					}																		
				}
				if(("ALM").equals(parType.getNombre())){
					if(parType.getNombres()==null){
						almNombre = "";
					}else{
						almNombre = parType.getNombres();
					}
										
					if(parType.getTipoId()==null){
						almTipoId = "";
					}else{
						almTipoId = parType.getTipoId();
					}
					
					if(parType.getValorId()==null){
						almValorId = "";
					}else{
						almValorId = parType.getValorId();
					}																		
				}
				
			}
		}
		
		String peCodigo = "";
		String peNombre = "PE";
		String pdCodigo = "";
		String pdNombre = "PD";
		// Only PE and PD locations are read, compared after trim and upper-casing. Their codes
		// feed both the Locaciones cells and the code list sent for description lookup.
		if(docGA.getLocaciones()!=null){
			
			Iterator it_locaciones = docGA.getLocaciones().getLocacion().iterator();
			DocumentoType.LocacionesType.LocacionType locType = null;
			
			while(it_locaciones.hasNext()){ 
				locType = (DocumentoType.LocacionesType.LocacionType)it_locaciones.next();
				if(("PE").equals(locType.getNombre().trim().toUpperCase())){
					peCodigo = locType.getCodigo();
				}
				if(("PD").equals(locType.getNombre().trim().toUpperCase())){
					pdCodigo = locType.getCodigo();
				}
			}
		}
		String cargoValorFlete = "";
		String cargoMoneda = "";
		String cargoCondicionPago = "";
		
		if(docGA.getCargos()!=null){
			Iterator it_cargos = docGA.getCargos().getCargo().iterator();
			DocumentoType.CargosType.CargoType cargoType = null;
			// An if, not a loop, so only the first charge is read and any further charges are
			// ignored. A null amount, currency or payment condition leaves the empty default.
			if(it_cargos.hasNext()){ 
				cargoType = (DocumentoType.CargosType.CargoType)it_cargos.next();
				if(cargoType.getMonto()!=null){
					cargoValorFlete = cargoType.getMonto();
				}
				if(cargoType.getMoneda()!=null){
					cargoMoneda = cargoType.getMoneda();
				}
				if(cargoType.getCondPago()!=null){
					cargoCondicionPago = cargoType.getCondPago();
				}
			}
		}
		// Builds a '#'-separated code list for the lookup. With PE "SCL", PD "MIA" and one
		// transbordo "LIM" it becomes "SCL#MIA#LIM". With PE empty and PD "MIA" it is just "MIA",
		// since the separator is added only after a non-blank code.
		String codigosIATA = "";
		codigosIATA = peCodigo;
		if(!("").equals(pdCodigo.trim())){
			if(!("").equals(codigosIATA.trim())){
				codigosIATA = codigosIATA + "#";
			}
			codigosIATA = codigosIATA + pdCodigo;
		}
		if(docGA.getTransbordos()!=null){
			Iterator it_transbordos_cods_iata = docGA.getTransbordos().getTransbordo().iterator();
			DocumentoType.TransbordosType.TransbordoType transbType_cods_iata = null;
			while(it_transbordos_cods_iata.hasNext()){ 
				transbType_cods_iata = (DocumentoType.TransbordosType.TransbordoType)it_transbordos_cods_iata.next();				 
				// Transbordo codes are always prefixed with '#'. With no PE or PD codes and one
				// transbordo "LIM", the list becomes "#LIM".
				codigosIATA = codigosIATA+ "#"+transbType_cods_iata.getCodLugar();
	        }
	    }
		
		// A new Start is created for each form and its main method is called with sms before the
		// lookup. The Vector returned for codigosIATA replaces glosasIATA. This has to happen
		// before the getGlosaIATA calls in the Locaciones and Transbordos sections, which read
		// that field.
		Start start = new Start();
		        
		start.main(sms);
		
		this.glosasIATA = start.getGlosasLocacionesIATA(codigosIATA);
		
		// Both logos are loaded from paths relative to the working directory; a missing file
		// throws, the exception is wrapped by generaDocumentoPDF, and null is returned.
		Image image = Image.getInstance("src/img/logo_gobierno_chile_115x128.gif");
		image.scalePercent(30, 30);
		
		Image imageAduana = Image.getInstance("src/img/logo_aduanas_chile_207x265.gif");
		imageAduana.scalePercent(13, 13);
		
		documentoGA.addCell(cell_esp);
		// Section 1, the header: two equal halves. The left half holds the first logo beside the
		// agency text; the right half holds the title beside the second logo.
		PdfPTable documentoGA_s1 = new PdfPTable(new float[]{0.50f, 0.50f});
		
		PdfPTable pdfTable_sup_iz = new PdfPTable(new float[]{0.20f, 0.80f});
		PdfPCell cellimage = new PdfPCell(image,false);
		cellimage.setBorder(Rectangle.NO_BORDER);
		cellimage.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
		pdfTable_sup_iz.addCell(cellimage);
		
		PdfPCell celltext = new PdfPCell(new Paragraph("Gobierno de Chile\nServicio Nacional de Aduanas", getFontTituloGobierno()));
		celltext.setBorder(Rectangle.NO_BORDER);
		celltext.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
		celltext.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
		pdfTable_sup_iz.addCell(celltext);
		
		PdfPCell cell_sup_iz = new PdfPCell(pdfTable_sup_iz);
		cell_sup_iz.setBorder(Rectangle.NO_BORDER);
		documentoGA_s1.addCell(cell_sup_iz);
		
		// Widths are relative, so 0.70 against 0.20 gives the title seven ninths of the right
		// half.
		PdfPTable pdfTable_sup_de = new PdfPTable(new float[]{0.70f, 0.20f});
		Paragraph p_sup_de = new Paragraph("GU\u00CDA A\u00C9REA", getFontTituloGA());
		PdfPCell celTitulo_sup_de = new PdfPCell(p_sup_de);
		celTitulo_sup_de.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
		celTitulo_sup_de.setBorder(Rectangle.NO_BORDER);
		pdfTable_sup_de.addCell(celTitulo_sup_de);
		PdfPCell cellimageAduana = new PdfPCell(imageAduana,false);
		cellimageAduana.setBorder(Rectangle.NO_BORDER);
		cellimageAduana.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
		pdfTable_sup_de.addCell(cellimageAduana);
		
		PdfPCell cell_sup_de = new PdfPCell(pdfTable_sup_de);
		cell_sup_de.setBorder(Rectangle.NO_BORDER);
		documentoGA_s1.addCell(cell_sup_de);
		
		PdfPCell cell_s1 = new PdfPCell(documentoGA_s1);
		cell_s1.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s1);
	
		
		documentoGA.addCell(cell_esp);
		// Section 2: relative widths 0.30 and 0.60 give the Emisor box one third and the document
		// box two thirds.
		PdfPTable documentoGA_s2 = new PdfPTable(new float[]{0.30f, 0.60f});
		
		
		PdfPTable pdfTable_s2_1_11 = new PdfPTable(1);
		Paragraph p_s2_1_11_1 = new Paragraph();
		p_s2_1_11_1.add(new Chunk("Emisor", getTextCeldaNegrita()));
		PdfPCell cell_s2_1_11_1  = new PdfPCell(p_s2_1_11_1);
		cell_s2_1_11_1.setBackgroundColor(new Color(205,205,205));
		cell_s2_1_11_1.setBorder(Rectangle.NO_BORDER);
		pdfTable_s2_1_11.addCell(cell_s2_1_11_1);
		
		Paragraph p_s2_1_11_2 = new Paragraph();
		// Name first, then the bracketed id type and value on a second line. With all EMI fields
		// empty the cell shows only "[] ".
		p_s2_1_11_2.add(new Chunk(emiNombre, getTextCeldaNormal2()));
		p_s2_1_11_2.add(new Chunk("\n["+emiTipoId+"] "+emiValorId, getTextCeldaNormal2()));
		PdfPCell cell_s2_1_11_2  = new PdfPCell(p_s2_1_11_2);
		cell_s2_1_11_2.setBorder(Rectangle.NO_BORDER);
		cell_s2_1_11_2.setBorderWidthTop(0.5f);
		pdfTable_s2_1_11.addCell(cell_s2_1_11_2);
		PdfPCell cell_s2_1_11  = new PdfPCell(pdfTable_s2_1_11);
		documentoGA_s2.addCell(cell_s2_1_11);
		
		
		// Cells fill the four equal columns left to right, so the order of addCell calls defines
		// the grid, and every row must add up to four columns. The first two rows use colspan 2:
		// labels, then reference number and manifest. The next two rows hold four labels and then
		// their four values.
		PdfPTable pdfTable_s2_2_23 = new PdfPTable(new float[]{0.25f, 0.25f, 0.25f, 0.25f});
		
		Paragraph p_s2_2_23_1 = new Paragraph();
		p_s2_2_23_1.add(new Chunk("Gu\u00EDa A\u00E9rea", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_1 = new PdfPCell(p_s2_2_23_1);
		cell_s2_2_23_1.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_1.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_1.setColspan(2);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_1);
		Paragraph p_s2_2_23_2 = new Paragraph();
		p_s2_2_23_2.add(new Chunk("Manifiesto", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_2 = new PdfPCell(p_s2_2_23_2);
		cell_s2_2_23_2.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_2.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_2.setBorderWidthLeft(0.5f);
		cell_s2_2_23_2.setColspan(2);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_2);
		Paragraph p_s2_2_23_3 = new Paragraph();
		p_s2_2_23_3.add(new Chunk(docGA.getNumeroReferencia(), getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_3 = new PdfPCell(p_s2_2_23_3);
		cell_s2_2_23_3.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_3.setBorderWidthBottom(0.5f);
		cell_s2_2_23_3.setBorderWidthTop(0.5f);
		cell_s2_2_23_3.setColspan(2);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_3);
		Paragraph p_s2_2_23_4 = new Paragraph();
		p_s2_2_23_4.add(new Chunk(refMFTOA, getTextCeldaNegrita()));
		// The MADRE GA number goes on a second line of the same cell as the manifest number; when
		// it is empty, the cell ends with an empty line.
		p_s2_2_23_4.add(new Chunk("\n"+madreGA, getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_4 = new PdfPCell(p_s2_2_23_4);
		cell_s2_2_23_4.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_4.setBorderWidthTop(0.5f);
		cell_s2_2_23_4.setBorderWidthBottom(0.5f);
		cell_s2_2_23_4.setBorderWidthLeft(0.5f);
		cell_s2_2_23_4.setColspan(2);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_4);
		Paragraph p_s2_2_23_5 = new Paragraph();
		p_s2_2_23_5.add(new Chunk("Fecha Emisi\u00F3n", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_5 = new PdfPCell(p_s2_2_23_5);
		cell_s2_2_23_5.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_5.setBorder(Rectangle.NO_BORDER);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_5);
		
		Paragraph p_s2_2_23_6 = new Paragraph();
		p_s2_2_23_6.add(new Chunk("Fecha Zarpe", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_6 = new PdfPCell(p_s2_2_23_6);
		cell_s2_2_23_6.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_6.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_6.setBorderWidthLeft(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_6);
		
		Paragraph p_s2_2_23_7 = new Paragraph();
		p_s2_2_23_7.add(new Chunk("Sentido", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_7 = new PdfPCell(p_s2_2_23_7);
		cell_s2_2_23_7.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_7.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_7.setBorderWidthLeft(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_7);
		
		
		Paragraph p_s2_2_23_8 = new Paragraph();
		p_s2_2_23_8.add(new Chunk("Vuelo", getTextCeldaNegrita()));
		PdfPCell cell_s2_2_23_8 = new PdfPCell(p_s2_2_23_8);
		cell_s2_2_23_8.setBackgroundColor(new Color(205,205,205));
		cell_s2_2_23_8.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_8.setBorderWidthLeft(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_8);
		
		Paragraph p_s2_2_23_9 = new Paragraph();
		p_s2_2_23_9.add(new Chunk(fechaEmision, getTextCeldaNormal2()));
		PdfPCell cell_s2_2_23_9 = new PdfPCell(p_s2_2_23_9);
		cell_s2_2_23_9.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_9.setBorderWidthTop(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_9);
		
		Paragraph p_s2_2_23_10 = new Paragraph();
		p_s2_2_23_10.add(new Chunk(fechaZarpe, getTextCeldaNormal2()));
		PdfPCell cell_s2_2_23_10 = new PdfPCell(p_s2_2_23_10);
		cell_s2_2_23_10.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_10.setBorderWidthLeft(0.5f);
		cell_s2_2_23_10.setBorderWidthTop(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_10);
		
		Paragraph p_s2_2_23_11 = new Paragraph();
		// The raw code is shown in brackets, followed by its text from glosaSentidoOp; for example
		// "I" gives "[I] Ingreso" and an unknown code gives "[X] ".
		p_s2_2_23_11.add(new Chunk("["+docGA.getOpTransporte().getOptransporte().getSentidoOperacion()+"] "+glosaSentidoOp(docGA.getOpTransporte().getOptransporte().getSentidoOperacion()), getTextCeldaNormal2()));
		PdfPCell cell_s2_2_23_11 = new PdfPCell(p_s2_2_23_11);
		cell_s2_2_23_11.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_11.setBorderWidthLeft(0.5f);
		cell_s2_2_23_11.setBorderWidthTop(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_11);
		
		Paragraph p_s2_2_23_12 = new Paragraph();
		p_s2_2_23_12.add(new Chunk(docGA.getOpTransporte().getOptransporte().getViaje(), getTextCeldaNormal2()));
		PdfPCell cell_s2_2_23_12 = new PdfPCell(p_s2_2_23_12);
		cell_s2_2_23_12.setBorder(Rectangle.NO_BORDER);
		cell_s2_2_23_12.setBorderWidthLeft(0.5f);
		cell_s2_2_23_12.setBorderWidthTop(0.5f);
		pdfTable_s2_2_23.addCell(cell_s2_2_23_12);
		
		PdfPCell cell_s2_2_23  = new PdfPCell(pdfTable_s2_2_23);
		documentoGA_s2.addCell(cell_s2_2_23);
		
		PdfPCell cell_s2  = new PdfPCell(documentoGA_s2);
		cell_s2.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s2);
		
		documentoGA.addCell(cell_esp);
		
		// Section 3, participants: four columns at 35/15/35/15. After the full-width header, each
		// pair of roles adds a row of two colspan-2 labels, then a row of name, id, name, id. The
		// pairs are EMIDO with CNTE, CONS with ALM, and CAER with NOTI.
		PdfPTable documentoGA_s3 = new PdfPTable(new float[]{0.35f, 0.15f,0.35f, 0.15f});
		
		Paragraph p_s3_1_1 = new Paragraph();
		p_s3_1_1.add(new Chunk("PARTICIPANTES", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_1 = new PdfPCell(p_s3_1_1);
		cell_s3_1_1.setBackgroundColor(new Color(205,205,205));
		cell_s3_1_1.setColspan(4);
		documentoGA_s3.addCell(cell_s3_1_1);
		
		Paragraph p_s3_1_2 = new Paragraph();
		p_s3_1_2.add(new Chunk("Emisor Documento", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_2 = new PdfPCell(p_s3_1_2);
		cell_s3_1_2.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_2);
		
		Paragraph p_s3_1_3 = new Paragraph();
		p_s3_1_3.add(new Chunk("Consignante", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_3 = new PdfPCell(p_s3_1_3);
		cell_s3_1_3.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_3);
		
		Paragraph p_s3_1_4 = new Paragraph();
		p_s3_1_4.add(new Chunk(emidoNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_4 = new PdfPCell(p_s3_1_4);
		documentoGA_s3.addCell(cell_s3_1_4);
		
		
		Paragraph p_s3_1_5 = new Paragraph();
		// Id cells add the bracketed type only when it is non-empty and the value only when it is
		// non-empty. Type "X" with value "123" shows "[X] 123", and both empty leaves a blank
		// cell.
		if(!"".equals(emidoTipoId)){
			p_s3_1_5.add(new Chunk("["+emidoTipoId+"] ", getTextCeldaNormal2()));
		}
		if(!"".equals(emidoValorId)){
			p_s3_1_5.add(new Chunk(emidoValorId, getTextCeldaNormal2()));	
		}
		
		PdfPCell cell_s3_1_5 = new PdfPCell(p_s3_1_5);
		documentoGA_s3.addCell(cell_s3_1_5);
		
		Paragraph p_s3_1_6  = new Paragraph();
		p_s3_1_6.add(new Chunk(cnteNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_6 = new PdfPCell(p_s3_1_6);
		documentoGA_s3.addCell(cell_s3_1_6);
		
		Paragraph p_s3_1_7 = new Paragraph();
		if(!"".equals(cnteTipoId)){
			p_s3_1_7.add(new Chunk("["+cnteTipoId+"] ", getTextCeldaNormal2()));
		}
		if(!"".equals(cnteValorId)){
			p_s3_1_7.add(new Chunk(cnteValorId, getTextCeldaNormal2()));	
		}
		
		PdfPCell cell_s3_1_7 = new PdfPCell(p_s3_1_7);
		documentoGA_s3.addCell(cell_s3_1_7);
		
		Paragraph p_s3_1_8 = new Paragraph();
		p_s3_1_8.add(new Chunk("Consignatario", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_8 = new PdfPCell(p_s3_1_8);
		cell_s3_1_8.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_8);
		
		Paragraph p_s3_1_9 = new Paragraph();
		p_s3_1_9.add(new Chunk("Almacenista", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_9 = new PdfPCell(p_s3_1_9);
		cell_s3_1_9.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_9);
		
		Paragraph p_s3_1_10 = new Paragraph();
		p_s3_1_10.add(new Chunk(consNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_10 = new PdfPCell(p_s3_1_10);
		documentoGA_s3.addCell(cell_s3_1_10);
		
		
		Paragraph p_s3_1_11 = new Paragraph();
		if(!"".equals(consTipoId)){
			p_s3_1_11.add(new Chunk("["+consTipoId+"] ", getTextCeldaNormal2()));
		}
		if(!"".equals(consValorId)){
			p_s3_1_11.add(new Chunk(consValorId, getTextCeldaNormal2()));	
		}
		
		PdfPCell cell_s3_1_11 = new PdfPCell(p_s3_1_11);
		documentoGA_s3.addCell(cell_s3_1_11);
		
		Paragraph p_s3_1_12  = new Paragraph();
		p_s3_1_12.add(new Chunk(almNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_12 = new PdfPCell(p_s3_1_12);
		documentoGA_s3.addCell(cell_s3_1_12);
		
		Paragraph p_s3_1_13 = new Paragraph();
		if(!"".equals(almTipoId)){
			p_s3_1_13.add(new Chunk("["+almTipoId+"] ", getTextCeldaNormal2()));
		}
		if(!"".equals(almValorId)){
			p_s3_1_13.add(new Chunk(almValorId, getTextCeldaNormal2()));	
		}
		
		PdfPCell cell_s3_1_13 = new PdfPCell(p_s3_1_13);
		documentoGA_s3.addCell(cell_s3_1_13);
		
		Paragraph p_s3_1_14  = new Paragraph();
		p_s3_1_14.add(new Chunk("Compa\u00F1\u00EDa A\u00e9rea", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_14 = new PdfPCell(p_s3_1_14);
		cell_s3_1_14.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_14);
		Paragraph p_s3_1_15= new Paragraph();
		p_s3_1_15.add(new Chunk("Notify", getTextCeldaNegrita()));
		PdfPCell cell_s3_1_15 = new PdfPCell(p_s3_1_15);
		cell_s3_1_15.setColspan(2);
		documentoGA_s3.addCell(cell_s3_1_15);
		
		Paragraph p_s3_1_16 = new Paragraph();
		p_s3_1_16.add(new Chunk(caerNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_16 = new PdfPCell(p_s3_1_16);
		documentoGA_s3.addCell(cell_s3_1_16);
		
		
		Paragraph p_s3_1_17 = new Paragraph();
		if(!"".equals(caerTipoId)){
			p_s3_1_17.add(new Chunk("["+caerTipoId+"] ", getTextCeldaNormal2()));
		}
		if(!"".equals(caerValorId)){
			p_s3_1_17.add(new Chunk(caerValorId, getTextCeldaNormal2()));	
		}
		
		PdfPCell cell_s3_1_17 = new PdfPCell(p_s3_1_17);
		documentoGA_s3.addCell(cell_s3_1_17);
		
		Paragraph p_s3_1_18  = new Paragraph();
		p_s3_1_18.add(new Chunk(notiNombre, getTextCeldaNormal2()));
		PdfPCell cell_s3_1_18 = new PdfPCell(p_s3_1_18);
		documentoGA_s3.addCell(cell_s3_1_18);
		
		Paragraph p_s3_1_19 = new Paragraph();
		// Notify is built differently from the other id cells: one chunk is added if either part
		// is non-empty, with the type trimmed for the check. Type "" with value "5" therefore
		// shows "[] 5".
		if(!"".equals(notiTipoId.trim())||!"".equals(notiValorId)){
			p_s3_1_19.add(new Chunk("["+notiTipoId+"] "+notiValorId, getTextCeldaNormal2()));
		}
		PdfPCell cell_s3_1_19 = new PdfPCell(p_s3_1_19);
		documentoGA_s3.addCell(cell_s3_1_19);
		
		PdfPCell cell_s3  = new PdfPCell(documentoGA_s3);
		cell_s3.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s3);
		documentoGA.addCell(cell_esp);
		
		// Section 4 has six columns. Each row adds exactly six: the Locaciones and Cargos headers
		// with colspans 2 and 4; embarkation port, value, freight, value, currency, value; then
		// disembarkation port, value, payment label and its value with colspan 3.
		PdfPTable documentoGA_s4 = new PdfPTable(new float[]{0.20f, 0.30f, 0.125f,0.125f,0.125f,0.125f});
		
		Paragraph p_s4_1_1 = new Paragraph();
		p_s4_1_1.add(new Chunk("Locaciones", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_1 = new PdfPCell(p_s4_1_1);
		cell_s4_1_1.setBackgroundColor(new Color(205,205,205));
		cell_s4_1_1.setColspan(2);
		documentoGA_s4.addCell(cell_s4_1_1);
		
		Paragraph p_s4_1_2 = new Paragraph();
		p_s4_1_2.add(new Chunk("Cargos", getTextCeldaNegrita()));
		
		PdfPCell cell_s4_1_2 = new PdfPCell(p_s4_1_2);	
		cell_s4_1_2.setBackgroundColor(new Color(205,205,205));
		cell_s4_1_2.setColspan(4);
		
		documentoGA_s4.addCell(cell_s4_1_2);
		
		Paragraph p_s4_1_3 = new Paragraph();
		p_s4_1_3.add(new Chunk("Puerto Embarque", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_3 = new PdfPCell(p_s4_1_3);
		documentoGA_s4.addCell(cell_s4_1_3);
		
		Paragraph p_s4_1_4 = new Paragraph();
		p_s4_1_4.add(new Chunk(peCodigo, getTextCeldaNormal2()));
		// The code is followed by ", " and its description. When no description is found the cell
		// ends in a bare comma, for example "SCL, ".
		p_s4_1_4.add(new Chunk(", "+this.getGlosaIATA(peCodigo), getTextCeldaNormal2()));
		PdfPCell cell_s4_1_4 = new PdfPCell(p_s4_1_4);
		documentoGA_s4.addCell(cell_s4_1_4);

		
		Paragraph p_s4_1_5 = new Paragraph();
		p_s4_1_5.add(new Chunk("Valor Flete", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_5 = new PdfPCell(p_s4_1_5);
		documentoGA_s4.addCell(cell_s4_1_5);
		
		Paragraph p_s4_1_6 = new Paragraph();
		p_s4_1_6.add(new Chunk(cargoValorFlete, getTextCeldaNormal2()));
		PdfPCell cell_s4_1_6 = new PdfPCell(p_s4_1_6);
		documentoGA_s4.addCell(cell_s4_1_6);
		
		Paragraph p_s4_1_7 = new Paragraph();
		p_s4_1_7.add(new Chunk("Moneda", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_7 = new PdfPCell(p_s4_1_7);
		documentoGA_s4.addCell(cell_s4_1_7);
		
		Paragraph p_s4_1_8 = new Paragraph();
		p_s4_1_8.add(new Chunk(cargoMoneda, getTextCeldaNormal2()));
		PdfPCell cell_s4_1_8 = new PdfPCell(p_s4_1_8);
		documentoGA_s4.addCell(cell_s4_1_8);
		
		Paragraph p_s4_1_9 = new Paragraph();
		p_s4_1_9.add(new Chunk("Puerto Desembarque", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_9 = new PdfPCell(p_s4_1_9);
		documentoGA_s4.addCell(cell_s4_1_9);
		
		Paragraph p_s4_1_10 = new Paragraph();
		p_s4_1_10.add(new Chunk(pdCodigo, getTextCeldaNormal2()));
		p_s4_1_10.add(new Chunk(", "+this.getGlosaIATA(pdCodigo), getTextCeldaNormal2()));
		PdfPCell cell_s4_1_10 = new PdfPCell(p_s4_1_10);
		documentoGA_s4.addCell(cell_s4_1_10);
		
		Paragraph p_s4_1_11 = new Paragraph();
		p_s4_1_11.add(new Chunk("Condici\u00F3n Pago", getTextCeldaNegrita()));
		PdfPCell cell_s4_1_11 = new PdfPCell(p_s4_1_11);
		documentoGA_s4.addCell(cell_s4_1_11);
		
		Paragraph p_s4_1_12 = new Paragraph();
		// cargoCondicionPago is never null here because it defaults to an empty string. "P" shows
		// "[P] Prepaid", and an empty condition shows "[] ".
		p_s4_1_12.add(new Chunk("["+cargoCondicionPago+"] "+glosaCondicionPago(cargoCondicionPago), getTextCeldaNormal2()));
		PdfPCell cell_s4_1_12 = new PdfPCell(p_s4_1_12);
		cell_s4_1_12.setColspan(3);
		documentoGA_s4.addCell(cell_s4_1_12);
		
		
		
		PdfPCell cell_s4  = new PdfPCell(documentoGA_s4);
		cell_s4.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s4);
		documentoGA.addCell(cell_esp);
		
		// Section 5, items: seven columns, a full-width header, then seven labels. Every item adds
		// exactly seven cells so the rows stay aligned. The Bultos column shows the item quantity,
		// while the Cantidad column lists the quantities of the item's products.
		PdfPTable documentoGA_s5 = new PdfPTable(new float[]{0.0328f, 0.1228f, 0.0628f, 0.0928f, 0.0928f, 0.5028f, 0.0928f});
	  
		Paragraph p_s5_1_1 = new Paragraph();
		p_s5_1_1.add(new Chunk("ITEMS", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_1 = new PdfPCell(p_s5_1_1);
		cell_s5_1_1.setBackgroundColor(new Color(205,205,205));
		cell_s5_1_1.setColspan(7);
		documentoGA_s5.addCell(cell_s5_1_1);
		
		Paragraph p_s5_1_2 = new Paragraph();
		p_s5_1_2.add(new Chunk("N\u00b0", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_2 = new PdfPCell(p_s5_1_2);
		documentoGA_s5.addCell(cell_s5_1_2);
		
		Paragraph p_s5_1_3 = new Paragraph();
		p_s5_1_3.add(new Chunk("Carga Peligrosa", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_3 = new PdfPCell(p_s5_1_3);
		documentoGA_s5.addCell(cell_s5_1_3);
		
		Paragraph p_s5_1_4 = new Paragraph();
		p_s5_1_4.add(new Chunk("Bultos", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_4 = new PdfPCell(p_s5_1_4);
		documentoGA_s5.addCell(cell_s5_1_4);
		
		Paragraph p_s5_1_5 = new Paragraph();
		p_s5_1_5.add(new Chunk("Peso Bruto", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_5 = new PdfPCell(p_s5_1_5);
		documentoGA_s5.addCell(cell_s5_1_5);
		
		Paragraph p_s5_1_6 = new Paragraph();
		p_s5_1_6.add(new Chunk("Volumen", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_6 = new PdfPCell(p_s5_1_6);
		documentoGA_s5.addCell(cell_s5_1_6);
		
		Paragraph p_s5_1_7 = new Paragraph();
		p_s5_1_7.add(new Chunk("Descripci\u00f3n", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_7 = new PdfPCell(p_s5_1_7);
		documentoGA_s5.addCell(cell_s5_1_7);
		
		Paragraph p_s5_1_8 = new Paragraph();
		p_s5_1_8.add(new Chunk("Cantidad", getTextCeldaNegrita()));
		PdfPCell cell_s5_1_8 = new PdfPCell(p_s5_1_8);
		documentoGA_s5.addCell(cell_s5_1_8);
		Paragraph p_s5_1_9 = null;
		Paragraph p_s5_1_10 = null;
		Paragraph p_s5_1_11 = null;
		Paragraph p_s5_1_12 = null;
		Paragraph p_s5_1_13 = null;
		Paragraph p_s5_1_14 = null;
		Paragraph p_s5_1_15 = null;
		
		PdfPCell cell_s5_1_9 = null;
		PdfPCell cell_s5_1_10 = null;
		PdfPCell cell_s5_1_11 = null;
		PdfPCell cell_s5_1_12 = null;
		PdfPCell cell_s5_1_13 = null;
		PdfPCell cell_s5_1_14 = null;
		PdfPCell cell_s5_1_15 = null;
		if(docGA.getItems()!=null){
			Iterator it_items = docGA.getItems().getItem().iterator();
			DocumentoType.ItemsType.ItemType itemType = null;
			while(it_items.hasNext()){
				itemType = (DocumentoType.ItemsType.ItemType)it_items.next();
				p_s5_1_9 = new Paragraph();
				p_s5_1_9.add(new Chunk(itemType.getNumeroItem(), getTextCeldaNormal2()));
				cell_s5_1_9 = new PdfPCell(p_s5_1_9);
				documentoGA_s5.addCell(cell_s5_1_9);
				
				p_s5_1_10 = new Paragraph();
				// The dangerous-cargo flag is shown in brackets with its yes/no text; "S" gives
				// "[S] SI".
				p_s5_1_10.add(new Chunk("["+itemType.getCargaPeligrosa()+"] "+glosaSN(itemType.getCargaPeligrosa()), getTextCeldaNormal2()));
				cell_s5_1_10 = new PdfPCell(p_s5_1_10);
				documentoGA_s5.addCell(cell_s5_1_10);
				
				p_s5_1_11 = new Paragraph();
				p_s5_1_11.add(new Chunk(itemType.getCantidad(), getTextCeldaNormal2()));
				cell_s5_1_11 = new PdfPCell(p_s5_1_11);
				documentoGA_s5.addCell(cell_s5_1_11);
				
				p_s5_1_12 = new Paragraph();
				p_s5_1_12.add(new Chunk(itemType.getPesoBruto()+" "+itemType.getUnidadPeso(), getTextCeldaNormal2()));
				cell_s5_1_12 = new PdfPCell(p_s5_1_12);
				documentoGA_s5.addCell(cell_s5_1_12);
				
				 p_s5_1_13 = new Paragraph();
				 // Volume and its unit are added only when present, so an item with neither gets
				 // an empty cell instead of the text "null".
				 if(itemType.getVolumen()!=null){
					 p_s5_1_13.add(new Chunk(itemType.getVolumen(), getTextCeldaNormal2()));
				 }
				 if(itemType.getUnidadVolumen()!=null){
					 p_s5_1_13.add(new Chunk(" "+itemType.getUnidadVolumen(), getTextCeldaNormal2()));
				 }
				 cell_s5_1_13 = new PdfPCell(p_s5_1_13);
				 documentoGA_s5.addCell(cell_s5_1_13);
				
								
				 p_s5_1_14 = new Paragraph();
				 p_s5_1_15 = new Paragraph();
				
				 // Descriptions and quantities of the products go on parallel lines of the last
				 // two cells. A newline follows every entry except the last, so line N of one cell
				 // belongs to line N of the other.
				 if(itemType.getProdItem()!=null){
					Iterator it_prodItem = itemType.getProdItem().getProditem().iterator();
					DocumentoType.ItemsType.ItemType.ProdItemType.ProditemType prodItemType = null;
					while(it_prodItem.hasNext()){
						prodItemType = (DocumentoType.ItemsType.ItemType.ProdItemType.ProditemType)it_prodItem.next();
						p_s5_1_14.add(new Chunk(prodItemType.getDescripcion(), getTextCeldaNormal2()));
						p_s5_1_15.add(new Chunk(prodItemType.getCantidad()+" "+prodItemType.getUnidadMedida(), getTextCeldaNormal2()));
						if(it_prodItem.hasNext()){
							p_s5_1_14.add(new Chunk("\n", getTextCeldaNormal2()));
							p_s5_1_15.add(new Chunk("\n", getTextCeldaNormal2()));
						}
					}
				}else{
					// Without products, empty chunks still produce both cells, which keeps the row
					// at seven cells.
					p_s5_1_14.add(new Chunk("", getTextCeldaNormal2()));
					p_s5_1_15.add(new Chunk("", getTextCeldaNormal2()));
				}
				cell_s5_1_14 = new PdfPCell(p_s5_1_14);
				cell_s5_1_15 = new PdfPCell(p_s5_1_15);
				documentoGA_s5.addCell(cell_s5_1_14);
				documentoGA_s5.addCell(cell_s5_1_15);
				
			}
		}
		
		PdfPCell cell_s5  = new PdfPCell(documentoGA_s5);
		cell_s5.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s5);
		documentoGA.addCell(cell_esp);
		
		// Section 6: eight equal columns forming one row of four label/value pairs for package
		// total, weight, volume and the partial flag.
		PdfPTable documentoGA_s6 = new PdfPTable(new float[]{0.125f, 0.125f, 0.125f,0.125f,0.125f, 0.125f, 0.125f, 0.125f});
	  	
		Paragraph p_s6_1_1 = new Paragraph();
		p_s6_1_1.add(new Chunk("Total Bultos", getTextCeldaNegrita()));
		PdfPCell cell_s6_1_1 = new PdfPCell(p_s6_1_1);
		cell_s6_1_1.setBackgroundColor(new Color(205,205,205));
		documentoGA_s6.addCell(cell_s6_1_1);
		
		Paragraph p_s6_1_2 = new Paragraph();
		p_s6_1_2.add(new Chunk(docGA.getTotalBultos(), getTextCeldaNormal2()));
		PdfPCell cell_s6_1_2 = new PdfPCell(p_s6_1_2);
		documentoGA_s6.addCell(cell_s6_1_2);
		
		Paragraph p_s6_1_3 = new Paragraph();
		p_s6_1_3.add(new Chunk("Total Peso", getTextCeldaNegrita()));
		PdfPCell cell_s6_1_3 = new PdfPCell(p_s6_1_3);
		cell_s6_1_3.setBackgroundColor(new Color(205,205,205));
		documentoGA_s6.addCell(cell_s6_1_3);
		
		Paragraph p_s6_1_4 = new Paragraph();
		p_s6_1_4.add(new Chunk(docGA.getTotalPeso()+" "+docGA.getUnidadPeso(), getTextCeldaNormal2()));
		PdfPCell cell_s6_1_4 = new PdfPCell(p_s6_1_4);
		documentoGA_s6.addCell(cell_s6_1_4);
		
		Paragraph p_s6_1_5 = new Paragraph();
		p_s6_1_5.add(new Chunk("Total Volumen", getTextCeldaNegrita()));
		PdfPCell cell_s6_1_5 = new PdfPCell(p_s6_1_5);
		cell_s6_1_5.setBackgroundColor(new Color(205,205,205));
		documentoGA_s6.addCell(cell_s6_1_5);
		
		Paragraph p_s6_1_6 = new Paragraph();
		// Total volume and unit are guarded against null in the same way as item volumes, so
		// either part may be missing.
		if(docGA.getTotalVolumen()!=null){
			p_s6_1_6.add(new Chunk(docGA.getTotalVolumen(), getTextCeldaNormal2()));
		}
		if(docGA.getUnidadVolumen()!=null){
			p_s6_1_6.add(new Chunk(" "+docGA.getUnidadVolumen(), getTextCeldaNormal2()));
		}
		PdfPCell cell_s6_1_6 = new PdfPCell(p_s6_1_6);
		documentoGA_s6.addCell(cell_s6_1_6);
		
		Paragraph p_s6_1_7 = new Paragraph();
		p_s6_1_7.add(new Chunk("Parcial", getTextCeldaNegrita()));
		PdfPCell cell_s6_1_7 = new PdfPCell(p_s6_1_7);
		cell_s6_1_7.setBackgroundColor(new Color(205,205,205));
		documentoGA_s6.addCell(cell_s6_1_7);
		
		Paragraph p_s6_1_8 = new Paragraph();
		p_s6_1_8.add(new Chunk("["+docGA.getParcial()+"] "+glosaSN(docGA.getParcial()), getTextCeldaNormal2()));
		PdfPCell cell_s6_1_8 = new PdfPCell(p_s6_1_8);
		documentoGA_s6.addCell(cell_s6_1_8);
		
		PdfPCell cell_s6  = new PdfPCell(documentoGA_s6);
		cell_s6.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s6);
		documentoGA.addCell(cell_esp);
		
		// Section 7, transbordos: three columns at 10/20/70 for sequence number, code and
		// description. The counter starts at 1 and follows list order. The descriptions come from
		// the same lookup, whose request included every transbordo code.
		PdfPTable documentoGA_s7 = new PdfPTable(new float[]{0.1000f, 0.2000f, 0.7000f});
	  
		Paragraph p_s7_1_1 = new Paragraph();
		p_s7_1_1.add(new Chunk("TRANSBORDOS", getTextCeldaNegrita()));
		PdfPCell cell_s7_1_1 = new PdfPCell(p_s7_1_1);
		cell_s7_1_1.setBackgroundColor(new Color(205,205,205));
		cell_s7_1_1.setColspan(3);
		documentoGA_s7.addCell(cell_s7_1_1);
		
		Paragraph p_s7_1_2 = new Paragraph();
		p_s7_1_2.add(new Chunk("N\u00b0", getTextCeldaNegrita()));
		PdfPCell cell_s7_1_2 = new PdfPCell(p_s7_1_2);
		documentoGA_s7.addCell(cell_s7_1_2);
		
		Paragraph p_s7_1_3 = new Paragraph();
		p_s7_1_3.add(new Chunk("IATA", getTextCeldaNegrita()));
		PdfPCell cell_s7_1_3 = new PdfPCell(p_s7_1_3);
		documentoGA_s7.addCell(cell_s7_1_3);
		
		Paragraph p_s7_1_4 = new Paragraph();
		p_s7_1_4.add(new Chunk("LUGAR", getTextCeldaNegrita()));
		PdfPCell cell_s7_1_4 = new PdfPCell(p_s7_1_4);
		documentoGA_s7.addCell(cell_s7_1_4);
		
		Paragraph p_s7_1_5 = null;
		Paragraph p_s7_1_6 = null;
		Paragraph p_s7_1_7 = null;
		
		PdfPCell cell_s7_1_5 = null;
		PdfPCell cell_s7_1_6 = null;
		PdfPCell cell_s7_1_7 = null;
		int cont_transbordos = 1;
		if(docGA.getTransbordos()!=null){
			Iterator it_transbordos = docGA.getTransbordos().getTransbordo().iterator();
			DocumentoType.TransbordosType.TransbordoType transbType = null;
			while(it_transbordos.hasNext()){
				transbType = (DocumentoType.TransbordosType.TransbordoType)it_transbordos.next();
				p_s7_1_5 = new Paragraph();
				p_s7_1_5.add(new Chunk(String.valueOf(cont_transbordos), getTextCeldaNormal2()));
				cell_s7_1_5 = new PdfPCell(p_s7_1_5);
				documentoGA_s7.addCell(cell_s7_1_5);
				
				p_s7_1_6 = new Paragraph();
				p_s7_1_6.add(new Chunk(transbType.getCodLugar(), getTextCeldaNormal2()));
				cell_s7_1_6 = new PdfPCell(p_s7_1_6);
				documentoGA_s7.addCell(cell_s7_1_6);
				
				p_s7_1_7 = new Paragraph();
				p_s7_1_7.add(new Chunk(getGlosaIATA(transbType.getCodLugar()), getTextCeldaNormal2()));
				cell_s7_1_7 = new PdfPCell(p_s7_1_7);
				documentoGA_s7.addCell(cell_s7_1_7);
				
				cont_transbordos++;
			}
		}
		
		PdfPCell cell_s7  = new PdfPCell(documentoGA_s7);
		cell_s7.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s7);
		documentoGA.addCell(cell_esp);
		
		// Section 8, observations: a 30/70 table with one row of name and content per observation,
		// in list order. Only the header rows appear when there are none.
		PdfPTable documentoGA_s8 = new PdfPTable(new float[]{0.3000f, 0.7000f});
	  
		Paragraph p_s8_1_1 = new Paragraph();
		p_s8_1_1.add(new Chunk("OBSERVACIONES", getTextCeldaNegrita()));
		PdfPCell cell_s8_1_1 = new PdfPCell(p_s8_1_1);
		cell_s8_1_1.setBackgroundColor(new Color(205,205,205));
		cell_s8_1_1.setColspan(2);
		documentoGA_s8.addCell(cell_s8_1_1);
		
			Paragraph p_s8_1_2 = new Paragraph();
			p_s8_1_2.add(new Chunk("Tipo", getTextCeldaNegrita()));
			PdfPCell cell_s8_1_2 = new PdfPCell(p_s8_1_2);
			documentoGA_s8.addCell(cell_s8_1_2);
			
			Paragraph p_s8_1_3 = new Paragraph();
			p_s8_1_3.add(new Chunk("Descripci\u00f3n", getTextCeldaNegrita()));
			PdfPCell cell_s8_1_3 = new PdfPCell(p_s8_1_3);
			documentoGA_s8.addCell(cell_s8_1_3);
		
		Paragraph p_s8_1_4 = null;
		Paragraph p_s8_1_5 = null;
		PdfPCell cell_s8_1_4 = null;
		PdfPCell cell_s8_1_5 = null;
				
		if(docGA.getObservaciones()!=null){
			Iterator it_observaciones = docGA.getObservaciones().getObservacion().iterator();
			DocumentoType.ObservacionesType.ObservacionType obsType = null;
			while(it_observaciones.hasNext()){
				obsType = (DocumentoType.ObservacionesType.ObservacionType)it_observaciones.next();
				p_s8_1_4 = new Paragraph();
				p_s8_1_4.add(new Chunk(obsType.getNombre(), getTextCeldaNormal2()));
				cell_s8_1_4 = new PdfPCell(p_s8_1_4);
				documentoGA_s8.addCell(cell_s8_1_4);
				
				p_s8_1_5 = new Paragraph();
				p_s8_1_5.add(new Chunk(obsType.getContenido(), getTextCeldaNormal2()));
				cell_s8_1_5 = new PdfPCell(p_s8_1_5);
				documentoGA_s8.addCell(cell_s8_1_5);
				
			}
		}
		
		PdfPCell cell_s8  = new PdfPCell(documentoGA_s8);
		cell_s8.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s8);
		documentoGA.addCell(cell_esp);
		
		
		// Footer: a single right-aligned cell with the generation time in the regular 8-point
		// font, not the 7-point font used for data values.
		PdfPTable documentoGA_s9 = new PdfPTable(new float[]{1f});
		
		Paragraph p_s9_1 = new Paragraph();
		p_s9_1.add(new Chunk("Fecha de generaci\u00f3n del documento: ", getTextCeldaNegrita()));
		p_s9_1.add(new Chunk(fechaActual, getTextCeldaNormal()));
		PdfPCell cell_s9_1 = new PdfPCell(p_s9_1);
		cell_s9_1.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
		documentoGA_s9.addCell(cell_s9_1);
		
		PdfPCell cell_s9 = new PdfPCell(documentoGA_s9);
		cell_s9.setBorder(Rectangle.NO_BORDER);
		documentoGA.addCell(cell_s9);
		
		return documentoGA;
	}
	
	/**
	 * Linear search of glosasIATA from index 1. The "valor" entry and the code are compared after
	 * trim and upper-casing, and the first match returns "descripcion, nombreciudad, nombrepais",
	 * each part trimmed. For example " Aeropuerto X ", "Y", "Z" gives "Aeropuerto X, Y, Z". With
	 * no match the result is an empty string.
	 */
	private String getGlosaIATA(String codigoIATA){
		String valor = "";
		String descripcion = "";
		String nombreciudad = "";
		String nombrepais = "";
		String codigopais = "";
		String glosaIATA = "";
		// Element 0 is checked before the size, so the list must hold at least one element. No
		// search happens when that element's string form is "error" or when it is the only
		// element.
		if(!glosasIATA.get(0).toString().equals("error") && glosasIATA.size()>1){
			for(int i=1; i<this.glosasIATA.size(); i++){
				Hashtable ht = (Hashtable)this.glosasIATA.get(i);
				valor = (String)ht.get("valor");
				if(valor.trim().toUpperCase().equals(codigoIATA.trim().toUpperCase())){
					descripcion = (String)ht.get("descripcion");
					nombreciudad = (String)ht.get("nombreciudad");
					nombrepais = (String)ht.get("nombrepais");
					codigopais = (String)ht.get("codigopais");
					glosaIATA = descripcion.trim()+", "+nombreciudad.trim()+", "+nombrepais.trim();
					return glosaIATA;
				}
			}
		}
		return glosaIATA;
	}
	
	/**
	 * Each font helper loads its font file from src/fonts on every call with CP1252 encoding, not
	 * embedded; CP1252 covers the accented letters and ñ in the Spanish labels. On a load failure
	 * the stack trace is printed and the Font is built with a null base font.
	 */
	private Font getFontTituloGobierno() {
		
		BaseFont bfVerdana = null;
		try {
			bfVerdana = BaseFont.createFont("src/fonts/verdana.TTF", BaseFont.CP1252,
			BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 8-point regular, used for the agency text in the header.
		Font font = new Font(bfVerdana, 8);
		return font;
	}
	
	private Font getFontTituloGA() {
		
		
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
					BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 20-point bold, used only for the main title.
		Font font = new Font(bfArial, 20f, Font.BOLD);
		return font;
	}
	
	private Font getTextCeldaNegrita(){
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
					BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 8-point bold, used for every label and section header.
		Font font = new Font(bfArial, 8, Font.BOLD);
		return font;
	}
	
	private Font getTextCeldaNormal(){
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
					BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 8-point regular, used for the footer timestamp.
		Font font = new Font(bfArial, 8);
		return font;
	}
	
	private Font getTextCeldaNormal2(){
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
					BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 7-point regular, used for the data values in all sections.
		Font font = new Font(bfArial, 7);
		return font;
	}
	
	private Font getTextTituloCursiva(){
		BaseFont bfArial = null;
		try {
			bfArial = BaseFont.createFont("src/fonts/ARIAL.TTF", BaseFont.CP1252,
					BaseFont.NOT_EMBEDDED);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 10-point italic.
		Font font = new Font(bfArial, 10f, Font.ITALIC);
		return font;
	}
	
	/**
	 * Maps the payment condition after trim and upper-casing: " p " gives "Prepaid", "C" gives
	 * "Collect", anything else gives an empty string. The argument must be non-null because trim
	 * is called on it.
	 */
	private String glosaCondicionPago(String condPago){
		if(("P").equals(condPago.trim().toUpperCase())){
			return "Prepaid";
		}else if(("C").equals(condPago.trim().toUpperCase())){
			return "Collect";
		}else{
			return "";
		}
	}
	
	/**
	 * Maps the operation direction the same way: "I" gives "Ingreso", "S" gives "Salida", and any
	 * other value gives an empty string; a null argument is not allowed.
	 */
	private String glosaSentidoOp(String sentido){
		if(("I").equals(sentido.trim().toUpperCase())){
			return "Ingreso";
		}else if(("S").equals(sentido.trim().toUpperCase())){
			return "Salida";
		}else{
			return "";
		}
	}
	/**
	 * Yes/no text for the dangerous-cargo and partial flags: "S" gives "SI", "N" gives "NO", and
	 * any other value gives an empty string; the argument must be non-null.
	 */
	private String glosaSN(String sn){
		if(("S").equals(sn.trim().toUpperCase())){
			return "SI";
		}else if(("N").equals(sn.trim().toUpperCase())){
			return "NO";
		}else{
			return "";
		}
	}
}
