package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.componentes.BarraEstado;
import gui.util.Util;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.swt.SWT;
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

/**
 * Permite ver los errores y warnings generados para un documento.
 * A su vez permite ver el archivo xml de un documento seleccionado en la grilla.
 *
 */
public class Visualizador {
	private Composite parent; 
	private Table grilla;
	private Text logErrorText;
	private Text logWarnText;
	private Text xmlText;
	private String[] sms_param;
	private Button guardarXML;
	private Hashtable<String,String> nrAceptacion;
	private Hashtable<String,String> usuarios;
	private Hashtable<String,String> version; 
	private String tipoDoc;
	private String idAlm;
	
	
	private boolean isFiscalizador;
	private boolean isAlmacenista;
	private boolean isOT; 
	private String versionTpDocBusq;
	private BuscarAction buscarAction;
	
	
	
	/**
	 * Genera y muestra el PDF del documento seleccionado en la grilla (BL, GA, MFTO o MFTOA),
	 * actualizando antes el detalle de errores y warnings de las filas seleccionadas.
	 */
	private void verPDF_MANIF(){
		String xml = null;	
		documentWrapper docW = null;
		boolean isDocumentoValido = false;
		String prefix = "";
		// Taken before the fallback below changes the selection, so the finally block can give the
		// user back exactly what they had selected.
		TableItem [] tbi_ori = this.grilla.getSelection();
		try {
			TableItem [] tbi = this.grilla.getSelection();

			
			if(tbi == null || tbi.length == 0){
				
				// With nothing selected the first row is used. If the table has no rows the
				// selection stays empty and the whole block below is skipped.
				this.grilla.setSelection(0);
				tbi = this.grilla.getSelection();
					
			}
			
			
			String  nroAceptacion = new String();
			String idServ ="";
			String fechaEfectiva = "";
			String fecAceptacionMfto = "";
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Tipo");
			
			String nroAceptMFTO = "";
			
			if(tbi.length > 0){
				
			

				Shell shell = new Shell(parent.getDisplay(),  SWT.CLOSE | SWT.APPLICATION_MODAL );
				shell.setSize(340, 70);

				Monitor primary = shell.getDisplay().getPrimaryMonitor ();
				Rectangle bounds = primary.getBounds ();
				Rectangle rect = shell.getBounds ();
				// Centres on the primary monitor. With a width of 1920 and a shell of 340, x =
				// (1920 - 340) / 2 = 790.
				int x = bounds.x + (bounds.width - rect.width) / 2;
				int y = bounds.y + (bounds.height - rect.height) / 2;
				shell.setLocation (x, y);
				shell.setText("Generando PDF...");
				shell.setImage  (new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
				
				BarraEstado be = new BarraEstado(shell , 100);
				be.getPb().setSelection(1400);
				shell.open();
				be.getPb().setState(700); 
				
				
				 int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Estado");
				 int idPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Id");
				 tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
				 int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Referencia");
				
				 
				 for(int i = 0; i < tbi.length; i++){
					 // The Estado text must be at least 3 characters long. Shorter text throws,
					 // which ends the method in the catch below.
					 System.out.println("tbi[i].getText(estadoPosicion).substring(0, 3).. "+" "+tbi[i].getText(estadoPosicion).substring(0, 3));
					 if(tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") ||
						tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON") ||
						tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACL")){
						 System.out.println("tbi[i].getText(tipoPosicion)... "+" "+tbi[i].getText(tipoPosicion));
						 if((tbi[i].getText(tipoPosicion).equals("MFTO") ||
							 tbi[i].getText(tipoPosicion).equals("MFTOA") ||
							 tbi[i].getText(tipoPosicion).equals("MFTOC") ||
							 tbi[i].getText(tipoPosicion).equals("TIF") ||
							 tbi[i].getText(tipoPosicion).equals("BTI")) && !tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(),"N° Aceptación")).equals("---")){
							 
							 // For manifest-type rows that have an acceptance number, the
							 // reference is read from "N° Aceptación". The switch persists for
							 // later rows in this loop.
							 nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N° Aceptación");
						 }
						 if(tbi[i].getText(tipoPosicion).equals("MFTO")){
							 nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Aceptación"));
						 }
						
						 nroAceptacion = tbi[i].getText(nroRefPosicion);
						
						 String tipoDoc = tbi[i].getText(tipoPosicion);
						 // BL and GA rows carry their manifest's number in "Manifiesto", so the
						 // XML fetched is that of the owning manifest.
						 if(tipoDoc.equals("BL") || tipoDoc.equals("GA")){
							 nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto"));
							 nroAceptacion = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto")); 
						 }
						 
						 if(  tipoDoc != null && (tipoDoc.equals("BL") || tipoDoc.equals("GA") || tipoDoc.equals("MFTO") || tipoDoc.equals("MFTOA"))){
							
							 
							 
							 // BL maps to MFTO and GA to MFTOA; manifest rows keep their own type.
							 String tipoMfto = (tipoDoc.equals("BL") || tipoDoc.equals("MFTO"))?"MFTO":"MFTOA";
							 
							 // xml, idServ and nroAceptacion end up holding the values of the last
							 // matching row, while the PDF code below reads the other fields from
							 // tbi[0].
							 xml = buscarAction.getXMLMFTO(parent, this.grilla, tipoMfto, nroAceptMFTO);
							 idServ = tbi[i].getText(idPosicion);
							 this.xmlText.setText(xml);
														
						 }
						 
						 
						
						 
						 String detalles = "";
						 // Per-user detail is used when an almacenista id other than "-1" is set,
						 // or for a fiscalizador.
						 if((idAlm != null && !idAlm.equals("-1")) || isFiscalizador){
								detalles =  buscarAction.getDocDetalleLogxUsuario(this.parent, tbi[i], this.nrAceptacion, this.usuarios, this.versionTpDocBusq);
							}else{	
								detalles =  buscarAction.getDocDetalleLog(this.parent, tbi[i], this.nrAceptacion, this.versionTpDocBusq);
							}
					
						 // StringTokenizer treats each '#' as its own delimiter, so a single '#'
						 // also splits the text, and empty tokens are dropped.
						 StringTokenizer str = new StringTokenizer(detalles,"##");
						
						 String error = "";
						 String warn = "";
						
						 while(str.hasMoreTokens()){
							
							 String token = str.nextToken();
							
							 
							 // A token counts as an error when the text two characters after its
							 // first ")" starts with "E". For example "(3) E012 ..." becomes an
							 // error and "(3) W004 ..." a warning. A token with no ")" is read
							 // from index 1, and one too short for the offset throws.
							 if(token.substring(token.indexOf(")")+2,token.length()).startsWith("E")){						 
								
								 error += token + "\n\n";
								 this.logErrorText.setText(error);
								 
								
							 }else{
								 warn += token + "\n\n";
								 this.logWarnText.setText(warn);
							 }
						 }
							
						
						 boolean detalleLogError = true;
						 boolean detalleWarnError = true; 
						
						 // "(Sin detalle)" replaces an empty log, and the flag tells confDetalle
						 // that nothing of that kind was found.
						 if(error.equals("")){
							 this.logErrorText.setText("(Sin detalle)");
							 detalleLogError = false;
						 }
						
						 if(warn.equals("")){
							 this.logWarnText.setText("(Sin detalle)");
							 detalleWarnError = false;
						 }
										
						 confDetalle(tbi[i], tbi[i].getText(estadoPosicion).substring(0, 3), tbi[i].getText(tipoPosicion), detalleLogError, detalleWarnError);
						
						 
						 this.guardarXML.setEnabled(true);
						
						 
					 
					 }
				 }
															
				 
				
				 
				
				 // The progress window is closed. The replacement shell is never opened.
				 shell.close();
				 shell = new Shell(this.parent.getDisplay(),  SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL );
				 
				 
				
				
						
						
			}		

			
			
			String tipoDocumento; 
			// Also serves as the parent of the invalid-document message when no XML was found.
			Shell shell = new Shell(parent.getDisplay(),  SWT.CLOSE | SWT.APPLICATION_MODAL);

			
			
		
			// xml is null when no selected row was an accepted or confirmed BL, GA, MFTO or MFTOA.
			if(xml!= null){
				shell.setSize(340, 70);

				Monitor primary = shell.getDisplay().getPrimaryMonitor ();
				Rectangle bounds = primary.getBounds ();
				Rectangle rect = shell.getBounds ();
				int x = bounds.x + (bounds.width - rect.width) / 2;
				int y = bounds.y + (bounds.height - rect.height) / 2;
				shell.setLocation (x, y);
				shell.setText("Generando PDF...");
				shell.setImage  (new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
				
				BarraEstado be = new BarraEstado(shell , 100);
				be.getPb().setSelection(1400);
				shell.open();
				
				docW = new documentWrapper(xml);
				String nmMF = docW.getAttribute("numero-referencia");
				tipoDocumento = docW.getDocType();

				// The version table is keyed by the text in column 0 of the first selected row.
				String versionDoc = this.version.get(tbi[0].getText(0));
				String fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));		
		    	
				if(tipoDocumento != null && tipoDocumento.trim().equals("BL")){
					String tipoCONS = "";
					String tipobl = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Tipo BL"));
					if(isFiscalizador){
						tipoCONS = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "CONS"));
					}
					fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
					BLPdfv10 docBL = new BLPdfv10(nmMF, xml);
					
				    docBL.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ,"1", versionDoc, tipoCONS, tipobl, fechaAceptacion);
				    isDocumentoValido = docBL.isValid();
				    nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
				    prefix = "BL";
				}else{
					if(tipoDocumento != null && tipoDocumento.trim().equals("GA")){
						GAPdfv20 docGA = new GAPdfv20(nmMF, xml);
						String parcial = "1";
						String tipo = tbi[0].getText(tipoPosicion);
						
						// A Tipo longer than "GA" carries the partial number between ": " and ")".
						// For example "GA (P: 3)" gives "3"; a plain "GA" keeps "1".
						if(tipo.length() > 2)
							parcial = tipo.substring(tipo.indexOf(":")+2, tipo.indexOf(")"));
					    docGA.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ, parcial, versionDoc);
					    isDocumentoValido = docGA.isValid();
					    nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					    prefix = "GA";
					}else if(tipoDocumento != null && tipoDocumento.trim().equals("MFTO")){
						MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						
						Hashtable xmlMFTO = null;
						
						xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ, "",nroAceptacion, tipoDoc,"",sms_param, "","BL");
						String xmlString = xml;
						String versionTipoDoc = null;
						
						
						documentWrapper docWr = new documentWrapper(xml);		
						if(docWr != null){
							if(docWr.getVersion() != null && !docWr.getVersion().equals("")){
								versionTipoDoc = docWr.getVersion();
							}else{
								versionTipoDoc = "";
							}
						}
						
						
						
						
						GeneraDocumentoPDF_MFTO genPdfMFTO = new GeneraDocumentoPDF_MFTO();
						
						Vector blAsociados = buscarAction.getBLxMFTO(versionTipoDoc,"BL",nroAceptacion,tipoDocumento.trim());
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						
						// The SOAP client is started only when the manifest has associated BLs.
						// Each BL Hashtable then gets an "XML" entry holding the approved document
						// for its "ID".
						if(blAsociados.size()>0){
							Start start = new Start();
							start.main(sms_param);
							// Agrega a cada BL asociado el XML de su documento aprobado
						    Iterator i_docSecundario = blAsociados.iterator();
						    String id_servidor = "";
						    String strXML_BL = "";
						    while (i_docSecundario.hasNext()){
						    	Hashtable bl = (Hashtable) i_docSecundario.next();
						    	id_servidor = (String)bl.get("ID");
						    	strXML_BL = start.getDocsAprobados(id_servidor);
						    	
						    	bl.put("XML", strXML_BL);
						    	strXML_BL ="";
						    }
						     
						}
						
						
						
						genPdfMFTO.generaPDF(parent, nmMF, xmlString, blAsociados, nroAceptMFTO);
					    isDocumentoValido = docMFTO.isValid();
					    prefix = "MFTO";
						
					}else if(tipoDocumento!= null && tipoDocumento.trim().equals("MFTOA")){
						MFTOAPdfv20 docMFTOA = new MFTOAPdfv20(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						
						
						
						
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						docMFTOA.generaDocumentoPDF(parent, sms_param, nroAceptacion);
					    isDocumentoValido = docMFTOA.isValid();
					    prefix = "MFTOA";
					}
					

					shell.close();
					shell = new Shell(this.parent.getDisplay(),  SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL );
				}
				
				
				
			
				// The viewer opens only when the generator reports the document valid. The file
				// read is <PATH>\contenedor\pdf\<prefix>_<name>.pdf, e.g. GA_<name>.pdf.
				if(isDocumentoValido){
					
					
					Shell shell1 = new Shell(this.parent.getDisplay(), SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL);
					Monitor primary1 = shell1.getDisplay().getPrimaryMonitor ();
					// The size comes from the client area, which leaves out taskbars. The full
					// bounds are then used for horizontal centring, and the window is pinned to y
					// = 0.
					Rectangle bounds1 = primary1.getClientArea();
					
					shell1.setSize(bounds1.width, bounds1.height);

			// Centre the shell horizontally on the primary monitor	
					bounds1 = primary1.getBounds ();
					Rectangle rect1 = shell1.getBounds ();
					int x1 = bounds1.x + (bounds1.width - rect1.width) / 2;
					shell1.setLocation (x1, 0);
					
									
					
					shell1.setText("Ver: "+Util.getPATH()+"\\contenedor\\pdf\\"+prefix+"_"+nmMF+".pdf");
					shell1.setImage  (new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
					shell1.setLayout (new FillLayout());
					
					Browser browser = null;
			
					try {
						// Throws SWTError when no embedded browser is available. The warning is
						// shown and the window still opens empty.
						browser =  new Browser (shell1, SWT.NONE);
					} catch (SWTError e) {
						MessageBox msn = new MessageBox(shell1.getShell(), SWT.YES | SWT.ICON_WARNING);
						msn.setText("Navegador de Documentos");
						msn.setMessage("No es posible inicializar el Navegador");
						msn.open();
					} 
				
					if (browser != null)
						browser.setUrl(Util.getPATH()+"\\contenedor\\pdf\\"+prefix+"_"+nmMF+".pdf");
					shell1.open();
							
						

				}
				
			}else{
					
				 
				 
				MessageBox msn = new MessageBox(shell.getShell(), SWT.YES | SWT.ICON_WARNING);
				msn.setText("Documneto Inválido");
				msn.setMessage("No es posible generar el pdf de un documento inválido.");
				msn.open();
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs even after an exception, so rows selected by the fallback do not stay selected.
			this.grilla.setSelection(tbi_ori);
		}
	}


	


	/**
	 * @return the isAlmacenista
	 */
	public boolean isAlmacenista() {
		return isAlmacenista;
	}




	/**
	 * @param isAlmacenista the isAlmacenista to set
	 */
	public void setAlmacenista(boolean isAlmacenista) {
		this.isAlmacenista = isAlmacenista;
	}




	/**
	 * @return the isOT
	 */
	public boolean isOT() {
		return isOT;
	}




	/**
	 * @param isOT the isOT to set
	 */
	public void setOT(boolean isOT) {
		this.isOT = isOT;
	}
	
}
