/*
 * Checks that Util.getPosicionCabeceraColumna finds a column by exact header text, giving its
 * zero-based index or -1. It uses a real SWT Display, which the finally block disposes.
 */
package visual.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.Test;

public class UtilTest {

	@Test
	public void laColumnaSeBuscaPorEncabezadoExacto() {
		Display d = new Display();
		try {
			Table t = new Table(new Shell(d), SWT.NONE);
			// Tipo BL comes before Tipo, so only an exact match gives 3 for Tipo rather than 2.
			String[] cabeceras = { "N°", "N° Referencia", "Tipo BL", "Tipo", "Estado" };
			for (String c : cabeceras)
				new TableColumn(t, SWT.NONE).setText(c);
			assertEquals(3, Util.getPosicionCabeceraColumna(t, "Tipo"));
			assertEquals(1, Util.getPosicionCabeceraColumna(t, "N° Referencia"));
			assertEquals(-1, Util.getPosicionCabeceraColumna(t, "Manifiesto"));
		} finally {
			d.dispose();
		}
	}
}
