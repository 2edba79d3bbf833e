/*
 * Builds and runs a modal window for comparing two XML files, opened from a menu action. run
 * creates the shell, then buscador adds the two path fields with their browse buttons and the
 * Comparar button, and visor adds the read-only result area. The fields xml1, xml2 and visorText
 * are shared between these builders and comparar, which reads the two paths, checks them in
 * sequence and writes the JExamXML result into the text area. Each run replaces these fields with
 * the widgets of the new window.
 */
package visual.gui.actions;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.componentes.Campo;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import visual.util.JExamXML;
import visual.util.Util;

public class ComparadorAction extends Action {
	/**
	 * Supplies the display and parent shell used to build every widget of the comparison window.
	 */
	ApplicationWindow window;
	/**
	 * Set at the start of run and read by buscador for backgrounds, so it must be assigned before
	 * buscador is called.
	 */
	private Color guiColor; 
	private Text visorText;
	/**
	 * Path fields read by comparar; the browse listeners fill them, and they can also be typed
	 * into directly.
	 */
	private Campo xml1;
	private Campo xml2;
	
	public ComparadorAction(ApplicationWindow w){
		window=w;
		setText("Comparador XML...");
	}
	
	public void run() {
		// Must come before buscador, which paints the group and labels with this colour.
		guiColor=window.getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE);		
		// A new shell on the same display, modal to the application and given only a close trim,
		// so the user has to finish here before returning to the main window.
		final Shell shell =new Shell(window.getShell().getDisplay(),SWT.APPLICATION_MODAL|SWT.CLOSE);
		shell.setSize(600,500);	
		shell.setText("Comparador XML");
		Util.centraVentana(shell);		
		shell.setImage(new Image(window.getShell().getDisplay(),"src/img/logo_ventana_smdt_16px.gif"));
		shell.setBackground(guiColor);		
		Link link = new Link(shell, SWT.NONE);
		// Placed in the top-right corner: x 554 plus width 40 ends at 594, inside the 600-pixel
		// shell.
		link.setBounds(554, 1, 40, 13);
		link.setText ("<a>Cerrar</a>");
		link.setBackground(guiColor);
		link.addListener (SWT.Selection, new Listener () {
			public void handleEvent(Event event) {
				shell.close();
			}
		});
		// Creation order sets the layout; visor also assigns visorText, which comparar writes to
		// once the Comparar button is pressed.
		buscador(shell);
		visor(shell);		
		shell.open();
	}

	private void buscador (final Composite cmp) {		
		final Group grp = new Group(cmp, SWT.NONE);
		grp.setBounds(10, 10, 575, 100);
		grp.setBackground(guiColor);
		xml1 = new Campo(grp);
		xml1.setPropiedades(      20, 20, 90, 400);		  
		xml1.getEtiqueta().setBackground(guiColor);
		xml1.getEtiqueta().setFont(new Font(grp.getDisplay(), "Tahoma", 7, SWT.BOLD));
		xml1.setEtiqueta("XML Base:");
		final Button bot_busq1 = new Button(grp, SWT.NONE);
		bot_busq1.setBounds(513, 17, 40, 20);
		bot_busq1.setText("Buscar");
		bot_busq1.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// getFile returns null when the dialog is cancelled; in that case, or with an
				// empty path, the field keeps its previous text.
				String filePath = getFile(grp);	
				if (filePath!=null&&!filePath.equals("")) {
					xml1.setText(filePath);
				}
			}
		});
		xml2 = new Campo(grp);
		xml2.setPropiedades(      20, 45, 90, 400);		  
		xml2.getEtiqueta().setBackground(guiColor);
		xml2.getEtiqueta().setFont(new Font(grp.getDisplay(), "Tahoma", 7, SWT.BOLD));
		xml2.setEtiqueta("XML a Comparar:");
		final Button bot_busq2 = new Button(grp, SWT.NONE);
		bot_busq2.setBounds(513, 42, 40, 20);
		bot_busq2.setText("Buscar");
		bot_busq2.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				String filePath = getFile(grp);
				if (filePath!=null&&!filePath.equals("")) {
					xml2.setText(filePath);
				}
			}
		});
		Button buscar = new Button(grp, SWT.NONE);
		buscar.setBounds(257, 69, 60, 25);
		buscar.setText("Comparar");
		buscar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Passes the whole shell composite so any warning box is parented to the shell.
				comparar(cmp);
			}
		});
	}
	
	private void visor (Composite cmp) {
		visorText = new Text(cmp, SWT.MULTI | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		visorText.setEditable(false);
		// Sits below the search group, which spans y 10 to 110, leaving a 10-pixel gap.
		visorText.setBounds(10, 120, 575, 330);
		visorText.setForeground(new Color(window.getShell().getDisplay(),0,0,180));
	}
  
  private String getFile(Composite cmp) {
		FileDialog fd = new FileDialog (cmp.getShell());
		fd.setText("Abrir");
		// The backup folder is created if missing so the dialog can open inside it.
		File f = new File(gui.util.Util.getPATH()+"/contenedor/backup");
		if (!f.exists()){
		  f.mkdirs();
		}
		fd.setFilterPath(gui.util.Util.getPATH()+"/contenedor/backup");
		// The first filter, XML only, is the one shown by default; the second allows any file.
		String[] filterExt = { "*.xml", "*.*" };
		fd.setFilterExtensions(filterExt);
		// SWT returns the chosen absolute path, or null if the user cancels.
		return(fd.open());  
  }
    
  /**
   * Checks run in a fixed order: both paths filled, both files exist, same document type, same
   * version. The first failing check shows its own warning and leaves the result area unchanged.
   * For example, two existing files of the same type but different versions produce only the
   * version warning.
   */
  private void comparar(Composite cmp){
  	try {  		
  		if (!(xml1.getText().equals("")) && !(xml2.getText().equals(""))){
  			if ( (new File(xml1.getText())).exists() && (new File(xml2.getText())).exists()){
		  		// Each file is wrapped just to read its type and version; a parse failure falls
		  		// through to the catch block.
		  		documentWrapper docW1 = new documentWrapper(new File(xml1.getText()));
					documentWrapper docW2 = new documentWrapper(new File(xml2.getText()));				
					if (docW1.getDocType().equals(docW2.getDocType())){
						if (docW1.getVersion().equals(docW2.getVersion())){
							JExamXML exam = new JExamXML();
							// The comparison receives the paths, not the parsed wrappers, and its
							// text replaces any earlier result.
							visorText.setText(exam.compareXML(xml1.getText(),xml2.getText()));
						} else {
							MessageBox msnBox = new MessageBox(cmp.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Comparador XML");
							msnBox.setMessage("Los documentos deben contener igual Versión");
							msnBox.open();
						}
					} else {
						MessageBox msnBox = new MessageBox(cmp.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Comparador XML");
						msnBox.setMessage("Los documentos deben contener igual Tipo");
						msnBox.open();
					}
  			} else {
					MessageBox msnBox = new MessageBox(cmp.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Comparador XML");
					msnBox.setMessage("Los documentos deben existir");
					msnBox.open();
  			}
  		} else {
				MessageBox msnBox = new MessageBox(cmp.getShell(), SWT.ICON_WARNING | SWT.YES);
				msnBox.setText("Comparador XML");
				msnBox.setMessage("Debe ingresar la ruta de ambos documentos");
				msnBox.open();
  		}
  	} catch (Exception e) {
  		// Any exception is printed to standard error, and the user sees a generic warning.
  		e.printStackTrace();
			MessageBox msnBox = new MessageBox(cmp.getShell(), SWT.ICON_WARNING | SWT.YES);
			msnBox.setText("Comparador XML");
			msnBox.setMessage("No es posible comparar los documentos");
			msnBox.open();
  	}
  }
  	
}
