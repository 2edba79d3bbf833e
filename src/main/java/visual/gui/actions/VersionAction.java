/*
 * Menu action that opens a modal About dialog showing a version line and a publication label, both
 * built from static fields. The static getters also let other code read these fields, along with a
 * service path, a URI and a status value that the dialog does not display, without creating an
 * instance. setParent must be called before run, because run takes its display from parent.
 */
package visual.gui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class VersionAction extends Action {
	ApplicationWindow window;
	private Composite parent;
	private Shell shell;
	/**
	 * Joined by run as nivel.mod.corr followed by a space and tpVersion; with these values the
	 * line reads 2.0.34 followed by a trailing space, since tpVersion is empty.
	 */
	private static String nivelVisual = "2";
	private static String modVisual = "0";
	private static String corrVisual = "34";
	private static String tpVersion = "";
	private static String estado = "P";
	private static String serviceName = "/S2mcWS/S2mcService.jws";  
	private static String uri = "urn:aduana:Documentos";
	private static String fcVersion = "06-08-2025";

	public VersionAction(ApplicationWindow w){
		window=w;
		setText("Acerca de VisualSMS...");
	}
	
	/**
	 * Required before run; with no parent set, run fails on parent.getDisplay().
	 */
	public void setParent(Composite parent) {
		this.parent = parent;
	}	
	
	@Override
	public void run() {
		// Kept in a field so the Aceptar listener can close it; each run replaces it with a new
		// shell.
		shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL|SWT.CLOSE);
		shell.setSize(300,210);
		shell.setText("Acerca de VisualSMS");
		// Centrar Ventana
		Monitor primary = shell.getDisplay().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = shell.getBounds();
		// Centers on the primary monitor, for example at 1920 by 1080 from the origin: x = (1920 -
		// 300) / 2 = 810 and y = (1080 - 210) / 2 = 435.
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		shell.setLocation(x, y);	
		
		shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		Label label = new Label(shell, SWT.BORDER);
		// The label fills the top 140 pixels; the button at y 150 sits below it, and 230 plus
		// width 60 ends at 290, inside the 300-pixel shell.
		label.setSize(293, 140);
		label.setText("\n"
			 	 +"   VisualSMS\n"
			 	 +"   Visualizador de Información para SMS\n\n"
			 	 +"   Versión: "+getNivelVisual()+"."+getModVisual()+"."+getCorrVisual()
				 		+" "+getTpVersion()+"\n"
			 	 +"   Publicación: "+getFcVersion()+"\n\n"
			 	 +"   Entidad Emisora Demo\n"
			 	 +"   Oficina Central Demo\n"
		);
		
		Button cerrar=new Button(shell, SWT.NONE);
		cerrar.setSize(60, 25);
		cerrar.setLocation(230,150);
		cerrar.setText("Aceptar");
		cerrar.addListener(SWT.Selection,new Listener(){
			public void handleEvent(Event evt){
				shell.close();
			}
		});		
		shell.open();
	}
	/**
	 * @return the corrVisual
	 */
	public static String getCorrVisual() {
		return corrVisual;
	}

	/**
	 * @return the modVisual
	 */
	public static String getModVisual() {
		return modVisual;
	}

	/**
	 * @return the nivelVisual
	 */
	public static String getNivelVisual() {
		return nivelVisual;
	}

	/**
	 * @return the serviceName
	 */
	public static String getServiceName() {
		return serviceName;
	}

	/**
	 * @return the uri
	 */
	public static String getUri() {
		return uri;
	}

	/**
	 * @return the tpVersion
	 */
	public static String getTpVersion() {
		// Empty by default, so the version line ends with a space.
		return tpVersion;
	}

	/**
	 * @return the estado
	 */
	public static String getEstado() {
		return estado;
	}

	/**
	 * @return the fcVersion
	 */
	public static String getFcVersion() {
		return fcVersion;
	}
	
}
