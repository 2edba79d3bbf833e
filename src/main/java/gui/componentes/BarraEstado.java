package gui.componentes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * Barra de progreso dentro de una ventana pequeña de espera.
 */
public class BarraEstado {

	private ProgressBar pb;

	public BarraEstado(Shell shell, int maximo) {
		pb = new ProgressBar(shell, SWT.HORIZONTAL | SWT.SMOOTH);
		pb.setMaximum(maximo);
		pb.setBounds(10, 10, shell.getClientArea().width - 20, 20);
	}

	public ProgressBar getPb() {
		return pb;
	}
}
