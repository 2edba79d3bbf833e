package visual.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class ServidorSOAPTest {

	private static byte[] comprime(String texto) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(bos);
		dos.write(texto.getBytes("UTF-8"));
		dos.close();
		return bos.toByteArray();
	}

	/**
	 * Una respuesta comprimida cortada es un error, no una espera sin fin ni un documento a medias;
	 * la de un texto vacio no lo es.
	 */
	@Test(timeout = 10000)
	public void unaRespuestaComprimidaCortadaEsUnError() throws Exception {
		String xml = "<documento tipo=\"Registros\" version=\"1.0\"><Registros></Registros></documento>";
		ServidorSOAP servidor = new ServidorSOAP("http://localhost:1", false);
		assertEquals(xml, new String(servidor.descomprimeDato(comprime(xml)), "UTF-8"));
		assertEquals(0, servidor.descomprimeDato(comprime("")).length);
		try {
			servidor.descomprimeDato(Arrays.copyOf(comprime(xml), comprime(xml).length / 2));
			fail();
		} catch (RuntimeException e) {
		}
	}
}
