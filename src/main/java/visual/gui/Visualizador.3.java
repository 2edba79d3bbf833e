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

/**
 * Builds the document search panel inside shellBuscar and runs one of three searches: by reference
 * number, by date range or by manifest. The results are handed to load().
 */
public class Visualizador {

	private Composite parent;

	private Composite composite;

	private Group shellBuscar;

	private BuscarAction buscarAction;

	private Campo fcDesde;

	private Campo fcHasta;

	private Button btnVerPDF_ALM;

	private Button btnVerPDF_OT;

	public String buscGlobal;

	private Lista tpDoc;

	private Lista versionTpDoc;

	private String tipoDoc;

	private boolean isAlmacenista;

	private boolean isOT;

	private Color guiColor;

	private String idAlm;

	private Campo nroEnc;

	private String versionTpDocBusq;

	private Font fuenteGUI;

	/**
	 * Sets up the Tipo and Versión lists and three radio buttons. All three radios share
	 * shellBuscar as parent, so SWT lets only one be selected at a time. Each radio's listener
	 * clears and locks the inputs of the other two modes, so stale values are never sent.
	 */
	private void buscarALM() {

		// These are created before the Tipo listener because that anonymous class captures them as
		// final locals. Moving them below it will not compile.
		final Button btnManifiesto = new Button(shellBuscar, SWT.RADIO);
		final Group grpManifiesto = new Group(shellBuscar, SWT.NONE);
		final Campo campoManifiesto = new Campo(grpManifiesto);

		final Button btnEspecifica = new Button(shellBuscar, SWT.RADIO);

		Label label = new Label(shellBuscar, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
		label.setText("Documento:");
		label.setBackground(guiColor);

		// The ALM PDF button is shown here only when the user is both almacenista and OT.
		if (isAlmacenista) {
			if (isOT) {
				btnVerPDF_ALM.setEnabled(true);
				btnVerPDF_ALM.setVisible(true);
			}
		}

		tpDoc = new Lista(shellBuscar, Util
				.getListado("visual\\properties\\tipo-doc.properties"));
		tpDoc.setPropiedades(20, 35, 50, 143);
		tpDoc.setEtiqueta("Tipo:");
		tpDoc.getLista().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				// The version follows the type: MFTOA and GA select entry 1, every other type
				// selects entry 0. The user can never edit it.
				if ((tpDoc.getText().equals("MFTOA"))
						|| (tpDoc.getText().equals("GA"))) {
					versionTpDoc.setSeleccion(1);
					versionTpDoc.setEditable(false);
				} else {
					versionTpDoc.setSeleccion(0);
					versionTpDoc.setEditable(false);
				}

				// Aqui si es B/L, GATE IN o GTIME entonces tengo que habilitar
				// la busqueda por manifiesto
				if ((tpDoc.getText().equals("BL"))
						|| (tpDoc.getText().equals("GA"))
						|| (tpDoc.getText().equals("GTIME"))) {

					btnManifiesto.setEnabled(true);
				} else {

					// Leaving BL, GA or GTIME also clears any manifest search already in progress.
					// The manifest branch of Buscar maps only those three types.
					btnManifiesto.setEnabled(false);
					btnManifiesto.setSelection(false);
					campoManifiesto.setEditable(false);
					campoManifiesto.setText("");
				}

				// Si es Manifiesto o TIF, el campo de manifiesto opcional
				// se deshabilita para no poder modificarlo
				if ((tpDoc.getText().equals("MFTO"))
						|| (tpDoc.getText().equals("MFTOA"))
						|| (tpDoc.getText().equals("MFTOC"))
						|| (tpDoc.getText().equals("TIF"))) {
					nroEnc.setEditable(false);
					nroEnc.setText("");
				} else {
					// The optional manifest becomes editable only while specific search is the
					// active mode.
					if (btnEspecifica.getSelection())
						nroEnc.setEditable(true);
				}

				validacionBotonPdfManifiesto();
			}
		});

		versionTpDoc = new Lista(shellBuscar, Util
				.getListado("visual\\properties\\version-tipo-doc.properties"));
		versionTpDoc.setPropiedades(20, 60, 50, 143);
		versionTpDoc.setEtiqueta("Versió"+"n:");
		versionTpDoc.setEditable(false);

		btnEspecifica.setSize(120, 20);
		btnEspecifica.setLocation(10, 90);
		btnEspecifica.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnEspecifica.setText("Bú"+"squeda específica");
		btnEspecifica.setBackground(guiColor);

		final Group grpUnitario = new Group(shellBuscar, SWT.NONE);
		grpUnitario.setSize(240, 115);
		grpUnitario.setLocation(10, 105);
		grpUnitario.setBackground(guiColor);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 10);
		label.setText("Ingrese N"+"° Aceptación:");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		final Campo campoReferencia = new Campo(grpUnitario);
		campoReferencia.setPropiedades(10, 35, 0, 220);
		campoReferencia.setEditable(false);

		label = new Label(grpUnitario, SWT.NONE);
		label.setSize(200, 20);
		label.setLocation(10, 60);
		label.setText("Ingrese Manifiesto (Opcional):");
		label.setBackground(guiColor);
		label.setFont(fuenteGUI);

		nroEnc = new Campo(grpUnitario);
		nroEnc.setPropiedades(10, 85, 0, 220);
		nroEnc.setEditable(false);

		final Button btnGlobal = new Button(shellBuscar, SWT.RADIO);
		btnGlobal.setSize(170, 20);
		btnGlobal.setLocation(10, 235);
		btnGlobal.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnGlobal.setText("Búsqueda Global (máx. 7 días)");
		btnGlobal.setBackground(guiColor);

		final Group grpFechas = new Group(shellBuscar, SWT.NONE);
		grpFechas.setSize(240, 75);
		grpFechas.setLocation(10, 250);
		grpFechas.setBackground(guiColor);

		fcDesde = new Campo(grpFechas);
		fcDesde.setPropiedades(20, 20, 40, 137);
		fcDesde.setEtiqueta("Desde:");
		// Both dates start at today. They stay locked until Búsqueda Global is selected.
		fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
		fcDesde.getCaja().setTextLimit(10);
		fcDesde.setEditable(false);

		final Button btnCalDesde = new Button(grpFechas, SWT.NONE);
		btnCalDesde.setSize(20, 20);
		btnCalDesde.setLocation(200, 17);
		btnCalDesde.setImage(new Image(parent.getDisplay(),
				"src/img/calendar3.jpg"));
		btnCalDesde.setEnabled(false);
		btnCalDesde.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
			}
		});

		fcHasta = new Campo(grpFechas);
		fcHasta.setPropiedades(20, 45, 40, 137);
		fcHasta.setEtiqueta("Hasta:");
		fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
		fcHasta.getCaja().setTextLimit(10);
		fcHasta.setEditable(false);

		final Button btnCalHasta = new Button(grpFechas, SWT.NONE);
		btnCalHasta.setSize(20, 20);
		btnCalHasta.setLocation(200, 42);
		btnCalHasta.setImage(new Image(parent.getDisplay(),
				"src/img/calendar3.jpg"));
		btnCalHasta.setEnabled(false);
		btnCalHasta.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
			}
		});

		btnManifiesto.setSize(230, 20);
		btnManifiesto.setLocation(10, 340);
		btnManifiesto.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7,
				SWT.BOLD));
		btnManifiesto.setText("Búsqueda por Manifiesto");
		btnManifiesto.setBackground(guiColor);

		grpManifiesto.setSize(240, 65);
		grpManifiesto.setLocation(10, 355);
		grpManifiesto.setBackground(guiColor);

		final Label lblManifiesto = new Label(grpManifiesto, SWT.NONE);
		lblManifiesto.setSize(200, 20);
		lblManifiesto.setLocation(10, 10);
		lblManifiesto.setText("Ingrese Manifiesto:");
		lblManifiesto.setBackground(guiColor);
		lblManifiesto.setFont(fuenteGUI);

		campoManifiesto.setPropiedades(10, 35, 0, 220);
		campoManifiesto.setEditable(false);

		final Button btnAceptar = new Button(shellBuscar, SWT.NONE);
		btnAceptar.setSize(80, 25);
		btnAceptar.setLocation(90, 440);
		btnAceptar.setText("Buscar");
		btnAceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8,
				SWT.BOLD));

		// The search runs only on mouse release. Activating the button from the keyboard does not
		// start it.
		btnAceptar.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent evt) {

			}

			@Override
			public void mouseUp(MouseEvent evt) {

				// The type is read at click time, so a change of type after an earlier search
				// takes effect here.
				tipoDoc = tpDoc.getText();

				// The modes are checked in order: specific, global, manifest. If no radio is
				// selected, only the warning is shown.
				if (btnEspecifica.getSelection()) {
					if (!campoReferencia.getText().equals("")) {

						String nroBusq = campoReferencia.getText();
						// Si no se ingreso nro de manifiesto, este toma el
						// valor de '---'
						String enc = "---";

						// The blank check trims the text, but the untrimmed text is what gets
						// sent.
						if (!nroEnc.getText().trim().equals("")) {
							enc = nroEnc.getText();
						}
						versionTpDocBusq = versionTpDoc.getText();

						// A modal status shell stays open while the search call blocks, and it is
						// closed before the results are loaded.
						Shell shell = new Shell(parent.getDisplay(),
								SWT.APPLICATION_MODAL | SWT.CLOSE);
						buscarAction.barraEstado(shell);
						shell.open();

						Vector retValue = buscarAction.getDocTramALM(
								tipoDoc, versionTpDocBusq, nroBusq, idAlm, enc);

						// For a specific search the PDF button is enabled for every type except
						// BL.
						btnVerPDF_ALM.setEnabled(true);

						// Para BL no se habilita el boton de Ver PDF
						if (tipoDoc.equals("BL"))
							btnVerPDF_ALM.setEnabled(false);

						// el boton de Ver PDFs de la vent. Otros Tramites no
						// debe aparecer cuando hagan una
						// busqueda unitaria
						btnVerPDF_OT.setVisible(false);

						shell.close();
						load(retValue, tipoDoc);

					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar N"+"° Referencia");
						msnBox.open();
					}
				} else if (btnGlobal.getSelection()) {
					if (!fcDesde.getText().trim().equals("")
							&& !fcHasta.getText().trim().equals("")) {
						// The warning below shows that this call enforces a range of at most 7
						// days.
						if (Util.isRangoFcValid(7, fcDesde.getText(), fcHasta
								.getText())) {

							String d = fcDesde.getText();
							String h = fcHasta.getText();
							versionTpDocBusq = versionTpDoc.getText();

							Shell shell = new Shell(parent.getDisplay(),
									SWT.APPLICATION_MODAL | SWT.CLOSE);
							buscarAction.barraEstado(shell);
							shell.open();

							Vector retValue = new Vector();

							// Only the global search sets this flag. The other branches leave its
							// value unchanged.
							buscGlobal = "S";
							retValue = buscarAction.getDocsTramALMxFecha(
									idAlm, d, h, tipoDoc, versionTpDocBusq);

							btnVerPDF_ALM.setEnabled(false);
							shell.close();

							load(retValue, tipoDoc);
						} else {
							MessageBox msnBox = new MessageBox(shellBuscar
									.getShell(), SWT.ICON_WARNING | SWT.YES);
							msnBox.setText("Buscar");
							msnBox
									.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
							msnBox.open();
						}
					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox.setMessage("Debe ingresar un rango de Fechas");
						msnBox.open();
					}
				} else if (btnManifiesto.getSelection()) {
					if (!campoManifiesto.getText().equals("")) {

						versionTpDocBusq = versionTpDoc.getText();

						String tpDocOrigen = tpDoc.getText();
						String nrDocDestino = campoManifiesto.getText();
						String tpDocDestino = new String();

						// The manifest type is derived from the origin type: BL gives MFTO, GA
						// gives MFTOA, GTIME gives MFTOC. Any other type leaves it empty, but the
						// Tipo listener keeps this radio usable only for those three.
						if (tpDocOrigen.equals("BL"))
							tpDocDestino = "MFTO";

						if (tpDocOrigen.equals("GA"))
							tpDocDestino = "MFTOA";

						if (tpDocOrigen.equals("GTIME"))
							tpDocDestino = "MFTOC";

						Shell shell = new Shell(parent.getDisplay(),
								SWT.APPLICATION_MODAL | SWT.CLOSE);
						buscarAction.barraEstado(shell);
						shell.open();

						Vector retValue = buscarAction
								.getDocsTramALMxMF(versionTpDocBusq, tpDocOrigen,
										nrDocDestino, tpDocDestino, idAlm);

						// Si Existe documento por Manif entonces le
						// activo el boton pdfs
						if (retValue.size() > 0)
							btnVerPDF_ALM.setEnabled(true);
						else
							btnVerPDF_ALM.setEnabled(false);

						shell.close();

						// load() receives the origin type, not the derived manifest type.
						load(retValue, tipoDoc);

					} else {
						MessageBox msnBox = new MessageBox(shellBuscar
								.getShell(), SWT.ICON_WARNING | SWT.YES);
						msnBox.setText("Buscar");
						msnBox
								.setMessage("Debe ingresar N"+"° Aceptación del Manifiesto");
						msnBox.open();
					}
				} else {
					MessageBox msnBox = new MessageBox(shellBuscar.getShell(),
							SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("Buscar");
					msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
					msnBox.open();
				}
			}
		});

		btnEspecifica.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(true);
				campoReferencia.setText("");

				// Manifest and TIF types have no optional manifest. For other types it is cleared
				// and opened for input.
				if (tpDoc.getText().equals("MFTO")
						|| tpDoc.getText().equals("MFTOA")
						|| tpDoc.getText().equals("MFTOC")
						|| tpDoc.getText().equals("TIF")) {
					nroEnc.setEditable(false);
					nroEnc.setText("");
				} else {
					nroEnc.setEditable(true);
					nroEnc.setText("");
				}

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				campoManifiesto.setEditable(false);
				campoManifiesto.setText("");
			}
		});

		// The date fields keep their current values, so a previous range is reused.
		btnGlobal.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(false);
				campoReferencia.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(true);
				btnCalDesde.setEnabled(true);
				fcHasta.setEditable(true);
				btnCalHasta.setEnabled(true);
				campoManifiesto.setEditable(false);
				campoManifiesto.setText("");
			}
		});
		btnManifiesto.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				campoReferencia.setEditable(false);
				campoReferencia.setText("");
				nroEnc.setEditable(false);
				nroEnc.setText("");

				btnAceptar.setEnabled(true);
				fcDesde.setEditable(false);
				btnCalDesde.setEnabled(false);
				fcHasta.setEditable(false);
				btnCalHasta.setEnabled(false);
				campoManifiesto.setEditable(true);
				campoManifiesto.setText("");
			}
		});
	}

}
