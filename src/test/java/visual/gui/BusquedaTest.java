/*
 * Drives the main window's search panel through a real login for each user profile. It checks
 * which reference numbers land in the result grid and which warning dialog each bad input raises.
 * Each test builds a Sesion, picks a search mode with marca, fills fields with escribe or elige,
 * fires busca and reads the grid with filas. Grid rows are pipe-separated strings, so columna and
 * referencias cut one column out of every row and a whole result fits in one assertEquals. Every
 * test ends with cierra, which fails unless the main window really closes.
 */
package visual.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import org.eclipse.swt.SWT;
import org.junit.Test;

import servidor.ServidorDocumentos;
import visual.Pantalla;
import visual.Sesion;

public class BusquedaTest {

	/**
	 * Joins the chosen column of every row with single spaces, matching the space-separated lists
	 * in the assertions.
	 */
	private static String referencias(Vector<String> filas, int columna) {
		return columna(filas, columna).replace('|', ' ');
	}

	/**
	 * Each cell is prefixed with '|' and the first character is dropped at the end; for rows
	 * "x|BL-0001|GA" and "y|BL-0002|GA", column 1 gives "BL-0001|BL-0002". The -1 limit in split
	 * keeps trailing empty cells, so indexes stay aligned when the last cells are blank. An empty
	 * grid makes substring(1) throw StringIndexOutOfBoundsException instead of producing a
	 * mismatch.
	 */
	private static String columna(Vector<String> filas, int columna) {
		String r = "";
		for (String f : filas)
			r += "|" + f.split("\\|", -1)[columna];
		return r.substring(1);
	}

	/**
	 * Buscar is pressed with an explicit SWT.MouseUp event type passed to Pantalla.pulsa; every
	 * search in this class goes through here.
	 */
	private static void busca(Sesion s) {
		s.pantalla.pulsa(s.ventana, "Buscar", SWT.MouseUp);
	}

	@Test
	public void transportista() throws Exception {
		// The trans profile covers, in turn, an empty specific search that must be refused, a
		// global date range, the state filter, the seven-day limit and a manifest search.
		final Sesion s = new Sesion("trans", "trans123");
		Pantalla p = s.pantalla;
		p.marca(s.ventana, "Búsqueda específica");
		busca(s);
		// respondeDialogo answers the dialog with SWT.YES and returns its message, so the warning
		// text itself is asserted.
		assertEquals("Debe ingresar N° Referencia", p.respondeDialogo(SWT.YES));
		p.escribe(s.ventana, "Ingrese N° Referencia:", "BL-0001");
		busca(s);
		assertEquals("BL-0001", referencias(p.filas(s.ventana), 1));

		p.marca(s.ventana, "Búsqueda global");
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		// The unlabeled button beside Desde opens the Calendario window; accepting it is expected
		// to put today's date into the field, in the format Util.getDate(3, ...) gives.
		p.pulsaJunto(s.ventana, "Desde:", "");
		p.pulsa(p.ventana("Calendario"), "Aceptar");
		// Waiting for the main window again makes sure the calendar is gone before the field is
		// read.
		p.ventana("VisualSMS [usuario:");
		// The field is read inside ejecuta because SWT widgets may only be touched from their
		// display thread.
		assertEquals(gui.util.Util.getDate(3, java.util.Calendar.getInstance()), p.ejecuta(new java.util.concurrent.Callable<String>() {
			public String call() {
				return Pantalla.caja(s.ventana, "Desde:").getText();
			}
		}));
		// An explicit range is written again because the calendar overwrote Desde.
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		p.escribe(s.ventana, "Hasta:", "07-12-2026");
		busca(s);
		assertEquals("BL-0001 BL-0002 BL-0003 BL-0004", referencias(p.filas(s.ventana), 1));
		p.elige(s.ventana, "Ingrese Estado:", "Rechazados");
		busca(s);
		assertEquals("BL-0003", referencias(p.filas(s.ventana), 1));
		// Moving Hasta two days later makes the range eight days long, which the window refuses
		// with a dialog instead of searching.
		p.escribe(s.ventana, "Hasta:", "09-12-2026");
		busca(s);
		assertEquals("Debe ingresar un rango de Fechas válido (máx. 7 días)", p.respondeDialogo(SWT.YES));

		p.marca(s.ventana, "Búsqueda por Manifiesto");
		p.escribe(s.ventana, "Ingrese Manifiesto:", "2026MF001");
		busca(s);
		assertEquals("BL-0001 BL-0002 BL-0003", referencias(p.filas(s.ventana), 1));
		s.cierra();
	}

	@Test
	public void almacenista() throws Exception {
		// The alm profile searches by acceptance number instead of reference, and its global mode
		// carries the seven-day limit in its label; Tipo switches which document kind is listed.
		Sesion s = new Sesion("alm", "alm123");
		Pantalla p = s.pantalla;
		p.marca(s.ventana, "Búsqueda específica");
		p.escribe(s.ventana, "Ingrese N° Aceptación:", "BL-0002");
		busca(s);
		assertEquals("BL-0002", referencias(p.filas(s.ventana), 1));
		p.elige(s.ventana, "Tipo:", "GA");
		p.marca(s.ventana, "Búsqueda Global (máx. 7 días)");
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		p.escribe(s.ventana, "Hasta:", "03-12-2026");
		busca(s);
		assertEquals("GA-0001 GA-0002 GA-0003", referencias(p.filas(s.ventana), 1));
		p.elige(s.ventana, "Tipo:", "BL");
		p.marca(s.ventana, "Búsqueda por Manifiesto");
		p.escribe(s.ventana, "Ingrese Manifiesto:", "2026MF001");
		busca(s);
		assertEquals("BL-0001 BL-0002 BL-0003", referencias(p.filas(s.ventana), 1));
		s.cierra();
	}

	@Test
	public void fiscalizador() throws Exception {
		Sesion s = new Sesion("fisc", "fisc123");
		Pantalla p = s.pantalla;
		p.elige(s.ventana, "Tipo:", "TIF");
		p.marca(s.ventana, "Búsqueda específica");
		p.escribe(s.ventana, "Ingrese N° Aceptación:", "2026TI001");
		busca(s);
		// Column 2 holds the acceptance number, so both columns of the single row are joined to
		// check reference and number together.
		assertEquals("TIF-REF-1 2026TI001", referencias(p.filas(s.ventana), 1) + " " + referencias(p.filas(s.ventana), 2));
		p.marca(s.ventana, "Búsqueda Global (máx. 7 días)");
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		p.escribe(s.ventana, "Hasta:", "07-12-2026");
		p.marca(s.ventana, "Todos");
		busca(s);
		assertEquals("TIF-REF-1 TIF-REF-2", referencias(p.filas(s.ventana), 1));

		p.elige(s.ventana, "Tipo:", "BL");
		p.marca(s.ventana, "Búsqueda Global (máx. 7 días)");
		// Filtering by sender login narrows the global results to documents sent by the user
		// "otro".
		p.marca(s.ventana, "Emisor (login)");
		p.escribe(s.ventana, "Emisor:", "otro");
		busca(s);
		assertEquals("BL-0100", referencias(p.filas(s.ventana), 1));
		p.marca(s.ventana, "Locación");
		p.marca(s.ventana, "Origen");
		p.escribe(s.ventana, "Cod. Locación:", "CLSAI");
		// The Buscar beside Cod. Locación opens a lookup window; accepting it and then the origin
		// window fills the location filter before the search.
		p.pulsaJunto(s.ventana, "Cod. Locación:", "Buscar");
		s.pantalla.pulsa(p.ventana("Búsqueda de Locación"), "Aceptar");
		s.pantalla.pulsa(p.ventana("Locación de Origen"), "Aceptar");
		busca(s);
		assertEquals("BL-0004 BL-0100", referencias(p.filas(s.ventana), 1));

		p.elige(s.ventana, "Tipo:", "GA");
		p.marca(s.ventana, "Búsqueda por Manifiesto");
		p.escribe(s.ventana, "Ingrese Manifiesto:", "2026MA001");
		busca(s);
		assertEquals("GA-0001 GA-0002", referencias(p.filas(s.ventana), 1));
		s.cierra();
	}

	@Test
	public void operadorDeTerminal() throws Exception {
		Sesion s = new Sesion("ot", "ot123");
		Pantalla p = s.pantalla;
		p.marca(s.ventana, "Búsqueda específica");
		p.escribe(s.ventana, "Ingrese N° Referencia:", "BL-0001");
		busca(s);
		assertEquals("BL-0001", referencias(p.filas(s.ventana), 1));
		// A port is chosen but no port type is marked yet, so the first global search is refused
		// until Origen is marked.
		p.elige(s.ventana, "Puerto:", "CLSAI");
		p.marca(s.ventana, "Búsqueda global");
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		p.escribe(s.ventana, "Hasta:", "07-12-2026");
		busca(s);
		assertEquals("Debe seleccionar tipo de Puerto", p.respondeDialogo(SWT.YES));
		p.marca(s.ventana, "Origen");
		busca(s);
		assertEquals("BL-0004 BL-0100", referencias(p.filas(s.ventana), 1));
		p.marca(s.ventana, "Búsqueda por Manifiesto");
		p.escribe(s.ventana, "Ingrese Manifiesto:", "2026MF001");
		busca(s);
		assertEquals("BL-0001 BL-0002 BL-0003", referencias(p.filas(s.ventana), 1));
		s.cierra();
	}

	@Test
	public void laGrillaMuestraTipoYEstadoYAvisa() throws Exception {
		// This test starts its own server instead of the shared one from Sesion.getServidor, so
		// stopping it later leaves the other tests' server running.
		HttpServer servidor = ServidorDocumentos.inicia(0, System.getProperty("basedir") + "/stubs/datos");
		Sesion s = new Sesion("trans", "trans123", "127.0.0.1:" + servidor.getAddress().getPort());
		Pantalla p = s.pantalla;
		p.elige(s.ventana, "Tipo:", "GA");
		p.marca(s.ventana, "Búsqueda global");
		p.escribe(s.ventana, "Desde:", "01-12-2026");
		p.escribe(s.ventana, "Hasta:", "07-12-2026");
		busca(s);
		// Column 2 is the type, with extra text on one row, and column 4 the state; the expected
		// strings pin down exactly how the grid formats both.
		assertEquals("GA|GA (P / 2)|GA|GA|GA", columna(p.filas(s.ventana), 2));
		assertEquals("ACEPTADO (I)|ACEPTADO (I)|CONFORMADO (A)|ANULADO|RECHAZADO (I)", columna(p.filas(s.ventana), 4));

		p.marca(s.ventana, "Búsqueda específica");
		p.escribe(s.ventana, "Ingrese N° Referencia:", "GA-9999");
		busca(s);
		assertEquals("No existen registros para los parámetros ingresados", p.respondeDialogo(SWT.YES));
		// Once the server is stopped the next search cannot reach it, and the window reports the
		// failure with a message starting "Error en respuesta del Servidor.".
		servidor.stop(0);
		busca(s);
		assertTrue(p.respondeDialogo(SWT.YES).startsWith("Error en respuesta del Servidor."));
		s.cierra();
	}
}
