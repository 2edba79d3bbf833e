package visual;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Ejecuta una ventana del programa en su propio hilo de interfaz y la maneja desde la prueba.
 */
public class Pantalla {

	private Thread hilo;
	private Display display;

	public Pantalla(Runnable programa) throws Exception {
		hilo = new Thread(programa);
		hilo.start();
		for (int i = 0; i < 400 && display == null; i++) {
			Thread.sleep(50);
			display = Display.findDisplay(hilo);
		}
	}

	public <T> T ejecuta(final Callable<T> accion) {
		final Object[] r = new Object[1];
		display.syncExec(new Runnable() {
			public void run() {
				try {
					r[0] = accion.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return (T) r[0];
	}

	/**
	 * Espera la ventana con ese titulo.
	 */
	public Shell ventana(final String titulo) throws Exception {
		for (int i = 0; i < 600; i++) {
			Thread.sleep(50);
			try {
				Shell s = ejecuta(new Callable<Shell>() {
					public Shell call() {
						for (Shell s : display.getShells())
							if (!s.isDisposed() && s.isVisible() && s.getText().startsWith(titulo))
								return s;
						return null;
					}
				});
				if (s != null)
					return s;
			} catch (NullPointerException e) {
				// el display aun se esta creando
			}
		}
		throw new AssertionError("No aparece la ventana " + titulo);
	}

	/**
	 * Selecciona el boton sin esperar, porque su accion puede abrir un dialogo.
	 */
	public void pulsa(final Composite c, final String texto) {
		display.asyncExec(new Runnable() {
			public void run() {
				boton(c, texto).notifyListeners(org.eclipse.swt.SWT.Selection, new Event());
			}
		});
	}

	/**
	 * Espera un cuadro de mensaje, lo cierra con la respuesta dada y devuelve su texto.
	 */
	public String respondeDialogo(final int respuesta) throws Exception {
		for (int i = 0; i < 600; i++) {
			String texto = ejecuta(new Callable<String>() {
				public String call() throws Exception {
					Method m = Display.class.getDeclaredMethod("getModalDialog");
					m.setAccessible(true);
					Dialog d = (Dialog) m.invoke(display);
					if (!(d instanceof MessageBox))
						return null;
					Field f = MessageBox.class.getDeclaredField("handle");
					f.setAccessible(true);
					Class os = Class.forName("org.eclipse.swt.internal.gtk.OS");
					os.getMethod("g_signal_emit_by_name", long.class, byte[].class, long.class)
							.invoke(null, f.get(d), "response\0".getBytes(), (long) respuesta);
					return ((MessageBox) d).getMessage();
				}
			});
			if (texto != null)
				return texto;
			Thread.sleep(50);
		}
		throw new AssertionError("No aparece el mensaje");
	}

	public boolean termina(long ms) throws Exception {
		hilo.join(ms);
		return !hilo.isAlive();
	}

	/**
	 * Caja de texto que sigue a la etiqueta dada, buscada en todo el arbol.
	 */
	public static Text caja(Composite c, String etiqueta) {
		Control[] hijos = c.getChildren();
		for (int i = 0; i < hijos.length; i++) {
			if (i < hijos.length - 1 && hijos[i] instanceof Label && ((Label) hijos[i]).getText().equals(etiqueta))
				return (Text) hijos[i + 1];
			if (hijos[i] instanceof Composite) {
				try {
					return caja((Composite) hijos[i], etiqueta);
				} catch (AssertionError e) {
				}
			}
		}
		throw new AssertionError("No existe el campo " + etiqueta);
	}

	public static Button boton(Composite c, String texto) {
		return (Button) control(c, texto);
	}

	/**
	 * Boton, etiqueta o grupo con ese texto, buscado en todo el arbol.
	 */
	public static Control control(Composite c, String texto) {
		for (Control h : c.getChildren()) {
			if ((h instanceof Button && ((Button) h).getText().equals(texto)) || (h instanceof Label && ((Label) h).getText().equals(texto))
					|| (h instanceof Group && ((Group) h).getText().equals(texto)))
				return h;
			if (h instanceof Composite) {
				try {
					return control((Composite) h, texto);
				} catch (AssertionError e) {
				}
			}
		}
		throw new AssertionError("No existe " + texto);
	}

	/**
	 * Selecciona sin esperar la opcion de menu de la ventana, por ejemplo "&Archivo", "Salir".
	 */
	public void menu(final Shell ventana, final String menu, final String opcion) {
		display.asyncExec(new Runnable() {
			public void run() {
				for (MenuItem m : ventana.getMenuBar().getItems())
					if (m.getText().equals(menu))
						for (MenuItem i : m.getMenu().getItems())
							if (i.getText().startsWith(opcion)) {
								i.notifyListeners(org.eclipse.swt.SWT.Selection, new Event());
								return;
							}
			}
		});
	}
}
