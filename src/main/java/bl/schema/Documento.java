package bl.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Conocimiento de embarque (BL 1.0) leido con JAXB desde &lt;documento tipo="BL" version="1.0"&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "documento")
public class Documento extends DocumentoType {
}
