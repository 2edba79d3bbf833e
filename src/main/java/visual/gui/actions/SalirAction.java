/*
 * Menu action titled Salir whose run closes the application window passed to its constructor.
 */
package visual.gui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.ApplicationWindow;

public class SalirAction extends Action {
	ApplicationWindow window;
	
	public SalirAction(ApplicationWindow w){
		window=w;
		setText("Salir");
	}
	
	public void run() {
		window.close();
	}
}
