/*
 * Reads both files once, when the object is built, and keeps them as in-memory wrappers. Every
 * getter reads those wrappers and never the disk, and any missing value falls back to its fixed
 * default. Each crea* method writes its pairs to the file and then swaps in the returned wrapper,
 * so later getters see the new values without reading the file again.
 */
package visual.soap;

import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import java.io.File;

/**
 * Configuracion del usuario: conf/privados.xml (login, clave) y conf/servidor.xml (servidor,
 * protocolo, nombre-servidor y datos del proxy) bajo el directorio home. Se leen al crear el
 * objeto; un archivo o valor ausente da el valor por defecto.
 */
public class Config {

	private String home;
	private documentWrapper privados;
	private documentWrapper servidor;

	public Config(String home) {
		this.home = home;
		privados = lee("privados");
		servidor = lee("servidor");
	}

	private File getArchivo(String nombre) {
		return new File(home + "/conf/" + nombre + ".xml");
	}

	/**
	 * Returns null when the file does not exist or cannot be parsed; the exception is only
	 * printed. getValor then turns that null into the default for every key of that file.
	 */
	private documentWrapper lee(String nombre) {
		try {
			if (getArchivo(nombre).exists())
				return new documentWrapper(getArchivo(nombre));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getValor(documentWrapper doc, String nombre, String porDefecto) {
		// A null wrapper and a missing attribute give the same result, the given default.
		String valor = doc == null ? null : doc.getAttribute(nombre);
		return valor == null ? porDefecto : valor;
	}

	/**
	 * Crea o actualiza el archivo con los valores dados (nombres y valores alternados) y conserva
	 * los demas.
	 */
	private documentWrapper graba(documentWrapper doc, String nombre, String[] valores) {
		try {
			if (doc == null)
				doc = new documentWrapper(nombre, "1.0");
			// The array alternates names and values, so its length must be even; an odd length
			// makes valores[i + 1] throw, the catch prints it, and nothing is saved.
			for (int i = 0; i < valores.length; i += 2)
				doc.setAttribute(valores[i], valores[i + 1]);
			// Creates home/conf first, so the very first save works on a new home.
			getArchivo(nombre).getParentFile().mkdirs();
			doc.saveToFile(getArchivo(nombre));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the wrapper even when saving failed, so memory can hold values the file lacks.
		return doc;
	}

	public void creaPrivados(String login, String clave) {
		privados = graba(privados, "privados", new String[] { "login", login, "clave", clave });
	}

	public void creaServidor(String servidor) {
		this.servidor = graba(this.servidor, "servidor", new String[] { "servidor", servidor });
	}

	public void creaDatosServidor(String puertoProxy, String hostProxy, String usuarioProxy, String claveProxy) {
		// Writes into the same servidor file, so the server, protocol and name attributes already
		// there are kept.
		servidor = graba(servidor, "servidor", new String[] { "proxy-puerto", puertoProxy, "proxy-host", hostProxy,
				"proxy-usuario", usuarioProxy, "proxy-clave", claveProxy });
	}

	public String getHome() {
		return home;
	}

	public String getUsuario() {
		return getValor(privados, "login", "USUARIO");
	}

	public String getPassword() {
		return getValor(privados, "clave", "");
	}

	public String getServer() {
		return getValor(servidor, "servidor", "SERVIDOR");
	}

	public String getProtocolo() {
		return getValor(servidor, "protocolo", "HTTP");
	}

	public String getNombreServidor() {
		return getValor(servidor, "nombre-servidor", "");
	}

	public String getUrl() {
		return getProtocolo().toLowerCase() + "://" + getServer();
	}

	public String getHostProxy() {
		return getValor(servidor, "proxy-host", "");
	}

	public String getPortProxy() {
		return getValor(servidor, "proxy-puerto", "");
	}

	public String getUsuarioProxy() {
		return getValor(servidor, "proxy-usuario", "");
	}

	public String getPasswordProxy() {
		return getValor(servidor, "proxy-clave", "");
	}
}
