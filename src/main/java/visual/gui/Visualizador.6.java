package visual.gui;

import gui.util.Util;
import java.util.Hashtable;
import java.util.Vector;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Visualizador {
	private Composite parent;

	private Table grilla;

	private Button btnVerPDF;

	private Button btnVerPDF_ALM;

	private Button btnVerPDF_OT;

	private Button btnVerXSL;

	public String buscGlobal;

	private Hashtable<String, String> nrAceptacion;

	private Hashtable<String, String> usuarios;

	private Hashtable<String, String> idSender;

	private Hashtable<String, String> version;

	private String idAlm;

	private TableColumn tcIdDoc;

	private boolean isFiscalizador, isAlmacenista, isOT;

	private Label tpGAText;

	private String[] codPuertoOT;

	private String idServMFTO;

	/**
	 * Carga la tabla de resultados con los documentos de retValue y ajusta los
	 * botones habilitados o visibles segun el tipo de documento y el perfil.
	 */
	private void load(Vector retValue, String tpDoc) {
		btnVerPDF.setEnabled(false);
		btnVerXSL.setEnabled(false);
		btnVerPDF_OT.setEnabled(false);

		// The ALM button is enabled here for every type except BL. The blocks below may disable or
		// hide it again.
		if (btnVerPDF_ALM != null && !tpDoc.equals("BL"))
			btnVerPDF_ALM.setEnabled(true);

		if (isAlmacenista() && !isOT())
		{
			btnVerPDF_OT.setVisible(false);
			btnVerPDF_OT.setEnabled(false);
		} else if (!isAlmacenista() && isOT()) {
			btnVerPDF_OT.setVisible(true);
			btnVerPDF_OT.setEnabled(true);
			if (tpDoc.equals("MFTO")) {
				btnVerPDF.setEnabled(false);
			}
		} else {
			btnVerPDF_OT.setVisible(true);
			btnVerPDF_OT.setEnabled(true);
			btnVerPDF_ALM.setEnabled(true);
		}
		Util.cleanGrilla(grilla);
		cleanDetalles();
		try {
			grilla.dispose();
			// The old table is disposed and rebuilt for tpDoc, so the columns differ per document
			// type. Cells below are therefore placed by header text, not by fixed index.
			getGrilla(tpDoc);
			if (retValue.size() > 15)
				tcIdDoc.setWidth(73);
			else
				tcIdDoc.setWidth(90);

			if (retValue.size() > 0)// Si se encontraron resultados
			{
				// A first element equal to "error" marks a failed server response. Otherwise every
				// element must be a Hashtable, or the casts below throw and the catch at the end
				// stops the load.
				if (!retValue.get(0).toString().equals("error")) {
					if (tpDoc.equals("GA")) {
						tpGAText.setVisible(true);
						btnVerPDF_ALM.setEnabled(false);
					} else
						tpGAText.setVisible(false);

					Util.cleanGrilla(grilla);
					nrAceptacion = new Hashtable<String, String>();
					usuarios = new Hashtable<String, String>();
					idSender = new Hashtable<String, String>();
					version = new Hashtable<String, String>();
					idServMFTO = new String();
					boolean isMF = true;
					boolean isAlmOrFisc = true;

					// The nroEnc of the first row decides the MFTO button state for the whole
					// result. A row without nroEnc throws on isEmpty.
					Hashtable hti = (Hashtable) retValue.get(0);
					String nro = new String();
					nro = "";
					nro = (String) hti.get("nroEnc");
					if ((!nro.isEmpty()) && tpDoc.equals("MFTO")) {
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF.setVisible(false);
						btnVerPDF.setEnabled(false);
					}
					if (tpDoc.equals("BL") || tpDoc.equals("GA")
							|| tpDoc.equals("GTIME")) {
						isMF = false;
					}

					// isAlmOrFisc is false only when there is no warehouse ("-1"), the user is not
					// a fiscalizador and there are no OT port codes. In that case only the Id
					// column is filled, not Emisor or CONS.
					if (idAlm.equals("-1") && !isFiscalizador && (codPuertoOT.length <= 0)) {
						isAlmOrFisc = false;
					}
					// These blocks run in order and later ones win. The fiscalizador settings
					// override the role settings, a global search ("S") then disables OT and ALM,
					// and a user with no role has both hidden.
					if (isAlmacenista && !isOT()) {
						btnVerPDF_OT.setEnabled(false);
					} else if (isOT && !isAlmacenista) {
						btnVerPDF_ALM.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF.setEnabled(false);
					}
					if (isFiscalizador) {
						btnVerPDF_OT.setEnabled(true);
						btnVerPDF_OT.setVisible(true);
						if (tpDoc.equals("GTIME") || tpDoc.equals("GA")
								|| tpDoc.equals("BL"))
							btnVerPDF_OT.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_ALM.setEnabled(false);
					}

					if (buscGlobal.equals("S")) {
						btnVerPDF_OT.setEnabled(false);
						btnVerPDF_ALM.setEnabled(false);
					}

					if (!isAlmacenista && !isFiscalizador && !isOT) {
						btnVerPDF_ALM.setEnabled(false);
						btnVerPDF_ALM.setVisible(false);
						btnVerPDF_OT.setEnabled(false);
						btnVerPDF_OT.setVisible(false);
					}

					for (int i = 0; i < retValue.size(); i++) {
						Hashtable ht = (Hashtable) retValue.get(i);
						TableItem item = new TableItem(grilla, 16777216);
						// Keys are the 1-based row numbers as text, the same value written to
						// column 0, so a row's data can be found from its first cell.
						nrAceptacion.put(String.valueOf(i + 1), ((String) ht.get("nroRef")));
						if (ht.containsKey("usuario"))
							usuarios.put(String.valueOf(i + 1), (String) ht.get("usuario"));
						if (ht.containsKey("idSender"))
							idSender.put(String.valueOf(i + 1), (String) ht.get("idSender"));
						if (ht.containsKey("version"))
							version.put(String.valueOf(i + 1), (String) ht.get("version"));
						// idServMFTO is a single value for the whole result. It ends up holding
						// the value from the last row that supplies one.
						if (ht.containsKey("idServMFTO")) {
							idServMFTO = (String) ht.get("idServMFTO");
						} else {
							if (ht.containsKey("idServ")
									&& (tpDoc.equals("MFTO") || tpDoc.equals("MFTOA")))
								idServMFTO = (String) ht.get("idServ");
							if (ht.containsKey("idServ") && tpDoc.equals("BL") && nro != null)
								idServMFTO = (String) ht.get("idServ");
						}
						String situacion = ((String) ht.get("situacion"));
						String estado = ((String) ht.get("codEstado"));

						item.setText(0, String.valueOf(i + 1));
						// Manifest types (anything but BL, GA and GTIME) show N° Aceptación only
						// when nroRef differs from nroRefOrig, and "---" otherwise. Every row must
						// carry nroRefOrig.
						if (isMF) {
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Referencia"),
									(String) ht.get("nroRefOrig"));
							if (!ht.get("nroRefOrig").equals(ht.get("nroRef"))) {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Aceptación"),
										(String) ht.get("nroRef"));
							} else {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Aceptación"), "---");
							}
						} else
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "N° Referencia"),
									(String) ht.get("nroRef"));

						// Example with parcial "S" and tpOperacionGA "TR": Tipo reads "<tpDoc> (P
						// / TR / <idImagen>)". With neither flag, or with idImagen "---", only
						// tpDoc is shown.
						if (!ht.get("idImagen").equals("---")) {
							String tpGA = "";
							String parcial = (String) ht.get("parcial");
							String tpOperacion = (String) ht.get("tpOperacionGA");
							if (parcial != null && parcial.equals("S"))
								tpGA = "P";
							if (tpOperacion != null && tpOperacion.equals("TR")) {
								if (!tpGA.equals("")) {
									tpGA = tpGA + " / " + tpOperacion;
								} else
									tpGA = tpOperacion;
							}
							if (!tpGA.equals(""))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
										((String) ht.get("tpDoc")) + " (" + tpGA + " / " + ht.get("idImagen")
												+ ")");
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
										(String) ht.get("tpDoc"));
						} else {
							item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo"),
									(String) ht.get("tpDoc"));
						}

						String tipoBL = (String) ht.get("bl_tipobl");
						if (tipoBL == null || tipoBL.equals(" ")) {
							tipoBL = "---";
						}
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Tipo BL"), tipoBL);

						if (tpDoc.equals("BL")) {
							if (ht.containsKey("fcAceptacion")) {
								String fechaAceptacion = ((String) ht.get("fcAceptacion"));
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha Aceptación BL"),
										fechaAceptacion);
							}
						} else {
							if (ht.equals("fcAceptacion")) {
								String fechaAceptacion = ((String) ht.get("fcAceptacion"));
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "fcAceptacion"), fechaAceptacion);
							}
						}

						// Every row must carry situacion. "S" marks the row pending, and
						// fiscalizadores also get a red background. Any value other than "S" or
						// "N" shows "---".
						if (situacion.equals("S")) {
							item.setText(3, "PENDIENTE");
							if (isFiscalizador)
								item.setBackground(new Color(parent.getDisplay(), 255, 160, 160));
						} else {
							if (situacion.equals("N")) {
								// codEstado is compared case-insensitively.
								if ((estado != null) && (estado.toLowerCase().equals("acp")
										|| estado.toLowerCase().equals("mod"))) {
									item.setForeground(new Color(parent.getDisplay(), 0, 0, 180));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ACEPTADO (" + ((String) ht.get("tipoAccion")) + ")");
								} else if ((estado != null) && (estado.toLowerCase().equals("rec"))) {
									item.setForeground(new Color(parent.getDisplay(), 250, 120, 0));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"RECHAZADO (" + ((String) ht.get("tipoAccion")) + ")");
								} else if ((estado != null) && (estado.toLowerCase().equals("cmp")
										|| estado.toLowerCase().equals("acl")
										|| estado.toLowerCase().equals("cmpfp"))) {
									item.setForeground(new Color(parent.getDisplay(), 0, 130, 0));
									// "acl", or any conforming state with tipoAccion "A", shows
									// "CONFORMADO (A)".
									if (estado.toLowerCase().equals("acl")
											|| ht.get("tipoAccion").equals("A"))
										item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
												"CONFORMADO (A)");
									else
										item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "CONFORMADO");
								} else if ((estado != null) && (estado.toLowerCase().equals("anu"))) {
									item.setForeground(new Color(parent.getDisplay(), 200, 0, 200));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "ANULADO");
								} else if ((estado != null) && (estado.toLowerCase().equals("h"))) {
									item.setForeground(new Color(parent.getDisplay(), 71, 163, 255));
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											ht.get("tpDoc") + " SIN MADRE");
								} else if ((estado != null) && (estado.toLowerCase().equals("aclp"))) {
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ACL (En revisión)");
								} else if ((estado != null) && (estado.toLowerCase().equals("anup"))) {
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"ANU (En revisión)");
								} else {
									item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"),
											"SIN INFORMACION");
								}
							} else {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Estado"), "---");
							}
						}

						String fc = "";
						String fecha = "";
						fc = (String) ht.get("fecha");
						// The fecha string must be at least 16 characters or substring throws.
						// Example: "YYYY-MM-DD hh:mm:ss.f" becomes "DD-MM-YYYY hh:mm", because the
						// last five characters are dropped.
						fecha = fc.substring(8, 10) + "-" + fc.substring(5, 7) + "-" + fc.substring(0, 4) + " "
								+ fc.substring(11, fc.length() - 5);
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Fecha"), fecha);
						item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Manifiesto"), (String) ht.get("nroEnc"));

						if (isAlmOrFisc) {
							if (!isFiscalizador)
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Emisor"),
										(String) ht.get("emisor"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "EMI"), (String) ht.get("emisor"));

							if (isFiscalizador)
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "CONS"),
										(String) ht.get("tpCONS"));
							// Every row must carry idServ. A value of "0" is shown as "---".
							if (!ht.get("idServ").equals("0"))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), (String) ht.get("idServ"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), "---");
						} else {
							if (!ht.get("idServ").equals("0"))
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), (String) ht.get("idServ"));
							else
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Id"), "---");
						}

						if (tpDoc.equals("BL") || tpDoc.equals("GTIME")) {
							String nombreAlmacen = (String) ht.get("nombreAlmacen");
							if (nombreAlmacen != null && nombreAlmacen != " ") {
								item.setText(visual.util.Util.getPosicionCabeceraColumna(grilla, "Almacén"), nombreAlmacen);
							} else {
								nombreAlmacen = "---";
							}
						}
					}
				} else {
					MessageBox msnBox = new MessageBox(parent.getShell(), 65);
					msnBox.setText("Buscar");
					msnBox.setMessage(
							"Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
					msnBox.open();
				}
			} else {
				// With an empty result the table stays empty but rebuilt, and the OT and ALM
				// buttons stay disabled.
				btnVerPDF_OT.setEnabled(false);
				btnVerPDF_ALM.setEnabled(false);
				MessageBox msnBox = new MessageBox(parent.getShell(), 72);
				msnBox.setText("Buscar");
				msnBox.setMessage("No existen registros para los parámetros ingresados");
				msnBox.open();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
