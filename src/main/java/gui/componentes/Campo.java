package gui.componentes;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Etiqueta seguida de una caja de texto de una linea.
 */
public class Campo {

	private Label etiqueta;
	private Text caja;

	public Campo(Composite parent) {
		this(parent, SWT.BORDER);
	}

	public Campo(Composite parent, int estilo) {
		etiqueta = new Label(parent, SWT.NONE);
		etiqueta.setBackground(parent.getBackground());
		caja = new Text(parent, estilo);
	}

	/**
	 * La etiqueta va en (x, y) con el ancho dado y la caja a continuacion.
	 */
	public void setPropiedades(int x, int y, int anchoEtiqueta, int anchoCaja) {
		etiqueta.setBounds(x, y + 2, anchoEtiqueta, 15);
		caja.setBounds(x + anchoEtiqueta, y, anchoCaja, 19);
	}

	public Label getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(String texto) {
		etiqueta.setText(texto);
	}

	public Text getCaja() {
		return caja;
	}

	public String getText() {
		return caja.getText();
	}

	public void setText(String texto) {
		caja.setText(texto);
	}

	public void setEditable(boolean editable) {
		caja.setEditable(editable);
	}
}
