package mftoa.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Manifiesto aereo (MFTOA 2.0) leido con JAXB desde &lt;documento tipo="MFTOA" version="2.0"&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "documento")
public class Documento extends DocumentoType {
}
