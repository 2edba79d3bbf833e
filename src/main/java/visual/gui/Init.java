/*
 * Opens the main VisualSMS document window as a JFace application window with a menu bar. main
 * stores the launch arguments in static fields, then opens the window and blocks until it is
 * closed. While building the shell, JFace calls createMenuManager and createContents.
 * createContents passes the stored arguments to Start and derives the user's role from it. It then
 * titles and centers the window using the login from conf/privados.xml and hands the role data to
 * Visualizador. Closing the window asks for confirmation first.
 */
package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.util.Util;

import java.io.File;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;

import visual.gui.actions.ComparadorAction;
import visual.gui.actions.SalirAction;
import visual.gui.actions.VersionAction;
import visual.soap.Start;

public class Init extends ApplicationWindow {
	
	//Actions
	private SalirAction salirAction;
	private ComparadorAction utilAction;
	private VersionAction versionAction;
	private static int id = 0;
	/**
	 * Launch arguments passed on to Start and Visualizador; they stay null when there are none or
	 * when the first one is "1".
	 */
	private static String[] sms_param = null;
	private documentWrapper config;
	
	public Init() {
		super(null);
		setShellStyle(SWT.CLOSE | SWT.MIN | SWT.RESIZE | SWT.APPLICATION_MODAL);
		
		salirAction = new SalirAction(this);
		utilAction = new ComparadorAction(this);
		versionAction = new VersionAction(this);
	}
	
	/**
	 * Entrada principal del sistema visual
	 * 
	 * @param args: recibe parametros
	 */
	public static void main(String[] args) {
		
		// Inicializa parametros
		if (args.length > 0) {
			// A first argument of "1" only sets id and leaves sms_param null; any other arguments
			// are kept whole in sms_param.
			if ("1".equals(args[0]))
				id = Integer.parseInt(args[0]);
			else
				sms_param = args;
		}
		Init principal = new Init();
		// Blocking makes open() run the event loop, so the lines after it run only once the window
		// is closed.
		principal.setBlockOnOpen(true);
		// Must come before open() so that createMenuManager is used when the shell is built.
		principal.addMenuBar();
		principal.open();
		// With arguments, as when VisualSMSv20 launches this window, the display is left to the
		// caller, which closes and disposes it after this returns.
		if (args.length == 0)
			Display.getCurrent().dispose();
	}
	
	/**
	 * Crea todo el contenido grafico de la aplicacion.
	 *  
	 * @param parent: objeto Composite que contiene los componentes
	 * 
	 * @return Control: interfaz que indica el componente grafico
	 */
	public Control createContents(Composite parent){
		
		//Verifica parametros de entrada-----------------------------------------------------------------------------		
		Start start = new Start();
		// Start is run with the launch arguments before any of the role queries below read from
		// it.
		start.main(sms_param);
		//---
		
		//Variables del usuario
		
		boolean isFiscalizador = false;
		boolean isOT = false;
		boolean isAlmacenista = false;
		String[] codPuertoOT = new String[0];
		// A null or empty warehouse id is normalized to "-1", the value this method treats as no
		// warehouse.
		String idAlm = start.isUserAlmacenista();
		if(idAlm == null || idAlm.equals(""))
			idAlm = "-1";
		String tpUser = "";				
		// Roles are checked in priority order: fiscalizador excludes the rest, and a terminal
		// operator with port codes may also be almacenista. Only when neither applies can the user
		// be almacenista alone. For example, port codes plus idAlm "12" gives isOT and
		// isAlmacenista both true, with the title " (Operador de Terminal)".
		if(start.isUserFiscalizador().equals("S")){
			isFiscalizador = true;	
			tpUser = " (Fiscalizador)"; 
		}
		else if(start.getCodPuertoOT().length > 0){
			codPuertoOT = start.getCodPuertoOT();
			tpUser = " (Operador de Terminal)";
			isOT = true;
			//Ambos o sea OT + almacenista
			if(idAlm != null && !idAlm.equals("-1") && !idAlm.equals("")){
				isAlmacenista = true;
			}
		}
		else if(idAlm != null && !idAlm.equals("-1") && !idAlm.equals("")){
			tpUser = " (Almacenista)";					
			isAlmacenista = true;					
		}
		else{
			idAlm = "-1";
		}		
		
		this.ventanaAp(parent, tpUser);
		
		this.visualizador(parent, isFiscalizador, idAlm, codPuertoOT, isAlmacenista, isOT);				
		
		this.versionAction.setParent(parent);
		
		return parent;
	}

	private void ventanaAp(Composite parent, String tpUser){
		
		//Levanta el documento
		try {
			// The path is built under Util.getPATH().
			config = new documentWrapper (new File(Util.getPATH() + "/conf/privados.xml"));
		} catch (Exception e) {
			System.err.println("Error leyendo archivo configuracion");e.printStackTrace();
		}
		
		//Configuracion de la ventana inicial
		parent.getShell().setSize(1118,752);
	    parent.getShell().setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
	    // The login comes from the config document; if it could not be read, config stays null and
	    // the title shows an empty user.
	    parent.getShell().setText("VisualSMS "+ VersionAction.getTpVersion() +"[usuario: " + (config != null ? config.getAttribute("login") : "") + tpUser +"] - Documentos Tramitados");
	        
		//Obtenemos los datos del monitor donde se llama la aplicacion
		Monitor primary = parent.getShell().getDisplay().getPrimaryMonitor();			
		Rectangle bounds = primary.getBounds ();
		Rectangle rect = parent.getShell().getBounds ();		
		//Se le resta el tamaño de la nueva ventana para centrarlo.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		//Se le agregan los valores al objeto
		parent.getShell().setLocation (x, y);
	}
	
	private void visualizador(Composite parent,
			boolean isFiscalizador, String idAlm, String[] codPuertoOT, boolean isAlmacenista, boolean isOT){
		// Builds the document viewer on parent with the same launch arguments and the role flags
		// worked out in createContents.
		new Visualizador(parent, sms_param, isFiscalizador, idAlm, codPuertoOT, isAlmacenista, isOT);
	}		

	
	//Inicializador de los menus---------------------------------------------------------------------//
	protected MenuManager createMenuManager(){
		// Builds three top-level menus, each holding one of the actions created in the
		// constructor.
		MenuManager menuBar = new MenuManager();
		MenuManager fileMenu = new MenuManager("&Archivo");
		MenuManager util = new MenuManager("&Util");
		MenuManager version = new MenuManager("&?");
		
		fileMenu.add(salirAction);
		menuBar.add(fileMenu);
		
		util.add(utilAction);
		menuBar.add(util);
		
		version.add(versionAction);
		menuBar.add(version);
		
		return menuBar;
	}

	@Override
	public boolean close(){
    	// Answering No returns false, which cancels the close and keeps the window open; only Yes
    	// runs the JFace close.
    	MessageBox msnBox = new MessageBox (this.getShell(), SWT.YES | SWT.NO | SWT.ICON_WARNING);
    	msnBox.setText("VisualSMS");
    	msnBox.setMessage("Estás seguro de Salir de VisualSMS?");
    	if(msnBox.open() == SWT.YES ){
    		return super.close();
    	}
    	else{
    		return false;
    	}
    }
}
