/*
 * Tests the XML comparison dialog outside the main application. Small documents are written into a
 * temporary folder, and the dialog is opened from a bare ApplicationWindow. The test checks the
 * empty-path warning, the different-type warning and the diff text. The Pantalla thread keeps
 * dispatching events while more than one shell exists, so closing the comparison shell lets it
 * dispose the Display and end.
 */
package visual.gui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import visual.Pantalla;

public class ComparadorActionTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Each file is a minimal document with a type attribute, a fixed reference and a puerto
	 * element, so two files of the same type differ only in puerto.
	 */
	String archivo(String nombre, String tipo, String puerto) throws Exception {
		File f = carpeta.newFile(nombre);
		Files.write(f.toPath(), ("<documento tipo=\"" + tipo + "\" version=\"2.0\"><numero-referencia>X-1</numero-referencia>"
				+ "<puerto>" + puerto + "</puerto></documento>").getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void comparaDosDocumentosDelMismoTipo() throws Exception {
		final String base = archivo("base.xml", "GA", "Valparaíso");
		final String otro = archivo("otro.xml", "GA", "San Antonio");
		final String tif = archivo("tif.xml", "TIF", "Valparaíso");
		Pantalla p = new Pantalla(new Runnable() {
			public void run() {
				Display d = new Display();
				ApplicationWindow w = new ApplicationWindow(null);
				w.create();
				new ComparadorAction(w).run();
				while (d.getShells().length > 1)
					if (!d.readAndDispatch())
						d.sleep();
				d.dispose();
			}
		});
		final Shell s = p.ventana("Comparador XML");
		p.pulsa(s, "Comparar");
		assertEquals("Debe ingresar la ruta de ambos documentos", p.respondeDialogo(SWT.YES));

		pone(p, s, base, tif);
		p.pulsa(s, "Comparar");
		assertEquals("Los documentos deben contener igual Tipo", p.respondeDialogo(SWT.YES));

		pone(p, s, base, otro);
		p.pulsa(s, "Comparar");
		// The result lists only the differing element, original value first, after two leading
		// newlines.
		assertEquals("\n\n------ Valor original ------\n<puerto>Valparaíso</puerto>\n------ Valor modificado ------\n<puerto>San Antonio</puerto>",
				p.ejecuta(new Callable<String>() {
					public String call() {
						for (Control c : s.getChildren())
							if (c instanceof Text)
								return ((Text) c).getText();
						return null;
					}
				}));
		p.ejecuta(new Callable<Object>() {
			public Object call() {
				s.close();
				return null;
			}
		});
		assertTrue(p.termina(10000));
	}

	void pone(Pantalla p, final Shell s, final String xml1, final String xml2) {
		p.ejecuta(new Callable<Object>() {
			public Object call() {
				// The path fields sit in a Group that is the shell's second child, so this index
				// and cast depend on the dialog's layout.
				Group g = (Group) s.getChildren()[1];
				Pantalla.caja(g, "XML Base:").setText(xml1);
				Pantalla.caja(g, "XML a Comparar:").setText(xml2);
				return null;
			}
		});
	}
}
