package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import gui.util.Util;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import visual.gui.actions.BuscarAction;
import visual.pdf.BLPdfv10;
import visual.pdf.GAPdfv20;
import visual.pdf.GeneraDocumentoPDF_MFTO;
import visual.pdf.MFTOAPdfv20;
import visual.pdf.MFTOPdfv10;
import visual.pdf.util.GeneraPDFDAO;
import visual.soap.Start;

public class Visualizador {
	
	private Composite parent;
	private Table grilla;
	private Text logErrorText;
	private Text logWarnText;
	private Text xmlText;
	private String[] sms_param;
	private Button btnVerPDF;
	private Button guardarXML;
	private Hashtable<String, String> nrAceptacion;
	private Hashtable<String, String> usuarios;
	private Hashtable<String, String> version;
	private String tipoDoc;
	private String idAlm;
	private boolean isFiscalizador;
	private String versionTpDocBusq;
	private BuscarAction buscarAction;
	
	private void verPDF(){
		// The button stays disabled unless at least one selected row is accepted or confirmed,
		// which re-enables it inside the loop.
		btnVerPDF.setEnabled(false);

		String xml = null; //xml para obtener la version del documento
		documentWrapper docW = null; 
		boolean isDocumentoValido = false;
		String prefix = "";
		try {
			TableItem[] tbi = grilla.getSelection();
			String nroAceptacion = new String();
			String idServ = "";
			String fechaEfectiva = "";
			String fecAceptacionMfto = "";
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"); 
			String nroAceptMFTO = "";
			if(tbi.length>0){ //recorre todos los seleccionados
				int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"); 
				int idPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "Id");
				int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "N\u00b0 Referencia"); 
				for(int i=0; i<tbi.length; i++){					
					// The Estado text needs at least three characters; a shorter value throws, and
					// the catch at the end stops the whole method.
					if(tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") || tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON")){ //ACE o CON
						if (tbi[i].getText(tipoPosicion).equals("MFTO") || tbi[i].getText(tipoPosicion).equals("MFTOA") || tbi[i].getText(tipoPosicion).equals("MFTOC") ||
							tbi[i].getText(tipoPosicion).equals("TIF") || tbi[i].getText(tipoPosicion).equals("BTI")
							) {
							// Once the acceptance column has a value other than "---", later rows
							// in this loop also read their number from it, because the position is
							// not reset.
							if (!tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N\u00b0 Aceptaci\u00f3n")).equals("---")){
								nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N\u00b0 Aceptaci\u00f3n");
							}
							if (tbi[i].getText(tipoPosicion).equals("MFTO")){
								nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N\u00b0 Aceptaci\u00f3n"));
							}
						}
						
						// nroAceptacion, xml and idServ are overwritten by each qualifying row, so
						// the PDF step below uses the last one. Version, BL type and GA part are
						// read from tbi[0].
						nroAceptacion = tbi[i].getText(nroRefPosicion);
						String tipoDoc = tbi[i].getText(tipoPosicion);
						if (! btnVerPDF.isEnabled() ){
								btnVerPDF.setEnabled(true); btnVerPDF.setVisible(true);
						}
						 
						// Only these types load xml, so a TIF or BTI selection fills the panels
						// but never opens a PDF.
						if (tipoDoc != null && (tipoDoc.trim().startsWith("BL")  ||  tipoDoc.trim().startsWith("GA") || tipoDoc.trim().startsWith("MFTO") || tipoDoc.trim().startsWith("MFTOA"))) {
							xml = buscarAction.getXML(parent, grilla, tbi[i] );	// Obtenemos el xml para generar la version y otros datos
							idServ = tbi[i].getText(idPosicion);
						}
						xmlText.setText(buscarAction.getXML(parent, grilla, tbi[i] ));
						String detalles = "";
						if ((idAlm!=null && !idAlm.equals("-1"))|| isFiscalizador){
							detalles = buscarAction.getDocDetalleLogxUsuario(parent, tbi[i], nrAceptacion , usuarios, versionTpDocBusq );	
						} else {
							detalles = buscarAction.getDocDetalleLog(parent, tbi[i], nrAceptacion , versionTpDocBusq);	
						}	
						// StringTokenizer treats each '#' as its own delimiter. "a##b" gives "a"
						// and "b", but so does "a#b", and empty tokens are dropped.
						StringTokenizer str = new StringTokenizer(detalles, "##"); //Separa cada detalle
						String error = "", warn = "";
						
						while(str.hasMoreTokens()){
							String token = str.nextToken();  
							// The text two characters after the first ")" decides the panel. In
							// "(12) E001" it starts at index 5 with "E", so the token goes to the
							// errors. With no ")" the check starts at index 1.
							if(token.substring(token.indexOf(")")+2, token.length()).startsWith("E")){
								error = error + token + "\n\n";
								logErrorText.setText(error);
							}else{
								warn = warn + token + "\n\n";
								logWarnText.setText(warn);
							}	
						}			
						
						// confDetalle receives whether each panel has real entries rather than the
						// placeholder.
						boolean detalleLogError = true, detalleWarnError = true;
						if(error.equals("")){
							logErrorText.setText("(Sin detalle)");
							detalleLogError = false;
						}
						if(warn.equals("")){
							logWarnText.setText("(Sin detalle)");
							detalleWarnError = false;
						} 
						confDetalle(tbi[i], tbi[i].getText(estadoPosicion).substring(0, 3), tbi[i].getText(tipoPosicion), detalleLogError, detalleWarnError); 
						guardarXML.setEnabled(true);
					} 
				} //Fin for
			}				
			if (xml != null){
				docW = new documentWrapper(xml);
				String nmMF = docW.getAttribute("numero-referencia");	
				String tipoDocumento= docW.getDocType();
				// The version is looked up by the text in column 0 of the first selected row.
				String versionDoc = version.get(tbi[0].getText(0));
				
				if ((tipoDocumento != null) && (tipoDocumento.trim().equals("BL"))){	
					/*Recupero el tipo de BL seleccionado */
					String tipoCONS = "";
					
					String tipobl = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo BL"));
					if (isFiscalizador){						
						tipoCONS = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "CONS"));
					}
					String fechaAceptacion = 
						tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha Aceptaci\u00f3n BL")); 
					BLPdfv10 docBL = new BLPdfv10(nmMF, xml);
					docBL.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ, "1", 
							versionDoc, tipoCONS, tipobl, fechaAceptacion);	
					isDocumentoValido = docBL.isValid();
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					prefix = "BL";					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("GA"))){	
					//Se realiza esta operación para recuperar la parcialidad para el nombre del archivo
					GAPdfv20 docGA = new GAPdfv20(nmMF, xml);
					//determino la parcialidad segun el tipo
					String parcial = "1";
					String tipo = tbi[0].getText(tipoPosicion);
					// A bare two-character type such as "GA" keeps part "1". Otherwise the part is
					// the text between ": " and ")".
					if(tipo.length()>2){
						parcial = tipo.substring(tipo.indexOf(":")+2, tipo.indexOf(")"));					
					}
					docGA.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ, parcial, versionDoc);
					isDocumentoValido = docGA.isValid();
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					prefix = "GA";					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("MFTO"))){
					MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);				
					GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
					Hashtable xmlMFTO = null;
					//Se recupera el XML del MFTO
					xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ, "", nroAceptacion, this.tipoDoc, "", 
							sms_param, "", "BL");					
					// The returned table holds the manifest XML under the Long key 1.
					String xmlString = (String)xmlMFTO.get(new Long(1));
					String versionTipoDoc = null;
					documentWrapper docWr = new documentWrapper(xmlString);
					if(docWr != null){
						if(docWr.getVersion() != null && !docWr.getVersion().equals(""))
							versionTipoDoc = docWr.getVersion();
						else
							versionTipoDoc = "";
					}
					GeneraDocumentoPDF_MFTO genPdfMFTO = new GeneraDocumentoPDF_MFTO();	
					//Recupero los BL que estan asociados a este Manifiesto
					Vector blAsociados = buscarAction.getBLxMFTO(versionTipoDoc, "BL", nroAceptacion, tipoDocumento.trim());	
					// For MFTO the name is converted before generaPDF uses it. For the other types
					// it is converted after generation and used only in the viewer path.
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					//Si existen BL asociados a este Manifiesto obtengo los XML correspondientes
					if(blAsociados.size()>0){
						Start start = new Start();	
						// This runs once, before any approved documents are fetched for the
						// associated BLs.
						start.main(sms_param);
						Iterator i_docSecundario = blAsociados.iterator();
						String id_servidor = "";
						String strXML_BL = "";
						Hashtable bl = null;
						//Si vienen BL asociados.
						while ( i_docSecundario.hasNext()) {
							bl = (Hashtable) i_docSecundario.next();
							id_servidor = (String)bl.get("ID");
							strXML_BL = start.getDocsAprobados(id_servidor);
							// Each BL map gets an "XML" entry in place, so blAsociados carries the
							// documents into generaPDF.
							bl.put("XML", strXML_BL);
							strXML_BL="";
						}//fin while	
					}//fin if
					genPdfMFTO.generaPDF(parent, nmMF, xmlString, blAsociados, nroAceptMFTO);	
					isDocumentoValido = docMFTO.isValid();
					prefix = "MFTO";
					
					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("MFTOA"))){
					MFTOAPdfv20 docMFTOA = new MFTOAPdfv20(nmMF, xml);
						docMFTOA.generaDocumentoPDF(parent, sms_param, nroAceptacion);		
						isDocumentoValido = docMFTOA.isValid();
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						prefix = "MFTOA";
				} 
					// The title and URL must build the same path: prefix, "_", converted name,
					// ".pdf".
					if(isDocumentoValido){					
						/*Muestra el pdf embebido en un objeto browser */			
						final Shell shell = new Shell (parent.getDisplay(), 65744);
						Monitor primary = shell.getDisplay().getPrimaryMonitor();
					    Rectangle bounds = primary.getClientArea();
					    shell.setSize (bounds.width, bounds.height);
					    bounds = primary.getBounds();
					    Rectangle rect = shell.getBounds();					
					    // The window fills the client area and is centred using the full monitor
					    // bounds. With x 0, width 1920 and a shell 1920 wide, x is 0.
					    int x = bounds.x + (bounds.width - rect.width) / 2;
					    shell.setLocation(x,0);
						shell.setText("Ver: "+ Util.getPATH()+"\\contenedor\\pdf\\"+ prefix + "_"+ nmMF +".pdf" );
						shell.setImage(new Image (parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
						shell.setLayout (new FillLayout ());
						Browser browser = null;
					
						// If no native browser can be created, a message is shown and the window
						// still opens empty.
						try {
							browser = new Browser (shell, 0);						
						} catch (SWTError e) {
							MessageBox msn = new MessageBox(shell.getShell(), 72);
							msn.setText("Navegador de Documentos");
							msn.setMessage("No es posible inicializar el Navegador");
							msn.open();
						}	
						if (browser != null) {
							browser.setUrl(Util.getPATH()+"\\contenedor\\pdf\\"+ prefix + "_"+ nmMF +".pdf");
						}
						shell.open ();
					}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	
}
