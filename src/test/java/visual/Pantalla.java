package visual;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Ejecuta una ventana del programa en su propio hilo de interfaz y la maneja desde la prueba.
 */
public class Pantalla {

	private Thread hilo;
	private Display display;

	private static Pantalla anterior;

	public Pantalla(Runnable programa) throws Exception {
		// una prueba fallida pudo dejar abierta su pantalla: SWT admite un solo Display
		if (anterior != null && anterior.hilo.isAlive() && !anterior.display.isDisposed()) {
			anterior.display.asyncExec(new Runnable() {
				public void run() {
					anterior.display.dispose();
				}
			});
			anterior.hilo.join(10000);
		}
		anterior = this;
		hilo = new Thread(programa);
		hilo.setDaemon(true);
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
		pulsa(c, texto, SWT.Selection);
	}

	public void pulsa(final Composite c, final String texto, final int evento) {
		display.asyncExec(new Runnable() {
			public void run() {
				boton(c, texto).notifyListeners(evento, new Event());
			}
		});
	}

	/**
	 * Pulsa el boton que abre el dialogo de archivo y acepta en el el archivo que propone. El
	 * dialogo es nativo de GTK: se busca entre las ventanas de GTK y se le envia la respuesta
	 * "aceptar" desde un temporizador, que GTK atiende mientras el dialogo espera.
	 */
	public void pulsaYAceptaArchivo(final Composite c, final String texto) {
		display.asyncExec(new Runnable() {
			public void run() {
				display.timerExec(500, new Runnable() {
					public void run() {
						try {
							Class gtk = Class.forName("org.eclipse.swt.internal.gtk.GTK"), os = Class.forName("org.eclipse.swt.internal.gtk.OS"),
									cc = Class.forName("org.eclipse.swt.internal.C");
							long lista = (Long) gtk.getMethod("gtk_window_list_toplevels").invoke(null);
							int n = (Integer) os.getMethod("g_list_length", long.class).invoke(null, lista);
							for (int i = 0; i < n; i++) {
								long w = (Long) os.getMethod("g_list_nth_data", long.class, int.class).invoke(null, lista, i);
								long nombre = (Long) os.getMethod("G_OBJECT_TYPE_NAME", long.class).invoke(null, w);
								byte[] b = new byte[(Integer) cc.getMethod("strlen", long.class).invoke(null, nombre)];
								cc.getMethod("memmove", byte[].class, long.class, long.class).invoke(null, b, nombre, (long) b.length);
								if (new String(b).equals("GtkFileChooserDialog")) {
									os.getMethod("g_signal_emit_by_name", long.class, byte[].class, long.class).invoke(null, w, "response\0".getBytes(), -3L);
									return;
								}
							}
							display.timerExec(500, this);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				});
				boton(c, texto).notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	/**
	 * Marca la opcion (radio) y desmarca las demas del mismo grupo, como lo haria el usuario.
	 */
	public void marca(final Composite c, final String texto) {
		ejecuta(new Callable<Object>() {
			public Object call() {
				Button b = boton(c, texto);
				for (Control h : b.getParent().getChildren())
					if (h instanceof Button && (h.getStyle() & SWT.RADIO) != 0)
						((Button) h).setSelection(h == b);
				b.notifyListeners(SWT.Selection, new Event());
				return null;
			}
		});
	}

	/**
	 * Elige en la lista que sigue a la etiqueta la entrada con ese texto.
	 */
	public void elige(final Composite c, final String etiqueta, final String valor) {
		ejecuta(new Callable<Object>() {
			public Object call() {
				Combo combo = (Combo) siguiente(c, etiqueta, Combo.class);
				combo.select(combo.indexOf(valor));
				combo.notifyListeners(SWT.Selection, new Event());
				return null;
			}
		});
	}

	/**
	 * Pulsa el boton que esta junto a la etiqueta dada.
	 */
	public void pulsaJunto(final Composite c, final String etiqueta, String texto) {
		pulsa(ejecuta(new Callable<Composite>() {
			public Composite call() {
				return control(c, etiqueta).getParent();
			}
		}), texto);
	}

	public void escribe(final Composite c, final String etiqueta, final String texto) {
		ejecuta(new Callable<Object>() {
			public Object call() {
				caja(c, etiqueta).setText(texto);
				return null;
			}
		});
	}

	/**
	 * Filas de la primera tabla de la ventana, cada una con sus celdas separadas por "|".
	 */
	public Vector<String> filas(final Composite c) {
		return ejecuta(new Callable<Vector<String>>() {
			public Vector<String> call() {
				Vector<String> filas = new Vector<String>();
				for (TableItem item : tabla(c).getItems()) {
					String fila = item.getText(0);
					for (int i = 1; i < tabla(c).getColumnCount(); i++)
						fila += "|" + item.getText(i);
					filas.add(fila);
				}
				return filas;
			}
		});
	}

	/**
	 * Selecciona la fila y le hace doble clic, sin esperar.
	 */
	public void dobleClic(final Composite c, final int fila) {
		display.asyncExec(new Runnable() {
			public void run() {
				tabla(c).setSelection(fila);
				tabla(c).notifyListeners(SWT.MouseDoubleClick, new Event());
			}
		});
	}

	/**
	 * Texto de la caja que esta en esa posicion de su padre.
	 */
	public String texto(final Composite c, final int x, final int y) {
		return ejecuta(new Callable<String>() {
			public String call() {
				return buscaCaja(c, x, y).getText();
			}
		});
	}

	private static Text buscaCaja(Composite c, int x, int y) {
		for (Control h : c.getChildren()) {
			if (h instanceof Text && h.getBounds().x == x && h.getBounds().y == y)
				return (Text) h;
			if (h instanceof Composite) {
				try {
					return buscaCaja((Composite) h, x, y);
				} catch (AssertionError e) {
				}
			}
		}
		throw new AssertionError("No hay caja en " + x + "," + y);
	}

	public static Table tabla(Composite c) {
		for (Control h : c.getChildren()) {
			if (h instanceof Table)
				return (Table) h;
			if (h instanceof Composite) {
				try {
					return tabla((Composite) h);
				} catch (AssertionError e) {
				}
			}
		}
		throw new AssertionError("No hay tabla");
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
					Field f = d.getClass().getDeclaredField("handle");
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
		return (Text) siguiente(c, etiqueta, Text.class);
	}

	private static Control siguiente(Composite c, String etiqueta, Class tipo) {
		Control[] hijos = c.getChildren();
		for (int i = 0; i < hijos.length; i++) {
			if (hijos[i] instanceof Label && ((Label) hijos[i]).getText().equals(etiqueta))
				for (int j = i + 1; j < i + 1 + hijos.length; j++)
					if (tipo.isInstance(hijos[j % hijos.length]))
						return hijos[j % hijos.length];
			if (hijos[i] instanceof Composite) {
				try {
					return siguiente((Composite) hijos[i], etiqueta, tipo);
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
	 * Boton, etiqueta o grupo con ese texto, buscado en todo el arbol, primero en los niveles de
	 * arriba.
	 */
	public static Control control(Composite c, String texto) {
		Vector<Control> nivel = new Vector<Control>();
		nivel.add(c);
		while (!nivel.isEmpty()) {
			Vector<Control> siguiente = new Vector<Control>();
			for (Control n : nivel)
				for (Control h : ((Composite) n).getChildren()) {
					if ((h instanceof Button && ((Button) h).getText().equals(texto)) || (h instanceof Label && ((Label) h).getText().equals(texto))
							|| (h instanceof Group && ((Group) h).getText().equals(texto)))
						return h;
					if (h instanceof Composite)
						siguiente.add(h);
				}
			nivel = siguiente;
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
								i.notifyListeners(SWT.Selection, new Event());
								return;
							}
			}
		});
	}
}
