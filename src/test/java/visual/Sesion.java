package visual;

import gui.util.Util;

import java.io.File;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

import servidor.ServidorDocumentos;
import visual.gui.VisualSMSv20;

/**
 * Sesion de un usuario contra el reemplazo del servidor, iniciado una vez en un puerto libre:
 * ingresa por la ventana de ingreso como lo haria el usuario y deja abierta la ventana principal.
 */
public class Sesion {

	private static String servidor;

	public Pantalla pantalla;
	public Shell ventana;

	public static synchronized String getServidor() throws Exception {
		if (servidor == null)
			servidor = "127.0.0.1:" + ServidorDocumentos.inicia(0, System.getProperty("basedir") + "/stubs/datos").getAddress().getPort();
		return servidor;
	}

	public static void borraConfiguracion() {
		new File(Util.getPATH() + "/conf/privados.xml").delete();
		new File(Util.getPATH() + "/conf/servidor.xml").delete();
	}

	/**
	 * Abre la ventana de ingreso y escribe usuario, clave y servidor (si el campo esta abierto).
	 */
	public Shell ingreso(final String usuario, final String clave, final String server) throws Exception {
		pantalla = new Pantalla(new Runnable() {
			public void run() {
				VisualSMSv20.main(new String[0]);
			}
		});
		final Shell login = pantalla.ventana("::: VisualSMS");
		pantalla.ejecuta(new Callable<Object>() {
			public Object call() {
				Pantalla.caja(login, "Usuario:").setText(usuario);
				Pantalla.caja(login, "Clave:").setText(clave);
				if (Pantalla.caja(login, "Servidor:").getEditable())
					Pantalla.caja(login, "Servidor:").setText(server);
				return null;
			}
		});
		return login;
	}

	/**
	 * Ingresa un usuario valido en una configuracion nueva y espera la ventana principal.
	 */
	public Sesion(String usuario, String clave) throws Exception {
		this(usuario, clave, getServidor());
	}

	public Sesion(String usuario, String clave, String servidor) throws Exception {
		borraConfiguracion();
		Shell login = ingreso(usuario, clave, servidor);
		pantalla.pulsa(login, "Iniciar");
		ventana = pantalla.ventana("VisualSMS [usuario:");
	}

	public Sesion() {
	}

	/**
	 * Archivo, Salir, y confirma.
	 */
	public void cierra() throws Exception {
		pantalla.menu(ventana, "&Archivo", "Salir");
		if (!pantalla.respondeDialogo(SWT.YES).equals("Estás seguro de Salir de VisualSMS?") || !pantalla.termina(10000))
			throw new AssertionError("La ventana principal no se cerró");
	}
}
