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
	private Button btnVerPDF_ALM;

	public String buscGlobal;
	private Lista tpDoc;
	private Lista versionTpDoc;
	private String tipoDoc;

	private Button locEmb;
	private Button locDesemb;
	private Color guiColor;
	private Campo nroEnc;

	private String versionTpDocBusq;

	private BuscarAction buscarAction;

	private String[] codPuertoOT;
	private Lista codPuertoList;
	private Font fuenteGUI;

	/**
	 * Permite visualizar los docs trasmitidos cuyo numero ingresa el usuario
	 */
	private void buscarOT() {

		/*** Búsqueda específica ***/
		Button unitario = new Button(shellBuscar, SWT.RADIO);
		// Created ahead of its layout code because the type-selection listener below captures
		// these widgets. Their size and position are set further down.
		Button xmf = new Button(shellBuscar, SWT.RADIO);
		Group comp3 = new Group(shellBuscar, SWT.NONE);
		final Campo mf = new Campo(comp3);

		/*** Tipo de Documento ***/
		Label label = new Label(shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(guiColor);

		tpDoc = new Lista(shellBuscar, Util.getListado("visual\\properties\\tipo-doc-ot.properties"));
		tpDoc.setPropiedades(20, 35, 50, 143);
		tpDoc.setEtiqueta("Tipo:");
		tpDoc.getEtiqueta().setBackground(guiColor);
		
		// Runs only on user selection, after versionTpDoc and nroEnc have been assigned below, so
		// the listener never sees them null.
		tpDoc.getLista().addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// Only BL, GA and GTIME can be searched by manifest. For any other type the
				// manifest mode is deselected and its field is cleared, which keeps a stale
				// manifest search from running.
				if (tpDoc.getText().equals("BL") || tpDoc.getText().equals("GA") || tpDoc.getText().equals("GTIME")) {
					xmf.setEnabled(true);
					btnVerPDF.setEnabled(false);
					btnVerPDF.setVisible(true);
					btnVerPDF_ALM.setEnabled(false);
					btnVerPDF_ALM.setVisible(true);
				}
				else {
					xmf.setEnabled(false);
					xmf.setSelection(false);
					mf.setEditable(false);
					mf.setText("");
				}
				
				// The version always follows the type: index 1 for MFTOA and GA, index 0
				// otherwise. The user can never edit it.
				if (tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("GA")) {
					versionTpDoc.setSeleccion(1);
					versionTpDoc.setEditable(false);
				}
				else {
					versionTpDoc.setSeleccion(0);
					versionTpDoc.setEditable(false);
				}
				
				// Manifest-type documents take no optional manifest number. For other types the
				// field reopens only while specific search is selected.
				if (tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF")){
					nroEnc.setEditable(false);
					nroEnc.setText("");
					btnVerPDF.setEnabled(false);
					btnVerPDF.setVisible(true);
					btnVerPDF_ALM.setEnabled(false);
					btnVerPDF_ALM.setVisible(true);
				}
				else {
					if (unitario.getSelection()) {
						nroEnc.setEditable(true);
					}
				}
				
				validacionBotonPdfManifiesto();
			};
		});
		
		/*** Versión del tipo de doc ***/
		versionTpDoc = new Lista(shellBuscar, Util.getListado("visual\\properties\\version-tipo-doc.properties"));
		versionTpDoc.setPropiedades(20, 60, 50, 143);
		versionTpDoc.setEtiqueta("Versión:");
		versionTpDoc.getEtiqueta().setBackground(guiColor);
		versionTpDoc.setEditable(false);
	
		codPuertoList = new Lista(shellBuscar, codPuertoOT);
		codPuertoList.setPropiedades(20, 85, 50, 143);
		codPuertoList.setEtiqueta("Puerto:");
		codPuertoList.getEtiqueta().setBackground(guiColor);
		
		unitario.setSize(120, 20);
		unitario.setLocation(10, 115);
		unitario.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		unitario.setText("Búsqueda específica");
		unitario.setBackground(guiColor);

		Group comp = new Group(shellBuscar, SWT.NONE);
		comp.setSize(240, 115);
		comp.setLocation(10, 130);
		comp.setBackground(guiColor);

		label = new Label(comp, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N° Referencia:");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		final Campo nrRef = new Campo(comp);
		nrRef.setPropiedades(10, 35, 0, 220);
		nrRef.setEditable(false);

		label = new Label(comp, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		nroEnc = new Campo(comp);
		nroEnc.setPropiedades(10, 85, 0, 220);
		nroEnc.setEditable(false);

		final Button masivo = new Button(shellBuscar, SWT.RADIO);
		masivo.setSize(120, 20);
		masivo.setLocation(10, 260);
		masivo.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		masivo.setText("Búsqueda global");
		masivo.setBackground(guiColor);

		Group comp2 = new Group(shellBuscar, SWT.NONE);
		comp2.setSize(240, 145);
		comp2.setLocation(10, 275);
		comp2.setBackground(guiColor);

		label = new Label(comp2, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese Fechas (máx. 7 días):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		fcDesde = new Campo(comp2);
		fcDesde.setPropiedades(30, 35, 40, 137);
		fcDesde.setEtiqueta("Desde:");
		// Both date fields start from the same current-date value, so the first global search
		// covers a one-day range. Users change the dates through the calendar buttons.
		fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		fcDesde.getCaja().setTextLimit(10);
		fcDesde.setEditable(false);
		fcDesde.getEtiqueta().setBackground(guiColor);

		final Button c1 = new Button(comp2, SWT.NONE);
		c1.setSize(20, 20);
		c1.setLocation(210, 32);
		// The image is loaded from a file path relative to the process working directory.
		c1.setImage(new Image(parent.getDisplay(), "src/img/calendar3.jpg"));
		c1.setEnabled(false);
		c1.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
			}
		});

		fcHasta = new Campo(comp2);
		fcHasta.setPropiedades(30, 60, 40, 137);
		fcHasta.setEtiqueta("Hasta:");
		fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		fcHasta.getCaja().setTextLimit(10);
		fcHasta.setEditable(false);
		fcHasta.getEtiqueta().setBackground(guiColor);

		final Button c2 = new Button(comp2, SWT.NONE);
		c2.setSize(20, 20);
		c2.setLocation(210, 57);
		c2.setImage(new Image(parent.getDisplay(), "src/img/calendar3.jpg"));
		c2.setEnabled(false);
		c2.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
			}
		});

		Group comp4 = new Group(comp2, SWT.NONE);
		comp4.setSize(220, 50);
		comp4.setLocation(10, 85);
		comp4.setBackground(guiColor);
		comp4.setText("Tipo de Puerto");
		comp4.setFont(fuenteGUI);

		locEmb = new Button(comp4, SWT.RADIO);
		locEmb.setSize(90, 20);
		locEmb.setLocation(30, 20);
		locEmb.setText("Origen");
		locEmb.setEnabled(false);
		locEmb.setSelection(false);
		locEmb.setBackground(guiColor);
		locEmb.setFont(fuenteGUI);
		locEmb.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				codPuertoList.setEditable(true);
			}
		});

		locDesemb = new Button(comp4, SWT.RADIO);
		locDesemb.setSize(90, 20);
		locDesemb.setLocation(120, 20);
		locDesemb.setText("Destino");
		locDesemb.setEnabled(false);
		locDesemb.setSelection(false);
		locDesemb.setBackground(guiColor);
		locDesemb.setFont(fuenteGUI);
		locDesemb.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				codPuertoList.setEditable(true);
			}
		});
		
		/*** BUSQUEDA POR MANIFIESTO ***/
		xmf.setSize(230, 20);
		xmf.setLocation(10, 436);
		xmf.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
		xmf.setText("Búsqueda por Manifiesto");
		xmf.setBackground(guiColor);

		comp3.setSize(240, 65);
		comp3.setLocation(10, 451);
		comp3.setBackground(guiColor);

		Label label3 = new Label(comp3, SWT.NONE);
		label3.setSize(200, 20);
		label3.setLocation(10, 10);
		label3.setText("Ingrese Manifiesto:");
		label3.setBackground(guiColor);
		label3.setFont(fuenteGUI);

		mf.setPropiedades(10, 35, 0, 220);
		mf.setEditable(false);

		final Button aceptar = new Button(shellBuscar, SWT.NONE);
		aceptar.setSize(80, 25);
		aceptar.setLocation(90, 537);
		aceptar.setText("Buscar");
		aceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8, SWT.BOLD));
		// Stays disabled until one of the three search-mode radios is chosen. Each mode listener
		// enables it.
		aceptar.setEnabled(false);
		aceptar.addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent evt) {
			}

			public void mouseUp(MouseEvent evt) {
				// Type, version and port are read when the button is released, so the search uses
				// the current selections.
				tipoDoc = tpDoc.getText();
				versionTpDocBusq = versionTpDoc.getText();
				String codLoc = codPuertoList.getText();
				
				// unitario, masivo and xmf are radios with the same parent, so SWT keeps at most
				// one selected. They are checked in that order.
				if(unitario.getSelection()){
					if(!nrRef.getText().equals("")){
						String n= nrRef.getText();
						// Sent in place of a manifest number when the optional field is blank or
						// whitespace.
						String enc="---";
						if(!nroEnc.getText().trim().equals("")){
							enc=nroEnc.getText();
						}
						// A modal status window is shown while the search call blocks the UI
						// thread. It is closed when the call returns.
						Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);						
						buscarAction.barraEstado(shell);
						shell.open();
						
						Vector retValue = buscarAction.getDocTramOTxLocacion(n, tipoDoc, versionTpDocBusq, enc, codLoc);
						shell.close();
						
						load(retValue,tipoDoc);						
					}else{
						MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N° Referencia");
						msnBox.open();
					}
				}else{
					if(masivo.getSelection()){
						if(!fcDesde.getText().trim().equals("") && !fcHasta.getText().trim().equals("")){
							// The range may span at most 7 days, as stated in the label "máx. 7
							// días".
							if(Util.isRangoFcValid(7, fcDesde.getText(), fcHasta.getText())){
								if (locEmb.getSelection() || locDesemb.getSelection()){
									String d= fcDesde.getText();
									String h= fcHasta.getText();
									// PE is sent for Origen and PD for Destino. The check above
									// guarantees one of them is selected.
									String tpLoc="";
									if(locEmb.getSelection()){
										tpLoc="PE";	
									}else if(locDesemb.getSelection()){
										tpLoc="PD";
									}
									Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
									buscarAction.barraEstado(shell);
									shell.open();
									// Marks the last search as global for code that reads this
									// public field.
									buscGlobal="S";
									Vector retValue= buscarAction.getDocsTramFISCxLocacion(d, h,tipoDoc, versionTpDocBusq,codLoc, tpLoc);
									shell.close();
									load(retValue,tipoDoc);										
								}else{
									MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
									msnBox.setText("Buscar");
									msnBox.setMessage("Debe seleccionar tipo de Puerto");
									msnBox.open();
								}
							}else{
								MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
								msnBox.setText("Buscar");
								msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
								msnBox.open();
							}
						}else{
							MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox.setMessage("Debe ingresar un rango de Fechas");
							msnBox.open();
						}
					} else {
						
						if (xmf.getSelection()) {
							
							if (!mf.getText().equals("")) {
								
								versionTpDocBusq = versionTpDoc.getText();
								final String tpDocOrigen = tpDoc.getText();
								final String nrDocDestino = mf.getText();
								// Each origin type maps to its manifest type. The type listener
								// deselects this mode for any other type, so normally one of the
								// three matches. If none does, an empty destination type is sent.
								String tpDocDestino = new String();
								if(tpDocOrigen.equals("BL")){
									tpDocDestino = "MFTO";
								}else if(tpDocOrigen.equals("GA")){
									tpDocDestino = "MFTOA";
								}else if(tpDocOrigen.equals("GTIME")){
									tpDocDestino = "MFTOC";
								}
								
								Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
								buscarAction.barraEstado(shell);
								shell.open();
								
								Vector retValue = buscarAction.getDocsTramOTxMF(versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino, codLoc);
								shell.close();
								// Results are loaded under the origin document type, not the
								// manifest type.
								load(retValue, tipoDoc);
								
							} else {
								MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
								msnBox.setText("Buscar");
								msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
								msnBox.open();
							}
						} else {
							MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
							msnBox.open();
						}
					}
				}
			};
		});

		// Specific search enables the reference field and disables and clears the inputs of the
		// other two modes, so stale values from another mode are never sent.
		unitario.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(true);
				nrRef.setText("");
				
				// The same manifest-type rule as in the type listener, applied when this mode is
				// entered.
				if (tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF")){
					nroEnc.setEditable(false);
					nroEnc.setText("");
				}
				else {
					nroEnc.setEditable(true);
					nroEnc.setText("");
				}
				
				fcDesde.setEditable(false);
				c1.setEnabled(false);
				fcHasta.setEditable(false);
				c2.setEnabled(false);
				locEmb.setEnabled(false);
				locDesemb.setEnabled(false);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});

		// Global search opens the dates, calendars and port-type radios. Both port-type radios are
		// cleared, so the user must choose one again before searching.
		masivo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");
				fcDesde.setEditable(true);
				c1.setEnabled(true);
				fcHasta.setEditable(true);
				c2.setEnabled(true);
				locEmb.setEnabled(true);
				locDesemb.setEnabled(true);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(false);
				mf.setText("");
			}
		});
		
		// Manifest search opens only the manifest field, clearing it and every other mode's
		// inputs.
		xmf.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				aceptar.setEnabled(true);
				nrRef.setEditable(false);
				nrRef.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");
				fcDesde.setEditable(false);
				c1.setEnabled(false);
				fcHasta.setEditable(false);
				c2.setEnabled(false);
				locEmb.setEnabled(false);
				locDesemb.setEnabled(false);
				locEmb.setSelection(false);
				locDesemb.setSelection(false);
				mf.setEditable(true);
				mf.setText("");
			}
		});
		
	}

}
