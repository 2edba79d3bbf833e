package visual.gui;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import visual.gui.actions.BuscarAction;
import visual.gui.actions.VersionAction;

public class Visualizador {

	private Composite parent;

	private Table grilla;

	private Label logErrorLabel;
	private Label logWarnLabel;
	private Text logErrorText;
	private Text logWarnText;
	private Text xmlText;

	private Button btnVerPDF;
	private Button btnVerPDF_ALM;
	private Button btnVerPDF_OT;
	private Button btnVerXSL;
	private Button guardarXML;

	public String buscGlobal;
	private Hashtable<String, String> nrAceptacion;
	private Hashtable<String, String> usuarios;
	private Hashtable<String, String> idSender;
	private String tipoDoc;
	private String idAlm;
	private boolean isFiscalizador;
	private boolean isAlmacenista;
	private boolean isOT;
	private String versionTpDocBusq;

	private BuscarAction buscarAction;
	private String[] codPuertoOT;

	private void getDetalle() {

		cleanDetalles();

		btnVerPDF.setEnabled(false);
		btnVerXSL.setEnabled(false);

		// This runs before the selection check, so the OT and ALM PDF buttons turn on even with
		// nothing selected. buscGlobal must not be null.
		if (buscGlobal.equals("S")) {
			btnVerPDF_OT.setEnabled(true);
			btnVerPDF_ALM.setEnabled(true);
		}

		TableItem[] tbi = grilla.getSelection();

		if (tbi.length > 0) {

			int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
					"Estado");
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo");

			for (int i = 0; i < tbi.length; i++) {

				// The first three characters of the Estado column pick the branch, so a state text
				// shorter than three characters throws.
				if (tbi[i].getText(estadoPosicion).substring(0, 3).equals("REC")) {

					String detalles = buscarAction.getDocDetalleLog(parent,
							tbi[i], nrAceptacion, versionTpDocBusq);

					// StringTokenizer treats each '#' as a delimiter, so a single '#' also splits
					// and no empty token is returned.
					StringTokenizer str = new StringTokenizer(detalles, "##");

					String error = "";
					String warn = "";

					while (str.hasMoreTokens()) {
						String token = str.nextToken();
						// A token counts as an error when the text two characters after its first
						// ')' starts with "E": in "(12) E001 ..." the ')' is at 3, so the check
						// reads from 5. A token ending in ')' throws, and one with no ')' is read
						// from index 1.
						if (token.substring(token.indexOf(")") + 2,
								token.length()).startsWith("E")) {
							error += token + "\n\n";
							logErrorText.setText(error);
						} else {
							warn += token + "\n\n";
							logWarnText.setText(warn);
						}
					}

					boolean detalleLogError = true;
					boolean detalleWarnError = true;

					if (error.equals("")) {
						logErrorText.setText("(Sin detalle)");
						detalleLogError = false;
					}

					if (warn.equals("")) {
						logWarnText.setText("(Sin detalle)");
						detalleWarnError = false;
					}

					confDetalle(
							tbi[i],
							tbi[i].getText(estadoPosicion).substring(0, 3),
							tbi[i].getText(tipoPosicion), detalleLogError,
							detalleWarnError);

					try {

						String strOut = "";
						Reader r = new StringReader(buscarAction
								.getXMLDocREC(parent, tbi[i]));
						BufferedReader br = new BufferedReader(r);

						String st = new String();
						// Any line containing <id-sender> or <user-host-origen> is dropped whole,
						// not only the tag.
						while ((st = br.readLine()) != null) {
							// Filtro id-sender & user-host-origen
							if (st.indexOf("<id-sender>") == -1
									&& st.indexOf("<user-host-origen>") == -1) {
								strOut += st + "\n";
							}
						}
						br.close();
						xmlText.setText(strOut);

					} catch (Exception e) {
						e.printStackTrace();
					}

					guardarXML.setEnabled(true);
				} else if (tbi[i].getText(estadoPosicion).substring(0, 3)
						.equals("ACE")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("CON")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ANU")
						|| tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ACL")) {

					if ((tbi[i].getText(estadoPosicion).substring(0, 3)
							.equals("ACE") || tbi[i].getText(estadoPosicion)
							.substring(0, 3).equals("CON")) || tbi[i].getText(estadoPosicion)
							.substring(0, 3).equals("ACL")) {
						String tipoDoc = tbi[i].getText(tipoPosicion);
						// The check against isEnabled lets the first qualifying row turn the PDF
						// buttons on. Later rows can only do so while the button is still off.
						// tipoDoc.substring(0, 2) throws on a one-character type that isn't "BL"
						// or "GA".
						if (!btnVerPDF.isEnabled() && tipoDoc != null
								&& (tipoDoc.trim().equals("BL")
										|| tipoDoc.trim().equals("GA")
										|| tipoDoc.substring(0, 2)
												.equals("GA")
										|| tipoDoc.trim().equals("MFTO")
										|| tipoDoc.trim().equals("MFTOA")
										|| tipoDoc.trim().equals("TIF"))) {

							btnVerPDF.setEnabled(true);
							btnVerPDF.setVisible(true);
							btnVerPDF_OT.setEnabled(true);
							btnVerPDF_OT.setVisible(true);
							// Order matters here. Both PDF buttons are turned on first, then
							// narrowed by role, MFTO and ACL state, so an ACL row leaves the plain
							// PDF button off.
							if (isAlmacenista && !isOT)
								{
								btnVerPDF_OT.setEnabled(false);
								btnVerPDF_OT.setVisible(false);}
							if (tipoDoc.trim().equals("MFTO") && !isAlmacenista && isOT) {
								btnVerPDF.setEnabled(false);
							}
							if (tbi[i].getText(estadoPosicion)
									.substring(0, 3).equals("ACL"))
								btnVerPDF.setEnabled(false);
						}

						if (!btnVerXSL.isEnabled()
								&& tipoDoc != null
								&& (tipoDoc.trim().equals("GA")
										|| tipoDoc.substring(0, 2).equals(
												"GA")
										|| tipoDoc.trim().equals("TIF") || tipoDoc
										.trim().equals("BTI"))
								) {
							btnVerXSL.setEnabled(true);
						}
					}

					String detalles = "";

					// Con un idAlm propio, un Fiscalizador o un usuario de la
					// OT se obtiene el detalle por usuario
					if ((idAlm != null && !idAlm.equals("-1"))
							|| isFiscalizador || codPuertoOT.length>0) {
						detalles = buscarAction.getDocDetalleLogxUsuario(
								parent, tbi[i], nrAceptacion, usuarios,
								versionTpDocBusq);
					} else {
						detalles = buscarAction.getDocDetalleLog(parent,
								tbi[i], nrAceptacion, versionTpDocBusq);
					}

					StringTokenizer str = new StringTokenizer(detalles, "##");

					String error = "";
					String warn = "";

					while (str.hasMoreTokens()) {
						String token = str.nextToken();
						if (!token.equals("")) {
							if (token.substring(token.indexOf(")") + 2,
									token.length()).startsWith("E")) {
								error += token + "\n\n";
								logErrorText.setText(error);
							} else {
								warn += token + "\n\n";
								logWarnText.setText(warn);
							}
						}
					}

					boolean detalleLogError = true;
					boolean detalleWarnError = true;

					if (error.equals("")) {
						logErrorText.setText("(Sin detalle)");
						detalleLogError = false;
					}

					if (warn.equals("")) {
						logWarnText.setText("(Sin detalle)");
						detalleWarnError = false;
					}

					confDetalle(
							tbi[i],
							tbi[i].getText(estadoPosicion).substring(0, 3),
							tbi[i].getText(tipoPosicion), detalleLogError,
							detalleWarnError);

					// These states take the XML from getXML unfiltered, unlike REC rows.
					xmlText.setText(buscarAction.getXML(parent, grilla, tbi[i]));
					guardarXML.setEnabled(true);
				} else if (tbi[i].getText(estadoPosicion).substring(0, 3)
						.equals("PEN")) {

					if (isFiscalizador) {
						// The map is keyed by the text of column 0. A row with no entry gives null
						// and throws on the next line, and "---" marks a sender with none.
						String idSender = this.idSender
								.get(tbi[i].getText(0));

						if (!idSender.equals("---")) {

							// codSoft is the text before the first '.', minus its last character,
							// upper-cased: "sms1.2" has '.' at 4, so substring(0, 3) gives "SMS".
							// An idSender with no '.', or starting with '.', throws here.
							String codSoft = idSender.substring(0,
									idSender.indexOf(".") - 1).toUpperCase();

							String estado = VersionAction.getEstado();

							String s2mcVersion = buscarAction.getVersionS2MC(codSoft, estado);

							// The dialog appears when the sender software is SMS or when the
							// sending version differs from the current one.
							if (codSoft.equals("SMS") || !idSender.equals(s2mcVersion)) {
								int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(
										grilla, "N\u00b0 Referencia");

								MessageBox msnBox = new MessageBox(parent
										.getShell(), 72);

								msnBox.setText("VisualSMS");

								if (codSoft.equals("SMS"))
									msnBox
											.setMessage(tbi[i].getText(tipoPosicion)
													+ " ["
													+ tbi[i]
															.getText(nroRefPosicion)
													+ "] con recepci\u00f3n activa "
													+ "\n\n"
													+ "Enviado con: "
													+ idSender.toUpperCase()
													+ " "
													+ "\n"
													+ "Versi\u00f3n vigente: "
													+ s2mcVersion
													+ " "
													+ "\n\n"
													+ "El usuario debe recuperar estado a trav\u00e9s de SMS");
								else if (!idSender.equals(s2mcVersion))
									msnBox
											.setMessage(tbi[i].getText(tipoPosicion)
													+ " ["
													+ tbi[i]
															.getText(nroRefPosicion)
													+ "] con recepci\u00f3n activa "
													+ "\n\n"
													+ "Enviado con: "
													+ idSender.toUpperCase()
													+ " "
													+ "\n"
													+ "Versi\u00f3n vigente: "
													+ s2mcVersion);

								msnBox.open();
							}

						} else {
							MessageBox msnBox = new MessageBox(parent
									.getShell(), 72);

							msnBox.setText("VisualSMS");

							msnBox
									.setMessage("Documento pendiente, sin detalle");

							msnBox.open();

						}

					}

				}
			}
		}

	}

	private void cleanDetalles() {

		// LOG ERRORES
		logErrorLabel.setText("Log Errores");
		logWarnLabel.setText("Log Warnings");
		logErrorText.setBackground(parent.getDisplay().getSystemColor(22));
		logErrorText.setText("");

		// LOG WARNINGS
		logWarnText.setBackground(parent.getDisplay().getSystemColor(22));
		logWarnText.setText("");

		// XML
		xmlText.setBackground(parent.getDisplay().getSystemColor(22));
		xmlText.setText("");

		// Guardar
		guardarXML.setEnabled(false);
	}

	private void verXSL() {

		// The button is turned off first and comes back on only when a selected GA, TIF or BTI row
		// is found. If an exception comes before that, it stays off.
		btnVerXSL.setEnabled(false);

		String xml = null;
		documentWrapper docW = null;
		boolean isDocumentoValido = false;
		String pathDocXSL = "NO_DATA";

		try {

			TableItem[] tbi = grilla.getSelection();

			if (tbi.length > 0) {

				int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
						"Estado");
				int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(grilla,
						"Tipo");

				for (int i = 0; i < tbi.length; i++) {

					if (tbi[i].getText(estadoPosicion).substring(0, 3)
							.equals("ACE")
							|| tbi[i].getText(estadoPosicion).substring(0, 3)
									.equals("CON")) {

						if ((tbi[i].getText(estadoPosicion).substring(0, 3)
								.equals("ACE") || tbi[i].getText(estadoPosicion)
								.substring(0, 3).equals("CON"))) {

							String tipoDoc = tbi[i].getText(tipoPosicion);
							if (tipoDoc != null
									&& (tipoDoc.trim().startsWith("GA")
											|| tipoDoc.trim().startsWith("TIF") || tipoDoc
											.trim().equals("BTI"))) {

								// xml keeps the XML of the last qualifying selected row.
								xml = buscarAction
										.getXML(parent, grilla, tbi[i]);
								if (!btnVerXSL.isEnabled())
									btnVerXSL.setEnabled(true);
							}
						}

						xmlText.setText(buscarAction.getXML(parent, grilla,
								tbi[i]));

						String detalles = "";

						// Con un idAlm propio o un Fiscalizador se obtiene el
						// detalle por usuario
						if ((idAlm != null && !idAlm.equals("-1"))
								|| isFiscalizador) {
							detalles = buscarAction.getDocDetalleLogxUsuario(
									parent, tbi[i], nrAceptacion, usuarios,
									versionTpDocBusq);
						} else {
							detalles = buscarAction.getDocDetalleLog(parent,
									tbi[i], nrAceptacion, versionTpDocBusq);
						}

						StringTokenizer str = new StringTokenizer(detalles,
								"##");

						String error = "";
						String warn = "";

						while (str.hasMoreTokens()) {
							String token = str.nextToken();
							if (token.substring(token.indexOf(")") + 2,
									token.length()).startsWith("E")) {
								error += token + "\n\n";
								logErrorText.setText(error);
							} else {
								warn += token + "\n\n";
								logWarnText.setText(warn);
							}
						}

						boolean detalleLogError = true;
						boolean detalleWarnError = true;

						if (error.equals("")) {
							logErrorText.setText("(Sin detalle)");
							detalleLogError = false;
						}

						if (warn.equals("")) {
							logWarnText.setText("(Sin detalle)");
							detalleWarnError = false;
						}

						confDetalle(tbi[i], tbi[i].getText(estadoPosicion)
								.substring(0, 3), tbi[i].getText(tipoPosicion),
								detalleLogError, detalleWarnError);

						guardarXML.setEnabled(true);

					}
				}
			}

			if (xml != null) {

				docW = new documentWrapper(xml);
				String tipoDocumento = docW.getDocType();

				// The type read from the document itself must be exactly GA, TIF or BTI. A row
				// type merely starting with "GA" or "TIF" can fetch XML without opening the
				// viewer.
				if (tipoDocumento != null
						&& (tipoDocumento.trim().equals("GA")
								|| tipoDocumento.trim().equals("TIF") || tipoDocumento
								.trim().equals("BTI"))) {
					pathDocXSL = guardarXML(true, getNmFile());

					// pathDocXSL is compared only after guardarXML has set it, so the "NO_DATA"
					// default never opens the viewer.
					if (!pathDocXSL.equals(""))
						isDocumentoValido = true;
				}

				if (isDocumentoValido) {

					/* Abre visor XSL (navegador) */

					int DEFAULT_WIDTH = 851;

					Shell shell = new Shell(parent.getDisplay(), 65744);

					Monitor primary = shell.getDisplay().getPrimaryMonitor();
					Rectangle bounds = primary.getClientArea();
					// Full client-area height of the primary monitor, fixed width.
					shell.setSize(DEFAULT_WIDTH, bounds.height);

					bounds = primary.getBounds();
					Rectangle rect = shell.getBounds();
					// Centred on the full monitor bounds: a 1920-wide monitor at x 0 gives (1920 -
					// 851) / 2 = 534.
					int x = bounds.x + (bounds.width - rect.width) / 2;
					shell.setLocation(x, 0);
					shell.setText("Ver: " + pathDocXSL);
					// The file name is resolved against the process working directory.
					shell.setImage(new Image(parent.getDisplay(),
							"src/img/logo_ventana_smdt_16px.gif"));
					shell.setLayout(new FillLayout());

					Browser browser = null;
					// If the Browser cannot be created, a message is shown and the shell still
					// opens, empty.
					try {
						browser = new Browser(shell, 0);
					} catch (SWTError e) {
						MessageBox msn = new MessageBox(shell.getShell(), 72);
						msn.setText("Navegador de Documentos");
						msn.setMessage("No es posible inicializar el Navegador");
						msn.open();
					}

					if (browser != null)
						browser.setUrl(pathDocXSL);

					shell.open();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
