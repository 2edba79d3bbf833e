/*
 * Builds an SWT panel to search transmitted documents, list them in a table, and show each one's
 * error and warning log, its XML, and a PDF or XSL rendering of it. The constructor stores the
 * role flags and calls init, which lays out the fixed widgets and builds one of four role-specific
 * search forms. Each form's Buscar handler runs a BuscarAction query behind a modal progress shell
 * and passes the row Hashtables to load. load rebuilds the table and fills maps keyed by row
 * number. Double-click or Enter runs getDetalle, and the PDF, XSL and save actions then read the
 * selection, xmlText and those maps.
 */
package visual.gui;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;
import gui.componentes.BarraEstado;
import gui.componentes.Campo;
import gui.componentes.Lista;
import gui.util.Util;
import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.ScrolledComposite;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import tif.schema.Documento;

import visual.gui.actions.BuscarAction;
import visual.gui.actions.VersionAction;
import visual.pdf.BLPdfv10;
import visual.pdf.DocumentoTIF;
import visual.pdf.GAPdfv20;
import visual.pdf.GeneraDocumentoPDF_MFTO;
import visual.pdf.MFTOAPdfv20;
import visual.pdf.MFTOPdfv10;
import visual.pdf.util.GeneraPDFDAO;
import visual.soap.Start;

/**
 * Viewer window: log panels, XML area, and the buttons that open documents
 * and save files.
 */
public class Visualizador {
	
	/* Contenedor principal del GUI */
	private Composite 		composite;
	
	/* Screen para contener el widget */
	private ScrolledComposite 	sComposite;
	
	/* Grilla para mostrar el listado de los documentos   */
	private Table 			grilla;
		
	/* Label como contenedor para el mensaje de Errores   */
	private Label			logErrorLabel;
	
	/* Label como contenedor para el mensaje de Warnings  */
	private Label			logWarnLabel;
		
	/* Log de Errores */
	private Text 			logErrorText;
	
	/* Log de Warning */
	private Text 			logWarnText;
				
	/* XML en texto */
	private Text 			xmlText;				
		
	/* Parametros del envio */
	private String[] 		sms_param;
	
	/* Contenedor del GUI para la busqueda de datos */
	private Group			shellBuscar;
	
	/* Componente para la seleccion de fecha inicial    */
	private Campo 			fcDesde;
	
	/* Componente para la seleccion de fecha final    */
	private Campo			fcHasta;
	
	/* Boton para ver el PDF del DOC seleccionado */
	private Button 			btnVerPDF;

	/* Boton para ver el PDF del DOC seleccionado */
	private Button 			btnVerPDF_ALM;

	/* Boton para ver el PDF del DOC seleccionado */
	private Button 			btnVerPDF_OT;

	/* Boton para ver el XSL del DOC seleccionado */
	private Button 			btnVerXSL;			
	
	/* Boton para guardar el XML del DOC seleccionado */
	private Button 			guardarXML;	
	
	/* Buscar a traves del tipo de documento */
	public String			buscGlobal;
		
	/* Listado de Mensajes de Aceptacion del webservice */
	private Hashtable<String, String> nrAceptacion; 
	
	/* Listado de Mensajes, emisores y destinarios */
	private Hashtable<String, String> usuarios; 
	
	/* Listado de Mensajes y emisores */
	private Hashtable<String, String> idSender; 
	
	/* Listado con las versiones por tipo de documentos */
	private Hashtable<String, String> version;

	/* Listado de tipo de documentos */
	private Lista 			tpDoc;
	
	/* Listado para seleccionar la version del documento segun tipo de documento */
	private Lista			versionTpDoc;
		
	/* Valor seleccionado en el listado */
	private String 			tipoDoc;
	
	/* Id del Almacenista logeado  */
	private String 			idAlm;
	
	/* Columna para mostrar el id del documento */
	private TableColumn 	tcIdDoc;
	
	/* Columna para mostrar la fecha del documento */
	private TableColumn 	tcFDoc;
	
	/**
	 * Makes init choose buscarFISC. In getGrilla and load it adds the EMI and CONS columns, tints
	 * pending rows and hides the almacenista PDF button. getDetalle shows the sender-version
	 * warning on pending rows only when this flag is true.
	 */
	private boolean isFiscalizador;
	
	/**
	 * init, load and getDetalle read this together with isOT. When it is true and isOT is false,
	 * the manifest PDF button is hidden. When isAlmacenista, isFiscalizador and isOT are all
	 * false, both the almacenista and the manifest buttons stay hidden.
	 */
	private boolean isAlmacenista;
	
	/**
	 * Role flag read separately from codPuertoOT; init looks at codPuertoOT, not at this flag, to
	 * pick buscarOT. When isAlmacenista is false, load enables the manifest PDF button and hides
	 * the almacenista one, and getDetalle keeps the plain PDF button off for MFTO rows.
	 */
	private boolean isOT;
	
	/**
	 * Holder passed in by the caller, and the ScrolledComposite is its child. Its Display supplies
	 * the fonts, colors, images and modal Shells created here. Its Shell parents the messages
	 * shown by load and getDetalle.
	 */
	private Composite 		parent;
			
	/**
	 * Created only by buscarFISC, which limits it to five characters. The location lookup button
	 * sends its first two characters as a country key. The fiscalizador global search sends its
	 * trimmed text as the location code.
	 */
	private Campo 			codLocacion;

	/* Tipo de locacion de contenedor */
	private Button			locEmb;
	
	/* Tipo de locacion de contenedor */
	private Button 			locDesemb;
	
	/**
	 * Location radio created only by buscarFISC. While it is selected, the global search needs
	 * Origen or Destino and a non-blank location code before it queries.
	 */
	private Button 			xLoc;
	
	/**
	 * Set only by buscarFISC, whose Tipo listener and Buscar handler read it. buscar and buscarOT
	 * declare a local variable with the same name, so their global radio never reaches this field.
	 */
	private Button			masivo;
	
	/**
	 * System color read from the Display in the constructor. It is the background of almost every
	 * label, group and radio, so they blend with the canvas, which uses the same color.
	 */
	private Color	 		guiColor;
	
	/**
	 * Created once in the constructor. It is passed to BuscarAction and reused by the plain labels
	 * and by the table; the bold labels create their own fonts inline.
	 */
	private Font			fuenteGUI;
	
	/**
	 * Optional manifest number on the specific search, recreated by every search form. An empty or
	 * blank value is replaced by "---" before it is sent to the query.
	 */
	private Campo	 		nroEnc;
	
	/**
	 * Version text taken from versionTpDoc when Buscar is pressed. The detail, PDF and XSL methods
	 * pass it to the log lookups later, so it reflects the last search, not the list's current
	 * selection.
	 */
	private String 			versionTpDocBusq;
	
	/**
	 * Created first in init from sms_param and the GUI font. The search queries, calendar popups,
	 * progress bars, detail logs and XML fetches of this class go through it.
	 */
	private BuscarAction	buscarAction;
	
	/**
	 * Legend for the P and TR marks that load puts in the Tipo text. It is created hidden, and
	 * load shows it only when the searched type is GA.
	 */
	private Label			tpGAText;
	
	
	// OT Funcionario logeado
	private String[] codPuertoOT;
	/**
	 * Created by buscarOT with codPuertoOT as its items. Its text is read once per Buscar click
	 * and sent as the location code of every OT query.
	 */
	private Lista codPuertoList;
	
	/**
	 * load resets it to an empty string on each successful search and overwrites it row by row.
	 * After the loop it holds the value from the last row that supplied idServMFTO or a qualifying
	 * idServ.
	 */
	private String idServMFTO;
	
	
	/**
	 * Copies the caller's role data and then calls init, which must run last because it reads
	 * every field set here. idAlm and codPuertoOT must be non-null, since init calls idAlm.equals
	 * and reads codPuertoOT.length. An idAlm of "-1" means no almacenista id.
	 */
	public Visualizador(Composite parent, String[] sms_param, boolean isFiscalizador, final String idAlm, String[] codPuertoOT, boolean isAlmacenista, boolean isOT)
	{
		this.parent 		  = parent; 
		this.sms_param 		  = sms_param;
		this.isFiscalizador   = isFiscalizador;
		this.isAlmacenista    = isAlmacenista;
		this.isOT			  = isOT;
		this.idAlm 			  = idAlm;
		this.guiColor         = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		this.codPuertoOT      = codPuertoOT;
		// The font is created before init because BuscarAction receives it and every search form
		// uses it for labels.
		this.fuenteGUI		  = new Font(parent.getDisplay(), "Tahoma", 8,  SWT.NORMAL);
		// Starts as "N". The global searches in buscarALM and buscarOT set it to "S". load then
		// uses it to force both special PDF buttons off, and getDetalle turns them back on when a
		// row is opened.
		this.buscGlobal       = "N";
		init();
	}
	

	/**
	 * Builds the window in a fixed order: BuscarAction, the canvas, the log panes, the XML pane
	 * and the action buttons, then one role-specific search form, then the table and the header
	 * logo. The search form must come before validacionBotonPdfManifiesto, because that method
	 * reads the Tipo list the form creates.
	 */
	private void init()
	{		
		// Must exist before any form is built, because the calendar buttons and Buscar handlers
		// capture it.
		buscarAction = new BuscarAction(sms_param, fuenteGUI);	
		
		/* Se crea el screen */
		sComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
				
		// The canvas has a fixed size of 1102 by 680, and every child below uses absolute bounds.
		// The ScrolledComposite only takes it over when setContent runs at the end of init.
		composite  = new Composite(sComposite, SWT.NONE);
		composite.setSize(1102,680);
		composite.setBackground(guiColor);
		
		// Frame for the error title. The same local variable is reused below for the warning
		// title's frame, so neither frame is kept in a field.
		Group	 group = new Group(composite,SWT.NONE);
		group.setBounds(280,27,350,30);
		group.setBackground(guiColor);
		
		logErrorLabel = new Label(group,SWT.CENTER);
		logErrorLabel.setBounds (10,12,320,11);
		logErrorLabel.setFont (new Font(composite.getDisplay(),"Tahoma", 7, SWT.BOLD));
		logErrorLabel.setForeground(new Color(composite.getDisplay(), 0,33,87));
		logErrorLabel.setBackground(guiColor);
		logErrorLabel.setText("Log Errores");			
				
		// getDetalle, verXSL and the PDF methods write here the tokens classified as errors.
		// cleanDetalles empties it before each new detail.
		logErrorText 	= new Text(composite,SWT.BORDER|SWT.WRAP |SWT.V_SCROLL | SWT.H_SCROLL|SWT.MULTI);
		logErrorText.setEditable(false);
		logErrorText.setBounds(280,60,350,100);
		logErrorText.setFont(new Font(composite.getDisplay(),"Tahoma", 8,SWT.NORMAL));
		
		group = new Group(composite,SWT.NONE);
		group.setBounds(280,157,350,30);
		group.setBackground(guiColor);
		logWarnLabel = new Label(group,SWT.CENTER);
		logWarnLabel.setBounds (10,12,320,11);
		logWarnLabel.setFont (new Font(composite.getDisplay(),"Tahoma", 7, SWT.BOLD));
		logWarnLabel.setForeground(new Color(composite.getDisplay(), 0,33,87));
		logWarnLabel.setBackground(guiColor);
		logWarnLabel.setText("Log Warnings");	
		//(x position, y position ,tamaño x, tamaño y)
		//tamaño x = columnas
		//tamaño y = filas
		logWarnText = new Text(composite,SWT.BORDER|SWT.WRAP |SWT.V_SCROLL | SWT.H_SCROLL|SWT.MULTI);
		logWarnText.setEditable(false);
		logWarnText.setBounds(280,190,350,110);
		logWarnText.setFont(new Font(composite.getDisplay(),"Tahoma", 8,SWT.NORMAL));
				
		// Read-only for the user, but its text is what gets saved: getNmFile, guardarXML and
		// verPDF_TIF parse whatever it holds. The last detail or PDF action therefore decides
		// which document is saved or rendered.
		xmlText = new Text(composite,SWT.BORDER | SWT.MULTI |SWT.V_SCROLL |SWT.H_SCROLL);	
		xmlText.setEditable(false);
		xmlText.setBounds(640,60,450,240);
		xmlText.setFont(new Font(composite.getDisplay(),"Tahoma", 8,SWT.NORMAL));
		
		
		// Starts disabled. getDetalle enables it only for accepted, conformed or ACL rows whose
		// type is GA, TIF or BTI.
		btnVerXSL = new Button(composite, SWT.PUSH | SWT.CENTER);
		btnVerXSL.setText("XSL");	
		btnVerXSL.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		btnVerXSL.setBounds(280,305,60,25);
		btnVerXSL.setEnabled(false);	
		
		/* Acción cuando se presiona el boton */
		btnVerXSL.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {verXSL(); }   					
		});

		

		// Starts disabled, and load disables it again on every search. getDetalle enables it only
		// for accepted or conformed rows of the supported types.
		btnVerPDF = new Button(composite, SWT.PUSH | SWT.CENTER);
		btnVerPDF.setText("PDF ");	
		btnVerPDF.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		btnVerPDF.setBounds(350,305,60,25);
		btnVerPDF.setEnabled(false);	
		
		/* Acción cuando se presiona el boton */
		btnVerPDF.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {
        		
        		// The listener acts only when a row is selected. Rows whose Tipo starts with
        		// "TIF" go to the TIF viewer instead of the PDF one.
        		TableItem[] tbi_ori = grilla.getSelection();

        		if(tbi_ori.length>0)
        		{
            		TableItem tbi  	  = grilla.getSelection()[0];
            		// Columns are found by header text because getGrilla builds a different column
            		// set per document type and role, so a fixed index would point at different
            		// data.
            		String    tpImage = tbi.getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"));
            		          
        		
	            		if(!tpImage.startsWith("TIF"))
	                		verPDF();
	            		else
	            			verPDF_TIF();
        			}
        		}	
		});

		
		tpGAText 	= new Label(composite,SWT.LEFT);
		if(idAlm.equals("-1") && !isFiscalizador){
			if(codPuertoOT.length <= 0)
				tpGAText.setBounds(514,310,56,22);
			else
				tpGAText.setBounds(514,310,56,22);
		}
		else
			tpGAText.setBounds(514,310,56,22);
		
		// "P" and "TR" are the marks load inserts into the Tipo column for GA rows with a partial
		// or transit flag.
		tpGAText.setText("   P: Parcial\n TR: Tránsito");
		tpGAText.setFont (new Font(composite.getDisplay(),"Tahoma", 7, SWT.NORMAL));	
		tpGAText.setEnabled(false);
		tpGAText.setBackground(guiColor);
		tpGAText.setVisible(false);
	
		
		// Starts disabled. It is enabled once getDetalle, verXSL or a PDF action has put a
		// document into xmlText, and cleanDetalles disables it again.
		guardarXML = new Button(composite, SWT.PUSH | SWT.CENTER);
		guardarXML.setText("Guardar XML");	
		guardarXML.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		guardarXML.setBounds(816,305,100,25);
		guardarXML.setEnabled(false);	
		
		/* Acción cuando se presiona el boton */
		guardarXML.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {
        			FileDialog dialog = new FileDialog (composite.getShell(), SWT.SAVE); 
        			
        			dialog.setFilterNames(new String[] {"XML Files", "All Files (*.*)"});
        			dialog.setFilterExtensions(new String[] {"*.xml", "*.*"});
        			// The initial folder is the backup folder under Util.getPATH().
        			dialog.setFilterPath(Util.getPATH()+"/contenedor/backup");
        			// The suggested name is built from the document currently in xmlText, so it
        			// matches the row last opened.
        			dialog.setFileName(getNmFile());
        			
        			String saveAs = dialog.open();
        			
        			// FileDialog returns null when the user cancels. A chosen path is used as-is,
        			// because the false flag tells guardarXML not to prefix the backup folder or
        			// add a stylesheet.
        			if (saveAs != null && !saveAs.equals(""))
        				guardarXML(false,saveAs);
        	}   					
		});
		
		/* Seccion para la consulta de Documentos 	*/
		shellBuscar = new Group(composite,SWT.NONE);
		// All four search forms place their widgets inside this 260 by 639 group with absolute
		// coordinates, so a form's lowest widget must stay above 639.
		shellBuscar.setBounds(10,27,260,639);
		shellBuscar.setBackground(guiColor);	
		
		
		// validacionBotonPdfManifiesto, load and getDetalle show, hide, enable or disable it by
		// document type and role. Its handler renders the manifest linked to the selected row.
		btnVerPDF_OT = new Button (composite, SWT.PUSH | SWT.CENTER);
		btnVerPDF_OT.setText("PDF Manifiesto");	
		btnVerPDF_OT.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		btnVerPDF_OT.setBounds(420,305,90,25);
		btnVerPDF_OT.setEnabled(false);	
		
		
		/* Acción cuando se presiona el boton */
		btnVerPDF_OT.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {
        		verPDF_MANIF();
        	}   					
		});
		
		
		/* FISCALIZADOR */	
		if(isFiscalizador){
			// For fiscalizadores the almacenista button is created hidden and without a listener.
			// It must still exist, because load and getDetalle call its methods.
			btnVerPDF_ALM = new Button (composite, SWT.PUSH | SWT.CENTER);
			btnVerPDF_ALM.setText("PDF Almacenista");	
			btnVerPDF_ALM.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
			btnVerPDF_ALM.setBounds(520,305,90,25);
			btnVerPDF_ALM.setEnabled(false);	
			btnVerPDF_ALM.setVisible(false);			

			buscarFISC();
		}		
		/* OT  */
		else if(codPuertoOT.length > 0){
			// OT users with ports get the same hidden button. It becomes visible and clickable
			// only below, when the user also has an idAlm other than "-1".
			btnVerPDF_ALM = new Button (composite, SWT.PUSH | SWT.CENTER);
			btnVerPDF_ALM.setText("PDF Almacenista");	
			btnVerPDF_ALM.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
			btnVerPDF_ALM.setBounds(520,305,90,25);
			btnVerPDF_ALM.setEnabled(false);	
			btnVerPDF_ALM.setVisible(false);
			/* ALMACENISTA (que tiene codigo almacenista y codPuerto de OT ALMACENISTA) */
			if(idAlm != null && !idAlm.equals("-1")){
				btnVerPDF_ALM.setVisible(true);			
				
				btnVerPDF_ALM.addListener(SWT.Selection, new Listener()	{
	
		        	public void handleEvent(Event e) {
		        		verPDF_ALM();
		        	}   					
				});	
			}
			buscarOT();
		}
		/* ALMACENISTA */
		else {			
			//codigo para permitir visulizar el boton para el campo de almacenista
			btnVerPDF_ALM = new Button (composite, SWT.PUSH | SWT.CENTER);
			btnVerPDF_ALM.setText("PDF Almacenista");	
			btnVerPDF_ALM.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
			btnVerPDF_ALM.setBounds(520,305,90,25);
			btnVerPDF_ALM.setEnabled(false);	
			// Visible but disabled on both the almacenista and transportista paths. Only the
			// almacenista path attaches a handler, and load decides when the button becomes
			// enabled.
			btnVerPDF_ALM.setVisible(true);
			
			
			// An idAlm other than "-1" selects the almacenista form, whose queries pass that id. A
			// value of "-1" falls through to the general buscar form.
			if(idAlm != null && !idAlm.equals("-1")){
				btnVerPDF_ALM.addListener(SWT.Selection, new Listener()	{
		
		        	public void handleEvent(Event e) {
		        		verPDF_ALM();
		        	}   					
				});		
				buscarALM();
			}
			/* TRANSPORTISTA */
			else{
				buscar();			
			}
		}
		
		// Users with none of the three roles lose both the almacenista and manifest buttons.
		if(!isAlmacenista && !isFiscalizador && !isOT){
			btnVerPDF_ALM.setEnabled(false);
			btnVerPDF_ALM.setVisible(false);
			btnVerPDF_OT.setEnabled(false);
			btnVerPDF_OT.setVisible(false);
		}
		
		// Needs tpDoc, which the chosen search form has just created; called any earlier, it would
		// hit a null list.
		validacionBotonPdfManifiesto();
		
		// The first table uses the BL column layout while it is empty. load disposes it and builds
		// a fresh one for the searched type.
		getGrilla("BL");
		
		// The header image spans the top at y -3, above the groups, which start at y 27. The image
		// path is resolved against the working directory.
		Composite logo =  new Composite(composite, SWT.NONE);
		logo.setSize(1090, 60);
		logo.setLocation(0, -3);
		logo.setBackgroundImage(new Image(composite.getDisplay(), "src/img/fondo_main_s2mc.jpg"));
		// Set last so the ScrolledComposite takes the canvas with all children already created.
		sComposite.setContent(composite);
	}
	
	
	/**
	 * The manifest PDF button is visible only while the Tipo list shows BL or MFTO, and it is
	 * always left disabled here; load or getDetalle enable it once results exist. For example,
	 * switching the list to GA hides it.
	 */
	private void validacionBotonPdfManifiesto(){	
		
		btnVerPDF_OT.setVisible(tpDoc.getText().equals("BL") || tpDoc.getText().equals("MFTO"));
		btnVerPDF_OT.setEnabled(false);
	}

    /**
     * Builds the general search form, with three modes chosen by radio buttons: specific
     * reference, date range with state, and by manifest. The radios and the manifest input are
     * created before the Tipo listener because that listener captures them. Each radio's listener
     * enables only its own inputs and clears the rest, and the Buscar handler branches on the
     * selected radio.
     */
    private void buscar(){
		final Button xmf = new Button(this.shellBuscar, SWT.RADIO);
		/*  Grupo: Búsqueda por manifiesto */
		final Group grpManifiesto = new Group(this.shellBuscar, SWT.NONE);
		final Campo mf = new Campo(grpManifiesto);
		
		/*  Botones  */
		final Button unitario = new Button(this.shellBuscar, SWT.RADIO);
		
		/*  Etiquetas  */
		Label label = new Label(this.shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(this.composite.getDisplay(),"Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(this.guiColor);
		
		/*  Lista Desplegable tipo Documento  */
		this.tpDoc = new Lista(this.shellBuscar, Util.getListado("visual/properties/tipo-doc.properties"));
		this.tpDoc.setPropiedades(20, 35, 50, 143);
		this.tpDoc.setEtiqueta("Tipo:");
		// The version list is not user-editable; this listener picks its second item for MFTOA and
		// GA and its first item for every other type. versionTpDoc is created below this line,
		// which works because the listener runs only after a user selection.
		this.tpDoc.getLista().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (Visualizador.this.tpDoc.getText().equals("MFTOA") || 
					Visualizador.this.tpDoc.getText().equals("GA")){
					Visualizador.this.versionTpDoc.setSeleccion(1);
					Visualizador.this.versionTpDoc.setEditable(false);
				}else{
					Visualizador.this.versionTpDoc.setSeleccion(0);
					Visualizador.this.versionTpDoc.setEditable(false);
				}
				
				// Manifest search is offered only for BL, GA and GTIME, the three types the Buscar
				// handler maps to a manifest type. Any other type clears and locks the manifest
				// input and hides the PDF button. Of the three, only BL leaves the PDF button
				// visible.
				if (Visualizador.this.tpDoc.getText().equals("BL") || 
					Visualizador.this.tpDoc.getText().equals("GA") || 
					Visualizador.this.tpDoc.getText().equals("GTIME")){
					xmf.setEnabled(true);
					Visualizador.this.btnVerPDF.setVisible(true);
					if (Visualizador.this.tpDoc.getText().equals("GA") || 
						Visualizador.this.tpDoc.getText().equals("GTIME"))
						Visualizador.this.btnVerPDF.setVisible(false);
				}else{
					Visualizador.this.btnVerPDF.setVisible(false);
					xmf.setEnabled(false);
					xmf.setSelection(false);
					mf.setEditable(false);
					mf.setText("");
				}
				// Manifest types and TIF take no optional manifest, so the field is cleared and
				// locked. For other types it is unlocked only if the specific-search radio is
				// already selected.
				if (Visualizador.this.tpDoc.getText().equals("MFTO") || 
					Visualizador.this.tpDoc.getText().equals("MFTOA") || 
                    Visualizador.this.tpDoc.getText().equals("MFTOC") || 
                    Visualizador.this.tpDoc.getText().equals("TIF")){
					Visualizador.this.nroEnc.setEditable(false);
					Visualizador.this.nroEnc.setText("");
				}else{
					if (unitario.getSelection())
						Visualizador.this.nroEnc.setEditable(true);
				}
			}
		});
		
		/*  Lista Desplegable versión Documento  */
		this.versionTpDoc = new Lista(this.shellBuscar, Util.getListado("visual/properties/version-tipo-doc.properties"));
		this.versionTpDoc.setPropiedades(20, 60, 50, 143);
		this.versionTpDoc.setEtiqueta("Versión:");
		this.versionTpDoc.setEditable(false);
		
		/*  Botones  */
		unitario.setSize(120, 20);
		unitario.setLocation(10, 90);
		unitario.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		unitario.setText("Búsqueda específica");
		unitario.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda específica  */
		final Group grpUnitario = new Group(this.shellBuscar, SWT.NONE);
		grpUnitario.setSize(240, 115);
		grpUnitario.setLocation(10, 105);
		grpUnitario.setBackground(this.guiColor);
		
		/*  Etiquetas  */
		label= new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N° Referencia:");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Caja de Texto   */
		final Campo nrRef = new Campo(grpUnitario);
		// Stays locked until the specific-search radio is chosen. An empty value blocks the query
		// with a warning.
		nrRef.setPropiedades(10, 35, 0, 220);
		nrRef.setEditable(false);
		
		
		/*  Etiquetas  */
		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Caja de Texto   */
		this.nroEnc = new Campo(grpUnitario);
		this.nroEnc.setPropiedades(10, 85, 0, 220);
		this.nroEnc.setEditable(false);
		
		/*  Botones  */
		final Button masivo = new Button(this.shellBuscar, SWT.RADIO);
		masivo.setSize(120, 20);
		masivo.setLocation(10, 235);
		masivo.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		masivo.setText("Búsqueda global");
		masivo.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda global  */
		final Group grpFechas = new Group(this.shellBuscar, SWT.NONE);
		grpFechas.setSize(240, 140);
		grpFechas.setLocation(10, 250);
		grpFechas.setBackground(this.guiColor);
		
		/*  Etiquetas  */
		label= new Label(grpFechas, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese Fechas (máx. 7 días):");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Campo Fecha Desde   */
		this.fcDesde = new Campo(grpFechas);
		// Both date fields start with the same value from Util.getDate and are limited to ten
		// characters. They stay locked until the global radio is chosen.
		this.fcDesde.setPropiedades(30, 35, 40, 137);
		this.fcDesde.setEtiqueta("Desde:");
		this.fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		this.fcDesde.getCaja().setTextLimit(10);
		this.fcDesde.setEditable(false);
		// Opens BuscarAction's calendar, which writes the chosen date into fcDesde. It is enabled
		// only in global mode.
		final Button btnCalDesde = new Button(grpFechas, SWT.NONE);
		btnCalDesde.setSize(20, 20);
		btnCalDesde.setLocation(210, 32);
		btnCalDesde.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		btnCalDesde.setEnabled(false);
		btnCalDesde.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Visualizador.this.buscarAction.getCalendario(Visualizador.this.shellBuscar.getShell(), Visualizador.this.fcDesde);
			}
		});
		
		/*  Campo Fecha Hasta   */
		this.fcHasta = new Campo(grpFechas);
		this.fcHasta.setPropiedades(30, 60, 40, 137);
		this.fcHasta.setEtiqueta("Hasta:");
		this.fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		this.fcHasta.getCaja().setTextLimit(10);
		this.fcHasta.setEditable(false);
		final Button btnCalHasta = new Button(grpFechas, SWT.NONE);
		btnCalHasta.setSize(20, 20);
		btnCalHasta.setLocation(210, 57);
		btnCalHasta.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		btnCalHasta.setEnabled(false);
		btnCalHasta.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Visualizador.this.buscarAction.getCalendario(Visualizador.this.shellBuscar.getShell(), Visualizador.this.fcHasta);
			}
		});
		
		/*  Etiquetas  */
		label= new Label(grpFechas, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 85);
		label.setText("Ingrese Estado:");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Lista Desplegable Estado  */
		final Lista tpEstado = new Lista(grpFechas, Util.getListado("visual/properties/tipo-estado.properties"));
		tpEstado.setPropiedades(30, 110, 40, 160);
		tpEstado.setEditable(false);
		
		/*  Botones  */
		xmf.setSize(150, 20);
		xmf.setLocation(10, 405);
		xmf.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		xmf.setText("Búsqueda por Manifiesto");
		xmf.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda por manifiesto */
		grpManifiesto.setSize(240, 65);
		grpManifiesto.setLocation(10, 420);
		grpManifiesto.setBackground(this.guiColor);

		/*  Etiquetas  */
		final Label lblManifiesto = new Label(grpManifiesto, SWT.NONE);
		lblManifiesto.setSize(200, 20);
		lblManifiesto.setLocation(10, 10);
		lblManifiesto.setText("Ingrese Manifiesto:");
		lblManifiesto.setBackground(this.guiColor);
		lblManifiesto.setFont(this.fuenteGUI);

		/*  Caja de Texto   */
		mf.setPropiedades(10, 35, 0, 220);
		mf.setEditable(false);
		
		/*  Boton Aceptar  */
		final Button aceptar = new Button(this.shellBuscar, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(90, 505);
		aceptar.setText("Buscar");
		aceptar.setFont(new Font(this.composite.getDisplay(),"Tahoma", 8, SWT.BOLD));
		aceptar.setEnabled(false);
		// The search runs on mouse release, and mouseDown is empty. Keyboard activation is not
		// handled by this listener.
		aceptar.addMouseListener(new MouseAdapter(){		 
		    public void mouseDown(MouseEvent evt){}   
		    public void mouseUp(MouseEvent evt){
		    	String doc = new String();
		    	MessageBox msnBox;
		    	Shell shell;
		    	Vector retValue;
				// Stored in the tipoDoc field at click time. verPDF and guardarXML read that field
				// later, so it reflects the last search even if the list changes afterwards.
				Visualizador.this.tipoDoc = Visualizador.this.tpDoc.getText();
		    	// Specific mode needs a reference. A blank optional manifest becomes "---", and
		    	// the version is captured for later detail lookups.
		    	if (unitario.getSelection()){
		    		if (!nrRef.getText().equals("")){
						doc = nrRef.getText();
			    		/*  Número de Encomienda  */
			    		String enc = "---";
			    		if (!Visualizador.this.nroEnc.getText().trim().equals(""))
			    			enc = Visualizador.this.nroEnc.getText();
			    		/*  Versión del documento   */
			    		Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
						/*  Se ejecuta la barra de estado */
						shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						// The modal progress shell opens before the query and closes after it. The
						// query runs on the UI thread, so the shell stays up for the whole call.
						Visualizador.this.buscarAction.barraEstado(shell);
						shell.open();
			    		retValue = Visualizador.this.buscarAction.getDocTramHistorico(doc, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq, enc);
						shell.close();
						// load receives the Vector as returned; an empty Vector or a first element
						// "error" is reported there, not here.
						Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
		    		}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Referencia");
						msnBox.open();
					}
		    	} else if (masivo.getSelection()){
		    		// Both dates must be non-blank, and then Util.isRangoFcValid checks them
		    		// against the 7-day limit. Each failure gets its own warning.
		    		if (!Visualizador.this.fcDesde.getText().trim().equals("") && !Visualizador.this.fcHasta.getText().trim().equals("")){
			    		if(Util.isRangoFcValid(7, Visualizador.this.fcDesde.getText(), Visualizador.this.fcHasta.getText())){
			    			String d = Visualizador.this.fcDesde.getText();
			    			String h = Visualizador.this.fcHasta.getText();
			    			/*  Versión del documento   */
			    			Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
			    			String estado = Visualizador.this.buscarAction.getTpEstado(tpEstado.getText());   			
							/*  Se ejecuta la barra de estado */
							shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
							Visualizador.this.buscarAction.barraEstado(shell);
							shell.open();
			    			// State code "T" runs the date-only query; any other code is added as
			    			// a filter.
			    			if (estado.equals("T")){
								retValue = Visualizador.this.buscarAction.getDocsTramxFecha(d, h, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq);
			    			}
			    			else{
			    				retValue = Visualizador.this.buscarAction.getDocsTramxEstado(d, h, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq, estado);
			    			}
							shell.close();
							Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
					}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
						msnBox.open();
					}
		    	}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas");
						msnBox.open();
					}
				} else if (xmf.getSelection()){
		    		if (!mf.getText().equals("")){
			    		/*  Versión del documento   */
			    		Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
			    		String tpDocOrigen = Visualizador.this.tpDoc.getText();
			    		String nrDocDestino = mf.getText();
			    		String tpDocDestino = new String();
			    		if(tpDocOrigen.equals("BL"))
			    			tpDocDestino = "MFTO";
		    			else if(tpDocOrigen.equals("GA"))
		    				tpDocDestino = "MFTOA"; 
		    			else if(tpDocOrigen.equals("GTIME"))
		    				tpDocDestino = "MFTOC";			    			
						/*  Se ejecuta la barra de estado */
						shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						Visualizador.this.buscarAction.barraEstado(shell);
						shell.open();			    		
			    		retValue = Visualizador.this.buscarAction.getDocsTramxMF(Visualizador.this.versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino);
			    		
			    		shell.close();
						Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
		    		}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
						msnBox.open();
					}				
				}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
						msnBox.open();
					}				
		    }	    
		});
		
		
		
		// Specific mode unlocks the reference and, except for manifest types and TIF, the optional
		// manifest. It locks and clears the date, state and manifest inputs.
		unitario.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(true);
				nrRef.setText("");
				if (Visualizador.this.tpDoc.getText().equals("MFTO") || 
						Visualizador.this.tpDoc.getText().equals("MFTOA") || 
	                    Visualizador.this.tpDoc.getText().equals("MFTOC") || 
	                    Visualizador.this.tpDoc.getText().equals("TIF")){
					Visualizador.this.nroEnc.setEditable(false);
					Visualizador.this.nroEnc.setText("");
				}else{
					Visualizador.this.nroEnc.setEditable(true);
					Visualizador.this.nroEnc.setText("");
				}
				Visualizador.this.fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				Visualizador.this.fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				tpEstado.setEditable(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		// Global mode clears and locks both reference inputs and unlocks the dates, their
		// calendars and the state list. It also clears the manifest input.
		masivo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				Visualizador.this.nroEnc.setEditable(false);
				Visualizador.this.nroEnc.setText("");
				Visualizador.this.fcDesde.setEditable(true);
				btnCalDesde.setEnabled(true);
				Visualizador.this.fcHasta.setEditable(true);
				btnCalHasta.setEnabled(true);
				tpEstado.setEditable(true);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		// Manifest mode leaves only the manifest input editable; the other inputs are locked and
		// their text cleared.
		xmf.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				Visualizador.this.nroEnc.setEditable(false);
				Visualizador.this.nroEnc.setText("");
				Visualizador.this.fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				Visualizador.this.fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				tpEstado.setEditable(false);
				mf.setEditable(true);
				mf.setText("");
			}
		});		
    }

	/**
	 * Builds the almacenista form with the same three modes as buscar. The specific search asks
	 * for the acceptance number, and every query passes idAlm, so results are filtered by that id.
	 * There is no state list, which moves the manifest section up. Its Buscar handler sets
	 * btnVerPDF_ALM before load applies its own rules to the same buttons.
	 */
	private void buscarALM() {

		final Button btnManifiesto = new Button(shellBuscar, SWT.RADIO);
		final Group grpManifiesto = new Group(shellBuscar, SWT.NONE);
		final Campo campoManifiesto = new Campo(grpManifiesto);

		final Button btnEspecifica = new Button(shellBuscar, SWT.RADIO);

		Label label = new Label(shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(guiColor);

		// At build time the almacenista button is enabled only for users who are both almacenista
		// and OT.
		if (isAlmacenista) {
			if (isOT) {
				btnVerPDF_ALM.setEnabled(true);
				btnVerPDF_ALM.setVisible(true);
			}
		}

		tpDoc = new Lista(shellBuscar, Util
				.getListado("visual/properties/tipo-doc.properties"));
		tpDoc.setPropiedades(20, 35, 50, 143);
		tpDoc.setEtiqueta("Tipo:");
		// Same type rules as buscar, plus a call to validacionBotonPdfManifiesto so the manifest
		// button follows the chosen type.
		tpDoc.getLista().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				if ((tpDoc.getText().equals("MFTOA"))
						|| (tpDoc.getText().equals("GA"))) {
					versionTpDoc.setSeleccion(1);
					versionTpDoc.setEditable(false);
				} else {
					versionTpDoc.setSeleccion(0);
					versionTpDoc.setEditable(false);
				}

				// Aqui si es B/L, GATE IN o GTIME entonces tengo que habilitar
				// la busqueda por manifiesto
				if ((tpDoc.getText().equals("BL"))
						|| (tpDoc.getText().equals("GA"))
						|| (tpDoc.getText().equals("GTIME"))) {

					btnManifiesto.setEnabled(true);
				} else {

					btnManifiesto.setEnabled(false);
					btnManifiesto.setSelection(false);
					campoManifiesto.setEditable(false);
					campoManifiesto.setText("");
				}

				// Si es Manifiesto o TIF, el campo de manifiesto opcional
				// se deshabilita para no poder modificarlo
				if ((tpDoc.getText().equals("MFTO"))
						|| (tpDoc.getText().equals("MFTOA"))
						|| (tpDoc.getText().equals("MFTOC"))
						|| (tpDoc.getText().equals("TIF"))) {
					nroEnc.setEditable(false);
					nroEnc.setText("");
				} else {
					if (btnEspecifica.getSelection())
						nroEnc.setEditable(true);
				}

				validacionBotonPdfManifiesto();
			}
		});

		versionTpDoc = new Lista(shellBuscar, Util
				.getListado("visual/properties/version-tipo-doc.properties"));
		versionTpDoc.setPropiedades(20, 60, 50, 143);
		versionTpDoc.setEtiqueta("Versió"+"n:");
		versionTpDoc.setEditable(false);

		btnEspecifica.setSize(120, 20);
		btnEspecifica.setLocation(10, 90);
		btnEspecifica.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnEspecifica.setText("Bú"+"squeda específica");
		btnEspecifica.setBackground(guiColor);

		final Group grpUnitario = new Group(shellBuscar, SWT.NONE);
		grpUnitario.setSize(240, 115);
		grpUnitario.setLocation(10, 105);
		grpUnitario.setBackground(guiColor);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N"+"° Aceptación:");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		final Campo campoReferencia = new Campo(grpUnitario);
		campoReferencia.setPropiedades(10, 35, 0, 220);
		campoReferencia.setEditable(false);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		nroEnc = new Campo(grpUnitario);
		nroEnc.setPropiedades(10, 85, 0, 220);
		nroEnc.setEditable(false);

		final Button btnGlobal = new Button(shellBuscar, SWT.RADIO);
		btnGlobal.setSize(170, 20);
		btnGlobal.setLocation(10, 235);
		btnGlobal.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnGlobal.setText("Búsqueda Global (máx. 7 días)");
		btnGlobal.setBackground(guiColor);

		// Only the two dates live in this group, so it is 75 high and the manifest radio sits at
		// 340 instead of 405.
		final Group grpFechas = new Group(shellBuscar, SWT.NONE);
		grpFechas.setSize(240, 75);
		grpFechas.setLocation(10, 250);
		grpFechas.setBackground(guiColor);

		fcDesde = new Campo(grpFechas);
		fcDesde.setPropiedades(20, 20, 40, 137);
		fcDesde.setEtiqueta("Desde:");
		fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		fcDesde.getCaja().setTextLimit(10);
		fcDesde.setEditable(false);

		final Button btnCalDesde = new Button(grpFechas, SWT.NONE);
		btnCalDesde.setSize(20, 20);
		btnCalDesde.setLocation(200, 17);
		btnCalDesde.setImage(new Image(parent.getDisplay(),
				"src/img/calendar3.jpg"));
		btnCalDesde.setEnabled(false);
		btnCalDesde.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
			}
		});

		fcHasta = new Campo(grpFechas);
		fcHasta.setPropiedades(20, 45, 40, 137);
		fcHasta.setEtiqueta("Hasta:");
		fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		fcHasta.getCaja().setTextLimit(10);
		fcHasta.setEditable(false);

		final Button btnCalHasta = new Button(grpFechas, SWT.NONE);
		btnCalHasta.setSize(20, 20);
		btnCalHasta.setLocation(200, 42);
		btnCalHasta.setImage(new Image(parent.getDisplay(),
				"src/img/calendar3.jpg"));
		btnCalHasta.setEnabled(false);
		btnCalHasta.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
			}
		});

		btnManifiesto.setSize(230, 20);
		btnManifiesto.setLocation(10, 340);
		btnManifiesto.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnManifiesto.setText("Búsqueda por Manifiesto");
		btnManifiesto.setBackground(guiColor);

		grpManifiesto.setSize(240, 65);
		grpManifiesto.setLocation(10, 355);
		grpManifiesto.setBackground(guiColor);

		final Label lblManifiesto = new Label(grpManifiesto, SWT.NONE);
		lblManifiesto.setSize(200, 20);
		lblManifiesto.setLocation(10, 10);
		lblManifiesto.setText("Ingrese Manifiesto:");
		lblManifiesto.setBackground(guiColor);
		lblManifiesto.setFont(fuenteGUI);

		campoManifiesto.setPropiedades(10, 35, 0, 220);
		campoManifiesto.setEditable(false);

		// Unlike the other forms, this button starts enabled. Pressed with no mode selected, it
		// shows the "Debe seleccionar un tipo de búsqueda" warning.
		final Button btnAceptar = new Button(shellBuscar, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(90, 440);
		btnAceptar.setText("Buscar");
		btnAceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8,
				SWT.BOLD));

		btnAceptar.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent evt) {

			}

			@Override
			public void mouseUp(MouseEvent evt) {

				tipoDoc = tpDoc.getText();

				if (btnEspecifica.getSelection()) {
					if (!campoReferencia.getText().equals("")) {

						String nroBusq = campoReferencia.getText();
						// Si no se ingreso nro de manifiesto, este toma el
						// valor de '---'
						String enc = "---";

						if (!nroEnc.getText().trim().equals("")) {
							enc = nroEnc.getText();
						}
						versionTpDocBusq = versionTpDoc.getText();

						Shell shell = new Shell(parent.getDisplay(),
								SWT.APPLICATION_MODAL | SWT.CLOSE);
						buscarAction.barraEstado(shell);
						shell.open();

						// The almacenista id is passed so the query is restricted to that
						// almacenista.
						Vector retValue = buscarAction.getDocTramALM(
								tipoDoc, versionTpDocBusq, nroBusq, idAlm, enc);

						// After a specific search the almacenista button is enabled except for BL,
						// and the manifest button is hidden. load runs next and applies its own
						// role rules to both buttons.
						btnVerPDF_ALM.setEnabled(true);

						// Para BL no se habilita el boton de Ver PDF
						if (tipoDoc.equals("BL"))
							btnVerPDF_ALM.setEnabled(false);

						// el boton de Ver PDFs de la vent. Otros Tramites no
						// debe aparecer cuando hagan una
						// busqueda unitaria
						btnVerPDF_OT.setVisible(false);

						shell.close();
						load(retValue, tipoDoc);

					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N"+"° Referencia");
						msnBox.open();
					}
				} else if (btnGlobal.getSelection()) {
					if (!fcDesde.getText().trim().equals("")
							&& !fcHasta.getText().trim().equals("")) {
						if (Util.isRangoFcValid(7, fcDesde.getText(), fcHasta
								.getText())) {

							String d = fcDesde.getText();
							String h = fcHasta.getText();
							versionTpDocBusq = versionTpDoc.getText();

							Shell shell = new Shell(parent.getDisplay(),
									SWT.APPLICATION_MODAL | SWT.CLOSE);
							buscarAction.barraEstado(shell);
							shell.open();

							// Marks the search as global before querying. load then disables both
							// special PDF buttons, and getDetalle turns them back on when a row is
							// opened.
							buscGlobal = "S";
							Vector retValue = buscarAction.getDocsTramALMxFecha(
									idAlm, d, h, tipoDoc, versionTpDocBusq);

							// A global search leaves the almacenista button off until a row is
							// opened.
							btnVerPDF_ALM.setEnabled(false);
							shell.close();

							load(retValue, tipoDoc);
						} else {
							MessageBox msnBox = new MessageBox(shellBuscar
									.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox
									.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
							msnBox.open();
						}
					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas");
						msnBox.open();
					}
				} else if (btnManifiesto.getSelection()) {
					if (!campoManifiesto.getText().equals("")) {

						versionTpDocBusq = versionTpDoc.getText();

						String tpDocOrigen = tpDoc.getText();
						String nrDocDestino = campoManifiesto.getText();
						String tpDocDestino = new String();

						// Same mapping as in buscar: BL to MFTO, GA to MFTOA, GTIME to MFTOC.
						if (tpDocOrigen.equals("BL"))
							tpDocDestino = "MFTO";

						if (tpDocOrigen.equals("GA"))
							tpDocDestino = "MFTOA";

						if (tpDocOrigen.equals("GTIME"))
							tpDocDestino = "MFTOC";

						Shell shell = new Shell(parent.getDisplay(),
								SWT.APPLICATION_MODAL | SWT.CLOSE);
						buscarAction.barraEstado(shell);
						shell.open();

						Vector retValue = buscarAction
								.getDocsTramALMxMF(versionTpDocBusq, tpDocOrigen,
										nrDocDestino, tpDocDestino, idAlm);

						// Si Existe documento por Manif entonces le
						// activo el boton pdfs
						if (retValue.size() > 0)
							btnVerPDF_ALM.setEnabled(true);
						else
							btnVerPDF_ALM.setEnabled(false);

						shell.close();

						load(retValue, tipoDoc);

					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox
								.setMessage("Debe ingresar N"+"° Aceptación del Manifiesto");
						msnBox.open();
					}
				} else {
					MessageBox msnBox = new MessageBox(shellBuscar.getShell(),
							SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Buscar");
					msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
					msnBox.open();
				}
			}
		});

		// Specific mode unlocks the reference and, except for manifest types and TIF, the optional
		// manifest. It locks the dates, calendars and manifest input.
		btnEspecifica.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(true);
				campoReferencia.setText("");

				if (tpDoc.getText().equals("MFTO")
						|| tpDoc.getText().equals("MFTOA")
						|| tpDoc.getText().equals("MFTOC")
						|| tpDoc.getText().equals("TIF")) {
					nroEnc.setEditable(false);
					nroEnc.setText("");
				} else {
					nroEnc.setEditable(true);
					nroEnc.setText("");
				}

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				campoManifiesto.setEditable(false);
				campoManifiesto.setText("");
			}
		});

		// Global mode unlocks only the dates and their calendars.
		btnGlobal.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(false);
				campoReferencia.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(true);
				btnCalDesde.setEnabled(true);
				fcHasta.setEditable(true);
				btnCalHasta.setEnabled(true);
				campoManifiesto.setEditable(false);
				campoManifiesto.setText("");
			}
		});
		// Manifest mode unlocks only the manifest input.
		btnManifiesto.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(false);
				campoReferencia.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				campoManifiesto.setEditable(true);
				campoManifiesto.setText("");
			}
		});
	}

    /**
     * busqueda documentos tramitados FISC
     */
    private void buscarFISC(){
        
        final Button xmf = new Button(shellBuscar, SWT.RADIO);
        
        final Group grpManifiesto = new Group(shellBuscar, SWT.NONE);
        final gui.componentes.Campo mf = new gui.componentes.Campo(grpManifiesto);
        
        final Button unitario = new Button(shellBuscar, SWT.RADIO);
        masivo = new Button(shellBuscar, SWT.RADIO);
        
        final Group grpFechas = new Group(shellBuscar, SWT.NONE);
        final Button todosEMI = new Button(grpFechas, SWT.RADIO);
        
        Label label;
        
        
        
        /****************************************************************
         * componente Tipo de Documento (Manifiesto)
         *****************************************************************/
        label = new Label(shellBuscar, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
        label.setText("Documento:");
        label.setBackground(guiColor);
        
        tpDoc = new gui.componentes.Lista(shellBuscar, Util.getListado("visual/properties/tipo-doc.properties"));
        tpDoc.setPropiedades(20,35, 50, 143);
        tpDoc.setEtiqueta("Tipo:");
        // Same version rule as the other forms, and BTI joins TIF among the types without an
        // optional manifest. For BL, GA and GTIME, and for the manifest types, the PDF button is
        // shown but left disabled until a row is opened.
        tpDoc.getLista().addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                
                if(tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("GA")){
                    versionTpDoc.setSeleccion(1);
                    versionTpDoc.setEditable(false);
                }
                else{
                    versionTpDoc.setSeleccion(0);
                    versionTpDoc.setEditable(false);
                }
                
                //seleccio MFTO se deshabilita componente manifiesto
                if(tpDoc.getText().equals("BL") || tpDoc.getText().equals("GA") || tpDoc.getText().equals("GTIME")){
                    xmf.setEnabled(true);
                    btnVerPDF.setEnabled(false);
                    btnVerPDF.setVisible(true);
                }else{
                    xmf.setEnabled(false);
                    xmf.setSelection(false);
                    mf.setEditable(false);
                    mf.setText("");
                }
                
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") ||
                   tpDoc.getText().equals("TIF") || tpDoc.getText().equals("BTI")){
                    nroEnc.setEditable(false);
                    btnVerPDF.setEnabled(false);
                    btnVerPDF.setVisible(true);
                    nroEnc.setText("");
                }else if(unitario.getSelection()==true){
                    nroEnc.setEditable(true);
                }
                
                //TIF y BTI
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    if(masivo.getSelection()==true)
                    {
                        locEmb.setEnabled(false); locDesemb.setEnabled(false);
                        xLoc.setEnabled(false); xLoc.setSelection(false);
                        codLocacion.setEditable(false); codLocacion.setText("");
                        if(masivo.getSelection()==true){
                            todosEMI.setEnabled(true); todosEMI.setSelection(false);
                        }
                    }
                }else{
                    if(masivo.getSelection()==true)
                    {
                        locEmb.setEnabled(false); locDesemb.setEnabled(false);
                        xLoc.setEnabled(true); xLoc.setSelection(false);
                        codLocacion.setEditable(false); codLocacion.setText("");
                        todosEMI.setEnabled(false); todosEMI.setSelection(false);
                    }
                }
                validacionBotonPdfManifiesto();
            }
        });
        
        
        /****************************************************************
         * componente Versión del Tipo de Documento
         *****************************************************************/
        versionTpDoc = new gui.componentes.Lista(shellBuscar, Util.getListado("visual/properties/version-tipo-doc.properties"));
        versionTpDoc.setPropiedades(20,60, 50, 143);
        versionTpDoc.setEtiqueta("Versión:");
        versionTpDoc.setEditable(false);
        
        
        
        
        /****************************************************************
         * busqueda por numero de referencia o aceptacion
         *****************************************************************/
        unitario.setSize(120, 20);
        unitario.setLocation(10, 90);
        unitario.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        unitario.setText("Búsqueda específica");
        unitario.setBackground(guiColor);
        
        final Group grpUnitario = new Group(shellBuscar, SWT.NONE);
        grpUnitario.setSize(240, 115);
        grpUnitario.setLocation(10, 105);
        grpUnitario.setBackground(guiColor);
        
        label = new Label(grpUnitario, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setText("Ingrese N° Aceptación:");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        final gui.componentes.Campo nrRef = new gui.componentes.Campo(grpUnitario);
        nrRef.setPropiedades(10, 35, 0, 220);
        nrRef.setEditable(false);
        
        label = new Label(grpUnitario, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 60);
        label.setText("Ingrese Manifiesto (Opcional):");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        nroEnc = new gui.componentes.Campo(grpUnitario);
        nroEnc.setPropiedades(10, 85, 0, 220);
        nroEnc.setEditable(false);
        
        /****************************************************************
         * busqueda por rangos de fecha
         *****************************************************************/
        
        masivo.setSize(170, 20);
        masivo.setLocation(10, 235);
        masivo.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        masivo.setText("Búsqueda Global (máx. 7 días)");
        masivo.setBackground(guiColor);     
        
        // A height of 232 holds the two dates, the location subgroup from 85 to 150, and the
        // emisor subgroup from 170 to 220.
        grpFechas.setSize(240, 232);    
        grpFechas.setLocation(10, 250);
        grpFechas.setBackground(guiColor);  
        
        fcDesde = new gui.componentes.Campo(grpFechas);
        fcDesde.setPropiedades(20, 20, 40, 137);
        fcDesde.setEtiqueta("Desde:");
        fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
        fcDesde.getCaja().setTextLimit(10);
        fcDesde.setEditable(false);
        
        
        
        
        final Button btnCalDesde = new Button(grpFechas, SWT.NONE);
        btnCalDesde.setSize(20, 20);
        btnCalDesde.setLocation(200, 17);
        btnCalDesde.setImage( new Image(parent.getDisplay(),"src/img/calendar3.jpg") );
        btnCalDesde.setEnabled(false);
        btnCalDesde.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
            }
        });
        
        
        fcHasta = new gui.componentes.Campo(grpFechas);
        fcHasta.setPropiedades(20, 45, 40, 137);
        fcHasta.setEtiqueta("Hasta:");
        fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
        fcHasta.getCaja().setTextLimit(10);
        fcHasta.setEditable(false);
        
        final Button btnCalHasta = new Button(grpFechas, SWT.NONE);
        btnCalHasta.setSize(20, 20);
        btnCalHasta.setLocation(200, 42);
        btnCalHasta.setImage( new Image(parent.getDisplay(),"src/img/calendar3.jpg") );
        btnCalHasta.setEnabled(false);
        btnCalHasta.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
            }
        });
        
        /*locacion*/
        xLoc = new Button(grpFechas, SWT.RADIO);
        // Selecting this radio unlocks Origen, Destino, the code and its lookup button.
        xLoc.setSize(170, 20);
        xLoc.setLocation(10, 70);
        xLoc.setText("Locación");
        xLoc.setBackground(guiColor);
        xLoc.setFont(fuenteGUI);
        
        Group grpLocacion = new Group(grpFechas, SWT.NONE);
        grpLocacion.setSize(220, 65);
        grpLocacion.setLocation(10, 85);
        grpLocacion.setBackground(guiColor);
        
        // Opens BuscarAction's country and location picker for codLocacion. It is enabled only
        // after Origen or Destino is chosen or the location radio is selected.
        final Button buscar;
        buscar = new Button(grpLocacion, SWT.NONE);
        locEmb = new Button(grpLocacion, SWT.RADIO);
        locEmb.setSize(90, 20);
        locEmb.setLocation(10, 10);
        locEmb.setText("Origen");
        locEmb.setBackground(guiColor);
        locEmb.setFont(fuenteGUI);
        // Choosing Origen or Destino unlocks the code input and its lookup. The choice later
        // becomes "PE" or "PD" in the query.
        locEmb.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                codLocacion.setEditable(true);
                buscar.setEnabled(true);
            }
        });
        
        locDesemb = new Button(grpLocacion, SWT.RADIO);
        locDesemb.setSize(90, 20);
        locDesemb.setLocation(110, 10);
        locDesemb.setText("Destino");
        locDesemb.setBackground(guiColor);
        locDesemb.setFont(fuenteGUI);
        locDesemb.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                codLocacion.setEditable(true);
                buscar.setEnabled(true);
            }
        });
        
        codLocacion = new gui.componentes.Campo(grpLocacion);
        codLocacion.setPropiedades(10, 35, 77, 80);
        codLocacion.getCaja().setTextLimit(5);
        codLocacion.setEtiqueta("Cod. Locación:");
        buscar.setSize(40, 20);
        buscar.setLocation(170, 32);
        buscar.setText("Buscar");
        buscar.setFont(fuenteGUI);
        // The picker gets the location type from the radio, the project "maritimo" for MFTO or BL
        // and "aereo" for other types, and a country key. A five-character code supplies its first
        // two characters, so "AB123" gives "AB"; any other length falls back to the fixed "CL"
        // key. The properties file read is "<project>/paises.properties".
        buscar.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                String tpLocacion = "", tpProyecto = "";
                if(locEmb.getSelection()){ tpLocacion = "Origen"; }
                else if(locDesemb.getSelection()){ tpLocacion = "Destino"; }
            
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("BL")){ tpProyecto = "maritimo"; }
                else{ tpProyecto = "aereo"; }
            
                if(!codLocacion.getText().trim().equals("") && codLocacion.getText().trim().length()==5){
                    buscarAction.getPais(parent, locacion.util.Util.getSelected(codLocacion.getText().substring(0,2), tpProyecto + "/paises.properties", "-"), codLocacion, tpLocacion, tpProyecto);    
                }else{
                    buscarAction.getPais(parent, locacion.util.Util.getSelected("CL", tpProyecto +  "/paises.properties", "-"), codLocacion, tpLocacion, tpProyecto);
                }
            }
        });
        
        /*EMISOR*/
        final Button xEMI = new Button(grpFechas, SWT.RADIO);
        xEMI.setSize(90, 20);
        xEMI.setLocation(10, 155);
        xEMI.setText("Emisor (login)");
        xEMI.setBackground(guiColor);
        xEMI.setFont(fuenteGUI);
        
        todosEMI.setSize(60, 20);
        todosEMI.setLocation(120, 155);
        todosEMI.setText("Todos");
        todosEMI.setBackground(guiColor);
        todosEMI.setFont(fuenteGUI);
        
        Group grpEmisor = new Group(grpFechas, SWT.NONE);
        grpEmisor.setSize(220, 50);
        grpEmisor.setLocation(10, 170);
        grpEmisor.setBackground(guiColor);
        
        // Emisor login for the emisor sub-mode, up to 255 characters, trimmed before the query.
        final gui.componentes.Campo emisor = new gui.componentes.Campo(grpEmisor);
        emisor.setPropiedades(10, 20, 40, 160);
        emisor.getCaja().setTextLimit(255);
        emisor.setEtiqueta("Emisor:");
        
        
        
        // All global sub-mode controls start disabled. The masivo listener enables the ones
        // allowed for the current type.
        xLoc.setEnabled(false);
        xEMI.setEnabled(false);
        todosEMI.setEnabled(false);
        emisor.setEditable(false);
        locEmb.setEnabled(false);
        locDesemb.setEnabled(false);
        codLocacion.setEditable(false);
        buscar.setEnabled(false);
        
        /****************************************************************
         * busqueda por número de manifiesto
         *****************************************************************/
        xmf.setSize(230, 20);
        // Layout is absolute. grpUnitario ends at 105+115=220, grpFechas runs from 250 to 250+232=482, xmf
        // sits 15 below at 497, grpManifiesto runs from 512 to 577, and aceptar sits at 597. Changing a
        // group's height means moving every widget below it.
        xmf.setLocation(10, 497);
        xmf.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        xmf.setText("Búsqueda por Manifiesto");
        xmf.setBackground(guiColor);
        
        grpManifiesto.setSize(240, 65);
        grpManifiesto.setLocation(10, 512);
        grpManifiesto.setBackground(guiColor);
        
        label = new Label(grpManifiesto, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setText("Ingrese Manifiesto:");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        mf.setPropiedades(10, 35, 0, 220);
        mf.setEditable(false);
        
        
        
        /**
         * aceptar
         */
        final Button aceptar;
        aceptar = new Button(shellBuscar, SWT.NONE);
        aceptar.setSize(80, 25);
        aceptar.setLocation(90, 597);
        aceptar.setText("Buscar");
        aceptar.setEnabled(false);
        aceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8, SWT.BOLD));
        aceptar.addMouseListener(new MouseAdapter(){
            public void mouseDown(MouseEvent evt){
                
            }
            // Branches on the mode radio. In global mode the sub-mode radios choose between the
            // location, emisor and date-only queries, each behind the same modal progress shell.
            public void mouseUp(MouseEvent evt){
                tipoDoc = tpDoc.getText();
                if(unitario.getSelection()==true){
                    if(!nrRef.getText().equals("")){
                        String nroBusq = nrRef.getText();
                        String enc = "---";
                        if(!nroEnc.getText().trim().equals("")){
                            enc = nroEnc.getText();
                        }
                        Vector<Object> retValue;
                        
                        versionTpDocBusq = versionTpDoc.getText();
                        /*actualizacion progress*/
                        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                        buscarAction.barraEstado(shell);
                        shell.open();

                        // No idAlm is passed, so fiscalizador queries are not filtered by
                        // almacenista.
                        retValue = buscarAction.getDocTramFISC(tipoDoc, versionTpDocBusq, nroBusq, enc);
                        
                        shell.close();
                        //fin actualizacion progress
                        
                        load(retValue, tipoDoc);
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar N° Referencia");
                        msnBox.open();
                    }
                }
                else if(masivo.getSelection()==true)
                {
                    /*comprobacion campo nulos*/
                    if(!fcDesde.getText().trim().equals("") && !fcHasta.getText().trim().equals(""))
                    {
                        /*comprobacion rango fechas*/
                        if(Util.isRangoFcValid(7, fcDesde.getText(), fcHasta.getText()))
                        {

                            /*seleccion locacion geografica*/
                            if(xLoc.getSelection()==true){
                                // Location mode requires Origen or Destino and a non-blank code.
                                // Origen sends "PE" and Destino sends "PD".
                                if(locEmb.getSelection()==true || locDesemb.getSelection()==true)
                                {
                                    if(!codLocacion.getText().trim().equals(""))
                                    {
                                        Vector<Object> retValue;
                                        /*rangos fechas*/
                                        String d = fcDesde.getText(), h = fcHasta.getText();
                                        versionTpDocBusq = versionTpDoc.getText();
                                        String codLoc = codLocacion.getText().trim(), tpLoc = "";

                                        if(locEmb.getSelection()==true){tpLoc = "PE";}
                                        else if(locDesemb.getSelection()==true){tpLoc = "PD";}

                                        /*actualizacion progress*/
                                        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                        buscarAction.barraEstado(shell);
                                        shell.open();

                                        retValue = buscarAction.getDocsTramFISCxLocacion(d, h, tipoDoc, versionTpDocBusq, codLoc, tpLoc);

                                        shell.close();
                                        //fin actualizacion progress

                                        load(retValue, tipoDoc);
                                    }else{
                                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                        msnBox.setText("Buscar");
                                        msnBox.setMessage("Debe ingresar código de la Locación");
                                        msnBox.open();
                                    }
                                }else{
                                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Buscar");
                                    msnBox.setMessage("Debe seleccionar tipo de Locación");
                                    msnBox.open();
                                }
                            }
                            else if(xEMI.getSelection()==true){
                                // Emisor mode requires a non-blank login, which is sent trimmed.
                                if(!emisor.getText().trim().equals(""))
                                {
                                    Vector<Object> retValue;
                                    /*rangos fechas*/
                                    String d = fcDesde.getText(), h = fcHasta.getText();
                                    versionTpDocBusq = versionTpDoc.getText();
                                    String emi = emisor.getText().trim();

                                    /*actualizacion progress*/
                                    Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                    buscarAction.barraEstado(shell);
                                    shell.open();

                                    retValue = buscarAction.getDocsTramFISCxEMI(d, h, tipoDoc, versionTpDocBusq, emi);

                                    shell.close();
                                    //fin actualizacion progress

                                    load(retValue, tipoDoc);
                                }else{
                                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Buscar");
                                    msnBox.setMessage("Debe ingresar Emisor (login)");
                                    msnBox.open();
                                }
                            }
                            else if(todosEMI.getSelection()==true){
                                Vector<Object> retValue;
                                /*rangos fechas*/
                                String d = fcDesde.getText(), h = fcHasta.getText();
                                versionTpDocBusq = versionTpDoc.getText();

                                /*actualizacion progress*/
                                Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                buscarAction.barraEstado(shell);
                                shell.open();

                                retValue = buscarAction.getDocsTramFISCxFecha(d, h, tipoDoc, versionTpDocBusq);

                                shell.close();
                                //fin actualizacion progress

                                load(retValue, tipoDoc);
                            }
                            else{
                                MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                msnBox.setText("Buscar");
                                //TIF y BTI deben tener el emisor tambien
                                if(tipoDoc.equals("TIF") || tipoDoc.equals("BTI")){
                                    msnBox.setMessage("Debe seleccionar búsqueda por Emisor ó Todos");
                                }else{
                                    msnBox.setMessage("Debe seleccionar búsqueda por Locación ó Emisor");        
                                }
                                msnBox.open();
                            }
                        }
                        else{
                            MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                            msnBox.setText("Buscar");
                            msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
                            msnBox.open();
                        }
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar un rango de Fechas");
                        msnBox.open();
                    }
                }
                else if(xmf.getSelection()==true){
                    if(!mf.getText().equals(""))
                    {
                        versionTpDocBusq = versionTpDoc.getText();
                        
                        Vector<Object> retValue;
                        
                        // Same origin-to-manifest mapping as the other forms.
                        String tpDocOrigen = tpDoc.getText(), nrDocDestino = mf.getText();
                        String tpDocDestino = new String();
                        
                        /*verificar tipo doc origen*/
                        if(tpDocOrigen.equals("BL")){ tpDocDestino = "MFTO"; }
                        else if(tpDocOrigen.equals("GA")){ tpDocDestino = "MFTOA"; }
                        else if(tpDocOrigen.equals("GTIME")){ tpDocDestino = "MFTOC"; }
                        
                        /*actualizacion progress*/
                        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                        buscarAction.barraEstado(shell);
                        shell.open();
                        
                        retValue = buscarAction.getDocsTramFISCxMF(versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino);
                        
                        shell.close();
                        //fin actualizacion progress
                        
                        load(retValue, tipoDoc);
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
                        msnBox.open();
                    }
                    
                }
                else{
                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                    msnBox.setText("Buscar");
                    msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
                    msnBox.open();
                }

            }
        });
        
        // Location sub-mode unlocks Origen, Destino, the code and the lookup, and clears any
        // earlier choice. It locks and clears the emisor.
        xLoc.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(true);
                locDesemb.setEnabled(true);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(true);
                codLocacion.setText("");
                buscar.setEnabled(true);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        // Emisor sub-mode locks and clears the location inputs and unlocks the emisor.
        xEMI.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                emisor.setEditable(true);
                emisor.setText("");
            }
        });
        
        todosEMI.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        // Specific mode also disables and deselects every global sub-mode radio, so a later switch
        // to global mode starts with no sub-mode chosen.
        unitario.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(true);
                nrRef.setText("");
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF") || tpDoc.getText().equals("BTI")){
                    nroEnc.setEditable(false);
                    nroEnc.setText("");
                }else if(unitario.getSelection()==true){
                    nroEnc.setEditable(true);
                    nroEnc.setText("");
                }
                aceptar.setEnabled(true);
                fcDesde.setEditable(false); btnCalDesde.setEnabled(false);
                fcHasta.setEditable(false); btnCalHasta.setEnabled(false);
                mf.setEditable(false);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                xLoc.setEnabled(false); xLoc.setSelection(false);
                xEMI.setEnabled(false); xEMI.setSelection(false);
                todosEMI.setEnabled(false); todosEMI.setSelection(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        masivo.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(false);
                nrRef.setText("");
                nroEnc.setEditable(false);
                nroEnc.setText("");
                aceptar.setEnabled(true);
                fcDesde.setEditable(true); btnCalDesde.setEnabled(true);
                fcHasta.setEditable(true); btnCalHasta.setEnabled(true);
                mf.setEditable(false);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                
                xLoc.setEnabled(true); xLoc.setSelection(false);
                xEMI.setEnabled(true); xEMI.setSelection(false);
                
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    todosEMI.setEnabled(true); todosEMI.setSelection(false);
                }else{
                    todosEMI.setEnabled(false); todosEMI.setSelection(false);
                }
                
                emisor.setEditable(false);
                emisor.setText("");
                
                //tif y BTI
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    locEmb.setEnabled(false); locDesemb.setEnabled(false);
                    xLoc.setEnabled(false); xLoc.setSelection(false);
                }
            }
        });
        
        // Manifest mode unlocks only the manifest input; every global sub-mode control is disabled
        // and cleared.
        xmf.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(false);
                nrRef.setText("");
                nroEnc.setEditable(false);
                nroEnc.setText("");
                aceptar.setEnabled(true);
                fcDesde.setEditable(false); btnCalDesde.setEnabled(false);
                fcHasta.setEditable(false); btnCalHasta.setEnabled(false);
                mf.setEditable(true);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                xLoc.setEnabled(false); xLoc.setSelection(false);
                xEMI.setEnabled(false); xEMI.setSelection(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
    }

	/**
	 * Permite visualizar los docs trasmitidos cuyo numero ingresa el usuario
	 */
	private void buscarOT() {

		/*** Búsqueda específica ***/
		Button unitario = new Button(shellBuscar, SWT.RADIO);
		// Builds the OT form. Types come from the OT-specific listing, and a Puerto list is built
		// from codPuertoOT. Every query, in all three modes, sends the selected port, and the
		// global search also needs an Origen or Destino port type.
		Button xmf = new Button(shellBuscar, SWT.RADIO);
		Group grpManifiesto = new Group(shellBuscar, SWT.NONE);
		final Campo mf = new Campo(grpManifiesto);

		/*** Tipo de Documento ***/
		Label label = new Label(shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(guiColor);

		tpDoc = new Lista(shellBuscar, Util.getListado("visual/properties/tipo-doc-ot.properties"));
		tpDoc.setPropiedades(20, 35, 50, 143);
		tpDoc.setEtiqueta("Tipo:");
		tpDoc.getEtiqueta().setBackground(guiColor);
		
		// Same type rules as the other forms. For BL, GA and GTIME, and for the manifest types and
		// TIF, both the PDF and almacenista buttons are shown but disabled. The listener ends by
		// calling validacionBotonPdfManifiesto.
		tpDoc.getLista().addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				if (tpDoc.getText().equals("BL") || tpDoc.getText().equals("GA") || tpDoc.getText().equals("GTIME")) {
					xmf.setEnabled(true);
					btnVerPDF.setEnabled(false);
					btnVerPDF.setVisible(true);
					btnVerPDF_ALM.setEnabled(false);
					btnVerPDF_ALM.setVisible(true);
				}
				else {
					xmf.setEnabled(false);
					xmf.setSelection(false);
					mf.setEditable(false);
					mf.setText("");
				}
				
				if (tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("GA")) {
					versionTpDoc.setSeleccion(1);
					versionTpDoc.setEditable(false);
				}
				else {
					versionTpDoc.setSeleccion(0);
					versionTpDoc.setEditable(false);
				}
				
				if (tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF")){
					nroEnc.setEditable(false);
					nroEnc.setText("");
					btnVerPDF.setEnabled(false);
					btnVerPDF.setVisible(true);
					btnVerPDF_ALM.setEnabled(false);
					btnVerPDF_ALM.setVisible(true);
				}
				else {
					if (unitario.getSelection()) {
						nroEnc.setEditable(true);
					}
				}
				
				validacionBotonPdfManifiesto();
			};
		});
		
		/*** Versión del tipo de doc ***/
		versionTpDoc = new Lista(shellBuscar, Util.getListado("visual/properties/version-tipo-doc.properties"));
		versionTpDoc.setPropiedades(20, 60, 50, 143);
		versionTpDoc.setEtiqueta("Versión:");
		versionTpDoc.getEtiqueta().setBackground(guiColor);
		versionTpDoc.setEditable(false);
	
		// Its items are the port codes passed to the constructor, and its text is sent as the
		// location code.
		codPuertoList = new Lista(shellBuscar, codPuertoOT);
		codPuertoList.setPropiedades(20, 85, 50, 143);
		codPuertoList.setEtiqueta("Puerto:");
		codPuertoList.getEtiqueta().setBackground(guiColor);
		
		unitario.setSize(120, 20);
		unitario.setLocation(10, 115);
		unitario.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		unitario.setText("Búsqueda específica");
		unitario.setBackground(guiColor);

		Group grpUnitario = new Group(shellBuscar, SWT.NONE);
		grpUnitario.setSize(240, 115);
		grpUnitario.setLocation(10, 130);
		grpUnitario.setBackground(guiColor);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N° Referencia:");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		final Campo nrRef = new Campo(grpUnitario);
		nrRef.setPropiedades(10, 35, 0, 220);
		nrRef.setEditable(false);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		nroEnc = new Campo(grpUnitario);
		nroEnc.setPropiedades(10, 85, 0, 220);
		nroEnc.setEditable(false);

		final Button masivo = new Button(shellBuscar, SWT.RADIO);
		masivo.setSize(120, 20);
		masivo.setLocation(10, 260);
		masivo.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		masivo.setText("Búsqueda global");
		masivo.setBackground(guiColor);

		Group grpFechas = new Group(shellBuscar, SWT.NONE);
		grpFechas.setSize(240, 145);
		grpFechas.setLocation(10, 275);
		grpFechas.setBackground(guiColor);

		label = new Label(grpFechas, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese Fechas (máx. 7 días):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		fcDesde = new Campo(grpFechas);
		fcDesde.setPropiedades(30, 35, 40, 137);
		fcDesde.setEtiqueta("Desde:");
		fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		fcDesde.getCaja().setTextLimit(10);
		fcDesde.setEditable(false);
		fcDesde.getEtiqueta().setBackground(guiColor);

		final Button btnCalDesde = new Button(grpFechas, SWT.NONE);
		btnCalDesde.setSize(20, 20);
		btnCalDesde.setLocation(210, 32);
		btnCalDesde.setImage(new Image(parent.getDisplay(), "src/img/calendar3.jpg"));
		btnCalDesde.setEnabled(false);
		btnCalDesde.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
			}
		});

		fcHasta = new Campo(grpFechas);
		fcHasta.setPropiedades(30, 60, 40, 137);
		fcHasta.setEtiqueta("Hasta:");
		fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		fcHasta.getCaja().setTextLimit(10);
		fcHasta.setEditable(false);
		fcHasta.getEtiqueta().setBackground(guiColor);

		final Button btnCalHasta = new Button(grpFechas, SWT.NONE);
		btnCalHasta.setSize(20, 20);
		btnCalHasta.setLocation(210, 57);
		btnCalHasta.setImage(new Image(parent.getDisplay(), "src/img/calendar3.jpg"));
		btnCalHasta.setEnabled(false);
		btnCalHasta.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
			}
		});

		// Port type for the global search: Origen becomes "PE" and Destino "PD". The global search
		// refuses to run until one is chosen.
		Group grpTipoPuerto = new Group(grpFechas, SWT.NONE);
		grpTipoPuerto.setSize(220, 50);
		grpTipoPuerto.setLocation(10, 85);
		grpTipoPuerto.setBackground(guiColor);
		grpTipoPuerto.setText("Tipo de Puerto");
		grpTipoPuerto.setFont(fuenteGUI);

		locEmb = new Button(grpTipoPuerto, SWT.RADIO);
		locEmb.setSize(90, 20);
		locEmb.setLocation(30, 20);
		locEmb.setText("Origen");
		locEmb.setEnabled(false);
		locEmb.setSelection(false);
		locEmb.setBackground(guiColor);
		locEmb.setFont(fuenteGUI);
		// Choosing a port type makes the port list editable.
		locEmb.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				codPuertoList.setEditable(true);
			}
		});

		locDesemb = new Button(grpTipoPuerto, SWT.RADIO);
		locDesemb.setSize(90, 20);
		locDesemb.setLocation(120, 20);
		locDesemb.setText("Destino");
		locDesemb.setEnabled(false);
		locDesemb.setSelection(false);
		locDesemb.setBackground(guiColor);
		locDesemb.setFont(fuenteGUI);
		locDesemb.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				codPuertoList.setEditable(true);
			}
		});
		
		/*** BUSQUEDA POR MANIFIESTO ***/
		xmf.setSize(230, 20);
		xmf.setLocation(10, 436);
		xmf.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		xmf.setText("Búsqueda por Manifiesto");
		xmf.setBackground(guiColor);

		grpManifiesto.setSize(240, 65);
		grpManifiesto.setLocation(10, 451);
		grpManifiesto.setBackground(guiColor);

		Label lblManifiesto = new Label(grpManifiesto, SWT.NONE);
		lblManifiesto.setSize(200, 20);
		lblManifiesto.setLocation(10, 10);
		lblManifiesto.setText("Ingrese Manifiesto:");
		lblManifiesto.setBackground(guiColor);
		lblManifiesto.setFont(fuenteGUI);

		mf.setPropiedades(10, 35, 0, 220);
		mf.setEditable(false);

		final Button aceptar = new Button(shellBuscar, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(90, 537);
		aceptar.setText("Buscar");
		aceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8, SWT.BOLD));
		aceptar.setEnabled(false);
		aceptar.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent evt) {
			}

			// Type, version and port are read once, before the mode branch, so every mode queries
			// with the same port.
			public void mouseUp(MouseEvent evt) {
				tipoDoc = tpDoc.getText();
				versionTpDocBusq = versionTpDoc.getText();
				String codLoc = codPuertoList.getText();
				
				if(unitario.getSelection()){
					if(!nrRef.getText().equals("")){
						String nroBusq= nrRef.getText();
						String enc="---";
						if(!nroEnc.getText().trim().equals("")){
							enc=nroEnc.getText();
						}
						Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);						
						buscarAction.barraEstado(shell);
						shell.open();
						
						// Specific OT search, filtered by the selected port.
						Vector retValue = buscarAction.getDocTramOTxLocacion(nroBusq, tipoDoc, versionTpDocBusq, enc, codLoc);
						shell.close();
						
						load(retValue,tipoDoc);						
					}else{
						MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Referencia");
						msnBox.open();
					}
				}else{
					if(masivo.getSelection()){
						if(!fcDesde.getText().trim().equals("") && !fcHasta.getText().trim().equals("")){
							if(Util.isRangoFcValid(7, fcDesde.getText(), fcHasta.getText())){
								// Both port-type radios start unselected, and the masivo listener
								// resets them, so the user must pick one on every global search.
								if (locEmb.getSelection() || locDesemb.getSelection()){
									String d= fcDesde.getText();
									String h= fcHasta.getText();
									String tpLoc="";
									if(locEmb.getSelection()){
										tpLoc="PE";	
									}else if(locDesemb.getSelection()){
										tpLoc="PD";
									}
									Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
									buscarAction.barraEstado(shell);
									shell.open();
									// Marks the search as global. The location query is the one
									// the fiscalizador form uses, with the OT port as the location
									// code.
									buscGlobal="S";
									Vector retValue= buscarAction.getDocsTramFISCxLocacion(d, h,tipoDoc, versionTpDocBusq,codLoc, tpLoc);
									shell.close();
									load(retValue,tipoDoc);										
								}else{
									MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
									msnBox.setText("Buscar");
									msnBox.setMessage("Debe seleccionar tipo de Puerto");
									msnBox.open();
								}
							}else{
								MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
								msnBox.setText("Buscar");
								msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
								msnBox.open();
							}
						}else{
							MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox.setMessage("Debe ingresar un rango de Fechas");
							msnBox.open();
						}
					} else {
						
						if (xmf.getSelection()) {
							
							if (!mf.getText().equals("")) {
								
								versionTpDocBusq = versionTpDoc.getText();
								final String tpDocOrigen = tpDoc.getText();
								final String nrDocDestino = mf.getText();
								String tpDocDestino = new String();
								if(tpDocOrigen.equals("BL")){
									tpDocDestino = "MFTO";
								}else if(tpDocOrigen.equals("GA")){
									tpDocDestino = "MFTOA";
								}else if(tpDocOrigen.equals("GTIME")){
									tpDocDestino = "MFTOC";
								}
								
								Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
								buscarAction.barraEstado(shell);
								shell.open();
								
								// The manifest query is also filtered by the selected port.
								Vector retValue = buscarAction.getDocsTramOTxMF(versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino, codLoc);
								shell.close();
								load(retValue, tipoDoc);
								
							} else {
								MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
								msnBox.setText("Buscar");
								msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
								msnBox.open();
							}
						} else {
							MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
							msnBox.open();
						}
					}
				}
			};
		});

		// Specific mode unlocks the reference and, except for manifest types and TIF, the optional
		// manifest. It locks the dates and port-type radios and clears their selection.
		unitario.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(true);
				nrRef.setText("");
				
				if (tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF")){
					nroEnc.setEditable(false);
					nroEnc.setText("");
				}
				else {
					nroEnc.setEditable(true);
					nroEnc.setText("");
				}
				
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				locEmb.setEnabled(false);
				locDesemb.setEnabled(false);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		// Global mode unlocks the dates, calendars and both port-type radios, clearing any earlier
		// port-type choice.
		masivo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");
				fcDesde.setEditable(true);
				btnCalDesde.setEnabled(true);
				fcHasta.setEditable(true);
				btnCalHasta.setEnabled(true);
				locEmb.setEnabled(true);
				locDesemb.setEnabled(true);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});
		
		// Manifest mode unlocks only the manifest input and disables the port-type radios.
		xmf.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				locEmb.setEnabled(false);
				locDesemb.setEnabled(false);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(true);
				mf.setText("");
			}
		});
		
	}

	/**
	 * Carga la tabla de resultados con los documentos de retValue y ajusta los
	 * botones habilitados o visibles segun el tipo de documento y el perfil.
	 */
	private void load(Vector retValue, String tpDoc) {
		// The tpDoc parameter shadows the Tipo list field, so inside load it is the searched type
		// string. All per-result buttons are switched off first, and the role rules below turn
		// some back on.
		btnVerPDF.setEnabled(false);
		btnVerXSL.setEnabled(false);
		btnVerPDF_OT.setEnabled(false);

		// Later lines use this button without a null check, because init creates it in every
		// branch.
		if (btnVerPDF_ALM != null && !tpDoc.equals("BL"))
			btnVerPDF_ALM.setEnabled(true);

		// Almacenista without OT hides the manifest button. OT without almacenista shows and
		// enables it and keeps PDF off for MFTO. Any other combination shows and enables both
		// special buttons.
		if (isAlmacenista() && !isOT())
		{
			btnVerPDF_OT.setVisible(false);
			btnVerPDF_OT.setEnabled(false);
		} else if (!isAlmacenista() && isOT()) {
			btnVerPDF_OT.setVisible(true);
			btnVerPDF_OT.setEnabled(true);
			if (tpDoc.equals("MFTO")) {
				btnVerPDF.setEnabled(false);
			}
		} else {
			btnVerPDF_OT.setVisible(true);
			btnVerPDF_OT.setEnabled(true);
			btnVerPDF_ALM.setEnabled(true);
		}
		// The old table is cleared and disposed and a new one is built for the searched type,
		// because getGrilla's columns depend on type and role. Any earlier selection is lost.
		Util.cleanGrilla(grilla);
		cleanDetalles();
		try {
			grilla.dispose();
			getGrilla(tpDoc);
			// For example, 16 rows narrow the Id column to 73, and 15 rows keep it at 90.
			if (retValue.size() > 15)
				tcIdDoc.setWidth(73);
			else
				tcIdDoc.setWidth(90);

			// There are three outcomes. An empty Vector shows "No existen registros". A first
			// element whose text is "error" shows the server-error message. Anything else is
			// treated as a list of row Hashtables.
			if (retValue.size() > 0)// Si se encontraron resultados
			{
				if (!retValue.get(0).toString().equals("error")) {
					// GA results show the P/TR legend and disable the almacenista button.
					if (tpDoc.equals("GA")) {
						tpGAText.setVisible(true);
						btnVerPDF_ALM.setEnabled(false);
					} else
						tpGAText.setVisible(false);

					// The four maps are rebuilt per search and keyed by the 1-based row number as
					// a string. That is the same text shown in column 0, which getDetalle and the
					// PDF methods use to look rows up.
					Util.cleanGrilla(grilla);
					nrAceptacion = new Hashtable<String, String>();
					usuarios = new Hashtable<String, String>();
					idSender = new Hashtable<String, String>();
					version = new Hashtable<String, String>();
					idServMFTO = new String();
					// isMF is true for types other than BL, GA and GTIME, whose table has an N°
					// Aceptación column. isAlmOrFisc becomes false for the transportista layout,
					// which has no Emisor or EMI column.
					boolean isMF = true;
					boolean isAlmOrFisc = true;

					// The nroEnc of the first row decides the MFTO button state for the whole
					// result.
					Hashtable hti = (Hashtable) retValue.get(0);
					// An MFTO search whose first row has a non-empty nroEnc enables the manifest
					// button and hides and disables the plain PDF button.
					String nro = (String) hti.get("nroEnc");
					if (nro != null && (!nro.isEmpty()) && tpDoc.equals("MFTO")) {
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF.setVisible(false);
						btnVerPDF.setEnabled(false);
					}
					if (tpDoc.equals("BL") || tpDoc.equals("GA")
							|| tpDoc.equals("GTIME")) {
						isMF = false;
					}

					if (idAlm.equals("-1") && !isFiscalizador && (codPuertoOT.length <= 0)) {
						isAlmOrFisc = false;
					}
					// Role rules run in this order: almacenista-only, OT-only, fiscalizador,
					// global search, then no role. Later steps override earlier ones, so a global
					// search disables both special buttons whatever the role.
					if (isAlmacenista && !isOT()) {
						btnVerPDF_OT.setEnabled(false);
					} else if (isOT && !isAlmacenista) {
						btnVerPDF_ALM.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF.setEnabled(false);
					}
					// Fiscalizadores get the manifest button enabled except for GTIME, GA and BL
					// results, and the almacenista button is hidden.
					if (isFiscalizador) {
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF_OT.setVisible(true);
						if (tpDoc.equals("GTIME") || tpDoc.equals("GA")
								|| tpDoc.equals("BL"))
							btnVerPDF_OT.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_ALM.setEnabled(false);
					}

					if (buscGlobal.equals("S")) {
						btnVerPDF_OT.setEnabled(false);
						btnVerPDF_ALM.setEnabled(false);
					}

					if (!isAlmacenista && !isFiscalizador && !isOT) {
						btnVerPDF_ALM.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_OT.setEnabled(false);
						btnVerPDF_OT.setVisible(false);
					}

					// One table row per Hashtable. The keys nroRef, idImagen, situacion, fecha,
					// nroEnc and idServ are read without a presence check, as is nroRefOrig for
					// types other than BL, GA and GTIME. A row without one of them ends the loop
					// in the catch below.
					for (int i = 0; i < retValue.size(); i++) {
						Hashtable ht = (Hashtable) retValue.get(i);
						TableItem item = new TableItem(grilla, SWT.CENTER);
						// nroRef is stored for every row, while usuario, idSender and version are
						// stored only when the row has them; a lookup for a row without them
						// returns null.
						nrAceptacion.put(String.valueOf(i + 1), ((String) ht.get("nroRef")));
						if (ht.containsKey("usuario"))
							usuarios.put(String.valueOf(i + 1), (String) ht.get("usuario"));
						if (ht.containsKey("idSender"))
							idSender.put(String.valueOf(i + 1), (String) ht.get("idSender"));
						if (ht.containsKey("version"))
							version.put(String.valueOf(i + 1), (String) ht.get("version"));
						// An explicit idServMFTO takes priority. Otherwise idServ is used for MFTO
						// and MFTOA searches, and for BL when the first row had an nroEnc.
						if (ht.containsKey("idServMFTO")) {
							idServMFTO = (String) ht.get("idServMFTO");
						} else {
							if (ht.containsKey("idServ")
									&& (tpDoc.equals("MFTO") || tpDoc.equals("MFTOA")))
								idServMFTO = (String) ht.get("idServ");
							if (ht.containsKey("idServ") && tpDoc.equals("BL") && nro != null)
								idServMFTO = (String) ht.get("idServ");
						}
						String situacion = ((String) ht.get("situacion"));
						String estado = ((String) ht.get("codEstado"));

						item.setText(0, String.valueOf(i + 1));
						// For types with an acceptance column, Referencia shows nroRefOrig, and
						// Aceptación shows nroRef only when it differs, otherwise "---". For
						// example, nroRefOrig "R1" with nroRef "A9" shows both values. Equal
						// values show "---", which the PDF methods treat as having no acceptance
						// number.
						if (isMF) {
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Referencia"),
									(String) ht.get("nroRefOrig"));
							if (!ht.get("nroRefOrig").equals(ht.get("nroRef"))) {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Aceptación"),
										(String) ht.get("nroRef"));
							} else {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Aceptación"), "---");
							}
						} else
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Referencia"),
									(String) ht.get("nroRef"));

						// Rows with an image id can get a suffix in Tipo: parcial "S" adds P and
						// tpOperacionGA "TR" adds TR. For example, tpDoc "GA" with both marks and
						// idImagen "3" gives "GA (P / TR / 3)", and the PDF methods read the part
						// number after the last "/". With neither mark, Tipo stays plain.
						if (!ht.get("idImagen").equals("---")) {
							String tpGA = "";
							String parcial = (String) ht.get("parcial");
							String tpOperacion = (String) ht.get("tpOperacionGA");
							if (parcial != null && parcial.equals("S"))
								tpGA = "P";
							if (tpOperacion != null && tpOperacion.equals("TR")) {
								if (!tpGA.equals("")) {
									tpGA = tpGA + " / " + tpOperacion;
								} else
									tpGA = tpOperacion;
							}
							if (!tpGA.equals(""))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
										((String) ht.get("tpDoc")) + " (" + tpGA + " / " + ht.get("idImagen")
												+ ")");
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
										(String) ht.get("tpDoc"));
						} else {
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
									(String) ht.get("tpDoc"));
						}

						// An absent BL type or a single space shows "---".
						String tipoBL = (String) ht.get("bl_tipobl");
						if (tipoBL == null || tipoBL.equals(" ")) {
							tipoBL = "---";
						}
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo BL"), tipoBL);

						if (tpDoc.equals("BL")) {
							if (ht.containsKey("fcAceptacion")) {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha Aceptación BL"),
										(String) ht.get("fcAceptacion"));
							}
						} else {
							if (ht.containsKey("fcAceptacion")) {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha Aceptación BL"), (String) ht.get("fcAceptacion"));
							}
						}

						// Later code branches on this text: getDetalle, verXSL and the PDF methods
						// compare its first three characters with REC, ACE, CON, ANU, ACL and PEN.
						// situacion "S" gives PENDIENTE, tinted for fiscalizadores. "N" maps
						// codEstado, and any other value shows "---".
						if (situacion.equals("S")) {
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "PENDIENTE");
							if (isFiscalizador)
								item.setBackground(new Color(parent.getDisplay(), 255, 160, 160));
						} else {
							if (situacion.equals("N")) {
								// Codes compare case-insensitively. acp and mod both become
								// ACEPTADO, followed by tipoAccion in parentheses.
								if ((estado != null) && (estado.toLowerCase().equals("acp")
										|| estado.toLowerCase().equals("mod"))) {
									item.setForeground(new Color(parent.getDisplay(), 0, 0, 180));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ACEPTADO (" + ((String) ht.get("tipoAccion")) + ")");
								} else if ((estado != null) && (estado.toLowerCase().equals("rec"))) {
									item.setForeground(new Color(parent.getDisplay(), 250, 120, 0));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"RECHAZADO (" + ((String) ht.get("tipoAccion")) + ")");
								} else if ((estado != null) && (estado.toLowerCase().equals("cmp")
										|| estado.toLowerCase().equals("acl")
										|| estado.toLowerCase().equals("cmpfp"))) {
									// cmp, acl and cmpfp all become CONFORMADO, with "(A)" added
									// when the code is acl or tipoAccion is "A". All of them start
									// with CON, so later code treats them alike.
									item.setForeground(new Color(parent.getDisplay(), 0, 130, 0));
									if (estado.toLowerCase().equals("acl")
											|| ht.get("tipoAccion").equals("A"))
										item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
												"CONFORMADO (A)");
									else
										item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "CONFORMADO");
								} else if ((estado != null) && (estado.toLowerCase().equals("anu"))) {
									item.setForeground(new Color(parent.getDisplay(), 200, 0, 200));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "ANULADO");
								} else if ((estado != null) && (estado.toLowerCase().equals("h"))) {
									item.setForeground(new Color(parent.getDisplay(), 71, 163, 255));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											ht.get("tpDoc") + " SIN MADRE");
								} else if ((estado != null) && (estado.toLowerCase().equals("aclp"))) {
									// The revision states keep a three-letter prefix, so
									// getDetalle handles "ACL (En revisión)" as ACL and "ANU (En
									// revisión)" as ANU.
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ACL (En revisión)");
								} else if ((estado != null) && (estado.toLowerCase().equals("anup"))) {
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ANU (En revisión)");
								} else {
									// Unknown codes show SIN INFORMACION. Its prefix matches none
									// of the states getDetalle handles, so opening such a row
									// leaves the panes empty.
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"SIN INFORMACION");
								}
							} else {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "---");
							}
						}

						// Characters 8-9, 5-6 and 0-3 become day-month-year. The text from
						// position 11 up to five characters before the end is then appended as the
						// time. The string must be at least 16 characters long, or substring
						// throws and the catch stops the load.
						String fc = (String) ht.get("fecha");
						String fecha = fc.substring(8, 10) + "-" + fc.substring(5, 7) + "-" + fc.substring(0, 4) + " "
								+ fc.substring(11, fc.length() - 5);
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha"), fecha);
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Manifiesto"), (String) ht.get("nroEnc"));

						// Emisor goes to the EMI column for fiscalizadores and to the Emisor
						// column otherwise. In both layouts an idServ of "0" shows "---" in the Id
						// column.
						if (isAlmOrFisc) {
							if (!isFiscalizador)
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Emisor"),
										(String) ht.get("emisor"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "EMI"), (String) ht.get("emisor"));

							if (isFiscalizador)
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "CONS"),
										(String) ht.get("tpCONS"));
							if (!ht.get("idServ").equals("0"))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), (String) ht.get("idServ"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), "---");
						} else {
							if (!ht.get("idServ").equals("0"))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), (String) ht.get("idServ"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), "---");
						}

						// Almacén is filled only for BL and GTIME; other types leave the column
						// blank.
						if (tpDoc.equals("BL") || tpDoc.equals("GTIME")) {
							String nombreAlmacen = (String) ht.get("nombreAlmacen");
							if (nombreAlmacen == null || nombreAlmacen.equals(" ")) {
								nombreAlmacen = "---";
							}
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Almacén"), nombreAlmacen);
						}
					}
				} else {
					// Server-error path: the table stays empty and the message is shown.
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
					msnBox.setText("Buscar");
					msnBox.setMessage(
							"Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					msnBox.open();
				}
			} else {
				btnVerPDF_OT.setEnabled(false);
				btnVerPDF_ALM.setEnabled(false);
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Buscar");
				msnBox.setMessage("No existen registros para los parámetros ingresados");
				msnBox.open();
			}

		} catch (Exception e) {
			// Any exception while building rows is printed, and the table keeps the rows added so
			// far.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the selected row: it clears the panes, then branches on the first three characters of
	 * its Estado. REC rows get the log and the received XML with two tags filtered out. ACE, CON,
	 * ANU and ACL rows get the log, the stored XML, and PDF or XSL buttons by type. PEN rows show
	 * nothing except to fiscalizadores, who get a sender-version check.
	 */
	private void getDetalle() {

		cleanDetalles();

		btnVerPDF.setEnabled(false);
		btnVerXSL.setEnabled(false);

		// After a global search load left both special buttons disabled; opening a row turns them
		// back on.
		if (buscGlobal.equals("S")) {
			btnVerPDF_OT.setEnabled(true);
			btnVerPDF_ALM.setEnabled(true);
		}

		// The table allows only single selection, so the loop sees at most one row.
		TableItem[] tbi = grilla.getSelection();

		if (tbi.length > 0) {

			int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
					"Estado");
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo");

			for (int i = 0; i < tbi.length; i++) {

				// Every Estado that load writes is at least three characters long, so substring(0,
				// 3) works for rows built there.
				if (tbi[i].getText(estadoPosicion).substring(0, 3).equals("REC")) {

					String detalles = buscarAction.getDocDetalleLog(parent,
							tbi[i], nrAceptacion, versionTpDocBusq);

					// StringTokenizer treats each character of "##" as a delimiter and skips empty
					// tokens, so single and double separators both split entries.
					StringTokenizer str = new StringTokenizer(detalles, "##");

					String error = "";
					String warn = "";

					while (str.hasMoreTokens()) {
						String token = str.nextToken();
						// A token counts as an error when the text starting two characters after
						// its first ")" begins with "E". For example, "(12) E031 text" has ")" at
						// 3, so the check reads "E031 text" from position 5 and the token goes to
						// the error pane.
						if (token.substring(token.indexOf(")") + 2,
								token.length()).startsWith("E")) {
							error += token + "\n\n";
							logErrorText.setText(error);
						} else {
							warn += token + "\n\n";
							logWarnText.setText(warn);
						}
					}

					// The flags tell confDetalle whether to color each pane as having entries or
					// as empty.
					boolean detalleLogError = true;
					boolean detalleLogWarn = true;

					if (error.equals("")) {
						logErrorText.setText("(Sin detalle)");
						detalleLogError = false;
					}

					if (warn.equals("")) {
						logWarnText.setText("(Sin detalle)");
						detalleLogWarn = false;
					}

					confDetalle(
							tbi[i],
							tbi[i].getText(estadoPosicion).substring(0, 3),
							tbi[i].getText(tipoPosicion), detalleLogError,
							detalleLogWarn);

					try {

						String strOut = "";
						// The received XML is read line by line, and lines containing id-sender or
						// user-host-origen are dropped. Those values therefore also stay out of a
						// save made from this pane.
						Reader r = new StringReader(buscarAction
								.getXMLDocREC(parent, tbi[i]));
						BufferedReader br = new BufferedReader(r);

						String st = new String();
						while ((st = br.readLine()) != null) {
							// Filtro id-sender & user-host-origen
							if (st.indexOf("<id-sender>") == -1
									&& st.indexOf("<user-host-origen>") == -1) {
								strOut += st + "\n";
							}
						}
						br.close();
						xmlText.setText(strOut);

					} catch (Exception e) {
						e.printStackTrace();
					}

					guardarXML.setEnabled(true);
				} else if (tbi[i].getText(estadoPosicion).substring(0, 3)
						.equals("ACE")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("CON")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ANU")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ACL")) {

					// Only accepted, conformed and ACL rows enable buttons. ANU rows still get the
					// log and XML below.
					if ((tbi[i].getText(estadoPosicion).substring(0, 3)
							.equals("ACE") || tbi[i].getText(estadoPosicion)
							.substring(0, 3).equals("CON")) || tbi[i].getText(estadoPosicion)
							.substring(0, 3).equals("ACL")) {
						String tipoDoc = tbi[i].getText(tipoPosicion);
						// PDF and manifest buttons are enabled for BL, any Tipo starting with GA,
						// MFTO, MFTOA and TIF. The role and state checks then turn some off again,
						// and ACL rows keep PDF disabled.
						if (!btnVerPDF.isEnabled() && tipoDoc != null
								&& (tipoDoc.trim().equals("BL")
										|| tipoDoc.trim().equals("GA")
										|| tipoDoc.substring(0, 2)
												.equals("GA")
										|| tipoDoc.trim().equals("MFTO")
										|| tipoDoc.trim().equals("MFTOA")
										|| tipoDoc.trim().equals("TIF"))) {

							btnVerPDF.setEnabled(true);
							btnVerPDF.setVisible(true);
							btnVerPDF_OT.setEnabled(true);
							btnVerPDF_OT.setVisible(true);
							if (isAlmacenista && !isOT)
								{
								btnVerPDF_OT.setEnabled(false);
								btnVerPDF_OT.setVisible(false);}
							if (tipoDoc.trim().equals("MFTO") && !isAlmacenista && isOT) {
								btnVerPDF.setEnabled(false);
							}
							if (tbi[i].getText(estadoPosicion)
									.substring(0, 3).equals("ACL"))
								btnVerPDF.setEnabled(false);
						}

						// XSL is offered for GA types, TIF and BTI.
						if (!btnVerXSL.isEnabled()
								&& tipoDoc != null
								&& (tipoDoc.trim().equals("GA")
										|| tipoDoc.substring(0, 2).equals(
												"GA")
										|| tipoDoc.trim().equals("TIF") || tipoDoc
										.trim().equals("BTI"))
								) {
							btnVerXSL.setEnabled(true);
						}
					}

					// A real idAlm, a fiscalizador or an OT user with ports fetches the log per
					// user through the usuarios map; everyone else uses the general lookup.
					String detalles = "";

					// Con un idAlm propio, un Fiscalizador o un usuario de la
					// OT se obtiene el detalle por usuario
					if ((idAlm != null && !idAlm.equals("-1"))
							|| isFiscalizador || codPuertoOT.length>0) {
						detalles = buscarAction.getDocDetalleLogxUsuario(
								parent, tbi[i], nrAceptacion, usuarios,
								versionTpDocBusq);
					} else {
						detalles = buscarAction.getDocDetalleLog(parent,
								tbi[i], nrAceptacion, versionTpDocBusq);
					}

					StringTokenizer str = new StringTokenizer(detalles, "##");

					String error = "";
					String warn = "";

					while (str.hasMoreTokens()) {
						String token = str.nextToken();
						// Unlike the REC branch, empty tokens are skipped before the ")" check.
						if (!token.equals("")) {
							if (token.substring(token.indexOf(")") + 2,
									token.length()).startsWith("E")) {
								error += token + "\n\n";
								logErrorText.setText(error);
							} else {
								warn += token + "\n\n";
								logWarnText.setText(warn);
							}
						}
					}

					boolean detalleLogError = true;
					boolean detalleLogWarn = true;

					if (error.equals("")) {
						logErrorText.setText("(Sin detalle)");
						detalleLogError = false;
					}

					if (warn.equals("")) {
						logWarnText.setText("(Sin detalle)");
						detalleLogWarn = false;
					}

					confDetalle(
							tbi[i],
							tbi[i].getText(estadoPosicion).substring(0, 3),
							tbi[i].getText(tipoPosicion), detalleLogError,
							detalleLogWarn);

					// The stored XML goes into the pane unfiltered, and saving becomes available.
					xmlText.setText(buscarAction.getXML(parent, grilla, tbi[i]));
					guardarXML.setEnabled(true);
				} else if (tbi[i].getText(estadoPosicion).substring(0, 3)
						.equals("PEN")) {

					// Pending rows produce output only for fiscalizadores. The sender id comes
					// from the idSender map, keyed by row number.
					if (isFiscalizador) {
						String idSender = this.idSender
								.get(tbi[i].getText(0));

						// "---" means no sender was recorded, and such rows get "Documento
						// pendiente, sin detalle".
						if (!idSender.equals("---")) {

							// Takes the text before the character that precedes the first "." and
							// uppercases it. For example, "abc1.2" has "." at 4, so the code is
							// "ABC". The id must have a "." at position 1 or later.
							String codSoft = idSender.substring(0,
									idSender.indexOf(".") - 1).toUpperCase();

							String estado = VersionAction.getEstado();

							// Looks up the current version for that code, using the estado kept by
							// VersionAction.
							String s2mcVersion = buscarAction.getVersionS2MC(codSoft, estado);

							// A warning appears when the code equals the fixed value compared here
							// or when the sender id differs from the current version. The first
							// case adds an instruction to recover the state; the second only lists
							// both versions.
							if (codSoft.equals("SMS") || !idSender.equals(s2mcVersion)) {
								int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(
										grilla, "N\u00b0 Referencia");

								MessageBox msnBox = new MessageBox(parent
										.getShell(), SWT.ICON_WARNING | SWT.YES);

								msnBox.setText("VisualSMS");

								if (codSoft.equals("SMS"))
									msnBox
											.setMessage(tbi[i].getText(tipoPosicion)
													+ " ["
													+ tbi[i]
															.getText(nroRefPosicion)
													+ "] con recepci\u00f3n activa "
													+ "\n\n"
													+ "Enviado con: "
													+ idSender.toUpperCase()
													+ " "
													+ "\n"
													+ "Versi\u00f3n vigente: "
													+ s2mcVersion
													+ " "
													+ "\n\n"
													+ "El usuario debe recuperar estado a trav\u00e9s de SMS");
								else if (!idSender.equals(s2mcVersion))
									msnBox
											.setMessage(tbi[i].getText(tipoPosicion)
													+ " ["
													+ tbi[i]
															.getText(nroRefPosicion)
													+ "] con recepci\u00f3n activa "
													+ "\n\n"
													+ "Enviado con: "
													+ idSender.toUpperCase()
													+ " "
													+ "\n"
													+ "Versi\u00f3n vigente: "
													+ s2mcVersion);

								msnBox.open();
							}

						} else {
							MessageBox msnBox = new MessageBox(parent
									.getShell(), SWT.ICON_WARNING | SWT.YES);

							msnBox.setText("VisualSMS");

							msnBox
									.setMessage("Documento pendiente, sin detalle");

							msnBox.open();

						}

					}

				}
			}
		}

	}

	/**
	 * Resets both titles and empties the two log panes and the XML pane with the widget background
	 * color. It also disables saving, so each detail starts from a blank state.
	 */
	private void cleanDetalles() {

		// LOG ERRORES
		logErrorLabel.setText("Log Errores");
		logWarnLabel.setText("Log Warnings");
		logErrorText.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		logErrorText.setText("");

		// LOG WARNINGS
		logWarnText.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		logWarnText.setText("");

		// XML
		xmlText.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		xmlText.setText("");

		// Guardar
		guardarXML.setEnabled(false);
	}

	/**
	 * Re-fetches the selected row's detail. For GA, TIF and BTI documents it then saves the XML
	 * with a stylesheet reference into the backup folder and opens that file in an embedded
	 * browser.
	 */
	private void verXSL() {

		// Turned off at once and switched back on only if the selected row qualifies.
		btnVerXSL.setEnabled(false);

		String xml = null;
		documentWrapper docW = null;
		boolean isDocumentoValido = false;
		// Stays "NO_DATA" unless the save below succeeds. An empty path from guardarXML means the
		// save failed, and the browser is not opened.
		String pathDocXSL = "NO_DATA";

		try {

			TableItem[] tbi = grilla.getSelection();

			if (tbi.length > 0) {

				int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
						"Estado");
				int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
						"Tipo");

				for (int i = 0; i < tbi.length; i++) {

					// Only accepted and conformed rows are handled; other states leave the panes
					// as they were.
					if (tbi[i].getText(estadoPosicion).substring(0, 3)
							.equals("ACE")
							|| tbi[i].getText(estadoPosicion).substring(0, 3)
									.equals("CON")) {

						if ((tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ACE") || tbi[i].getText(estadoPosicion)
								.substring(0, 3).equals("CON"))) {

							String tipoDoc = tbi[i].getText(tipoPosicion);
							if (tipoDoc != null
									&& (tipoDoc.trim().startsWith("GA")
											|| tipoDoc.trim().startsWith("TIF") || tipoDoc
											.trim().equals("BTI"))) {

								// The XML used for the stylesheet view is taken only from GA, TIF
								// and BTI rows.
								xml = buscarAction
										.getXML(parent, grilla, tbi[i]);
								if (!btnVerXSL.isEnabled())
									btnVerXSL.setEnabled(true);
							}
						}

						// xmlText must hold this row's XML before guardarXML runs below, since
						// guardarXML reads the pane, not the xml variable.
						xmlText.setText(buscarAction.getXML(parent, grilla,
								tbi[i]));

						String detalles = "";

						// Con un idAlm propio o un Fiscalizador se obtiene el
						// detalle por usuario
						if ((idAlm != null && !idAlm.equals("-1"))
								|| isFiscalizador) {
							detalles = buscarAction.getDocDetalleLogxUsuario(
									parent, tbi[i], nrAceptacion, usuarios,
									versionTpDocBusq);
						} else {
							detalles = buscarAction.getDocDetalleLog(parent,
									tbi[i], nrAceptacion, versionTpDocBusq);
						}

						StringTokenizer str = new StringTokenizer(detalles,
								"##");

						String error = "";
						String warn = "";

						while (str.hasMoreTokens()) {
							String token = str.nextToken();
							if (token.substring(token.indexOf(")") + 2,
									token.length()).startsWith("E")) {
								error += token + "\n\n";
								logErrorText.setText(error);
							} else {
								warn += token + "\n\n";
								logWarnText.setText(warn);
							}
						}

						boolean detalleLogError = true;
						boolean detalleLogWarn = true;

						if (error.equals("")) {
							logErrorText.setText("(Sin detalle)");
							detalleLogError = false;
						}

						if (warn.equals("")) {
							logWarnText.setText("(Sin detalle)");
							detalleLogWarn = false;
						}

						confDetalle(tbi[i], tbi[i].getText(estadoPosicion)
								.substring(0, 3), tbi[i].getText(tipoPosicion),
								detalleLogError, detalleLogWarn);

						guardarXML.setEnabled(true);

					}
				}
			}

			if (xml != null) {

				docW = new documentWrapper(xml);
				String tipoDocumento = docW.getDocType();

				// The type is read again from the document itself, and only GA, TIF and BTI are
				// saved with a stylesheet.
				if (tipoDocumento != null
						&& (tipoDocumento.trim().equals("GA")
								|| tipoDocumento.trim().equals("TIF") || tipoDocumento
								.trim().equals("BTI"))) {
					// The true flag makes guardarXML write under the backup folder and insert the
					// stylesheet line. The returned path is then opened as the browser URL.
					pathDocXSL = guardarXML(true, getNmFile());

					if (!pathDocXSL.equals(""))
						isDocumentoValido = true;
				}

				if (isDocumentoValido) {

					/* Abre visor XSL (navegador) */

					int DEFAULT_WIDTH = 851;

					// The viewer is 851 pixels wide and as tall as the primary monitor's client
					// area. It sits at the top of the screen, centered horizontally.
					Shell shell = new Shell(parent.getDisplay(), SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);

					Monitor primary = shell.getDisplay().getPrimaryMonitor();
					Rectangle bounds = primary.getClientArea();
					shell.setSize(DEFAULT_WIDTH, bounds.height);

					bounds = primary.getBounds();
					Rectangle rect = shell.getBounds();
					// For example, a monitor at x 0 that is 1920 wide, with an 851-wide shell,
					// gives (1920 - 851) / 2 = 534.
					int x = bounds.x + (bounds.width - rect.width) / 2;
					shell.setLocation(x, 0);
					shell.setText("Ver: " + pathDocXSL);
					shell.setImage(new Image(parent.getDisplay(),
							"src/img/logo_ventana_smdt_16px.gif"));
					shell.setLayout(new FillLayout());

					Browser browser = null;
					// Browser construction throws SWTError when no browser can be created. The
					// warning is shown and the shell still opens, empty.
					try {
						browser = new Browser(shell, SWT.NONE);
					} catch (SWTError e) {
						MessageBox msn = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
						msn.setText("Navegador de Documentos");
						msn.setMessage("No es posible inicializar el Navegador");
						msn.open();
					}

					if (browser != null)
						browser.setUrl(pathDocXSL);

					shell.open();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Generates the PDF for the selected accepted or conformed row of type BL, GA, MFTO or MFTOA.
	 * The loop refreshes the log and XML panes and collects the XML, reference and Id. The XML's
	 * own document type then picks the generator, and the file written under contenedor/pdf is
	 * opened in a browser when the generator reports it valid.
	 */
	private void verPDF(){
		// Disabled at the start and re-enabled inside the loop for each qualifying row.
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
					// Only ACE and CON rows take part. Others leave the panes and xml untouched,
					// so nothing is generated.
					if(tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") || tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON")){ //ACE o CON
						// For manifest types, TIF and BTI, an acceptance number other than "---"
						// is sent to the generator instead of the reference. For MFTO it is also
						// kept separately for the manifest PDF.
						if (tbi[i].getText(tipoPosicion).equals("MFTO") || tbi[i].getText(tipoPosicion).equals("MFTOA") || tbi[i].getText(tipoPosicion).equals("MFTOC") ||
							tbi[i].getText(tipoPosicion).equals("TIF") || tbi[i].getText(tipoPosicion).equals("BTI")
							) {
							if (!tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N\u00b0 Aceptaci\u00f3n")).equals("---")){
								nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N\u00b0 Aceptaci\u00f3n");
							}
							if (tbi[i].getText(tipoPosicion).equals("MFTO")){
								nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N\u00b0 Aceptaci\u00f3n"));
							}
						}
						
						nroAceptacion = tbi[i].getText(nroRefPosicion);
						String tipoDoc = tbi[i].getText(tipoPosicion);
						if (! btnVerPDF.isEnabled() ){
								btnVerPDF.setEnabled(true); btnVerPDF.setVisible(true);
						}
						 
						// XML and Id are taken only for types starting with BL, GA or MFTO. That
						// also covers MFTOA and the Tipo texts with a GA suffix.
						if (tipoDoc != null && (tipoDoc.trim().startsWith("BL")  ||  tipoDoc.trim().startsWith("GA") || tipoDoc.trim().startsWith("MFTO") || tipoDoc.trim().startsWith("MFTOA"))) {
							xml = buscarAction.getXML(parent, grilla, tbi[i] );	// Obtenemos el xml para generar la version y otros datos
							idServ = tbi[i].getText(idPosicion);
						}
						xmlText.setText(buscarAction.getXML(parent, grilla, tbi[i] ));
						String detalles = "";
						// The per-user log is used for a real idAlm or a fiscalizador; unlike
						// getDetalle, OT ports alone fall back to the general log.
						if ((idAlm!=null && !idAlm.equals("-1"))|| isFiscalizador){
							detalles = buscarAction.getDocDetalleLogxUsuario(parent, tbi[i], nrAceptacion , usuarios, versionTpDocBusq );	
						} else {
							detalles = buscarAction.getDocDetalleLog(parent, tbi[i], nrAceptacion , versionTpDocBusq);	
						}	
						StringTokenizer str = new StringTokenizer(detalles, "##"); //Separa cada detalle
						String error = "", warn = "";
						
						while(str.hasMoreTokens()){
							String token = str.nextToken();  
							if(token.substring(token.indexOf(")")+2, token.length()).startsWith("E")){
								error = error + token + "\n\n";
								logErrorText.setText(error);
							}else{
								warn = warn + token + "\n\n";
								logWarnText.setText(warn);
							}	
						}			
						
						boolean detalleLogError = true, detalleLogWarn = true;
						if(error.equals("")){
							logErrorText.setText("(Sin detalle)");
							detalleLogError = false;
						}
						if(warn.equals("")){
							logWarnText.setText("(Sin detalle)");
							detalleLogWarn = false;
						} 
						confDetalle(tbi[i], tbi[i].getText(estadoPosicion).substring(0, 3), tbi[i].getText(tipoPosicion), detalleLogError, detalleLogWarn); 
						guardarXML.setEnabled(true);
					} 
				} //Fin for
			}				
			// xml is set only when a qualifying BL, GA or MFTO row was found. Otherwise nothing is
			// generated and no message is shown.
			if (xml != null){
				docW = new documentWrapper(xml);
				// The file name comes from the document's numero-referencia. The version comes
				// from the version map by row number and is null when the row had no version key.
				String nmMF = docW.getAttribute("numero-referencia");	
				String tipoDocumento= docW.getDocType();
				String versionDoc = version.get(tbi[0].getText(0));
				
				// BL uses the row's Tipo BL, the CONS column for fiscalizadores only, and the
				// hidden Fecha Aceptación BL column.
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
					// The reference is turned into a file name only after generation. The viewer
					// then opens <PATH>/contenedor/pdf/<prefix>_<name>.pdf.
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					prefix = "BL";					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("GA"))){	
					//Se realiza esta operación para recuperar la parcialidad para el nombre del archivo
					GAPdfv20 docGA = new GAPdfv20(nmMF, xml);
					//determino la parcialidad segun el tipo
					String parcial = "1";
					String tipo = tbi[0].getText(tipoPosicion);
					// A bare two-character type such as "GA" keeps part "1". Otherwise the part is
					// the number after the last "/", as in "GA (P / TR / 3)".
					if(tipo.length()>2){
						parcial = tipo.substring(tipo.lastIndexOf("/")+2, tipo.length()-1);					
					}
					docGA.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ, parcial, versionDoc);
					isDocumentoValido = docGA.isValid();
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					prefix = "GA";					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("MFTO"))){
					// MFTO pulls the manifest XML from GeneraPDFDAO using this.tipoDoc, the type
					// of the last search. It then fetches the associated BLs, attaches each BL's
					// approved XML, and has GeneraDocumentoPDF_MFTO write the PDF. Validity is
					// still read from MFTOPdfv10.
					MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);				
					GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
					//Se recupera el XML del MFTO
					Hashtable xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ, "", nroAceptacion, this.tipoDoc, "", 
							sms_param, "", "BL");					
					// The map is read with a Long key of value 1. Hashtable lookup uses equals,
					// and a Long never equals an Integer, so the stored key must be a Long.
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
					nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					//Si existen BL asociados a este Manifiesto obtengo los XML correspondientes
					if(blAsociados.size()>0){
						// Start is initialised with sms_param before its getDocsAprobados calls.
						// Each BL Hashtable is read through its "ID" entry and gets its XML stored
						// under "XML" in place, which generaPDF then reads.
						Start start = new Start();	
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
							bl.put("XML", strXML_BL);
							strXML_BL="";
						}//fin while	
					}//fin if
					genPdfMFTO.generaPDF(parent, nmMF, xmlString, blAsociados, nroAceptMFTO);	
					isDocumentoValido = docMFTO.isValid();
					prefix = "MFTO";
					
					
				} else if ((tipoDocumento != null) && (tipoDocumento.trim().equals("MFTOA"))){
					// MFTOA needs only the reference number; its generator receives no Id or
					// version.
					MFTOAPdfv20 docMFTOA = new MFTOAPdfv20(nmMF, xml);
						docMFTOA.generaDocumentoPDF(parent, sms_param, nroAceptacion);		
						isDocumentoValido = docMFTOA.isValid();
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						prefix = "MFTOA";
				} 
					// The full client-area viewer opens at the top of the primary monitor and
					// points at the same path shown in its title.
					if(isDocumentoValido){					
						/*Muestra el pdf embebido en un objeto browser */			
						final Shell shell = new Shell (parent.getDisplay(), SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);
						Monitor primary = shell.getDisplay().getPrimaryMonitor();
					    Rectangle bounds = primary.getClientArea();
					    shell.setSize (bounds.width, bounds.height);
					    bounds = primary.getBounds();
					    Rectangle rect = shell.getBounds();					
					    int x = bounds.x + (bounds.width - rect.width) / 2;
					    shell.setLocation(x,0);
						shell.setText("Ver: "+ Util.getPATH()+"/contenedor/pdf/"+ prefix + "_"+ nmMF +".pdf" );
						shell.setImage(new Image (parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
						shell.setLayout (new FillLayout ());
						Browser browser = null;
					
						try {
							browser = new Browser (shell, SWT.NONE);						
						} catch (SWTError e) {
							MessageBox msn = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
							msn.setText("Navegador de Documentos");
							msn.setMessage("No es posible inicializar el Navegador");
							msn.open();
						}	
						if (browser != null) {
							browser.setUrl(Util.getPATH()+"/contenedor/pdf/"+ prefix + "_"+ nmMF +".pdf");
						}
						shell.open ();
					}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Almacenista variant. For a selected BL, GA, MFTO or MFTOA row it fetches the related
	 * manifest XML with getXMLMFTO and renders the document that XML describes. With nothing
	 * selected, it selects the first row.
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
			// On an empty table setSelection(0) selects nothing, so the loop does not run.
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
				// The date sent for BL here comes from the visible Fecha column, not from the
				// hidden Fecha Aceptación BL column that verPDF uses.
				fechaAceptacion = tbi[0].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Fecha"));
				int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Referencia");
				for (int i = 0; i < tbi.length; i++) {
					// ACE, CON and ACL rows are processed; ACL is included here, unlike in verPDF.
					if (tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") || 
							tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON") || 
							tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACL")) {
						
							if((tbi[i].getText(tipoPosicion).equals("MFTO")|| 
									tbi[i].getText(tipoPosicion).equals("MFTOA")|| 
									tbi[i].getText(tipoPosicion).equals("MFTOC")||
									tbi[i].getText(tipoPosicion).equals("TIF")||
									tbi[i].getText(tipoPosicion).equals("BTI"))
									&&
									!tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent() , "N° Aceptación")).equals("---")){
								
								nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent() , "N° Aceptación");
							}
						
							
							// For manifest types, both numbers come from N° Aceptación. For every
							// other type both come from the Manifiesto column, so a BL or GA row
							// is rendered through its manifest.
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
							// BL and MFTO rows fetch an MFTO, and GA and MFTOA rows fetch an
							// MFTOA. The fetched XML also replaces the XML pane.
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
						StringTokenizer str = new StringTokenizer(detalles, "##");
						String error = "";
						String warn = "";
						String token = "";
						
						while (str.hasMoreTokens()) {
							token = str.nextToken();
							if (token.substring(token.indexOf(")") + 2, token.length()).startsWith("E")) {
								error += (token+"\n\n");
								this.logErrorText.setText(error);
							
							} else {
								warn += (token+"\n\n");
								this.logWarnText.setText(warn);
							}
						}
						
						
						boolean detalleLogError=true;
						boolean detalleLogWarn=true;
						
						if(error.equals("")){
							this.logErrorText.setText("(Sin detalle)");
							detalleLogError=false;
						}
						
						if(warn.equals("")){
							this.logWarnText.setText("(Sin detalle)");
							detalleLogWarn=false;
						}
						
						this.confDetalle(tbi[i] ,  tbi[i].getText(estadoPosicion).substring(0, 3) ,tbi[i].getText(tipoPosicion),detalleLogError , detalleLogWarn);
						this.guardarXML.setEnabled(true);
					}
				}
			}
			
			// This shell is only the parent of the invalid-document message and is disposed on
			// that path.
			Shell shell = new Shell(this.parent.getDisplay(), SWT.APPLICATION_MODAL
					| SWT.CLOSE);
			
			// The branch is chosen by the fetched XML's own document type.
			if (xml != null) {
				docW = new documentWrapper(xml);
				nmMF = docW	.getAttribute("numero-referencia");
				String tipoDocumento = docW.getDocType();
				String versionDoc = this.version.get(tbi[0].getText(0));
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
							// The partial number follows the last "/". For example, "GA (P / TR /
							// 3)" gives "3", and a bare "GA" keeps "1".
							parcial = tipo.substring(tipo.lastIndexOf("/")+2, tipo.length()-1);
						}
						
						docGA.generaDocumentoPDF(this.parent, this.sms_param, nroAceptacion, idServ,parcial,versionDoc);
						isDocumentoValido = docGA.isValid();
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						prefix = "GA";
						
					} else if ((tipoDocumento != null)&& ((tipoDocumento.trim()).equals("MFTO"))){
						
						MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						Hashtable xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ,"",nroAceptacion,tipoDoc, "", this.sms_param, "", "BL");
						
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
						// non-empty here. The manifest's secondary documents are its BLs.
						tpDocDestino = tipoDocumento.trim();
						Vector blAsociados =  this.buscarAction.getDocsTramALMxMF(this.versionTpDocBusq,"BL",nroAceptacion,tpDocDestino, this.idAlm.substring(0,this.idAlm.length()-1));
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						if(blAsociados.size()>0){
							// Start is initialised with sms_param before fetching approved
							// documents. Each associated BL map gets its "ID" and "XML" entries
							// added in place before generaPDF reads them.
							Start start = new Start();
							start.main(sms_param);
							Iterator i_docSecundario = blAsociados.iterator();
							String id_servidor="";
							String strXML_BL="";
							while(i_docSecundario.hasNext()){
								Hashtable bl=(Hashtable)i_docSecundario.next();
								id_servidor = (String)bl.get("idServ");
								bl.put("ID", id_servidor);
								// Recuperando los XML asociados al BL
								strXML_BL = start.getDocsAprobados(id_servidor);
								bl.put("XML",strXML_BL);
								strXML_BL="";
								
							}	
								
								
						}
						
						genPdfMFTO.generaPDF(this.parent, nmMF, xml, blAsociados, nroAceptMFTO);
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
				}
					shell.close();
					shell = new Shell(this.parent.getDisplay(), SWT.MIN |
							SWT.RESIZE |
							SWT.APPLICATION_MODAL
							| SWT.CLOSE);
					
					if (isDocumentoValido){
						final Shell shell1 = new Shell(this.parent.getDisplay(), SWT.MIN |
								SWT.RESIZE |
								SWT.APPLICATION_MODAL
								| SWT.CLOSE);
						
						final Monitor primary = shell1
								.getDisplay().getPrimaryMonitor();
						Rectangle bounds = primary.getClientArea();
						shell1.setSize(bounds.width, bounds.height);
						
						bounds = primary.getBounds();
						final Rectangle rect = shell1.getBounds();
						int x = bounds.x + (bounds.width - rect.width) / 2;
						shell1.setLocation(x, 0);
						
						shell1.setText("Ver: " + Util.getPATH()
								+ "/contenedor/pdf/" + prefix + "_" + nmMF + ".pdf");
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
							browser.setUrl(Util.getPATH() + "/contenedor/pdf/"
									+ prefix + "_" + nmMF + ".pdf");
						}
						
						shell1.open();
					}
			}else{
				// No XML was fetched, either because no qualifying row was selected or because its
				// type has no manifest lookup, so the invalid-document message is shown.
				MessageBox msn = new MessageBox(
						shell.getShell(), SWT.YES
						| SWT.ICON_WARNING);
				msn.setText("Documneto Inválido");
				msn
				.setMessage("No es posible generar el pdf de un documento inválido.");
				msn.open();
				shell.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Builds a backup name "SNA-<type>-<version>-<reference>.xml" from the document in xmlText,
	 * using NO_TIPO, NO_VERSION or NO_NROREFERENCIA for absent parts. For example, type "GA",
	 * version "2.0" and a reference that becomes "R1" give "SNA-GA-2.0-R1.xml". It returns an
	 * empty string if parsing throws.
	 */
	private String getNmFile() {
		String nmFile = "";
		try{
			String nroRef = "";
			String tipoDoc = "";
			String versionTipoDoc = "";
			String xml = this.xmlText.getText();
			documentWrapper docW = new documentWrapper(xml);
			
			// For TIF the reference is taken from column 1 of the selected row, the N° Referencia
			// column. The document's own value is kept as numero-referencia-original, and only the
			// in-memory copy changes.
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
				// Creates the backup folder as a side effect, so the save dialog's starting folder
				// and guardarXML's stylesheet path exist.
				if (!new File(Util.getPATH() + "/contenedor/backup")
				.exists()) {
					new File(Util.getPATH() + "/contenedor/backup")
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

	/**
	 * Parses xmlText and writes it to a file. With marcaXSL false, nmFile is the full path. With
	 * true, the file goes under contenedor/backup and gets a stylesheet reference.
	 */
	private String guardarXML(boolean marcaXSL, String nmFile){
		String file = "";
		String xml = "";
		try{
			
			xml = xmlText.getText();
			documentWrapper docW = new documentWrapper(xml);
			
			// TIF documents get the same reference swap as in getNmFile before saving, so the
			// saved file carries the table's reference.
			if (docW.getDocType().equals("TIF")){
				//TIF
				docW.setAttribute("numero-referencia-original",docW.getAttribute("numero-referencia"));
				docW.setAttribute("numero-referencia",grilla.getSelection()[0].getText(1));
			}	
			if (docW!=null){
				if(marcaXSL){
					file = Util.getPATH()+"/contenedor/backup/"+nmFile;	
				}else{
					file = nmFile;
				}
				
				docW.saveToFile(new File(file));
				if(marcaXSL){				
					// The stylesheet is chosen by the tipoDoc field, the type of the last search,
					// not by the row; a GA search gives GA.xsl. The relative href climbs two
					// folders up from contenedor/backup.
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
			file = "";
		}
		// Empty when reading or saving the document failed. Otherwise this is the chosen path.
		return file;
	}

	/**
	 * Renders the TIF document held in xmlText. It swaps in the table reference, writes the
	 * document to a temporary file, unmarshals it with JAXB into Documento, generates
	 * TIF-<reference>.pdf with DocumentoTIF and opens it in a browser. It does nothing when the
	 * pane is empty.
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
				
				// JAXB reads from a file here, so the modified document is saved first to
				// contenedor/thisTifPdf.xml.
				docIn.saveToFile(new File(Util.getPATH()+"/contenedor/thisTifPdf.xml"));
				Unmarshaller um = null;
				Documento docOut = null;
				
				if (new File(Util.getPATH()+"/contenedor/thisTifPdf.xml").exists()){
					try{
						// The context path "tif.schema" names the package that holds the Documento
						// binding.
						JAXBContext jc = JAXBContext.newInstance("tif.schema");
						um = jc.createUnmarshaller();
						docOut = (Documento) um.unmarshal(new File(Util.getPATH()+"/contenedor/thisTifPdf.xml"));
					}catch (Exception e){
						e.printStackTrace();
					} 
					
					// The temporary XML is removed once it has been read, whether or not it
					// unmarshalled.
					new File(Util.getPATH()+"/contenedor/thisTifPdf.xml").delete();
					// A null docOut means unmarshalling failed, and the user sees "No ha sido
					// posible crear PDF".
					if (docOut!=null){
						
						Shell shell = new Shell(parent.getDisplay(),SWT.CLOSE | SWT.APPLICATION_MODAL);
						shell.setSize(340,70);
						shell.setText("Ver PDF");
						shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
			    	
						Util.centraVentana(shell);

						BarraEstado be = new BarraEstado(shell,100);
						be.getPb().setSelection(500);
						
						shell.open();	
						// Genera el PDF en la carpeta contenedor/pdf
						DocumentoTIF docTIF = new DocumentoTIF();
						// The file name uses the unmarshalled reference, which is the table value
						// swapped in above.
						String nroRef = Util.transformaNumeroRefANombreArchivo(docOut.getNumeroReferencia());
						// The table reference is passed again as the last argument, next to the
						// target PDF path.
						docTIF.generaDocumentoPDF(docOut,sms_param,Util.getPATH()+"/contenedor/pdf/TIF-"+nroRef+".pdf",grilla.getSelection()[0].getText(1));
	
						//carga documento en Browser
						shell.close();
						
						shell = new Shell(parent.getDisplay(),SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);
				    	Monitor primary = shell.getDisplay().getPrimaryMonitor();
				    	Rectangle bounds = primary.getClientArea();
				    	
				    	shell.setSize(851, bounds.height);
				    	
				    	bounds = primary.getBounds();
				        Rectangle rect = shell.getBounds();

				    	int x = bounds.x + (bounds.width - rect.width) / 2;
				    	shell.setLocation(x, 0);
						shell.setText("Ver PDF: "+Util.getPATH()+"/contenedor/pdf/TIF-"+nroRef+".pdf");
				    	shell.setImage(new Image(parent.getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
				    	
						shell.setLayout(new FillLayout());
				
						Browser browser=null;
						try{
							browser = new Browser(shell, SWT.NONE);
						}catch (SWTError e) {
							MessageBox msn = new MessageBox(shell.getShell(), SWT.ICON_WARNING | SWT.YES);
							msn.setText("Navegador de Documentos");
							msn.setMessage("No se ha podido inicializar el Navegador.");
							msn.open();
						}
						if (browser!=null){
							browser.setUrl(Util.getPATH()+"/contenedor/pdf/TIF-"+nroRef+".pdf");
						}
						shell.open();
					}else{
						MessageBox msnBox = new MessageBox(composite.getShell(),SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Ver PDF");
						msnBox.setMessage("No ha sido posible crear PDF");
						msnBox.open();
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

	/**
	 * Builds a fresh table whose columns depend on the document type and role. Later code finds
	 * columns by header text, so these headers must match the strings used in load, getDetalle and
	 * the PDF methods exactly. Column 0 holds the row number used as the map key, and column 1
	 * holds the reference that confDetalle and the TIF paths read.
	 */
	private void getGrilla(String tpDoc) {
		// SWT.SINGLE limits selection to one row, so the detail and PDF loops see at most one
		// item.
		grilla = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		grilla.setBounds(280,335,810,331);		
		grilla.setHeaderVisible(true);
		grilla.setLinesVisible(true);
		
		grilla.setBackground(new Color(composite.getDisplay(),0xeb, 0xf2, 0xfa));
		
		grilla.setFont(fuenteGUI);
		
		// Double-click and Enter both open the row through getDetalle.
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
	
		TableColumn tc = new TableColumn(grilla, SWT.CENTER);
		tc.setText("N°");
		tc.setWidth(30);
		
		TableColumn tcNroRef = new TableColumn(grilla, SWT.LEFT);
		tcNroRef.setText("N° Referencia");
		
		// BL, GA and GTIME tables have no N° Aceptación column, which matches load setting isMF to
		// false for these types.
		if (tpDoc.equals("BL") || tpDoc.equals("GA") || tpDoc.equals("GTIME")){			
			// Transportista layout, with no emisor column; this matches load setting isAlmOrFisc
			// to false.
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
				// Fiscalizadores get the EMI and CONS columns, which load and the PDF methods look
				// up only for them.
				if (isFiscalizador){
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
			// Other types add an N° Aceptación column after the reference.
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
				// The emisor header depends on the role, and load writes to the header that
				// matches.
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
		// load writes fcAceptacion under this header, and verPDF reads it for BL PDFs.
		tcFDoc.setText("Fecha Aceptación BL");

		tcFDoc.isDisposed();
		
		// load sets this width again to 73 or 90 depending on the row count.
		tcIdDoc = new TableColumn(grilla, SWT.CENTER);
		tcIdDoc.setText("Id");
		tcIdDoc.setWidth(90);

		// Present in every layout but filled only for BL and GTIME rows.
		TableColumn tcAlmacen = new TableColumn(grilla, SWT.CENTER);
		tcAlmacen.setText("Almacén");
		tcAlmacen.setWidth(150);
			
	}
	
	/**
	 * Colors the log panes by whether they received entries and titles them with the type and
	 * column 1 of the row. For example, a REC row of type BL gets "Errores :: BL :: <ref>" and
	 * "Warnings :: BL :: <ref>". Other states title the second pane "Warnings/Mensajes".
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

		if (estado.equals("REC")){
			logWarnLabel.setText("Warnings :: "+tipo+" :: "+tbi.getText(1));						
		}else{
			logWarnLabel.setText("Warnings/Mensajes :: "+tipo+" :: "+tbi.getText(1));			
		}
	}

	/**
	 * Genera y muestra el PDF del documento seleccionado en la grilla (BL, GA, MFTO o MFTOA),
	 * actualizando antes el detalle de errores y warnings de las filas seleccionadas.
	 */
	private void verPDF_MANIF(){
		// The selection at entry is saved in tbi_ori and restored in finally, and an empty
		// selection falls back to the first row. For BL and GA rows, the manifest named in their
		// Manifiesto column is fetched and rendered instead of the row itself.
		String xml = null;	
		documentWrapper docW = null;
		boolean isDocumentoValido = false;
		String prefix = "";
		TableItem [] tbi_ori = this.grilla.getSelection();
		try {
			TableItem [] tbi = this.grilla.getSelection();

			
			if(tbi == null || tbi.length == 0){
				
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
				
			

				// Progress shell, centered on the primary monitor while the rows are processed,
				// and closed after the loop.
				Shell shell = new Shell(parent.getDisplay(),  SWT.CLOSE | SWT.APPLICATION_MODAL );
				shell.setSize(340, 70);

				Monitor primary = shell.getDisplay().getPrimaryMonitor ();
				Rectangle bounds = primary.getBounds ();
				Rectangle rect = shell.getBounds ();
				int x = bounds.x + (bounds.width - rect.width) / 2;
				// For example, a 1080-high monitor at y 0 with the 70-high shell gives (1080 - 70)
				// / 2 = 505.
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
					 System.out.println("tbi[i].getText(estadoPosicion).substring(0, 3).. "+" "+tbi[i].getText(estadoPosicion).substring(0, 3));
					 // ACE, CON and ACL rows are handled.
					 if(tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACE") ||
						tbi[i].getText(estadoPosicion).substring(0, 3).equals("CON") ||
						tbi[i].getText(estadoPosicion).substring(0, 3).equals("ACL")){
						 System.out.println("tbi[i].getText(tipoPosicion)... "+" "+tbi[i].getText(tipoPosicion));
						 if((tbi[i].getText(tipoPosicion).equals("MFTO") ||
							 tbi[i].getText(tipoPosicion).equals("MFTOA") ||
							 tbi[i].getText(tipoPosicion).equals("MFTOC") ||
							 tbi[i].getText(tipoPosicion).equals("TIF") ||
							 tbi[i].getText(tipoPosicion).equals("BTI")) && !tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(),"N° Aceptación")).equals("---")){
							 
							 nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(tbi[i].getParent(), "N° Aceptación");
						 }
						 // MFTO and MFTOA rows use their acceptance number as the manifest number.
						 if(tbi[i].getText(tipoPosicion).equals("MFTO") || tbi[i].getText(tipoPosicion).equals("MFTOA")){
							 nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "N° Aceptación"));
						 }
						
						 nroAceptacion = tbi[i].getText(nroRefPosicion);
						
						 String tipoDoc = tbi[i].getText(tipoPosicion);
						 // BL and GA rows replace both numbers with the Manifiesto column, so the
						 // lookup below fetches the manifest they belong to. For example, a BL row
						 // with Manifiesto "M1" calls getXMLMFTO with "MFTO" and "M1".
						 if(tipoDoc.equals("BL") || tipoDoc.equals("GA")){
							 nroAceptMFTO = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto"));
							 nroAceptacion = tbi[i].getText(visual.util.Util.getPosicionCabeceraColumna(this.grilla, "Manifiesto")); 
						 }
						 
						 if(  tipoDoc != null && (tipoDoc.equals("BL") || tipoDoc.equals("GA") || tipoDoc.equals("MFTO") || tipoDoc.equals("MFTOA"))){
							
							 
							 
							 String tipoMfto = (tipoDoc.equals("BL") || tipoDoc.equals("MFTO"))?"MFTO":"MFTOA";
							 
							 // The lookup uses nroAceptMFTO, and its result replaces the XML pane.
							 xml = buscarAction.getXMLMFTO(parent, this.grilla, tipoMfto, nroAceptMFTO);
							 idServ = tbi[i].getText(idPosicion);
							 this.xmlText.setText(xml);
														
						 }
						 
						 
						
						 
						 String detalles = "";
						 if((idAlm != null && !idAlm.equals("-1")) || isFiscalizador){
								detalles =  buscarAction.getDocDetalleLogxUsuario(this.parent, tbi[i], this.nrAceptacion, this.usuarios, this.versionTpDocBusq);
							}else{	
								detalles =  buscarAction.getDocDetalleLog(this.parent, tbi[i], this.nrAceptacion, this.versionTpDocBusq);
							}
					
						 StringTokenizer str = new StringTokenizer(detalles,"##");
						
						 String error = "";
						 String warn = "";
						
						 while(str.hasMoreTokens()){
							
							 String token = str.nextToken();
							
							 
							 if(token.substring(token.indexOf(")")+2,token.length()).startsWith("E")){						 
								
								 error += token + "\n\n";
								 this.logErrorText.setText(error);
								 
								
							 }else{
								 warn += token + "\n\n";
								 this.logWarnText.setText(warn);
							 }
						 }
							
						
						 boolean detalleLogError = true;
						 boolean detalleLogWarn = true; 
						
						 if(error.equals("")){
							 this.logErrorText.setText("(Sin detalle)");
							 detalleLogError = false;
						 }
						
						 if(warn.equals("")){
							 this.logWarnText.setText("(Sin detalle)");
							 detalleLogWarn = false;
						 }
										
						 confDetalle(tbi[i], tbi[i].getText(estadoPosicion).substring(0, 3), tbi[i].getText(tipoPosicion), detalleLogError, detalleLogWarn);
						
						 
						 this.guardarXML.setEnabled(true);
						
						 
					 
					 }
				 }
															
				 
				
				 
				
				 shell.close();
				 shell = new Shell(this.parent.getDisplay(),  SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL );
				 
				 
				
				
						
						
			}		

			
			
			String tipoDocumento; 
			// Parent of the invalid-document message when no XML was fetched.
			Shell shell = new Shell(parent.getDisplay(),  SWT.CLOSE | SWT.APPLICATION_MODAL);

			
			
		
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

				// Version from the map by the first row's number; it is null when that row had no
				// version key.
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
						
						// A Tipo longer than "GA" carries the partial number after the last "/".
						// For example "GA (P / TR / 3)" gives "3"; a plain "GA" keeps "1".
						if(tipo.length() > 2)
							parcial = tipo.substring(tipo.lastIndexOf("/")+2, tipo.length()-1);
					    docGA.generaDocumentoPDF(parent, sms_param, nroAceptacion, idServ, parcial, versionDoc);
					    isDocumentoValido = docGA.isValid();
					    nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
					    prefix = "GA";
					}else if(tipoDocumento != null && tipoDocumento.trim().equals("MFTO")){
						MFTOPdfv10 docMFTO = new MFTOPdfv10(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						
						// tipoDoc here is the field set by the last search, because the loop's
						// local tipoDoc is out of scope.
						Hashtable xmlMFTO = generaPdfDAO.generaPdfMFTO(idServ, "",nroAceptacion, tipoDoc,"",sms_param, "","BL");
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
						
						// Associated BLs are looked up with the version read from the manifest XML
						// itself.
						Vector blAsociados = buscarAction.getBLxMFTO(versionTipoDoc,"BL",nroAceptacion,tipoDocumento.trim());
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						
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
						
						
						
						genPdfMFTO.generaPDF(parent, nmMF, xml, blAsociados, nroAceptMFTO);
					    isDocumentoValido = docMFTO.isValid();
					    prefix = "MFTO";
						
					}else if(tipoDocumento!= null && tipoDocumento.trim().equals("MFTOA")){
						MFTOAPdfv20 docMFTOA = new MFTOAPdfv20(nmMF, xml);
						GeneraPDFDAO generaPdfDAO = new GeneraPDFDAO();
						
						
						
						
						// The reference becomes a file name before generation; the MFTOA generator
						// receives only the acceptance number.
						nmMF = Util.transformaNumeroRefANombreArchivo(nmMF);
						docMFTOA.generaDocumentoPDF(parent, sms_param, nroAceptacion);
					    isDocumentoValido = docMFTOA.isValid();
					    prefix = "MFTOA";
					}
				}
					

					shell.close();
					shell = new Shell(this.parent.getDisplay(),  SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL );
				
				
				
			
				// The viewer opens only when the generator reports the document valid. The file
				// read is <PATH>/contenedor/pdf/<prefix>_<name>.pdf, e.g. GA_<name>.pdf.
				if(isDocumentoValido){
					
					
					Shell shell1 = new Shell(this.parent.getDisplay(), SWT.RESIZE | SWT.CLOSE | SWT.MIN | SWT.APPLICATION_MODAL);
					Monitor primary1 = shell1.getDisplay().getPrimaryMonitor ();
					Rectangle bounds1 = primary1.getClientArea();
					
					shell1.setSize(bounds1.width, bounds1.height);

			// Centre the shell horizontally on the primary monitor	
					bounds1 = primary1.getBounds ();
					Rectangle rect1 = shell1.getBounds ();
					int x1 = bounds1.x + (bounds1.width - rect1.width) / 2;
					shell1.setLocation (x1, 0);
					
									
					
					shell1.setText("Ver: "+Util.getPATH()+"/contenedor/pdf/"+prefix+"_"+nmMF+".pdf");
					shell1.setImage  (new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
					shell1.setLayout (new FillLayout());
					
					Browser browser = null;
			
					try {
						browser =  new Browser (shell1, SWT.NONE);
					} catch (SWTError e) {
						MessageBox msn = new MessageBox(shell1.getShell(), SWT.YES | SWT.ICON_WARNING);
						msn.setText("Navegador de Documentos");
						msn.setMessage("No es posible inicializar el Navegador");
						msn.open();
					} 
				
					if (browser != null)
						browser.setUrl(Util.getPATH()+"/contenedor/pdf/"+prefix+"_"+nmMF+".pdf");
					shell1.open();
							
						

				}
				
			}else{
					
				 
				 
				MessageBox msn = new MessageBox(shell.getShell(), SWT.YES | SWT.ICON_WARNING);
				msn.setText("Documneto Inválido");
				msn.setMessage("No es posible generar el pdf de un documento inválido.");
				msn.open();
				shell.dispose();
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Restores the selection saved at the start. When that selection was empty, this
			// clears the row selected automatically.
			this.grilla.setSelection(tbi_ori);
		}
	}


	


	/**
	 * @return the isAlmacenista
	 */
	public boolean isAlmacenista() {
		// getDetalle and the PDF methods read the field directly, so this getter is what load
		// uses.
		return isAlmacenista;
	}




	/**
	 * @param isAlmacenista the isAlmacenista to set
	 */
	public void setAlmacenista(boolean isAlmacenista) {
		// Changes only the flag; the search form and buttons built by init are not rebuilt, but
		// the next load and getDetalle see the new value.
		this.isAlmacenista = isAlmacenista;
	}




	/**
	 * @return the isOT
	 */
	public boolean isOT() {
		// load uses this getter, while getDetalle and init read the field directly.
		return isOT;
	}




	/**
	 * @param isOT the isOT to set
	 */
	public void setOT(boolean isOT) {
		// Changes only the flag; widgets already built keep their current state until the next
		// load or row detail.
		this.isOT = isOT;
	}
}
