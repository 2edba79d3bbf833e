package visual.gui;

import gui.componentes.Campo;
import gui.componentes.Lista;
import gui.util.Util;
import java.util.Calendar;
import java.util.Vector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import visual.gui.actions.BuscarAction;

public class Visualizador {
    private Composite parent;
    private Composite composite;
    private Group shellBuscar;
    private Campo fcDesde;
    private Campo fcHasta;
    private Button btnVerPDF;
    private Lista tpDoc;
    private Lista versionTpDoc;
    private String tipoDoc;
    private Color guiColor;
    private Campo nroEnc;
    private String versionTpDocBusq;
    private BuscarAction buscarAction;
    private Font fuenteGUI;

    private void buscar(){
		// The manifest radio, its group and its field are created before the type listener because
		// that listener captures them as final locals; they are sized and placed further down. All
		// three radios share shellBuscar as parent, so SWT makes them mutually exclusive.
		final Button xmf = new Button(this.shellBuscar, SWT.RADIO);
		/*  Grupo: Búsqueda por manifiesto */
		final Group comp4 = new Group(this.shellBuscar, SWT.NONE);
		final Campo mf = new Campo(comp4);
		
		/*  Botones  */
		final Button unitario = new Button(this.shellBuscar, SWT.RADIO);
		
		/*  Etiquetas  */
		Label label = new Label(this.shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(this.composite.getDisplay(),"Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(this.guiColor);
		
		/*  Lista Desplegable tipo Documento  */
		this.tpDoc = new Lista(this.shellBuscar, Util.getListado("visual\\properties\\tipo-doc.properties"));
		this.tpDoc.setPropiedades(20, 35, 50, 143);
		this.tpDoc.setEtiqueta("Tipo:");
		// Choosing a document type resets the version and decides which search modes and fields
		// apply to that type.
		this.tpDoc.getLista().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The version follows the type: MFTOA and GA take entry 1, every other type takes
				// entry 0. The list stays read-only either way.
				if (Visualizador.this.tpDoc.getText().equals("MFTOA") || 
					Visualizador.this.tpDoc.getText().equals("GA")){
					Visualizador.this.versionTpDoc.setSeleccion(1);
					Visualizador.this.versionTpDoc.setEditable(false);
				}else{
					Visualizador.this.versionTpDoc.setSeleccion(0);
					Visualizador.this.versionTpDoc.setEditable(false);
				}
				
				// Manifest search is offered only for BL, GA and GTIME, and the PDF button is
				// shown only for BL. Any other type turns that mode off and clears its field so an
				// old manifest number is not sent.
				if (Visualizador.this.tpDoc.getText().equals("BL") || 
					Visualizador.this.tpDoc.getText().equals("GA") || 
					Visualizador.this.tpDoc.getText().equals("GTIME")){
					xmf.setEnabled(true);
					Visualizador.this.btnVerPDF.setVisible(true);
					if (Visualizador.this.tpDoc.getText().equals("GA") || 
						Visualizador.this.tpDoc.getText().equals("GTIME"))
						Visualizador.this.btnVerPDF.setVisible(false);
				}else{
					xmf.setEnabled(false);
					xmf.setSelection(false);
					mf.setEditable(false);
					mf.setText("");
				}
				// These types take no optional manifest number. For the others the field reopens
				// only while the specific-search radio is selected.
				if (Visualizador.this.tpDoc.getText().equals("MFTO") || 
					Visualizador.this.tpDoc.getText().equals("MFTOA") || 
                    Visualizador.this.tpDoc.getText().equals("MFTOC") || 
                    Visualizador.this.tpDoc.getText().equals("TIF")){
					Visualizador.this.nroEnc.setEditable(false);
					Visualizador.this.nroEnc.setText("");
				}else{
					// The field is not made editable in any other mode, so a type change cannot
					// unlock it during a global or manifest search.
					if (unitario.getSelection())
						Visualizador.this.nroEnc.setEditable(true);
				}
			}
		});
		
		/*  Lista Desplegable versión Documento  */
		this.versionTpDoc = new Lista(this.shellBuscar, Util.getListado("visual\\properties\\version-tipo-doc.properties"));
		this.versionTpDoc.setPropiedades(20, 60, 50, 143);
		this.versionTpDoc.setEtiqueta("Versión:");
		this.versionTpDoc.setEditable(false);
		
		/*  Botones  */
		unitario.setSize(120, 20);
		unitario.setLocation(10, 90);
		unitario.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		unitario.setText("Búsqueda específica");
		unitario.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda específica  */
		final Group comp = new Group(this.shellBuscar, SWT.NONE);
		comp.setSize(240, 115);
		comp.setLocation(10, 105);
		comp.setBackground(this.guiColor);
		
		/*  Etiquetas  */
		label= new Label(comp, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N° Referencia:");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Caja de Texto   */
		final Campo nrRef = new Campo(comp);
		nrRef.setPropiedades(10, 35, 0, 220);
		nrRef.setEditable(false);
		
		
		/*  Etiquetas  */
		label = new Label(comp, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Caja de Texto   */
		this.nroEnc = new Campo(comp);
		this.nroEnc.setPropiedades(10, 85, 0, 220);
		this.nroEnc.setEditable(false);
		
		/*  Botones  */
		final Button masivo = new Button(this.shellBuscar, SWT.RADIO);
		masivo.setSize(120, 20);
		masivo.setLocation(10, 235);
		masivo.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		masivo.setText("Búsqueda global");
		masivo.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda global  */
		final Group comp2 = new Group(this.shellBuscar, SWT.NONE);
		comp2.setSize(240, 140);
		comp2.setLocation(10, 250);
		comp2.setBackground(this.guiColor);
		
		/*  Etiquetas  */
		label= new Label(comp2, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese Fechas (máx. 7 días):");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Campo Fecha Desde   */
		this.fcDesde = new Campo(comp2);
		this.fcDesde.setPropiedades(30, 35, 40, 137);
		this.fcDesde.setEtiqueta("Desde:");
		// Both dates start at today. The fields and calendar buttons stay locked until the global
		// search radio is chosen.
		this.fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		// The date boxes accept at most 10 characters.
		this.fcDesde.getCaja().setTextLimit(10);
		this.fcDesde.setEditable(false);
		final Button c1 = new Button(comp2, SWT.NONE);
		c1.setSize(20, 20);
		c1.setLocation(210, 32);
		c1.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		c1.setEnabled(false);
		c1.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The chosen date is written back into the given field.
				Visualizador.this.buscarAction.getCalendario(Visualizador.this.shellBuscar.getShell(), Visualizador.this.fcDesde);
			}
		});
		
		/*  Campo Fecha Hasta   */
		this.fcHasta = new Campo(comp2);
		this.fcHasta.setPropiedades(30, 60, 40, 137);
		this.fcHasta.setEtiqueta("Hasta:");
		this.fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		this.fcHasta.getCaja().setTextLimit(10);
		this.fcHasta.setEditable(false);
		final Button c2 = new Button(comp2, SWT.NONE);
		c2.setSize(20, 20);
		c2.setLocation(210, 57);
		c2.setImage(new Image(this.parent.getDisplay(),"src/img/calendar3.jpg"));
		c2.setEnabled(false);
		c2.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Visualizador.this.buscarAction.getCalendario(Visualizador.this.shellBuscar.getShell(), Visualizador.this.fcHasta);
			}
		});
		
		/*  Etiquetas  */
		label= new Label(comp2, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 85);
		label.setText("Ingrese Estado:");
		label.setBackground(this.guiColor);
		label.setFont(this.fuenteGUI);
		
		/*  Lista Desplegable Estado  */
		final Lista tpEstado = new Lista(comp2, Util.getListado("visual\\properties\\tipo-estado.properties"));
		tpEstado.setPropiedades(30, 110, 40, 160);
		tpEstado.setEditable(false);
		
		/*  Botones  */
		xmf.setSize(150, 20);
		xmf.setLocation(10, 405);
		xmf.setFont(new Font(this.shellBuscar.getDisplay(),"Tahoma", 7, SWT.BOLD));
		xmf.setText("Búsqueda por Manifiesto");
		xmf.setBackground(this.guiColor);
		
		/*  Grupo: Búsqueda por manifiesto */
		comp4.setSize(240, 65);
		comp4.setLocation(10, 420);
		comp4.setBackground(this.guiColor);

		/*  Etiquetas  */
		final Label label3 = new Label(comp4, SWT.NONE);
		label3.setSize(200, 20);
		label3.setLocation(10, 10);
		label3.setText("Ingrese Manifiesto:");
		label3.setBackground(this.guiColor);
		label3.setFont(this.fuenteGUI);

		/*  Caja de Texto   */
		mf.setPropiedades(10, 35, 0, 220);
		mf.setEditable(false);
		
		/*  Boton Aceptar  */
		final Button aceptar = new Button(this.shellBuscar, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(90, 505);
		aceptar.setText("Buscar");
		aceptar.setFont(new Font(this.composite.getDisplay(),"Tahoma", 8, SWT.BOLD));
		// Buscar stays disabled until one of the three radios is chosen; each radio listener
		// enables it.
		aceptar.setEnabled(false);
		// The search is bound to mouse release, not to SWT.Selection, so only a mouse click runs
		// it.
		aceptar.addMouseListener(new MouseAdapter(){		 
		    public void mouseDown(MouseEvent evt){}   
		    public void mouseUp(MouseEvent evt){
		    	String doc = new String();
		    	MessageBox msnBox;
		    	Shell shell;
		    	Vector retValue;
				// The type is read at click time and passed to load for every mode, including
				// manifest search.
				Visualizador.this.tipoDoc = Visualizador.this.tpDoc.getText();
		    	if (unitario.getSelection()){
		    		if (!nrRef.getText().equals("")){
						doc = nrRef.getText();
			    		/*  Número de Encomienda  */
			    		String enc = "---";
			    		if (!Visualizador.this.nroEnc.getText().trim().equals(""))
			    			enc = Visualizador.this.nroEnc.getText();
			    		/*  Versión del documento   */
			    		Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
						/*  Se ejecuta la barra de estado */
						shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						Visualizador.this.buscarAction.barraEstado(shell);
						shell.open();
			    		retValue = Visualizador.this.buscarAction.getDocTramHistorico(doc, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq, enc);
						shell.close();
						Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
		    		}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Referencia");
						msnBox.open();
					}
		    	} else if (masivo.getSelection()){
		    		// Empty dates get a different message than a range that fails the check.
		    		if (!Visualizador.this.fcDesde.getText().trim().equals("") && !Visualizador.this.fcHasta.getText().trim().equals("")){
			    		// The range may span at most 7 days.
			    		if(Util.isRangoFcValid(7, Visualizador.this.fcDesde.getText(), Visualizador.this.fcHasta.getText())){
			    			String d = Visualizador.this.fcDesde.getText();
			    			String h = Visualizador.this.fcHasta.getText();
			    			/*  Versión del documento   */
			    			Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
			    			// The selected state label is mapped to a code. "T" searches by dates
			    			// only; any other code also filters by state.
			    			String e = Visualizador.this.buscarAction.getTpEstado(tpEstado.getText());   			
							/*  Se ejecuta la barra de estado */
							shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
							Visualizador.this.buscarAction.barraEstado(shell);
							shell.open();
			    			retValue= new Vector();
			    			if (e.equals("T")){
								retValue = Visualizador.this.buscarAction.getDocsTramxFecha(d, h, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq);
			    			}
			    			else{
			    				retValue = Visualizador.this.buscarAction.getDocsTramxEstado(d, h, Visualizador.this.tipoDoc, Visualizador.this.versionTpDocBusq, e);
			    			}
							shell.close();
							Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
					}
					else{
						// Both dates are present but the range was rejected.
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
						msnBox.open();
					}
		    	}
					else{
						// At least one date is blank.
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas");
						msnBox.open();
					}
				} else if (xmf.getSelection()){
		    		if (!mf.getText().equals("")){
			    		/*  Versión del documento   */
			    		Visualizador.this.versionTpDocBusq = Visualizador.this.versionTpDoc.getText();
			    		String tpDocOrigen = Visualizador.this.tpDoc.getText();
			    		String nrDocDestino = mf.getText();
			    		String tpDocDestino = new String();
			    		// The source type picks the manifest type: BL goes to MFTO, GA to MFTOA
			    		// and GTIME to MFTOC. Only these three types enable this mode; any other
			    		// leaves the target type empty.
			    		if(tpDocOrigen.equals("BL"))
			    			tpDocDestino = "MFTO";
		    			else if(tpDocOrigen.equals("GA"))
		    				tpDocDestino = "MFTOA"; 
		    			else if(tpDocOrigen.equals("GTIME"))
		    				tpDocDestino = "MFTOC";			    			
						/*  Se ejecuta la barra de estado */
						shell = new Shell(Visualizador.this.parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
						Visualizador.this.buscarAction.barraEstado(shell);
						shell.open();			    		
			    		retValue = Visualizador.this.buscarAction.getDocsTramxMF(Visualizador.this.versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino);
			    		
			    		shell.close();
						Visualizador.this.load(retValue, Visualizador.this.tipoDoc);
		    		}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
						msnBox.open();
					}				
				}
					else{
						msnBox = new MessageBox(Visualizador.this.shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
						msnBox.open();
					}				
		    }	    
		});
		
		
		
		// Each radio enables Buscar, unlocks only its own inputs and clears the others, so values
		// typed in another mode are never sent.
		unitario.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(true);
				nrRef.setText("");
				// This applies the same per-type rule as the type listener. Optional manifest
				// numbers are only accepted for types outside MFTO, MFTOA, MFTOC and TIF.
				if (Visualizador.this.tpDoc.getText().equals("MFTO") || 
						Visualizador.this.tpDoc.getText().equals("MFTOA") || 
	                    Visualizador.this.tpDoc.getText().equals("MFTOC") || 
	                    Visualizador.this.tpDoc.getText().equals("TIF")){
					Visualizador.this.nroEnc.setEditable(false);
					Visualizador.this.nroEnc.setText("");
				}else{
					Visualizador.this.nroEnc.setEditable(true);
					Visualizador.this.nroEnc.setText("");
				}
				Visualizador.this.fcDesde.setEditable(false);
				c1.setEnabled(false);
				Visualizador.this.fcHasta.setEditable(false);
				c2.setEnabled(false);
				tpEstado.setEditable(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		masivo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				Visualizador.this.nroEnc.setEditable(false);
				Visualizador.this.nroEnc.setText("");
				// Only global search unlocks the dates, their calendar buttons and the state list.
				// The dates keep their current text, unlike the cleared text fields.
				Visualizador.this.fcDesde.setEditable(true);
				c1.setEnabled(true);
				Visualizador.this.fcHasta.setEditable(true);
				c2.setEnabled(true);
				tpEstado.setEditable(true);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		xmf.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				Visualizador.this.nroEnc.setEditable(false);
				Visualizador.this.nroEnc.setText("");
				Visualizador.this.fcDesde.setEditable(false);
				c1.setEnabled(false);
				Visualizador.this.fcHasta.setEditable(false);
				c2.setEnabled(false);
				tpEstado.setEditable(false);
				// Only this mode makes the manifest field editable; it starts empty each time.
				mf.setEditable(true);
				mf.setText("");
			}
		});		
    }
}
