/*
 * Shows the VisualSMS login dialog and, after a successful check, launches the main window in
 * Init. The constructor builds the whole shell, prefills its fields from Config read under
 * Util.getPATH(), and runs the SWT event loop until the shell is disposed. Pressing Iniciar calls
 * inicio, which validates the fields and writes the credentials, server and proxy settings through
 * Config. It then runs Start with the arguments it built and acts on the validation code; on
 * success it opens Init with the same arguments on this display. Cerrar closes the shell and the
 * display.
 */
package visual.gui;

import gui.componentes.Campo;
import gui.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import visual.gui.actions.VersionAction;
import visual.soap.Config;
import visual.soap.Start;

/**
 * Clase que levanta la GUIInit de autentificacion para el uso del VisualSMSv20
 *
 */
public class VisualSMSv20 {
	
	private Button inicio;
	private Button salir;
	private Campo usuario, clave, server;
	private Campo proxyHttp;
	private Campo proxyPuerto;
	private Campo smsHome;
	private Campo frecuencia;
	private Campo proxyUsuario, proxyClave;
	
	private Display display;
	private Shell shell;
	private Color guiColor;
	/**
	 * Settings read from the application path; they prefill the fields and also receive what the
	 * user enters in inicio.
	 */
	private Config config;
	

	public VisualSMSv20() {
		initGUI();
	}
	
	private void guiProperties(){
		guiColor = new Color(this.display, 255, 255, 255);
	}
	
	/**
	 * Everything is created on one Display, and the method returns only after the event loop ends;
	 * any exception during setup is printed rather than rethrown.
	 */
	private void initGUI() {
		try {
			
					
			display = new Display(); 
			guiProperties();
			//Propiedades de la ventana
			shell = new Shell(display, SWT.MIN | SWT.CLOSE | SWT.APPLICATION_MODAL);
			shell.setSize(375, 415);
			shell.setText("::: VisualSMS " + VersionAction.getTpVersion() + ":::");
			shell.setImage(new Image(display, "src/img/logo_ventana_smdt_16px.gif"));		
			shell.setBackgroundImage(new Image(shell.getDisplay(), "src/img/fondo_inicio_s2mc.jpg"));
			
			//Obtenemos los datos del monitor donde se llama la aplicacion
			Monitor primary = display.getPrimaryMonitor();			
			Rectangle bounds = primary.getBounds ();
			Rectangle rect = shell.getBounds ();
			//Se le resta el tamaño de la nueva ventana para centrarlo.
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			//Se le agregan los valores al objeto
			shell.setLocation (x, y);
			
			//Objetos GUI
			usuario = new Campo(shell);
			usuario.setPropiedades(30, 95, 85, 220);
			usuario.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.BOLD));
			usuario.getEtiqueta().setText("Usuario:");		
			usuario.getEtiqueta().setBackground(guiColor);			
			config = new Config(Util.getPATH());
			// "USUARIO" is the placeholder in the configuration, so it is shown as an empty field
			// rather than as a user name.
			if(!config.getUsuario().equals("USUARIO"))
				usuario.setText(config.getUsuario());
			else
				usuario.setText("");
			
			clave = new Campo(shell, SWT.BORDER | SWT.PASSWORD);
			clave.setPropiedades(30, 120, 85, 220);		
			clave.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.BOLD));
			clave.getEtiqueta().setText("Clave:");
			clave.getEtiqueta().setBackground(guiColor);			
			clave.setText("");			
			
			server = new Campo(shell);
			server.setPropiedades(30, 145, 85, 220);		
			server.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.BOLD));
			server.getEtiqueta().setText("Servidor:");		
			server.getEtiqueta().setBackground(guiColor);
			// A configured server is shown read-only so the user cannot change it; the placeholder
			// "SERVIDOR" leaves the field empty and editable.
			if(!config.getServer().equals("SERVIDOR")){
				server.setText(config.getServer());			
				server.setEditable(false);	
			}
			else
				server.setText("");
			Label tpConMsg = new Label(shell, SWT.NONE);
			tpConMsg.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
			tpConMsg.setBounds(115, 170, 140, 15);
			tpConMsg.setForeground(new Color(shell.getDisplay(), 0, 0, 190));
			// The comparison ignores case, so "https" in the configuration also shows the secure
			// label.
			if(config.getProtocolo().toUpperCase().equals("HTTPS"))
				tpConMsg.setText("(Conexión segura HTTPS)");
			else
				tpConMsg.setText("(Conexión HTTP)");
			
			proxyHttp = new Campo(shell);
			proxyHttp.setPropiedades(30, 195, 85, 220);		
			proxyHttp.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
			proxyHttp.getEtiqueta().setText("Proxy HTTP:");	
			proxyHttp.getEtiqueta().setBackground(guiColor);
			if(!config.getHostProxy().equals(""))
				proxyHttp.setText(config.getHostProxy());
					
			proxyPuerto = new Campo(shell);
			proxyPuerto.setPropiedades(30, 220, 85, 220);
			proxyPuerto.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
			proxyPuerto.getEtiqueta().setText("Proxy Puerto:");	
			proxyPuerto.getEtiqueta().setBackground(guiColor);
			if(!config.getPortProxy().equals(""))
				proxyPuerto.setText(config.getPortProxy());
			
			proxyUsuario = new Campo(shell);
			proxyUsuario.setPropiedades(30, 245, 85, 220);
			proxyUsuario.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
			proxyUsuario.getEtiqueta().setText("Proxy Usuario:");	
			proxyUsuario.getEtiqueta().setBackground(guiColor);
			if(!config.getUsuarioProxy().equals(""))
				proxyUsuario.setText(config.getUsuarioProxy());
			
			proxyClave = new Campo(shell, SWT.BORDER | SWT.PASSWORD);
			proxyClave.setPropiedades(30, 270, 85, 220);
			proxyClave.getEtiqueta().setFont(new Font(display, "Tahoma", 8, SWT.NORMAL));
			proxyClave.getEtiqueta().setText("Proxy Clave:");	
			proxyClave.getEtiqueta().setBackground(guiColor);
			proxyClave.setText("");	
			
			smsHome = new Campo(shell);
			// Placed at x 1000 with zero size, outside the 375-wide shell, so the field is not
			// visible; its text, the application path, becomes an argument for Start.
			smsHome.setPropiedades(1000, 160, 0, 0);		
			smsHome.setEditable(false);	
			smsHome.setText(Util.getPATH());		
			
			frecuencia = new Campo(shell);
			frecuencia.setPropiedades(1000, 190, 0, 0);		
			frecuencia.setEditable(false);	
			frecuencia.setText("2");		
			
			inicio = new Button(shell, SWT.PUSH | SWT.CENTER);
			inicio.setText("Iniciar");
			inicio.setFont(new Font(display, "Tahoma", 8, SWT.BOLD));
			inicio.setBounds(127, 332, 120, 25);
			inicio.addListener(SWT.Selection, new Listener(){
				public void handleEvent(Event event) {
					inicio();
		      	}
		    });
			inicio.forceFocus();
			
			salir = new Button(shell, SWT.PUSH | SWT.CENTER);
		    salir.setText("Cerrar");
		    salir.setBounds(320, 355, 40, 20);
		    salir.addListener(SWT.Selection, new Listener() {
		      	public void handleEvent(Event event) {
		    		salir();
		      	}
		    });
		    
		    shell.open();
		    // Standard SWT event loop; it ends when the shell is disposed, whether by closing the
		    // window, by salir or by a successful login.
		    while (!shell.isDisposed()) {
		    	if (!display.readAndDispatch())
		    		display.sleep();
		    }
		    display.dispose();
			} catch(Exception e) {
			    e.printStackTrace();
			}
	}	

	private void inicio() throws SecurityException{	
				
		// Both user and password must be non-empty before anything is written; otherwise only the
		// warning at the end is shown.
		if(!usuario.getText().equals("") && !clave.getText().equals("")){
			
			// Credentials and the server are written before the proxy check, so they are saved
			// even if the login then stops for a missing proxy port.
			config.creaPrivados(usuario.getText(), clave.getText());
						
			if(!server.getText().equals("")){				
				config.creaServidor(server.getText());
				String init = "ok";
				boolean useProxy = false;
				
				// A proxy is used only when host and port are both filled and neither is
				// "<DEFAULT>", ignoring case. Proxy user and password are optional and are sent as
				// empty strings when blank or "<DEFAULT>".
				if(!proxyHttp.getText().equals("") &&
						!proxyHttp.getText().toUpperCase().equals("<DEFAULT>")){
					
					if(!proxyPuerto.getText().equals("") &&
							!proxyPuerto.getText().toUpperCase().equals("<DEFAULT>")){
						useProxy = true;
						String p_user = "";
						String p_pass = "";
						if(!proxyUsuario.getText().equals("") &&
							!proxyUsuario.getText().toUpperCase().equals("<DEFAULT>"))
							p_user = proxyUsuario.getText();
						
						if(!proxyClave.getText().equals("") &&
							!proxyClave.getText().toUpperCase().equals("<DEFAULT>"))
							p_pass = proxyClave.getText();
																		
						config.creaDatosServidor(proxyPuerto.getText(), proxyHttp.getText(), p_user, p_pass);						
						
					}else{
						MessageBox msg = new MessageBox (shell, SWT.YES | SWT.ICON_WARNING);
						msg.setText("VisualSMS");
						msg.setMessage("Debe ingresar Proxy Puerto");
						msg.open();
						// Marks the attempt as stopped so that no validation runs below.
						init = "none";
					}
				}else{
					// Without a proxy host, the proxy settings are written as four empty strings.
					config.creaDatosServidor("", "", "", "");
				}
				
				if(init.equals("ok")){					
					
					// The array always has three slots, and unfilled ones stay null: with a proxy
					// it is {"-p", path, null}, otherwise {path, null, null}.
					String []args = new String[3];
					//Creamos los parametros que se recibiran en Start
					if(useProxy){
						args[0] = "-p";				
						args[1] = smsHome.getText();
					}else{
						args[0] = smsHome.getText();
					}
					
					
					//Verificamos inputs
					Start start = new Start();
					start.main(args);
					
					// Code 1 means a valid user; 0, 2 and 3 each show their own message, and any
					// other value shows nothing.
					int valid = start.isUserValido();
					if(valid == 1){					
						// Passes the numeric version parts from VersionAction and the version
						// Start returns for "VISUALSMS" to the system version check before the
						// main window opens.
						visual.util.Util.verificaVersionSistema(shell, Integer.parseInt(VersionAction.getNivelVisual()),
								Integer.parseInt(VersionAction.getModVisual()),
								Integer.parseInt(VersionAction.getCorrVisual()),
								start.getVersionS2MC("VISUALSMS", VersionAction.getEstado()), VersionAction.getEstado(), "VisualSMS");
						
						
						shell.close();
						
						// The login window is closed first. Init.main then blocks on the same
						// display until the main window closes, and because args is non-empty,
						// Init leaves the display for the two calls below.
						Init.main(args);
						
						display.close();
						display.dispose();
					}
					else if(valid == 0){
						MessageBox userValid = new MessageBox (shell, SWT.YES | SWT.ICON_WARNING);
						userValid.setText("VisualSMS");
						userValid.setMessage("Debe ingresar un Usuario y Password válido");
						userValid.open();
					}
					else if(valid == 2){
						MessageBox noConexion = new MessageBox (shell, SWT.YES | SWT.ICON_ERROR);
						noConexion.setText("VisualSMS");
						noConexion.setMessage("Error en respuesta del Servidor. Posiblemente" +
								" usted no tiene servicio de red en este momento. Inténtelo más tarde");
						noConexion.open();
					}
					else if(valid == 3){
						MessageBox noConexion = new MessageBox (shell, SWT.YES | SWT.ICON_WARNING);
						noConexion.setText("VisualSMS");
						noConexion.setMessage("Cuenta No Vigente. Diríjase al Departamento de Agentes Especiales, " +
								"Subdirección de Fiscalización del Servicio Nacional de Aduanas para regularizar su situación");
						
						noConexion.open();
					}
				}
				
			}
			else{
				MessageBox msnBox = new MessageBox (shell, SWT.YES | SWT.ICON_WARNING);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Debe ingresar Servidor");
				msnBox.open();
			}				
		}
		else{
			MessageBox msnBox = new MessageBox (shell, SWT.YES | SWT.ICON_WARNING);
			msnBox.setText("VisualSMS");
			msnBox.setMessage("Debe ingresar Usuario y Password");
			msnBox.open();
		}			
	}
	
	private void salir()
	{
		// Closing the shell ends the event loop in initGUI.
		shell.close();
		display.close();
	}		
			
	public static void main(String[] args) 
	{	
		new VisualSMSv20();		
	}

}
