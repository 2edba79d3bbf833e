package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.componentes.BarraEstado;
import gui.util.Util;
import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import tif.schema.Documento;
import visual.pdf.DocumentoTIF;

public class Visualizador {

	private Composite parent;
	private Composite composite;
	private Table grilla;

	private Label logErrorLabel;
	private Label logWarnLabel;
	private Text logErrorText;
	private Text logWarnText;
	private Text xmlText;
	private String[] sms_param;
	private Button guardarXML;

	private String tipoDoc;
	private String idAlm;
	private TableColumn tcIdDoc;
	private TableColumn tcFDoc;

	private boolean isFiscalizador;
	private String[] codPuertoOT;
	private Font fuenteGUI;

	private String guardarXML(boolean marcaXSL, String nmFile){
		String file = "";
		String xml = "";
		try{
			
			xml = xmlText.getText();
			documentWrapper docW = new documentWrapper(xml);
			
			// For TIF, the incoming reference is kept as numero-referencia-original and replaced
			// with the selected row's reference. A row must be selected, or the exception is
			// caught and "" is returned.
			if (docW.getDocType().equals("TIF")){
				//TIF
				docW.setAttribute("numero-referencia-original",docW.getAttribute("numero-referencia"));
				docW.setAttribute("numero-referencia",grilla.getSelection()[0].getText(1));
			}	
			if (docW!=null){
				if(marcaXSL){
					// The file sits two levels below Util.getPATH(), so the
					// "../../src/visual/xsl/" stylesheet link below resolves to
					// getPATH()/src/visual/xsl/<tipoDoc>.xsl.
					file = Util.getPATH()+"\\contenedor\\backup\\"+nmFile;	
				}else{
					file = nmFile;
				}
				
				docW.saveToFile(new File(file));
				if(marcaXSL){				
					visual.util.Util.setMarcaXSL(file, "<?xml-stylesheet type=\"text/xsl\" href=\"../../src/visual/xsl/"+tipoDoc+".xsl\"?>");
				}
				
			}else{
				MessageBox msnBox = new MessageBox(composite.getShell(),SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("Guardar XML");
				msnBox.setMessage("No ha sido posible capturar datos del documento XML");
				msnBox.open();
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
		// Empty when a failure happens before the path is chosen. Otherwise this is the chosen
		// path, even if saving failed.
		return file;
	}

	/**
	 * Builds the TIF PDF from the XML shown in xmlText and opens it in a browser window. It does
	 * nothing when the text is empty.
	 */
	private void verPDF_TIF() {
		if (!xmlText.getText().equals("")){
			try{
				documentWrapper docIn = new documentWrapper(xmlText.getText());
				docIn.setAttribute("numero-referencia-original",docIn.getAttribute("numero-referencia"));
				docIn.setAttribute("numero-referencia",grilla.getSelection()[0].getText(1));

				if (new File(Util.getPATH()+"/contenedor/pdf").exists()==false){
					new File(Util.getPATH()+"/contenedor/pdf").mkdirs();
				}
				
				// The edited document goes through a temporary file because JAXB unmarshals it
				// from disk into tif.schema.Documento.
				docIn.saveToFile(new File(Util.getPATH()+"/contenedor/thisTifPdf.xml"));
				Unmarshaller um = null;
				Documento docOut = null;
				
				if (new File(Util.getPATH()+"/contenedor/thisTifPdf.xml").exists()){
					try{
						JAXBContext jc = JAXBContext.newInstance("tif.schema");
						um = jc.createUnmarshaller();
						docOut = (Documento) um.unmarshal(new File(Util.getPATH()+"/contenedor/thisTifPdf.xml"));
					}catch (Exception e){
						e.printStackTrace();
					} 
					
					if (docOut!=null){
						// The temporary XML is removed only after a successful unmarshal.
						new File(Util.getPATH()+"/contenedor/thisTifPdf.xml").delete();
						
						Shell shell = new Shell(parent.getDisplay(),SWT.CLOSE | SWT.APPLICATION_MODAL);
						shell.setSize(340,70);
						shell.setText("Ver PDF");
						shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
			    	
						Util.centraVentana(shell);

						BarraEstado be = new BarraEstado(shell,100);
						be.getPb().setSelection(500);
						
						// The small progress window stays open only while the PDF is generated
						// synchronously, then closes.
						shell.open();	
						// Genera el PDF en la carpeta contenedor\pdf
						DocumentoTIF docTIF = new DocumentoTIF();
						// The file name comes from the reference rewritten above, which is the
						// selected row's reference rather than the original.
						String nroRef = Util.transformaNumeroRefANombreArchivo(docOut.getNumeroReferencia());
						docTIF.generaDocumentoPDF(docOut,sms_param,Util.getPATH()+"\\contenedor\\pdf\\TIF-"+nroRef+".pdf",grilla.getSelection()[0].getText(1));
	
						//carga documento en Browser
						shell.close();
						
						shell = new Shell(parent.getDisplay(),SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);
				    	Monitor primary = shell.getDisplay().getPrimaryMonitor();
				    	Rectangle bounds = primary.getClientArea();
				    	
				    	// Full usable height, fixed 851 px width. The window is centred on the
				    	// whole monitor: on a 1920 px wide screen, x = (1920 - 851) / 2 = 534.
				    	shell.setSize(851, bounds.height);
				    	
				    	bounds = primary.getBounds();
				        Rectangle rect = shell.getBounds();

				    	int x = bounds.x + (bounds.width - rect.width) / 2;
				    	shell.setLocation(x, 0);
						shell.setText("Ver PDF: "+Util.getPATH()+"\\contenedor\\pdf\\TIF-"+nroRef+".pdf");
				    	shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
				    	
						shell.setLayout(new FillLayout());
				
						Browser browser=null;
						try{
							// Browser throws SWTError when no native browser can be created. The
							// window still opens, but it is empty after the warning.
							browser = new Browser(shell, SWT.NONE);
						}catch (SWTError e) {
							MessageBox msn = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
							msn.setText("Navegador de Documentos");
							msn.setMessage("No se ha podido inicializar el Navegador.");
							msn.open();
						}
						if (browser!=null){
							browser.setUrl(Util.getPATH()+"\\contenedor\\pdf\\TIF-"+nroRef+".pdf");
						}
						shell.open();
					}
				}else{
					MessageBox msnBox = new MessageBox(composite.getShell(),SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Ver PDF");
					msnBox.setMessage("No ha sido posible crear PDF");
					msnBox.open();
				}
				
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void getGrilla(String tpDoc) {
		grilla = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		grilla.setBounds(280,335,810,331);		
		grilla.setHeaderVisible(true);
		grilla.setLinesVisible(true);
		
		grilla.setBackground(new Color(composite.getDisplay(),0xeb, 0xf2, 0xfa));
		
		grilla.setFont(fuenteGUI);
		
		// Double-click and Enter both open the detail of the selected row.
		grilla.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent evt) {
				getDetalle();
			}
		});
		
		grilla.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {				
			    if(e.character == SWT.CR){			    	
						getDetalle();
				}
			}
		});
	
		// Only column 1 (N° Referencia) keeps its index in every layout, which is why the rest of
		// the class reads the reference with getText(1). Other columns shift: Estado is index 4 in
		// all layouts, but the hidden date column is index 7, 9, 8, 6 or 7 depending on the branch
		// taken.
		TableColumn tc = new TableColumn(grilla, SWT.CENTER);
		tc.setText("N°");
		tc.setWidth(30);
		
		TableColumn tcNroRef = new TableColumn(grilla, SWT.LEFT);
		tcNroRef.setText("N° Referencia");
		
		if (tpDoc.equals("BL") || tpDoc.equals("GA") || tpDoc.equals("GTIME")){			
			// Requires idAlm and codPuertoOT to be non-null. This layout applies only to a user
			// with no warehouse ("-1"), no inspector role and no port codes.
			if (idAlm.equals("-1") && !isFiscalizador && codPuertoOT.length <= 0){
				tcNroRef.setWidth(165);
	
				TableColumn tcTipo = new TableColumn(grilla, SWT.CENTER);
				tcTipo.setText("Tipo");
				tcTipo.setWidth(58);
	
				TableColumn tcTipoBL = new TableColumn(grilla, SWT.CENTER);
				tcTipoBL.setText("Tipo BL");
				tcTipoBL.setWidth(58);
				
				TableColumn tcEstado = new TableColumn(grilla, SWT.CENTER);
				tcEstado.setText("Estado");
				tcEstado.setWidth(120);
	
				TableColumn tcFecha = new TableColumn(grilla, SWT.CENTER);
				tcFecha.setText("Fecha");
				tcFecha.setWidth(120);
	
				TableColumn tcNroEnc = new TableColumn(grilla, SWT.CENTER);
				tcNroEnc.setText("Manifiesto");
				tcNroEnc.setWidth(96);
			}else{
				if (isFiscalizador){
					// With this width the visible columns add up to 802 px of the 810 px table, so
					// Id and Almacén are reached only by scrolling.
					tcNroRef.setWidth(216);

					TableColumn tcTipo = new TableColumn(grilla, SWT.CENTER);
					tcTipo.setText("Tipo");
					tcTipo.setWidth(54);
		
					TableColumn tcTipoBL = new TableColumn(grilla, SWT.CENTER);
					tcTipoBL.setText("Tipo BL");
					tcTipoBL.setWidth(58);
					
					TableColumn tcEstado = new TableColumn(grilla, SWT.LEFT);
					tcEstado.setText("Estado");
					tcEstado.setWidth(109);
	
					TableColumn tcFecha = new TableColumn(grilla, SWT.CENTER);
					tcFecha.setText("Fecha");
					tcFecha.setWidth(106);
		
					TableColumn tcNroEnc = new TableColumn(grilla, SWT.CENTER);
					tcNroEnc.setText("Manifiesto");
					tcNroEnc.setWidth(86);
	
					TableColumn tcEmisor = new TableColumn(grilla, SWT.LEFT);
					tcEmisor.setText("EMI");
					tcEmisor.setWidth(103);
						
					TableColumn tcCons = new TableColumn(grilla, SWT.CENTER);
					tcCons.setText("CONS");
					tcCons.setWidth(40);
					
				}else{
					tcNroRef.setWidth(144);					
	
					TableColumn tcTipo = new TableColumn(grilla, SWT.CENTER);
					tcTipo.setText("Tipo");
					tcTipo.setWidth(58);
	
					TableColumn tcTipoBL = new TableColumn(grilla, SWT.CENTER);
					tcTipoBL.setText("Tipo BL");
					tcTipoBL.setWidth(58);
					
					TableColumn tcEstado = new TableColumn(grilla, SWT.CENTER);
					tcEstado.setText("Estado");
					tcEstado.setWidth(111);
	
					TableColumn tcFecha = new TableColumn(grilla, SWT.CENTER);
					tcFecha.setText("Fecha");
					tcFecha.setWidth(116);
	
					TableColumn tcNroEnc = new TableColumn(grilla, SWT.CENTER);
					tcNroEnc.setText("Manifiesto");
					tcNroEnc.setWidth(96);
	
					TableColumn tcEmisor = new TableColumn(grilla, SWT.CENTER);
					tcEmisor.setText("Emisor");
					tcEmisor.setWidth(113);
				}
			}
		}else{
			if (idAlm.equals("-1") && !isFiscalizador && codPuertoOT.length <= 0){
				tcNroRef.setWidth(161);

				TableColumn tcNrAcept = new TableColumn(grilla, SWT.CENTER);
				tcNrAcept.setText("N° Aceptación");
				tcNrAcept.setWidth(146);

				TableColumn tcTipo = new TableColumn(grilla, SWT.CENTER);
				tcTipo.setText("Tipo");
				tcTipo.setWidth(116);

				TableColumn tcEstado = new TableColumn(grilla, SWT.CENTER);
				tcEstado.setText("Estado");
				tcEstado.setWidth(131);

				TableColumn tcFecha = new TableColumn(grilla, SWT.CENTER);
				tcFecha.setText("Fecha");
				tcFecha.setWidth(132);
			}else{
				tcNroRef.setWidth(130);
				
				TableColumn tcNrAcept = new TableColumn(grilla, SWT.CENTER);
				tcNrAcept.setText("N° Aceptación");
				tcNrAcept.setWidth(120);

				TableColumn tcTipo = new TableColumn(grilla, SWT.CENTER);
				tcTipo.setText("Tipo");
				tcTipo.setWidth(96);
	
				TableColumn tcEstado = new TableColumn(grilla, SWT.CENTER);
				tcEstado.setText("Estado");
				tcEstado.setWidth(111);
	
				TableColumn tcFecha = new TableColumn(grilla, SWT.CENTER);
				tcFecha.setText("Fecha");
				tcFecha.setWidth(116);
	
				TableColumn tcEmisor = new TableColumn(grilla, SWT.CENTER);
				if (isFiscalizador){
					tcEmisor.setText("EMI");	
				}else{
					tcEmisor.setText("Emisor");	
				}
				tcEmisor.setWidth(113);
			}
		}		
		
		// Columna sin ancho: queda oculta en la grilla
		tcFDoc = new TableColumn(grilla, SWT.CENTER);
		tcFDoc.setText("Fecha Aceptación BL");

		tcFDoc.isDisposed();
		
		tcIdDoc = new TableColumn(grilla, SWT.CENTER);
		tcIdDoc.setText("Id");
		tcIdDoc.setWidth(90);

		TableColumn tcAlmacen = new TableColumn(grilla, SWT.CENTER);
		tcAlmacen.setText("Almacén");
		tcAlmacen.setWidth(150);
			
	}
	
	/**
	 * Orange error text and blue warning text mark logs that have content, and grey marks empty
	 * ones. The labels name the row by its reference column.
	 */
	private void confDetalle(TableItem tbi,String estado,String tipo,boolean detalleLogError,boolean detalleLogWarn){							
		if (detalleLogError){
			logErrorText.setForeground(new Color(composite.getDisplay(),0xdf, 0x70, 0x00));
		}else{
			logErrorText.setForeground(new Color(composite.getDisplay(),0x8c, 0x8c, 0x8c));
		}
		
		if (detalleLogWarn){
			logWarnText.setForeground(new Color(composite.getDisplay(),0x00, 0x40, 0x80));
		}else{
			logWarnText.setForeground(new Color(composite.getDisplay(),0x8c, 0x8c, 0x8c));
		}	
		xmlText.setForeground(new Color(composite.getDisplay(),0x80, 0x40, 0x40));
		
		logErrorLabel.setText("Errores :: "+tipo+" :: "+tbi.getText(1));

		// Only documents in state "REC" show the shorter "Warnings" title.
		if (estado.equals("REC")){
			logWarnLabel.setText("Warnings :: "+tipo+" :: "+tbi.getText(1));						
		}else{
			logWarnLabel.setText("Warnings/Mensajes :: "+tipo+" :: "+tbi.getText(1));			
		}
	}

}
