/*
 * Checks what a double click on a grid row loads into the detail area: the document XML and its
 * two log lists. It also covers saving that XML to disk and the version notice the fiscalizador
 * gets for a pending document. buscaGlobal sets the type, a fixed one-week range and a state
 * filter, then searches, so each double click hits a known list.
 */
package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.util.Util;

import java.io.File;

import org.eclipse.swt.SWT;
import org.junit.Test;

import visual.Pantalla;
import visual.Sesion;

public class DetalleTest {

	private static void buscaGlobal(Sesion s, String tipo, String estado) {
		s.pantalla.elige(s.ventana, "Tipo:", tipo);
		s.pantalla.marca(s.ventana, "Búsqueda global");
		s.pantalla.escribe(s.ventana, "Desde:", "01-12-2026");
		s.pantalla.escribe(s.ventana, "Hasta:", "07-12-2026");
		s.pantalla.elige(s.ventana, "Ingrese Estado:", estado);
		s.pantalla.pulsa(s.ventana, "Buscar", SWT.MouseUp);
	}

	@Test
	public void elDobleClicLlenaLosLogsYElXML() throws Exception {
		Sesion s = new Sesion("trans", "trans123");
		Pantalla p = s.pantalla;
		buscaGlobal(s, "BL", "Todos");
		p.dobleClic(s.ventana, 0);
		// Text controls are found by their window coordinates: (640, 60) is the XML view and the
		// two at x 280 are the logs, so these assertions are tied to the layout.
		String xml = p.texto(s.ventana, 640, 60);
		assertTrue(xml, xml.contains("<numero-referencia>BL-0001</numero-referencia>"));
		assertEquals("(Sin detalle)", p.texto(s.ventana, 280, 60));
		String warn = p.texto(s.ventana, 280, 190);
		assertTrue(warn, warn.contains("1) W004 Documento recibido") && warn.contains("2) M001 Documento aceptado"));

		p.dobleClic(s.ventana, 2);
		xml = p.texto(s.ventana, 640, 60);
		assertTrue(xml, xml.contains("<numero-referencia>BL-0003</numero-referencia>") && !xml.contains("<id-sender>"));
		assertTrue(p.texto(s.ventana, 280, 60).contains("E012 Puerto de embarque"));
		assertTrue(p.texto(s.ventana, 280, 190).contains("W004 Fecha de emision"));

		File archivo = new File(Util.getPATH() + "/contenedor/backup/SNA-BL-1.0-BL-0003.xml");
		archivo.delete();
		// The file was deleted just before, so finding it afterwards shows this save wrote it.
		p.pulsaYAceptaArchivo(s.ventana, "Guardar XML");
		// se mira desde el hilo de la pantalla: asi el archivo ya esta escrito del todo
		for (int i = 0; i < 100 && !p.ejecuta(() -> archivo.exists()); i++)
			Thread.sleep(100);
		// The saved file is read back to prove it holds the values of the document shown in the
		// grid.
		documentWrapper guardado = new documentWrapper(archivo);
		assertEquals("BL-0003 CLXXX", guardado.getAttribute("numero-referencia") + " " + guardado.getAttribute("puerto-embarque"));

		buscaGlobal(s, "GA", "Rechazados");
		p.dobleClic(s.ventana, 0);
		xml = p.texto(s.ventana, 640, 60);
		assertTrue(xml, xml.contains("<numero-referencia>GA-0005</numero-referencia>"));
		s.cierra();
	}

	@Test
	public void elFiscalizadorVeLaVersionDelPendiente() throws Exception {
		Sesion s = new Sesion("fisc", "fisc123");
		Pantalla p = s.pantalla;
		p.marca(s.ventana, "Búsqueda específica");
		p.escribe(s.ventana, "Ingrese N° Aceptación:", "BL-0004");
		p.pulsa(s.ventana, "Buscar", SWT.MouseUp);
		// For this document a dialog appears on double click, naming both version strings; it must
		// be answered with OK before the test goes on.
		p.dobleClic(s.ventana, 0);
		String aviso = p.respondeDialogo(SWT.OK);
		assertTrue(aviso, aviso.contains("BL [BL-0004]") && aviso.contains("ABC2.0.33") && aviso.contains("ABC2.0.34"));
		assertFalse(aviso.contains("SMS"));
		s.cierra();
	}
}
