/*
 * Shows a modal date picker over the parent shell and runs its own event loop until that shell is
 * disposed, so open() returns only after Aceptar, Cancelar or the window close. Aceptar formats
 * the chosen day with Util.getDate format 3, stores it in calendario, and then closes the shell.
 * getCalendar reads that field afterwards. Cancelling leaves the field unchanged, so a value from
 * an earlier Aceptar on the same object survives.
 */
package gui.componentes;

import gui.util.Util;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialogo modal para elegir una fecha; parte en la fecha de hoy.
 */
public class SWTCalendarDialog {

	private Shell parent;
	private String calendario;

	public SWTCalendarDialog(Shell parent) {
		this.parent = parent;
	}

	/**
	 * Bloquea hasta que se cierra el dialogo.
	 */
	public void open() {
		final Shell shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shell.setText("Calendario");
		shell.setSize(260, 250);
		Util.centraVentana(shell);
		final DateTime fecha = new DateTime(shell, SWT.CALENDAR);
		fecha.setBounds(10, 10, 230, 160);
		Button aceptar = new Button(shell, SWT.PUSH);
		aceptar.setText("Aceptar");
		aceptar.setBounds(40, 180, 80, 25);
		aceptar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Calendar cal = Calendar.getInstance();
				// DateTime months are zero-based like Calendar's, so getMonth passes straight into
				// set; the time of day keeps the current clock values.
				cal.set(fecha.getYear(), fecha.getMonth(), fecha.getDay());
				calendario = Util.getDate(3, cal);
				shell.close();
			}
		});
		Button cancelar = new Button(shell, SWT.PUSH);
		cancelar.setText("Cancelar");
		cancelar.setBounds(130, 180, 80, 25);
		cancelar.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				shell.close();
			}
		});
		shell.open();
		// This nested dispatch loop keeps serving events on the shared Display until close
		// disposes the dialog shell.
		while (!shell.isDisposed())
			if (!shell.getDisplay().readAndDispatch())
				shell.getDisplay().sleep();
	}

	/**
	 * La fecha elegida (dd-MM-yyyy), o null si se cerro sin elegir.
	 */
	public String getCalendar() {
		return calendario;
	}
}
