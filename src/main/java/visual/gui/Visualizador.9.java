package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import gui.util.Util;
import java.io.File;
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
 * Viewer panel logic that reads the selected grid rows, fills the XML and log panes, and builds
 * and shows the PDF for the accepted document.
 */
public class Visualizador {
	
	private Composite parent;
	private Composite composite;
	private Table grilla;
	private Text logErrorText;
	private Text logWarnText;
	private Text xmlText;
	private String[] sms_param;
	private Button btnVerPDF_ALM;
	private Button guardarXML;
	private Hashtable<String, String> nrAceptacion;
	private Hashtable<String, String> usuarios;
	private Hashtable<String, String> version;
	private String tipoDoc;
	private String idAlm;
	private boolean isFiscalizador;
	private String versionTpDocBusq;
	
	private BuscarAction buscarAction;

	/**
	 * Any exception, including a short "Estado" text or a null idAlm on the MFTO path, is printed
	 * and swallowed, so the user gets no PDF and no message.
	 */
	private void verPDF_ALM(){
		this.btnVerPDF_ALM.setEnabled(true);
		boolean isDocumentoValido = false;
		String nmMF = new String();
		String prefix = new String();
		String tpDocDestino = new String();
		String tipoDoc = new String();
		String xml = null;
		documentWrapper docW = null;
		String fechaAceptacion = new String();
		String nroReferencia = new String();
		
		try {
			TableItem[] tbi = this.grilla.getSelection();
			// With no selection the first row is selected. On an empty grid tbi stays empty, xml
			// stays null and the "invalid document" box is shown.
			if((tbi == null) || (tbi.length == 0)){
				this.grilla.setSelection(0);
				tbi = this.grilla.getSelection();
			}
			String nroAceptacion = new String();
			String idServ = "";
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Tipo");
			String nroAceptMFTO="";
			if(tbi.length>0){
				
				int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Estado");
				int idPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Id");
				fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
				int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Referencia");
				for (int i = 0; i < tbi.length; i++) {
					// Only rows whose state starts with ACE, CON or ACL are processed. "Estado"
					// must have at least three characters or substring throws.
					if (tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") || 
							tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON") || 
							tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACL")) {
						
							// For these types, a real acceptance number (not "---") becomes the
							// reference column. nroRefPosicion keeps that value for every later
							// row in the loop.
							if((tbi[i].getText(tipoPosicion).equals("MFTO")|| 
									tbi[i].getText(tipoPosicion).equals("MFTOA")|| 
									tbi[i].getText(tipoPosicion).equals("MFTOC")||
									tbi[i].getText(tipoPosicion).equals("TIF")||
									tbi[i].getText(tipoPosicion).equals("BTI"))
									&&
									!tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent() , "N° Aceptación")).equals("---")){
								
								nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent() , "N° Aceptación");
							}
						
							
							// MFTO, MFTOA and MFTOC rows are keyed by their acceptance number; all
							// other types by the "Manifiesto" column.
							if(tbi[i].getText(tipoPosicion).equals("MFTO")||tbi[i].getText(tipoPosicion).equals("MFTOA")||tbi[i].getText(tipoPosicion).equals("MFTOC")){
								nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Aceptación"));
								nroAceptacion = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Aceptación"));
							}else{
								
								nroAceptacion = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto"));
								nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto"));
								
							}
							nroReferencia =  tbi[i].getText(nroRefPosicion);
						
						
						
						tipoDoc = tbi[i].getText(tipoPosicion);
						// Solo los tipoDoc BL, GA, MFTO y MFTOA deben buscar en el DAO
						if ( tipoDoc != null && 
								(tipoDoc.equals("BL")||
								 tipoDoc.equals("GA")||
								 tipoDoc.equals("MFTO")||
								 tipoDoc.equals("MFTOA"))) {
							// BL and MFTO fetch the MFTO XML, GA and MFTOA fetch MFTOA. With
							// several rows the last matching row's XML wins, while the PDF step
							// below reads its other values from tbi[0].
							String tipoMfto = (tipoDoc.equals("BL")||tipoDoc.equals("MFTO"))?"MFTO":"MFTOA";
							xml = this.buscarAction.getXMLMFTO(this.parent, this.grilla , tipoMfto , nroAceptacion );
							idServ = tbi[i].getText(idPosicion);
							this.xmlText.setText(xml);
						}
						String detalles = "";
						if(((this.idAlm != null && !this.idAlm.equals("-1"))) || this.isFiscalizador ){
							detalles = this.buscarAction.getDocDetalleLogxUsuario( this.parent, tbi[i] , this.nrAceptacion, this.usuarios, this.versionTpDocBusq);
						}
						else{
							detalles = this.buscarAction.getDocDetalleLog( this.parent , tbi[i] , this.nrAceptacion, this.versionTpDocBusq);
						}
						// StringTokenizer treats each '#' as a delimiter, so a single '#' also
						// splits, and empty tokens are skipped.
						StringTokenizer str = new StringTokenizer(detalles, "##");
						String error = "";
						String warn = "";
						String token = "";
						
						while (str.hasMoreTokens()) {
							token = str.nextToken();
							// The entry is an error when the text two characters after the first
							// ')' starts with "E". For example, "(12) E001 ..." gives "E001" and
							// counts as an error.
							if (token.substring(token.indexOf(")") + 2, token.length()).startsWith("E")) {
								error += (token+"\n\n");
								this.logErrorText.setText(error);
							
							} else {
								warn += (token+"\n\n");
								this.logWarnText.setText(warn);
							}
						}
						
						
						// These flags tell confDetalle whether each pane holds real entries or
						// only the "(Sin detalle)" placeholder.
						boolean detalleLogError=true;
						boolean detalleWarnError=true;
						
						if(error.equals("")){
							this.logErrorText.setText("(Sin detalle)");
							detalleLogError=false;
						}
						
						if(warn.equals("")){
							this.logWarnText.setText("(Sin detalle)");
							detalleWarnError=false;
						}
						
						this.confDetalle(tbi[i] ,  tbi[i].getText(estadoPosicion).substring(0, 3) ,tbi[i].getText(tipoPosicion),detalleLogError , detalleWarnError);
						this.guardarXML.setEnabled(true);
					}
				}
			}
			
			// Created up front so the invalid-document message has a parent. On the valid path it
			// is closed and replaced.
			Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL
					| SWT.CLOSE);
			
			if (xml != null) {
				docW = new documentWrapper(xml);
				nmMF = docW	.getAttribute("numero-referencia");
				String tipoDocumento = docW.getDocType();
				// The version map is keyed by the first column of the first selected row.
				String versionDoc = (String) this.version.get((tbi[0].getText(0)));
				fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
				
				if ((tipoDocumento != null) && ((tipoDocumento.trim()).equals("BL"))) {
					String tipoCONS = "";
					String tipobl = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla,"Tipo BL"));
					if (this.isFiscalizador) {
						tipoCONS = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla,"CONS"));
					}
					fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
					BLPdfv10 docBL = new BLPdfv10(nmMF, xml);
					docBL.generaDocumentoPDF(this.parent, this.sms_param, nroAceptacion, idServ, "1",versionDoc, tipoCONS, tipobl, fechaAceptacion);
					isDocumentoValido = docBL.isValid();
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					prefix = "BL";
				} else{
					if ((tipoDocumento != null) && ((tipoDocumento.trim()).equals("GA"))) {
						
						GAPdfv20 docGA = new GAPdfv20(nmMF, xml);
						String parcial = "1";
						String tipo = tbi[0].getText(tipoPosicion);
						if(tipo.length()>2){
							// The partial number lies between ": " and ")". For example, "GA (P:
							// 3)" gives "3", and a bare "GA" keeps "1".
							parcial = tipo.substring(tipo.indexOf(":")+2, tipo.indexOf(")"));
						}
						
						docGA.generaDocumentoPDF(this.parent, this.sms_param, nroAceptacion, idServ,parcial,versionDoc);
						isDocumentoValido = docGA.isValid();
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						prefix = "GA";
						
					} else if ((tipoDocumento != null)&& ((tipoDocumento.trim()).equals("MFTO"))){
						
						MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						Hashtable xmlMFTO=null;
						xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ,"",nroAceptacion,tipoDoc, "", this.sms_param, "", "BL");
						
						String xmlString = xml;
						
						String versionTipoDoc = null;
						documentWrapper docWr = new documentWrapper(xml);
				        if (docWr != null){
				            if (docWr.getVersion() != null && !docWr.getVersion().equals("")){
				                versionTipoDoc = docWr.getVersion();
				            }else{
				                versionTipoDoc = "";
				            }
				        }
						GeneraDocumentoPDF_MFTO genPdfMFTO = new GeneraDocumentoPDF_MFTO();
						// The last character of idAlm is dropped, so idAlm must be non-null and
						// non-empty here.
						Vector blAsociados =  this.buscarAction.getDocsTramALMxMF(this.versionTpDocBusq,tipoDoc,nroAceptacion,tpDocDestino, this.idAlm.substring(0,this.idAlm.length()-1));
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						if(blAsociados.size()>0){
							// Start is initialised with sms_param before fetching approved
							// documents. Each associated BL map gets its "XML" entry added in
							// place before generaPDF reads it.
							Start start = new Start();
							start.main(sms_param);
							Iterator i_docSecundario = blAsociados.iterator();
							String id_servidor="";
							String strXML_BL="";
							while(i_docSecundario.hasNext()){
								Hashtable bl=(Hashtable)i_docSecundario.next();
								id_servidor = (String)bl.get("idServ");
								// Recuperando los XML asociados al BL
								strXML_BL = start.getDocsAprobados(id_servidor);
								bl.put("XML",strXML_BL);
								strXML_BL="";
								
							}	
								
								
						}
						
						// The MFTO PDF is generated even when blAsociados is empty.
						genPdfMFTO.generaPDF(this.parent, nmMF, xmlString, blAsociados, nroAceptMFTO);
						isDocumentoValido = docMFTO.isValid();
						prefix = "MFTO";
					}
					else if ((tipoDocumento != null)&& ((tipoDocumento.trim()).equals("MFTOA"))){
						MFTOAPdfv20 docMFTOA = new MFTOAPdfv20( nmMF, xml);
						docMFTOA.generaDocumentoPDF(this.parent, this.sms_param, nroAceptacion);
						isDocumentoValido = docMFTOA.isValid();
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						prefix = "MFTOA";
					}
					shell.close();
					shell = new Shell(this.parent.getDisplay(), SWT.MIN |
							SWT.RESIZE |
							SWT.APPLICATION_MODAL
							| SWT.CLOSE);
					
					// The viewer opens only when the generator reports the document as valid.
					// Otherwise nothing is shown.
					if (isDocumentoValido){
						final Shell shell1 = new Shell(this.parent.getDisplay(), SWT.MIN |
								SWT.RESIZE |
								SWT.APPLICATION_MODAL
								| SWT.CLOSE);
						
						final Monitor primary = shell1
								.getDisplay().getPrimaryMonitor();
						Rectangle bounds = primary.getClientArea();
						// Sized to the primary monitor's client area and centred horizontally on
						// its bounds at y = 0. For example, bounds.x 0, width 1920 and a 1600-wide
						// shell give x = 160.
						shell1.setSize(((Integer) bounds.width).intValue(),
								((Integer) bounds.height).intValue());
						
						bounds = primary.getBounds();
						final Rectangle rect = shell1.getBounds();
						int x = bounds.x
						+ (((Integer) bounds.width).intValue() - ((Integer) rect.width)
								.intValue()) / 2;
						shell1.setLocation(((Integer) x).intValue(), 0);
						
						shell1.setText("Ver: " + Util.getPATH()
								+ "\\contenedor\\pdf\\" + prefix + "_" + nmMF + ".pdf");
						shell1.setImage(new Image(this.parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
						shell1.setLayout(new FillLayout());
						Browser browser = null;
						try {
							browser = new Browser(shell1, SWT.NONE);
						} catch (SWTError e) {
							MessageBox msn = new MessageBox(shell1.getShell(),
									SWT.YES | SWT.ICON_WARNING);
							msn.setText("Navegador de Documentos");
							msn.setMessage("No es posible inicializar el Navegador");
							msn.open();
						}
						if(browser != null){
							// The URL is the same file path shown in the window title.
							browser.setUrl(Util.getPATH() + "\\contenedor\\pdf\\"
									+ prefix + "_" + nmMF + ".pdf");
						}
						
						shell1.open();
					}
				}
			}else{
				MessageBox msn = new MessageBox(
						shell.getShell(), SWT.YES
						| SWT.ICON_WARNING);
				msn.setText("Documneto Inválido");
				msn
				.setMessage("No es posible generar el pdf de un documento inválido.");
				msn.open();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Builds the backup name "SNA-<type>-<version>-<ref>.xml" from the XML pane, with NO_*
	 * fallbacks for empty parts. It returns "" on any exception.
	 */
	private String getNmFile() {
		String nmFile = "";
		try{
			String nroRef = "";
			String tipoDoc = "";
			String versionTipoDoc = "";
			String xml = this.xmlText.getText();
			documentWrapper docW = new documentWrapper(xml);
			
			// For TIF the original reference is kept in "numero-referencia-original", and the file
			// name uses column 1 of the first selected row instead.
			if(docW.getDocType().equals("TIF")){
				docW.setAttribute("numero-referencia-original", docW.getAttribute("numero-referencia"));
				docW.setAttribute("numero-referencia", this.grilla.getSelection()[0].getText(1));
			}
			
			if (docW != null) {
				if (docW.existAttribute("numero-referencia") && !docW.getAttribute("numero-referencia").equals("")) {
					nroRef = Util.transformaNumeroRefANombreArchivo(docW.getAttribute("numero-referencia"));
				} else {
					nroRef = "NO_NROREFERENCIA";
				}
				if (docW.getDocType() != null
						&& !docW.getDocType().equals("")) {
					tipoDoc = docW.getDocType();
				} else {
					tipoDoc = "NO_TIPO";
				}
				if (docW.getVersion() != null
						&& !docW.getVersion().equals("")) {
					versionTipoDoc = docW.getVersion();
				} else {
					versionTipoDoc = "NO_VERSION";
				}		
				// The backup folder is created as a side effect, even though this method only
				// returns the name.
				if (!new File(Util.getPATH() + "\\contenedor\\backup")
				.exists()) {
					new File(Util.getPATH() + "\\contenedor\\backup")
					.mkdirs();
				}
				nmFile = "SNA-" +  tipoDoc + "-"+ versionTipoDoc +"-" + nroRef + ".xml";
			} else {
				MessageBox msnBox = new MessageBox(this.composite.getShell(),
						SWT.YES | SWT.ICON_ERROR);
				msnBox
				.setText("Guardar XML");
				msnBox.setMessage("No ha sido posible capturar datos del documento XML");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return nmFile;
	}
	
}
