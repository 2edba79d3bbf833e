package ga.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Guia aerea (GA 2.0) leida con JAXB desde &lt;documento tipo="GA" version="2.0"&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "documento")
public class Documento extends DocumentoType {
}
