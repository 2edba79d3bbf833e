package tif.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * TIF (carta de porte internacional por ferrocarril, 1.0) leido con JAXB desde
 * &lt;documento tipo="TIF" version="1.0"&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "documento")
public class Documento extends DocumentoType {
}
