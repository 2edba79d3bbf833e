/*
 * Checks that Config, built on a home folder, gives fixed defaults when no configuration files
 * exist, and that the private and proxy data it writes are read back by a new Config on the same
 * home, together with the server and protocol from conf/servidor.xml.
 */
package visual.soap;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class ConfigTest {

	@Test
	public void sinArchivosDaLosValoresPorDefecto() throws Exception {
		// A new temporary folder has no conf files, so every getter must give its default. The
		// expected URL joins the protocol in lower case with the server.
		Config c = new Config(Files.createTempDirectory("home").toString());
		assertEquals("USUARIO", c.getUsuario());
		assertEquals("", c.getPassword());
		assertEquals("SERVIDOR", c.getServer());
		assertEquals("HTTP", c.getProtocolo());
		assertEquals("", c.getHostProxy());
		assertEquals("http://SERVIDOR", c.getUrl());
	}

	@Test
	public void loGrabadoLoLeeUnaNuevaConfig() throws Exception {
		String home = Files.createTempDirectory("home").toString();
		new File(home + "/conf").mkdirs();
		FileWriter w = new FileWriter(home + "/conf/servidor.xml");
		w.write("<documento tipo=\"servidor\" version=\"1.0\"><servidor>localhost:8089</servidor><protocolo>HTTPS</protocolo></documento>");
		w.close();
		Config c = new Config(home);
		c.creaPrivados("jperez", "secreto");
		c.creaDatosServidor("3128", "proxy.local", "pu", "pc");

		// The values must reach a second Config on the same home, so the two create calls have to
		// store them where a new instance reads them back.
		Config leida = new Config(home);
		assertEquals("jperez", leida.getUsuario());
		assertEquals("secreto", leida.getPassword());
		assertEquals("3128", leida.getPortProxy());
		assertEquals("proxy.local", leida.getHostProxy());
		assertEquals("pu", leida.getUsuarioProxy());
		assertEquals("pc", leida.getPasswordProxy());
		assertEquals("https://localhost:8089", leida.getUrl());
	}
}
