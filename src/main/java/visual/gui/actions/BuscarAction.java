/*
 * Holds the search and lookup actions of an SWT client. Each query method builds a new Start,
 * calls its main with the parameters stored at construction, makes one Start query and reshapes
 * the reply. The list queries share one pattern: a reply whose first element is "error" comes back
 * as a one-element vector; otherwise the rows from index 1 on come back, each tagged with a
 * document type under "tpDoc". The XML and log methods read cells of the selected TableItem by
 * column header, show a small progress window while waiting, and report empty or error replies in
 * a MessageBox. getPais and getLocacion chain two modal windows that write a chosen location code
 * into a Campo.
 */
package visual.gui.actions;

import gui.componentes.BarraEstado;
import gui.componentes.Campo;
import gui.componentes.SWTCalendarDialog;
import gui.util.Util;

import java.util.Hashtable;
import java.util.Vector;

import locacion.inicio.Locacion;
import locacion.inicio.Pais;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import visual.soap.Start;

public class BuscarAction {
	
	/**
	 * Arguments handed to Start.main before every query, reused unchanged on each call.
	 */
	private String[] sms_param;
	/**
	 * Font given to the Aceptar and Cerrar buttons of the two location dialogs.
	 */
	private Font fuenteGUI;

	public BuscarAction(String[] sms_param, Font fuenteGUI){
		this.sms_param = sms_param;
		this.fuenteGUI = fuenteGUI;
	}
	
	/**
	 * Queries one document's history and returns the rows with the marker dropped. On failure it
	 * returns a vector holding only the error marker. If an exception is thrown, it returns an
	 * empty vector. The other list queries below repeat this exact shape with different Start
	 * calls.
	 */
	public Vector getDocTramHistorico(String nroRef, String tpDoc, String version, String nroEnc) {
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocTramHistorico(nroRef, tpDoc, version, nroEnc); 
			// Element 0 of the reply is a marker, compared only against "error". A null or empty
			// reply throws here, and the catch leaves the empty vector as the result.
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					// Rows start at index 1, so the marker is skipped. A reply of [marker, h1, h2]
					// becomes [h1, h2], and a reply of just [marker] gives an empty vector.
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						// The key is put into the Hashtable taken from the reply itself, so the
						// same object in tmp also gains "tpDoc".
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				// On error, callers get a vector whose element 0 is the marker string rather than
				// a row Hashtable. That is how failure is told apart from success.
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same reshaping as getDocTramHistorico, with the location code codLoc added to the query.
	 */
	public Vector getDocTramOTxLocacion(String nroRef, String tpDoc, String version, String nroEnc, String codLoc) {
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocTramOTxLocacion(nroRef, tpDoc, version, nroEnc, codLoc); 
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same reshaping, but rows are tagged with the origin type tpDocOrigen, not the destination
	 * type.
	 */
	public Vector getDocsTramOTxMF(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino, String codLoc){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			// Start receives tpDocDestino before nrDocDestino, the reverse of this method's own
			// parameter order.
			Vector tmp = start.getDocsTramOTxMF(versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino, codLoc);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDocOrigen);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping for documents in the date range fcDesde to fcHasta, tagged with tpDoc.
	 */
	public Vector getDocsTramxFecha(String fcDesde, String fcHasta, String tpDoc, String versionTpDoc){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramxFecha(fcDesde, fcHasta, tpDoc, versionTpDoc);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same reshaping as the date query, with tpEstado passed to Start as given.
	 */
	public Vector getDocsTramxEstado(String fcDesde, String fcHasta, String tpDoc, String versionTpDoc, String tpEstado){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramxEstado(fcDesde, fcHasta, tpDoc, versionTpDoc, tpEstado);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Arguments reach Start in this method's own order, unlike getDocsTramOTxMF. Rows are tagged
	 * with tpDocOrigen.
	 */
	public Vector getDocsTramxMF(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramxMF(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDocOrigen);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping for a date range, restricted by idAlm, which goes to Start as the first
	 * argument.
	 */
	public Vector getDocsTramALMxFecha(String idAlm, String fcDesde, String fcHasta, String tpDoc, String versionTpDoc){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramALMxFecha(idAlm, fcDesde, fcHasta, tpDoc, versionTpDoc);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Rows are tagged with tpDocOrigen, and idAlm is passed last.
	 */
	public Vector getDocsTramALMxMF(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino, String idAlm){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			// As in getDocsTramOTxMF, the destination type precedes the destination number in the
			// Start call.
			Vector tmp = start.getDocsTramALMxMF(versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino, idAlm);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDocOrigen);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping, filtered by date range plus the location code and location type, which are
	 * passed last.
	 */
	public Vector getDocsTramFISCxLocacion(String fcDesde, String fcHasta, String tpDoc, String versionTpDoc, String codLoc, String tpLoc){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramFISCxLocacion(fcDesde, fcHasta, tpDoc, versionTpDoc, codLoc, tpLoc);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping for a date range and document type, through the FISC query of Start.
	 */
	public Vector getDocsTramFISCxFecha(String fcDesde, String fcHasta, String tpDoc, String versionTpDoc){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramFISCxFecha(fcDesde, fcHasta, tpDoc, versionTpDoc);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same date-range reshaping with an extra emisor filter passed last to Start.
	 */
	public Vector getDocsTramFISCxEMI(String fcDesde, String fcHasta, String tpDoc, String versionTpDoc, String emisor){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocsTramFISCxEMI(fcDesde, fcHasta, tpDoc, versionTpDoc, emisor);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Rows are tagged with tpDocOrigen.
	 */
	public Vector getDocsTramFISCxMF(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			// Destination type precedes destination number here as well, swapping this method's
			// parameter order.
			Vector tmp = start.getDocsTramFISCxMF(versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDocOrigen);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping for a single document found by nroBusq within idAlm; tpDoc comes first in
	 * both signatures.
	 */
	public Vector getDocTramALM(String tpDoc, String version, String nroBusq, String idAlm, String nroEnc) {
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocTramALM(tpDoc, version, nroBusq, idAlm, nroEnc); 
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Same reshaping as getDocTramALM without the idAlm argument.
	 */
	public Vector getDocTramFISC(String tpDoc, String version, String nroBusq, String nroEnc) {
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getDocTramFISC(tpDoc, version, nroBusq, nroEnc); 
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDoc);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Arguments go to Start in this method's own order. Rows are tagged with tpDocOrigen.
	 */
	public Vector getBLxMFTO(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) {
		Vector retValue = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			Vector tmp = start.getBLxMFTO(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino); 
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					for(int j=1;j<tmp.size();j++){
						Hashtable ht = (Hashtable)tmp.get(j);
						ht.put("tpDoc", tpDocOrigen);
						retValue.add(ht);
					}
				}	
			}else{
				retValue = new Vector();
				retValue.add(tmp.get(0));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Builds a version string from the first row of the reply. If codSoft is "X" and the row holds
	 * nivel 2, modificaciones 3 and correcciones 1, the result is "X2.3.1", with no separator
	 * after codSoft. An error marker, a reply with no rows, or an exception all leave "SIN
	 * INFORMACION".
	 */
	public String getVersionS2MC(String codSoft, String estado){
		String smdtVersion="SIN INFORMACION";
		Vector tmp = new Vector();
		try{
			Start start = new Start();
			start.main(sms_param);
			tmp = start.getVersionS2MC(codSoft, estado);
			if (!tmp.get(0).toString().equals("error")){
				if(tmp.size() > 1){
					Hashtable ht = (Hashtable)tmp.get(1);
					smdtVersion = codSoft + ht.get("nivel") + "." + ht.get("modificaciones") + "." + ht.get("correcciones");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return smdtVersion;
	}
	
	/**
	 * Opens a modal country picker preset to index select. Its Aceptar button opens getLocacion
	 * for the chosen country and passes this window along, so the second dialog can close both.
	 * Campo receives the final code only from getLocacion.
	 */
	public void getPais(Composite parent, int select, Campo campo, String tpLocacion, final String tpProyecto) {
		Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell.setSize(300,155);
		shell.setText("Búsqueda de Locación");
		Util.centraVentana(shell);
		// The window icon is loaded from a file path relative to the working directory each time
		// the dialog opens.
		shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		final Pais pais = new Pais(shell, "de la Locación", tpProyecto);
		pais.setCDPais(select);
		Button seleccionar = new Button(shell, SWT.NONE);
		seleccionar.setSize(80, 25);
		seleccionar.setLocation(67, 90);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(fuenteGUI);
		// The anonymous listener reads parent, campo, tpLocacion and shell, so those parameters
		// must stay effectively final.
		seleccionar.addListener(SWT.Selection, new Listener() { 
			public void handleEvent(Event event) { 
				// A filled field preselects the current code. It is looked up in the locations file
				// of the chosen country, with "#" as separator. An empty field selects index 0.
				if(!campo.getText().trim().equals("")){
					getLocacion(parent, pais.getCDPais(), locacion.util.Util.getSelected(campo.getText(), tpProyecto+"/"+pais.getCDPais()+".properties", "#"), shell, campo, tpLocacion, tpProyecto);
				}else{
					getLocacion(parent, pais.getCDPais(), 0, shell, campo, tpLocacion, tpProyecto);
				}	
            } 
        });
		Button cerrar = new Button(shell, SWT.NONE);
		cerrar.setSize(80, 25);
		cerrar.setLocation(153, 90);
		cerrar.setText("Cerrar");
		cerrar.setFont(fuenteGUI);
		// Cerrar closes only this country window, leaving campo unchanged.
		cerrar.addListener(SWT.Selection, new Listener() { 
			public void handleEvent(Event event) { 
				shell.close();
            } 
        });
		shell.open();
	}
	
	/**
	 * Shows a modal location list for country cdPais with entry cdLoc preselected. shell is the
	 * country window, which is closed together with this one on acceptance.
	 */
	public void getLocacion(Composite parent, String cdPais, int cdLoc, Shell shell, Campo campo, String tpLocacion, final String tpProyecto) {
		Shell shell2 = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
		shell2.setSize(250,155);
		shell2.setText("Locación de "+tpLocacion);
		Util.centraVentana(shell2);
		shell2.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		final Locacion loc = new Locacion(shell2, cdPais, "la Locación", tpProyecto);
		loc.setCDLocacion(cdLoc);
		Button seleccionar = new Button(shell2, SWT.NONE);
		seleccionar.setSize(80, 25);
		seleccionar.setLocation(42, 90);
		seleccionar.setText("Aceptar");
		seleccionar.setFont(fuenteGUI);
		seleccionar.addListener(SWT.Selection, new Listener() { 
			public void handleEvent(Event event) {
				// For the "aereo" project, the first two characters of the selected code are
				// dropped: "ABXYZ" becomes "XYZ". A code shorter than two characters would throw
				// here, and nothing in this listener catches it.
				if(!tpProyecto.equals("aereo")){
					campo.setText(loc.getCDLocacion());
				}else{
					campo.setText(loc.getCDLocacion().substring(2,loc.getCDLocacion().length()));
				}
				// Closing the location window first and then the country window returns the user
				// straight to the caller.
				shell2.close();
				shell.close();
            } 
        });
		Button cerrar = new Button(shell2, SWT.NONE);
		cerrar.setSize(80, 25);
		cerrar.setLocation(128, 90);
		cerrar.setText("Cerrar");
		cerrar.setFont(fuenteGUI);
		cerrar.addListener(SWT.Selection, new Listener() { 
			// Cerrar here goes back to the still-open country window.
			public void handleEvent(Event event) { 
				shell2.close();
            } 
        });
		shell2.open();
	}
	
	/**
	 * Prepares a busy window: it sets the size, centres it on the primary monitor and adds a
	 * progress bar, but it does not open the window. On a 1920x1080 monitor at 0,0, the 340x70
	 * shell is placed at x=(1920-340)/2=790 and y=(1080-70)/2=505.
	 */
	public void barraEstado(Shell shell){
		shell.setSize(340,70);
		Monitor primary = shell.getDisplay().getPrimaryMonitor();
		Rectangle bounds = primary.getBounds();
		Rectangle rect = shell.getBounds();
		int x = bounds.x + (bounds.width - rect.width) / 2;
		int y = bounds.y + (bounds.height - rect.height) / 2;
		shell.setLocation(x, y);
		shell.setText("Buscando...");
		shell.setImage(new Image(shell.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
		BarraEstado be = new BarraEstado(shell, 100);
		be.getPb().setSelection(1400);
	}

	public String getTpEstado(String estado){
		if(estado.toUpperCase().equals("ACEPTADOS")){
			estado = "ACP";
		}else if(estado.toUpperCase().equals("RECHAZADOS")){
			estado = "REC";
		}else if(estado.toUpperCase().equals("CONFORMADOS")){
			estado = "CMP";
		}else if(estado.toUpperCase().equals("ANULADOS")){
			estado = "ANU";
		}else if(estado.toUpperCase().equals("TODOS")){
			estado = "T";
		}
		return estado;
	}
	
	/**
	 * Opens a calendar dialog and writes the first ten characters of the chosen value into fecha.
	 * A null result, for example when the dialog is closed without a choice, leaves the field as
	 * it was.
	 */
	public void getCalendario(Shell shell, Campo fecha) {
		SWTCalendarDialog cal = new SWTCalendarDialog(shell);
		cal.open();
	    if (cal.getCalendar() != null) {
	    	fecha.setText(cal.getCalendar().substring(0,10));
	    }
	}

	/**
	 * Fetches the XML of a rejected document described by the table row. It returns the XML, or ""
	 * after a warning when there is none, or "error" after an error dialog. The progress window is
	 * opened before the Start calls and closed before any dialog is shown.
	 */
	public String getXMLDocREC(Composite parent, TableItem item){
		String retValue= new String();
		try{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340,70);
			shell.setText("Cargando XML...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			Util.centraVentana(shell);
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1400);
			shell.open();
			
			Start start = new Start();
			start.main(sms_param);
			// Columns are found by header text, so renaming a header in the table breaks this
			// lookup.
			int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "N° Referencia");
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int posicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Manifiesto");
			// For manifest-like types (MFTO, MFTOA, MFTOC, TIF, BTI), the number sent later comes
			// from the "N° Aceptación" column instead of "Manifiesto".
			if(item.getText(tipoPosicion).equals("MFTO") || item.getText(tipoPosicion).equals("MFTOA") || item.getText(tipoPosicion).equals("MFTOC") || item.getText(tipoPosicion).equals("TIF") || item.getText(tipoPosicion).equals("BTI"))
				posicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "N° Aceptación");
			// GA rows and rows whose type mentions "(Correlativo:" are queried as type GA with
			// version "2.0" and no extra number.
			if(item.getText(tipoPosicion).equals("GA") || item.getText(tipoPosicion).indexOf("(Correlativo:")!=-1){
				// Each branch first asks with "q" and, only if that returns an empty string, asks
				// again with "h".
				retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), "GA", "2.0", "q", "---");
				if(retValue.equals(""))
					retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), "GA", "2.0", "h", "---");
			}else if(item.getText(tipoPosicion).equals("MFTOA")){
				retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), "MFTOA", "2.0", "q", "---");
				if(retValue.equals(""))
					retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), "MFTOA", "2.0", "h", "---");
			}else if(item.getText(tipoPosicion).equals("BL") || item.getText(tipoPosicion).equals("MFTO")){
				// BL and MFTO keep their own type with version "1.0" and send the number column
				// picked above. BL uses "Manifiesto" and MFTO uses "N° Aceptación".
				retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), item.getText(tipoPosicion), "1.0", "q", item.getText(posicion));
				if(retValue.equals(""))
					retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), item.getText(tipoPosicion), "1.0", "h", item.getText(posicion));
			}else{
				// Every other type is sent as shown in the row, with version "1.0" and "---" as
				// the number.
				retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), item.getText(tipoPosicion), "1.0", "q", "---");
				if(retValue.equals(""))
					retValue = start.getXMLDocRechazado(item.getText(nroRefPosicion), item.getText(tipoPosicion), "1.0", "h", "---");
			}
			shell.close();
			// The string "error" is the failure reply. A blank reply gets a warning and is
			// returned as is, so callers see "" or "error" on both unsuccessful paths.
			if(!retValue.equals("error")){
				if(retValue==null || retValue.trim().equals("")){
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("VisualSMS");
					msnBox.setMessage("No existe detalle XML para el Documento seleccionado");
					msnBox.open();
				}else{
					return retValue;
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return retValue;
	}
	
	/**
	 * Fetches the XML of an approved document by the row's "Id" cell. It shows the same progress
	 * window and uses the same "error" and empty-reply handling as getXMLDocREC.
	 */
	public String getXML(Composite parent, Table grilla, TableItem item){
		String retValue= new String();
		try{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340,70);
			shell.setText("Cargando XML...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			Util.centraVentana(shell);
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1400);
			shell.open();
			
			Start start = new Start();
			start.main(sms_param);
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int idPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Id");
			if(item.getText(tipoPosicion).indexOf("/")!=-1){
				// When the type cell holds a "/", the image id is the text from two characters
				// after the last "/" up to, but not including, the last character. For "TIPO/ 7)",
				// the start is 4+2=6 and the end is 8-1=7, giving "7".
				String idImagen = item.getText(tipoPosicion).substring(item.getText(tipoPosicion).lastIndexOf("/")+2, item.getText(tipoPosicion).length()-1);
				retValue = start.getDocsAprobadosxId(item.getText(idPosicion), idImagen);
			}else{
				// Without a "/" in the type, only the row id is sent.
				retValue = start.getDocsAprobados(item.getText(idPosicion));
			}
			shell.close();
			if(!retValue.equals("error")){
				if(retValue==null || retValue.trim().equals("")){
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("VisualSMS");
					msnBox.setMessage("No existe detalle XML para el Documento seleccionado");
					msnBox.open();
				}else{
					return retValue;
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return retValue;
	}
	
	/**
	 * Fetches approved-document XML by document type and number, using the same progress window
	 * and reply handling as getXML.
	 */
	public String getXMLMFTO(Composite parent, Table grilla, String tipoDoc, String numEnc){
		String retValue= new String();
		try{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340,70);
			shell.setText("Cargando XML...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			Util.centraVentana(shell);
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1400);
			shell.open();
			
			Start start = new Start();
			start.main(sms_param);
			retValue = start.getDocsAprobadosxEnc(tipoDoc, numEnc);
			shell.close();
			if(!retValue.equals("error")){
				if(retValue==null || retValue.trim().equals("")){
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("VisualSMS");
					msnBox.setMessage("No existe detalle XML para el Documento seleccionado");
					msnBox.open();
				}else{
					return retValue;
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return retValue;
	}
	
	/**
	 * Returns the reply's first row Hashtable for the row's id, or null after any warning, error
	 * dialog or exception. The image id is taken from the type cell as in getXML and defaults to
	 * "1" when the cell has no "/".
	 */
	public Hashtable getXML_PDF_ALM(Composite parent, TableItem item){
		try{
			Start start = new Start();
			start.main(sms_param);
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int idPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Id");
			Vector vct;
			if(item.getText(tipoPosicion).indexOf("/")!=-1){
				String idImagen = item.getText(tipoPosicion).substring(item.getText(tipoPosicion).lastIndexOf("/")+2, item.getText(tipoPosicion).length()-1);
				vct = start.getDocsAprobadosxIdTpCONS(item.getText(idPosicion), idImagen);
			}else{
				vct = start.getDocsAprobadosxIdTpCONS(item.getText(idPosicion), "1");
			}
			// Here element 0 itself is compared with "error", without toString.
			if(!vct.get(0).equals("error")){
				// A reply with no element at index 1 throws, and the catch then returns null
				// without a dialog.
				if(vct.get(1)!=null){
					return (Hashtable)vct.get(1);
				}else{
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("VisualSMS");
					msnBox.setMessage("No existe detalle XML para el Documento seleccionado");
					msnBox.open();
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return null;
	}
	
	/**
	 * Same flow as getXML_PDF_ALM, through the OT query of Start.
	 */
	public Hashtable getXML_PDF_OT(Composite parent, TableItem item){
		try{
			Start start = new Start();
			start.main(sms_param);
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int idPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Id");
			Vector vct;
			if(item.getText(tipoPosicion).indexOf("/")!=-1){
				String idImagen = item.getText(tipoPosicion).substring(item.getText(tipoPosicion).lastIndexOf("/")+2, item.getText(tipoPosicion).length()-1);
				vct = start.getDocAprobadoxIdTpOT(item.getText(idPosicion), idImagen);
			}else{
				vct = start.getDocAprobadoxIdTpOT(item.getText(idPosicion), "1");
			}
			if(!vct.get(0).equals("error")){
				if(vct.get(1)!=null){
					return (Hashtable)vct.get(1);
				}else{
					MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_WARNING | SWT.YES);
					msnBox.setText("VisualSMS");
					msnBox.setMessage("No existe detalle XML para el Documento seleccionado");
					msnBox.open();
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return null;
	}
	
	/**
	 * Builds the numbered log text of a row for the user mapped to the row's first cell. Lines
	 * come out as "1) text##2) text##". For accepted or conformed states, the text ends before the
	 * first line starting with "E". Errors show a dialog and return whatever text was built so
	 * far.
	 */
	@SuppressWarnings("unchecked")
	public String getDocDetalleLogxUsuario(Composite parent, TableItem item, Hashtable nrAceptacion, Hashtable usuarios, String versionTpDocBusq){
		String detalle = new String();
		int nro=1;
		try{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340,70);
			Monitor primary = shell.getDisplay().getPrimaryMonitor();
			Rectangle bounds = primary.getBounds();
			Rectangle rect = shell.getBounds();
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			shell.setLocation(x, y);
			shell.setText("Cargando detalle...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1400);
			shell.open();
			
			Start start = new Start();
			start.main(sms_param);
			Vector retValue;
			
			int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "N° Referencia");
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Estado");
			int mfPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Manifiesto");
			
			// usuarios is keyed by the text of column 0, as nrAceptacion is below.
			String usuario = (String)usuarios.get(item.getText(0));
			String nroRef = item.getText(nroRefPosicion);
			String tpDoc = item.getText(tipoPosicion);
			String versionTpDoc = versionTpDocBusq;
			String nroEnc = item.getText(mfPosicion);
			// Types starting with BL, GA or GT use the "Manifiesto" cell as the number, and GA
			// types are cut to "GA". Every other type takes its number from nrAceptacion. A type
			// shorter than two characters throws, and the method then returns "".
			if(tpDoc.substring(0, 2).equals("BL") || tpDoc.substring(0, 2).equals("GA") || tpDoc.substring(0, 2).equals("GT")){
				if(tpDoc.substring(0, 2).equals("GA")){
					tpDoc = item.getText(tipoPosicion).substring(0, 2);
				}
			}else{
				nroEnc = (String)nrAceptacion.get(item.getText(0));
			}
			String tpOp = "---";
			// The operation code comes from the text between the first "(" and the first ")" of
			// the state. "ACEPTADO (I)" gives "I" and so "ING"; anything else, or no parenthesis,
			// leaves "---".
			if(item.getText(estadoPosicion).indexOf("(")!=-1){
				String to = item.getText(estadoPosicion).substring(item.getText(estadoPosicion).indexOf("(")+1, item.getText(estadoPosicion).indexOf(")"));
				if(to.equals("I"))	tpOp = "ING";
			}
			// The first three characters of the state are the state code: "ACEPTADO (I)" gives
			// "ACE".
			String tpEstado = item.getText(estadoPosicion).substring(0,3);
			retValue = start.getDocDetalleLogxUsuarioS2mc(nroRef, tpDoc, versionTpDoc, nroEnc, usuario, tpOp, tpEstado);
			
			shell.close();
			if(!retValue.get(0).toString().equals("error")){
				if(retValue.size() > 1){
					for(int j=1;j<retValue.size();j++){
						String st = (String)retValue.get(j);
						// With the state "ACE" or "CON" and lines ["a", "b", "Ex", "c"], the
						// result is "1) a##2) b##": the loop returns at "Ex". Other states keep
						// every line.
						if(item.getText(estadoPosicion).substring(0,3).equals("ACE") || item.getText(estadoPosicion).substring(0,3).equals("CON")){
							if(st.startsWith("E"))
								return detalle;
							detalle+=nro++ + ") " + st + "##";
						}else{
							detalle+=nro++ + ") " + st + "##";
						}
					}
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return detalle;
	}
	
	/**
	 * Same log building as getDocDetalleLogxUsuario, without the per-user lookup, through
	 * getDocDetalleLogS2mc.
	 */
	@SuppressWarnings("unchecked")
	public String getDocDetalleLog(Composite parent, TableItem item, Hashtable nrAceptacion, String versionTpDocBusq){
		String detalle = new String();
		int nro=1;
		try{
			Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
			shell.setSize(340,70);
			Monitor primary = shell.getDisplay().getPrimaryMonitor();
			Rectangle bounds = primary.getBounds();
			Rectangle rect = shell.getBounds();
			int x = bounds.x + (bounds.width - rect.width) / 2;
			int y = bounds.y + (bounds.height - rect.height) / 2;
			shell.setLocation(x, y);
			shell.setText("Cargando detalle...");
			shell.setImage(new Image(parent.getDisplay(), "src/img/logo_ventana_smdt_16px.gif"));
			BarraEstado be = new BarraEstado(shell, 100);
			be.getPb().setSelection(1400);
			shell.open();
			
			Start start = new Start();
			start.main(sms_param);
			Vector retValue;
			
			int nroRefPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "N° Referencia");
			int tipoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Tipo");
			int estadoPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Estado");
			int mfPosicion = visual.util.Util.getPosicionCabeceraColumna(item.getParent(), "Manifiesto");
			
			String nroRef = item.getText(nroRefPosicion);
			String tpDoc = item.getText(tipoPosicion);
			String versionTpDoc = versionTpDocBusq;
			String nroEnc = item.getText(mfPosicion);
			if(tpDoc.substring(0, 2).equals("BL") || tpDoc.substring(0, 2).equals("GA") || tpDoc.substring(0, 2).equals("GT")){
				if(tpDoc.substring(0, 2).equals("GA")){
					tpDoc = item.getText(tipoPosicion).substring(0, 2);
				}
			}else{
				// Types other than BL, GA and GT take their number from nrAceptacion, keyed by the
				// row's first cell.
				nroEnc = (String)nrAceptacion.get(item.getText(0));
			}
			String tpOp = "---";
			if(item.getText(estadoPosicion).indexOf("(")!=-1){
				String to = item.getText(estadoPosicion).substring(item.getText(estadoPosicion).indexOf("(")+1, item.getText(estadoPosicion).indexOf(")"));
				if(to.equals("I"))	tpOp = "ING";
			}
			// The state code is the first three characters of the state cell, and a shorter cell
			// throws into the catch.
			String tpEstado = item.getText(estadoPosicion).substring(0,3);
			retValue = start.getDocDetalleLogS2mc(nroRef, tpDoc, versionTpDoc, nroEnc, tpOp, tpEstado);
			
			shell.close();
			if(!retValue.get(0).toString().equals("error")){
				if(retValue.size() > 1){
					for(int j=1;j<retValue.size();j++){
						String st = (String)retValue.get(j);
						// As in the per-user method, accepted or conformed states stop at the
						// first line starting with "E" and return the text collected so far.
						if(item.getText(estadoPosicion).substring(0,3).equals("ACE") || item.getText(estadoPosicion).substring(0,3).equals("CON")){
							if(st.startsWith("E"))
								return detalle;
							detalle+=nro++ + ") " + st + "##";
						}else{
							detalle+=nro++ + ") " + st + "##";
						}
					}
				}
			}else{
				MessageBox msnBox = new MessageBox(parent.getShell(), SWT.ICON_ERROR | SWT.YES);
				msnBox.setText("VisualSMS");
				msnBox.setMessage("Error en respuesta del Servidor. Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
				msnBox.open();
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return detalle;
	}
	
}
