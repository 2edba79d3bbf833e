/*
 * JAXB registry for bl.schema; createDocumento returns an empty root Documento.
 */
package bl.schema;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public Documento createDocumento() {
		return new Documento();
	}
}
