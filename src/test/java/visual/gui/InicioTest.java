/*
 * Covers login and the main window's startup. It checks that the server address is kept after the
 * first login, that a wrong password and an unreachable server are reported, the search panel each
 * profile gets, the About box and the version-check notice. Login-level tests use an empty Sesion
 * and its ingreso, so they can press Iniciar or Cerrar themselves. They end by waiting up to ten
 * seconds with termina for the application thread to finish.
 */
package visual.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import visual.Pantalla;
import visual.Sesion;

public class InicioTest {

	@Test
	public void elPrimerIngresoGuardaElServidorYLoDejaFijo() throws Exception {
		Sesion s = new Sesion("trans", "trans123");
		assertEquals("VisualSMS [usuario: trans] - Documentos Tramitados", s.pantalla.ejecuta(new Callable<String>() {
			public String call() {
				return s.ventana.getText();
			}
		}));
		s.cierra();

		Sesion otra = new Sesion();
		// The configuration is not deleted this time, so the server field must show the address
		// saved by the first session and be read-only; ingreso therefore never types "no-usado".
		final Shell login = otra.ingreso("trans", "trans123", "no-usado");
		assertEquals(Sesion.getServidor() + " false", otra.pantalla.ejecuta(new Callable<String>() {
			public String call() {
				return Pantalla.caja(login, "Servidor:").getText() + " " + Pantalla.caja(login, "Servidor:").getEditable();
			}
		}));
		otra.pantalla.pulsa(login, "Cerrar");
		assertTrue(otra.pantalla.termina(10000));
	}

	@Test
	public void unaClaveErradaYUnServidorDetenidoSeAvisan() throws Exception {
		Sesion.borraConfiguracion();
		Sesion s = new Sesion();
		Shell login = s.ingreso("trans", "otra", Sesion.getServidor());
		s.pantalla.pulsa(login, "Iniciar");
		assertEquals("Debe ingresar un Usuario y Password válido", s.pantalla.respondeDialogo(SWT.YES));
		s.pantalla.pulsa(login, "Cerrar");
		assertTrue(s.pantalla.termina(10000));

		// Binding port 0 and closing the socket yields a port with nothing listening, so login
		// hits a connection failure rather than a credential check.
		ServerSocket libre = new ServerSocket(0);
		libre.close();
		Sesion.borraConfiguracion();
		s = new Sesion();
		login = s.ingreso("trans", "trans123", "127.0.0.1:" + libre.getLocalPort());
		s.pantalla.pulsa(login, "Iniciar");
		assertTrue(s.pantalla.respondeDialogo(SWT.YES).startsWith("Error en respuesta del Servidor."));
		s.pantalla.pulsa(login, "Cerrar");
		assertTrue(s.pantalla.termina(10000));
	}

	/**
	 * Fiscalizador antes que operador de terminal, y este antes que almacenista.
	 */
	@Test
	public void cadaPerfilTieneSuPanelDeBusqueda() throws Exception {
		// Each row holds the user, the suffix expected in the title, a control that must exist for
		// that profile and whether PDF Almacenista is visible. Each user logs in with the user
		// name plus "123" as password.
		String[][] perfiles = { { "fisc", " (Fiscalizador)", "Emisor (login)", "false" }, { "otalm", " (Operador de Terminal)", "Puerto:", "true" },
				{ "ot", " (Operador de Terminal)", "Puerto:", "false" }, { "alm", " (Almacenista)", "Búsqueda Global (máx. 7 días)", "true" },
				{ "trans", "", "Ingrese Estado:", "false" } };
		for (final String[] p : perfiles) {
			final Sesion s = new Sesion(p[0], p[0] + "123");
			assertEquals("VisualSMS [usuario: " + p[0] + p[1] + "] - Documentos Tramitados " + p[3], s.pantalla.ejecuta(new Callable<String>() {
				public String call() {
					// control is called only so the profile's own field must be found; its result
					// is not used.
					Pantalla.control(s.ventana, p[2]);
					return s.ventana.getText() + " " + Pantalla.control(s.ventana, "PDF Almacenista").getVisible();
				}
			}));
			s.cierra();
		}
	}

	@Test
	public void acercaDeMuestraLaVersion() throws Exception {
		final Sesion s = new Sesion("trans", "trans123");
		s.pantalla.menu(s.ventana, "&?", "Acerca de");
		final Shell acerca = s.pantalla.ventana("Acerca de VisualSMS");
		assertTrue(s.pantalla.ejecuta(new Callable<String>() {
			public String call() {
				// The About text is taken from the dialog's first child, so a layout change there
				// breaks this cast.
				return ((Label) acerca.getChildren()[0]).getText();
			}
		}).contains("Versión: 2.0.34"));
		s.pantalla.pulsa(acerca, "Aceptar");
		s.cierra();
	}

	@Test
	public void laVersionDistintaSeAvisa() throws Exception {
		// versiones holds a header entry and then a Hashtable with nivel, modificaciones,
		// correcciones and estado set to 2, 1, 0 and "P", so the check compares 2.1.0 against the
		// 2.0.34 passed in.
		final Vector versiones = new Vector();
		versiones.add("cabecera");
		Hashtable ht = new Hashtable();
		ht.put("nivel", "2");
		ht.put("modificaciones", "1");
		ht.put("correcciones", "0");
		ht.put("estado", "P");
		versiones.add(ht);
		// Se llama desde un boton, como en la ventana de ingreso, con el ciclo de eventos andando
		Pantalla p = new Pantalla(new Runnable() {
			public void run() {
				final Shell shell = new Shell(new org.eclipse.swt.widgets.Display());
				shell.setText("prueba");
				Button verificar = new Button(shell, SWT.PUSH);
				verificar.setText("Verificar");
				verificar.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event e) {
						// The first call gets a vector whose second element is a string, not a
						// table. The single dialog answered afterwards must name both versions, so
						// this call is expected to return without that notice.
						Vector error = new Vector();
						error.add("cabecera");
						error.add("error");
						visual.util.Util.verificaVersionSistema(shell, 2, 0, 34, error, "P", "VisualSMS");
						visual.util.Util.verificaVersionSistema(shell, 2, 0, 34, versiones, "P", "VisualSMS");
						shell.dispose();
					}
				});
				shell.open();
				// The thread runs its own event loop until the button handler disposes the shell,
				// then disposes the Display so termina can see the thread end.
				while (!shell.isDisposed())
					if (!shell.getDisplay().readAndDispatch())
						shell.getDisplay().sleep();
				shell.getDisplay().dispose();
			}
		});
		p.pulsa(p.ventana("prueba"), "Verificar");
		String aviso = p.respondeDialogo(SWT.OK);
		assertTrue(aviso, aviso.contains("2.0.34") && aviso.contains("2.1.0"));
		assertTrue(p.termina(10000));
	}
}
