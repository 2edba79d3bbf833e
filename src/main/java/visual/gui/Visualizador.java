package visual.gui;
import gui.componentes.Campo;
import gui.componentes.Lista;
import gui.util.Util;
import java.util.Hashtable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import visual.gui.actions.BuscarAction;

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
	
	private boolean isFiscalizador;
	
	private boolean isAlmacenista;
	
	private boolean isOT;
	
	private Composite 		parent;
			
	private Campo 			codLocacion;

	/* Tipo de locacion de contenedor */
	private Button			locEmb;
	
	/* Tipo de locacion de contenedor */
	private Button 			locDesemb;
	
	private Button 			xLoc;
	
	private Button			masivo;
	
	private Color	 		guiColor;
	
	private Font			fuenteGUI;
	
	private Campo	 		nroEnc;
	
	private String 			versionTpDocBusq;
	
	private BuscarAction	buscarAction;
	
	private Label			tpGAText;
	
	
	// OT Funcionario logeado
	private String[] codPuertoOT;
	private Lista codPuertoList;
	
	private String idServMFTO;
	
	
	/**
	 * init() runs at the end, so every field it reads must be assigned first. idAlm is compared at
	 * the label setup before any null check, so it must not be null. codPuertoOT must not be null
	 * unless isFiscalizador is true.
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
		this.fuenteGUI		  = new Font(parent.getDisplay(), "Tahoma", 8,  SWT.NORMAL);
		this.buscGlobal       = "N";
		init();
	}
	

	/**
	 * Builds the whole window. The role flags and idAlm choose which search section is built and
	 * which PDF buttons are shown and wired. The scrolled content is set only after every child
	 * exists.
	 */
	private void init()
	{		
		buscarAction = new BuscarAction(sms_param, fuenteGUI);	
		
		/* Se crea el screen */
		sComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
				
		composite  = new Composite(sComposite, SWT.NONE);
		// The content has a fixed size, so the scrolled composite shows scrollbars when the parent
		// is smaller than 1102x680.
		composite.setSize(1102,680);
		composite.setBackground(guiColor);
		
		Group	 group = new Group(composite,SWT.NONE);
		group.setBounds(280,27,350,30);
		group.setBackground(guiColor);
		
		logErrorLabel = new Label(group,SWT.CENTER);
		logErrorLabel.setBounds (10,12,320,11);
		logErrorLabel.setFont (new Font(composite.getDisplay(),"Tahoma", 7, SWT.BOLD));
		logErrorLabel.setForeground(new Color(composite.getDisplay(), 0,33,87));
		logErrorLabel.setBackground(guiColor);
		logErrorLabel.setText("Log Errores");			
				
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
				
		xmlText = new Text(composite,SWT.BORDER | SWT.MULTI |SWT.V_SCROLL |SWT.H_SCROLL);	
		xmlText.setEditable(false);
		xmlText.setBounds(640,60,450,240);
		xmlText.setFont(new Font(composite.getDisplay(),"Tahoma", 8,SWT.NORMAL));
		
		
		btnVerXSL = new Button(composite, SWT.PUSH | SWT.CENTER);
		btnVerXSL.setText("XSL");	
		btnVerXSL.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		btnVerXSL.setBounds(280,305,60,25);
		btnVerXSL.setEnabled(false);	
		
		/* Acción cuando se presiona el boton */
		btnVerXSL.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {verXSL(); }   					
		});

		

		btnVerPDF = new Button(composite, SWT.PUSH | SWT.CENTER);
		btnVerPDF.setText("PDF ");	
		btnVerPDF.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
		btnVerPDF.setBounds(350,305,60,25);
		btnVerPDF.setEnabled(false);	
		
		/* Acción cuando se presiona el boton */
		btnVerPDF.addListener(SWT.Selection, new Listener()	{

        	public void handleEvent(Event e) {
        		
        		// The listener acts only when a row is selected. Column 2 holds the image type,
        		// and "TIF" rows go to the TIF viewer instead of the PDF one.
        		TableItem[] tbi_ori = grilla.getSelection();

        		if(tbi_ori.length>0)
        		{
            		TableItem tbi  	  = grilla.getSelection()[0];
            		String    tpImage = tbi.getText(2);
            		          
        		
	            		if(!tpImage.equals("TIF"))
	                		verPDF();
	            		else
	            			verPDF_TIF();
        			}
        		}	
		});

		
		// This legend label is created disabled and hidden, so it takes no space on screen until
		// something else shows it.
		tpGAText 	= new Label(composite,SWT.LEFT);
		if(idAlm.equals("-1") && !isFiscalizador){
			if(codPuertoOT.length <= 0)
				tpGAText.setBounds(514,310,56,22);
			else
				tpGAText.setBounds(514,310,56,22);
		}
		else
			tpGAText.setBounds(514,310,56,22);
		
		tpGAText.setText("   P: Parcial\n TR: Tránsito");
		tpGAText.setFont (new Font(composite.getDisplay(),"Tahoma", 7, SWT.NORMAL));	
		tpGAText.setEnabled(false);
		tpGAText.setBackground(guiColor);
		tpGAText.setVisible(false);
	
		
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
        			// The initial folder is built with backslash separators, as Windows paths.
        			dialog.setFilterPath(Util.getPATH()+"\\contenedor\\backup");
        			dialog.setFileName(getNmFile());
        			
        			// open() returns null when the user cancels, so nothing is saved in that case
        			// or on an empty name.
        			String saveAs = dialog.open();
        			
        			if (saveAs != null && !saveAs.equals(""))
        				guardarXML(false,saveAs);
        	}   					
		});
		
		/* Seccion para la consulta de Documentos 	*/
		shellBuscar = new Group(composite,SWT.NONE);
		shellBuscar.setBounds(10,27,260,639);
		shellBuscar.setBackground(guiColor);	
		
		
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
			/* ALMACENISTA (que tiene codigo almacenista y codPuerto de OT ALMACENISTA) */
			if(idAlm != null && !idAlm.equals("-1")){
				btnVerPDF_ALM = new Button (composite, SWT.PUSH | SWT.CENTER);
				btnVerPDF_ALM.setText("PDF Almacenista");	
				btnVerPDF_ALM.setFont(new Font(composite.getDisplay(),"Tahoma", 7,SWT.BOLD));
				btnVerPDF_ALM.setBounds(520,305,90,25);
				btnVerPDF_ALM.setEnabled(false);	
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
			btnVerPDF_ALM.setVisible(true);
			
			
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
		
		// Users with none of the three roles lose both the almacenista and manifest buttons. This
		// needs btnVerPDF_ALM to be non-null, so it is fine only for the cases above that create
		// it. The OT branch with idAlm equal to "-1" does not create it.
		if(!isAlmacenista && !isFiscalizador && !isOT){
			btnVerPDF_ALM.setEnabled(false);
			btnVerPDF_ALM.setVisible(false);
			btnVerPDF_OT.setEnabled(false);
			btnVerPDF_OT.setVisible(false);
		}
		
		// Reads tpDoc, so tpDoc must already hold a Lista by this point. Keep this call after the
		// search section is built.
		validacionBotonPdfManifiesto();
		
		getGrilla("BL");
		
		// The logo strip is created last, after the grid, and spans nearly the full content width
		// from just above the top edge.
		Composite logo =  new Composite(composite, SWT.NONE);
		logo.setSize(1090, 60);
		logo.setLocation(0, -3);
		logo.setBackgroundImage(new Image(composite.getDisplay(), "src/img/fondo_main_s2mc.jpg"));
		// This must come after all children are added, because the content is set only once here.
		sComposite.setContent(composite);
	}
	
	
	/**
	 * The manifest PDF button is visible only for document types "BL" and "MFTO". It always starts
	 * disabled here, whatever the type.
	 */
	private void validacionBotonPdfManifiesto(){	
		
		btnVerPDF_OT.setVisible(tpDoc.getText().equals("BL") || tpDoc.getText().equals("MFTO"));
		btnVerPDF_OT.setEnabled(false);
	}
	

}
