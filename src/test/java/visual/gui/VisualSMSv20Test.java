/*
 * Drives the login window with no saved configuration and checks its field validation: a missing
 * password and then a missing server each raise their own dialog, and Cerrar ends the application
 * thread.
 */
package visual.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.util.Util;

import java.io.File;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import visual.Pantalla;
import visual.soap.Config;

public class VisualSMSv20Test {

	@Test
	public void laVentanaDeIngresoRevisaLosCamposYCierra() throws Exception {
		new File(Util.getPATH() + "/conf/privados.xml").delete();
		new File(Util.getPATH() + "/conf/servidor.xml").delete();
		Pantalla p = new Pantalla(new Runnable() {
			public void run() {
				VisualSMSv20.main(new String[0]);
			}
		});
		final Shell login = p.ventana("::: VisualSMS");
		// The user field must start empty because both configuration files were deleted; "jperez"
		// is then typed for the checks below.
		assertEquals("", p.ejecuta(new Callable<String>() {
			public String call() {
				String usuario = Pantalla.caja(login, "Usuario:").getText();
				Pantalla.caja(login, "Usuario:").setText("jperez");
				return usuario;
			}
		}));
		p.pulsa(login, "Iniciar");
		assertEquals("Debe ingresar Usuario y Password", p.respondeDialogo(SWT.YES));
		// Refusing the login for a missing password writes no privados.xml.
		assertFalse(new File(Util.getPATH() + "/conf/privados.xml").exists());

		p.ejecuta(new Callable<Object>() {
			public Object call() {
				Pantalla.caja(login, "Clave:").setText("secreto");
				return null;
			}
		});
		p.pulsa(login, "Iniciar");
		assertEquals("Debe ingresar Servidor", p.respondeDialogo(SWT.YES));
		// After the missing-server warning, the typed user can already be read back through
		// Config.
		assertEquals("jperez", new Config(Util.getPATH()).getUsuario());

		p.pulsa(login, "Cerrar");
		assertTrue(p.termina(10000));
	}
}
