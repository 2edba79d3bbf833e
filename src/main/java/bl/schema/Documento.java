package bl.schema;

/**
 * Documento BL leido con JAXB.
 */
public class Documento {
}
