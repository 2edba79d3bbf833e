/*
 * Opens the XSL view of a GA document and checks that the backup XML written for it refers to its
 * stylesheet. It then polls the browser inside the viewer until the rendered page shows the
 * document's type, element names and reference.
 */
package visual.gui;

import static org.junit.Assert.assertTrue;

import gui.util.Util;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import visual.Sesion;

/**
 * En su propia clase (y proceso): el visor usa WebKitGTK, que no admite un segundo Display.
 */
public class XslTest {

	@Test
	public void laVistaXslMuestraLosValoresDelDocumento() throws Exception {
		final Sesion s = new Sesion("trans", "trans123");
		File archivo = new File(Util.getPATH() + "/contenedor/backup/SNA-GA-2.0-GA-0001.xml");
		// Deleting the backup first means the file read below was written by this press of XSL.
		archivo.delete();
		s.pantalla.elige(s.ventana, "Tipo:", "GA");
		s.pantalla.marca(s.ventana, "Búsqueda específica");
		s.pantalla.escribe(s.ventana, "Ingrese N° Referencia:", "GA-0001");
		s.pantalla.pulsa(s.ventana, "Buscar", SWT.MouseUp);
		s.pantalla.dobleClic(s.ventana, 0);
		s.pantalla.pulsa(s.ventana, "XSL");
		final Shell visor = s.pantalla.ventana("Ver: " + archivo.getPath());
		String xml = new String(Files.readAllBytes(archivo.toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<?xml-stylesheet type=\"text/xsl\" href=\"../../src/visual/xsl/GA.xsl\"?>"));
		String pagina = "";
		// The page renders asynchronously, so its text is polled every 100 ms, up to 100 times or
		// about ten seconds, until the reference appears. The script returns an empty string while
		// body is still missing.
		for (int i = 0; i < 100 && !pagina.contains("GA-0001"); i++) {
			Thread.sleep(100);
			pagina = s.pantalla.ejecuta(() -> {
				Object t = ((Browser) visor.getChildren()[0]).evaluate("return document.body ? document.body.innerText : '';");
				return t == null ? "" : t.toString();
			});
		}
		assertTrue(pagina, pagina.contains("Documento GA") && pagina.contains("numero-referencia") && pagina.contains("GA-0001"));
		s.pantalla.ejecuta(() -> {
			visor.close();
			return null;
		});
		s.cierra();
	}
}
