/*
 * The constructor loads datos.txt into named tables: a "[name]" line opens a table, the next line
 * that is neither blank nor "#" gives the tab-separated column names, and later lines are rows
 * whose missing trailing columns are filled with "---". Every operation checks the login and key
 * through getUsuario, which throws on a mismatch; validaUser turns that failure into "false".
 * Searches pass a profile filter (visible, fiscalizador, almacen or puerto) to busca along with
 * type, reference, date, state or manifest filters. busca also adds derived columns to each
 * matching row, some copied from the matching manifest row through a nested busca. Results are
 * written as deflate-compressed XML records; document files from docs/ are compressed too.
 * Documents sent through enviaDocumento live only in memory, and the status operations check them
 * together with the registros table, keeping the last match.
 */
package servidor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

/**
 * Operaciones del reemplazo del servidor de documentos: cada metodo publico es una operacion SOAP,
 * con sus parametros en el orden en que los envia el cliente. Las respuestas se calculan filtrando
 * las tablas de datos.txt; los XML de los documentos se entregan tal como estan en docs/.
 */
public class ServicioDocumentos {

	private String datos;
	private Hashtable tablas = new Hashtable();

	public ServicioDocumentos(String datos) throws Exception {
		this.datos = datos;
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(datos + "/datos.txt"), "UTF-8"));
		Vector tabla = null;
		String[] columnas = null;
		String linea;
		while ((linea = br.readLine()) != null) {
			if (linea.trim().equals("") || linea.startsWith("#"))
				continue;
			if (linea.startsWith("[")) {
				tabla = new Vector();
				tablas.put(linea.substring(1, linea.indexOf("]")), tabla);
				columnas = null;
			} else if (columnas == null) {
				columnas = linea.split("\t");
			} else {
				String[] valores = linea.split("\t");
				Hashtable fila = new Hashtable();
				for (int i = 0; i < columnas.length; i++)
					fila.put(columnas[i], i < valores.length ? valores[i] : "---");
				tabla.add(fila);
			}
		}
		br.close();
	}

	// ---------------------------------------------------------------- usuarios y perfiles

	private Vector getTabla(String nombre) {
		return (Vector) tablas.get(nombre);
	}

	private Hashtable getUsuario(String user, String pwd) throws Exception {
		for (Object o : getTabla("usuarios")) {
			Hashtable u = (Hashtable) o;
			if (u.get("login").equals(user) && u.get("clave").equals(pwd))
				return u;
		}
		throw new Exception("Usuario o clave no válidos");
	}

	private static Vector getLista(String valor) {
		Vector lista = new Vector();
		for (String s : valor.replace("'", "").split(","))
			if (!s.trim().equals("") && !s.trim().equals("---"))
				lista.add(s.trim());
		return lista;
	}

	private Vector getValores(String user, String pwd, String columna, String nombre) throws Exception {
		Vector filas = new Vector();
		for (Object v : getLista((String) getUsuario(user, pwd).get(columna))) {
			Hashtable fila = new Hashtable();
			fila.put(nombre, v);
			filas.add(fila);
		}
		return filas;
	}

	public String validaUser(String user, String pwd) {
		try {
			getUsuario(user, pwd);
			return "true";
		} catch (Exception e) {
			return "false";
		}
	}

	public String validaFiscalizador(String user, String pwd) throws Exception {
		return (String) getUsuario(user, pwd).get("fiscalizador");
	}

	public byte[] getIdsALM(String user, String pwd) throws Exception {
		return registros(getValores(user, pwd, "idsALM", "idALM"));
	}

	public byte[] getCodPuertoOT(String user, String pwd) throws Exception {
		return registros(getValores(user, pwd, "puertosOT", "codPuerto"));
	}

	public byte[] getVersionS2MC(String user, String pwd, String codSoft, String estado) throws Exception {
		getUsuario(user, pwd);
		Vector filas = new Vector();
		for (Object o : getTabla("versiones")) {
			Hashtable v = (Hashtable) o;
			if (((String) v.get("codSoft")).equalsIgnoreCase(codSoft) && v.get("estado").equals(estado))
				filas.add(v);
		}
		return registros(filas);
	}

	// ---------------------------------------------------------------- filtros de documentos

	/** Condicion sobre una fila de registros. */
	private interface Filtro {
		boolean acepta(Hashtable fila);
	}

	private static String base(String tpDoc) {
		return tpDoc.indexOf(" (") > 0 ? tpDoc.substring(0, tpDoc.indexOf(" (")) : tpDoc.trim();
	}

	private static String tipoManifiesto(String tpDoc) {
		if (tpDoc.equals("BL"))
			return "MFTO";
		if (tpDoc.equals("GA"))
			return "MFTOA";
		if (tpDoc.equals("GTIME"))
			return "MFTOC";
		return "";
	}

	/** Grupo de estado de la fila: ACP, REC, CMP, ANU, ACL, H o PEN. */
	private static String estado(Hashtable fila) {
		if (fila.get("situacion").equals("S"))
			return "PEN";
		String cod = ((String) fila.get("codEstado")).toLowerCase();
		if (cod.equals("acp") || cod.equals("mod"))
			return "ACP";
		if (cod.equals("rec"))
			return "REC";
		if (cod.equals("cmp") || cod.equals("acl") || cod.equals("cmpfp"))
			return "CMP";
		if (cod.equals("anu") || cod.equals("anup"))
			return "ANU";
		if (cod.equals("aclp"))
			return "ACL";
		return cod.toUpperCase();
	}

	private static boolean aceptado(Hashtable fila) {
		return !estado(fila).equals("REC") && !estado(fila).equals("PEN");
	}

	/** Documentos que el usuario puede ver segun su perfil. */
	private Filtro visible(String user, String pwd) throws Exception {
		final Hashtable u = getUsuario(user, pwd);
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return f.get("usuario").equals(u.get("login")) || u.get("fiscalizador").equals("S")
						|| getLista((String) u.get("idsALM")).contains(f.get("idAlm"))
						|| getLista((String) u.get("puertosOT")).contains(f.get("PE"))
						|| getLista((String) u.get("puertosOT")).contains(f.get("PD"));
			}
		};
	}

	private Filtro fiscalizador(String user, String pwd) throws Exception {
		if (!getUsuario(user, pwd).get("fiscalizador").equals("S"))
			throw new Exception("El usuario no es fiscalizador");
		return visible(user, pwd);
	}

	/** Bodegas pedidas ('3','9',) que tambien son del usuario. */
	private Filtro almacen(String user, String pwd, String idAlm) throws Exception {
		final Vector ids = getLista(idAlm);
		ids.retainAll(getLista((String) getUsuario(user, pwd).get("idsALM")));
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return ids.contains(f.get("idAlm"));
			}
		};
	}

	/** Puerto del operador de terminal: debe ser suyo y el documento debe pasar por el. */
	private Filtro puerto(String user, String pwd, final String codLoc) throws Exception {
		if (!getLista((String) getUsuario(user, pwd).get("puertosOT")).contains(codLoc))
			throw new Exception("Puerto no asignado al usuario");
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return f.get("PE").equals(codLoc) || f.get("PD").equals(codLoc);
			}
		};
	}

	private static Filtro tipo(final String tpDoc, final String version) {
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return f.get("tpDoc").equals(base(tpDoc)) && f.get("version").equals(version);
			}
		};
	}

	private static Filtro referencia(final String nro, final String nroEnc) {
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return (f.get("nroRef").equals(nro) || f.get("nroRefOrig").equals(nro))
						&& (nroEnc.equals("---") || nroEnc.equals("") || f.get("nroEnc").equals(nroEnc)
								|| (tipoManifiesto((String) f.get("tpDoc")).equals("") && f.get("nroRef").equals(nroEnc)));
			}
		};
	}

	private static Filtro fechas(String fcDesde, String fcHasta) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		sdf.setLenient(false);
		final Date desde = sdf.parse(fcDesde.trim()), hasta = sdf.parse(fcHasta.trim());
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				try {
					Date dia = new SimpleDateFormat("yyyy-MM-dd").parse((String) f.get("fecha"));
					return !dia.before(desde) && !dia.after(hasta);
				} catch (Exception e) {
					return false;
				}
			}
		};
	}

	private static Filtro manifiesto(final String versionOrigen, final String tpOrigen, final String nrDestino, final String tpDestino) {
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return f.get("tpDoc").equals(tpOrigen) && f.get("version").equals(versionOrigen) && f.get("nroEnc").equals(nrDestino)
						&& (tpDestino.equals("") || tipoManifiesto(tpOrigen).equals(tpDestino));
			}
		};
	}

	private static Filtro campo(final String columna, final String valor) {
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return ((String) f.get(columna)).equalsIgnoreCase(valor);
			}
		};
	}

	private static Filtro estado(final String grupo) {
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return estado(f).equals(grupo);
			}
		};
	}

	private static Filtro locacion(final String codLoc, String tpLoc) {
		return campo(tpLoc.equals("PE") ? "PE" : "PD", codLoc);
	}

	/** Filas de registros que cumplen todos los filtros, con los valores derivados. */
	private Vector busca(Filtro... filtros) {
		Vector filas = new Vector();
		for (Object o : getTabla("registros")) {
			Hashtable f = (Hashtable) o;
			boolean ok = true;
			for (Filtro filtro : filtros)
				ok = ok && filtro.acepta(f);
			if (ok)
				filas.add(derivados(f));
		}
		return filas;
	}

	private Hashtable derivados(Hashtable f) {
		Hashtable r = new Hashtable(f);
		r.put("estado", estado(f));
		r.put("id-documento", f.get("idServ"));
		r.put("numeroExterno", f.get("nroRef"));
		r.put("tipoCONS", f.get("tpCONS"));
		r.put("fechacreacion_bl", f.get("fecha"));
		String[] mf = { "fcAceptacionMF", "tpOperacion", "idServMF", "idServMFTO", "estadoMF" };
		for (String c : mf)
			r.put(c, "---");
		for (Object o : busca(campo("tpDoc", tipoManifiesto((String) f.get("tpDoc"))), campo("nroRef", (String) f.get("nroEnc")))) {
			Hashtable m = (Hashtable) o;
			r.put("fcAceptacionMF", m.get("fcAceptacion"));
			r.put("tpOperacion", m.get("tipoAccion"));
			r.put("idServMF", m.get("idServ"));
			r.put("idServMFTO", m.get("idServ"));
			r.put("estadoMF", m.get("estado"));
		}
		return r;
	}

	// ---------------------------------------------------------------- busquedas

	public byte[] getDocTramHistorico(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc) throws Exception {
		return registros(busca(visible(user, pwd), tipo(tpDoc, version), referencia(nroRef, nroEnc)));
	}

	public byte[] getDocsTramxFecha(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version) throws Exception {
		return registros(busca(visible(user, pwd), tipo(tpDoc, version), fechas(fcDesde, fcHasta)));
	}

	public byte[] getDocsTramxEstado(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String tpEstado) throws Exception {
		return registros(busca(visible(user, pwd), tipo(tpDoc, version), fechas(fcDesde, fcHasta), estado(tpEstado)));
	}

	public byte[] getDocsTramxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) throws Exception {
		return registros(busca(visible(user, pwd), manifiesto(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino)));
	}

	public byte[] getDocTramALMxId(String user, String pwd, String tpDoc, String version, String nroBusq, String idAlm, String nroEnc) throws Exception {
		return registros(busca(almacen(user, pwd, idAlm), tipo(tpDoc, version), referencia(nroBusq, nroEnc)));
	}

	public byte[] getDocsTramALMxFechaxId(String user, String pwd, String idAlm, String fcDesde, String fcHasta, String tpDoc, String version) throws Exception {
		return registros(busca(almacen(user, pwd, idAlm), tipo(tpDoc, version), fechas(fcDesde, fcHasta)));
	}

	public byte[] getDocsTramALMxMFxId(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String idAlm) throws Exception {
		return registros(busca(almacen(user, pwd, idAlm), manifiesto(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino)));
	}

	public byte[] getDocTramFISC(String user, String pwd, String tpDoc, String version, String nroBusq, String nroEnc) throws Exception {
		return registros(busca(fiscalizador(user, pwd), tipo(tpDoc, version), referencia(nroBusq, nroEnc)));
	}

	public byte[] getDocsTramFISCxFecha(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version) throws Exception {
		return registros(busca(fiscalizador(user, pwd), tipo(tpDoc, version), fechas(fcDesde, fcHasta)));
	}

	public byte[] getDocsTramFISCxEMI(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String emisor) throws Exception {
		return registros(busca(fiscalizador(user, pwd), tipo(tpDoc, version), fechas(fcDesde, fcHasta), campo("emisor", emisor.trim())));
	}

	public byte[] getDocsTramFISCxLocacion(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String codLoc, String tpLoc) throws Exception {
		Filtro perfil = getUsuario(user, pwd).get("fiscalizador").equals("S") ? visible(user, pwd) : puerto(user, pwd, codLoc);
		return registros(busca(perfil, tipo(tpDoc, version), fechas(fcDesde, fcHasta), locacion(codLoc, tpLoc)));
	}

	public byte[] getDocsTramFISCxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino) throws Exception {
		return registros(busca(fiscalizador(user, pwd), manifiesto(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino)));
	}

	public byte[] getDocTramOTxLocacion(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc, String codLoc) throws Exception {
		return registros(busca(puerto(user, pwd, codLoc), tipo(tpDoc, version), referencia(nroRef, nroEnc)));
	}

	public byte[] getDocsTramOTxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String codLoc) throws Exception {
		return registros(busca(puerto(user, pwd, codLoc), manifiesto(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino)));
	}

	public byte[] getBLxMFTO(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) throws Exception {
		Vector filas = busca(visible(user, pwd), manifiesto(versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino));
		for (int i = filas.size() - 1; i >= 0; i--)
			if (!aceptado((Hashtable) filas.get(i)))
				filas.remove(i);
		return registros(filas);
	}

	// ---------------------------------------------------------------- detalle

	private Vector logs(Vector filas) {
		Vector textos = new Vector();
		for (Object o : getTabla("logs")) {
			Hashtable l = (Hashtable) o;
			for (Object f : filas)
				if (((Hashtable) f).get("idServ").equals(l.get("idServ")))
					textos.add(l);
		}
		return textos;
	}

	private Filtro detalle(final String tpOp, String tpEstado) {
		final String grupo = tpEstado.equals("ACE") ? "ACP" : tpEstado.equals("CON") ? "CMP" : tpEstado;
		return new Filtro() {
			public boolean acepta(Hashtable f) {
				return estado(f).equals(grupo) && (!tpOp.equals("ING") || f.get("tipoAccion").equals("I"));
			}
		};
	}

	public byte[] getDocDetalleLogS2mc(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String tpOp, String tpEstado) throws Exception {
		return registros(logs(busca(visible(user, pwd), tipo(tpDoc, versionTpDoc), referencia(nroRef, nroEnc), detalle(tpOp, tpEstado))));
	}

	public byte[] getDocDetalleLogxUsuarioS2mc(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String usuario, String tpOp, String tpEstado) throws Exception {
		return registros(logs(busca(visible(user, pwd), tipo(tpDoc, versionTpDoc), referencia(nroRef, nroEnc), detalle(tpOp, tpEstado), campo("usuario", usuario))));
	}

	/** El XML del primer documento aceptado de las filas, o nada. */
	private byte[] documento(Vector filas, boolean aceptados) throws Exception {
		for (Object o : filas) {
			Hashtable f = (Hashtable) o;
			if (aceptado(f) == aceptados && !f.get("archivo").equals("---"))
				return comprime(Files.readAllBytes(new File(datos + "/docs/" + f.get("archivo")).toPath()));
		}
		return comprime(new byte[0]);
	}

	public byte[] getXMLDocAprobado(String user, String pwd, String idServ) throws Exception {
		return documento(busca(visible(user, pwd), campo("idServ", idServ)), true);
	}

	public byte[] getXMLDocAprobadoxId(String user, String pwd, String idServ, String idDoc) throws Exception {
		return documento(busca(visible(user, pwd), campo("idServ", idServ), campo("idImagen", idDoc)), true);
	}

	public byte[] getXMLDocAprobadoxEnc(String user, String pwd, String tipoDoc, String nroEnc) throws Exception {
		return documento(busca(visible(user, pwd), campo("tpDoc", tipoDoc), campo("nroRef", nroEnc)), true);
	}

	public byte[] getXMLDocRechazado(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String tpQueue, String nroEnc) throws Exception {
		Vector filas = busca(visible(user, pwd), tipo(tpDoc, versionTpDoc), referencia(nroRef, nroEnc), estado("REC"), campo("cola", tpQueue));
		java.util.Collections.reverse(filas);
		return documento(filas, false);
	}

	// ---------------------------------------------------------------- glosas y participantes

	public byte[] getGlosasIATA(String user, String pwd, String codigosIATA) throws Exception {
		getUsuario(user, pwd);
		Vector filas = new Vector();
		for (String codigo : codigosIATA.split("#"))
			for (Object o : getTabla("glosas"))
				if (((String) ((Hashtable) o).get("valor")).equalsIgnoreCase(codigo.trim()) && !filas.contains(o))
					filas.add(o);
		return registros(filas);
	}

	public byte[] getDescripcionParticipante(String user, String pwd, String tpValorId) throws Exception {
		getUsuario(user, pwd);
		Vector filas = new Vector();
		for (String par : tpValorId.split(";")) {
			String[] p = (par + "#").split("#");
			for (Object o : getTabla("participantes")) {
				Hashtable f = (Hashtable) o;
				if (f.get("tpId").equals(p[0].trim()) && ((String) f.get("valorId")).equalsIgnoreCase(p[1].trim()))
					filas.add(f);
			}
		}
		return registros(filas);
	}

	// ---------------------------------------------------------------- respuesta

	private static String escapa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Registros en la forma documento/Registros/registro, comprimidos con zlib. */
	private static byte[] registros(Vector filas) throws Exception {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<documento tipo=\"Registros\" version=\"1.0\"><Registros>");
		for (Object o : filas) {
			Hashtable f = (Hashtable) o;
			xml.append("<registro>");
			for (Object c : f.keySet())
				xml.append("<" + c + ">" + escapa((String) f.get(c)) + "</" + c + ">");
			xml.append("</registro>\n");
		}
		xml.append("</Registros></documento>");
		return comprime(xml.toString().getBytes("UTF-8"));
	}

	private static byte[] comprime(byte[] datos) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(bos);
		dos.write(datos);
		dos.close();
		return bos.toByteArray();
	}

	// ---------------------------------------------------------------- documentos enviados

	private static final String[] ESTADOS = { "No Procesado", "Aprobado", "Rechazado" };

	/** Documentos recibidos por enviaDocumento, en memoria: quedan sin procesar (PEN). */
	private Vector recibidos = new Vector();

	public String enviaDocumento(String login, String clave, String numeroReferencia, String xml) throws Exception {
		getUsuario(login, clave);
		Hashtable f = new Hashtable();
		f.put("nroRef", numeroReferencia);
		f.put("tpDoc", parsea(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement().getAttribute("tipo"));
		f.put("usuario", login);
		f.put("estado", "PEN");
		f.put("xml", xml);
		recibidos.add(f);
		return "Documento " + numeroReferencia + " recibido";
	}

	/** El ultimo documento del usuario con esa referencia (y ese tipo, si se da): de registros o recibido. */
	private Hashtable enviado(String user, String pwd, String nroRef, String tpDoc) throws Exception {
		Vector filas = busca(visible(user, pwd), campo("nroRef", nroRef));
		for (Object o : recibidos)
			if (((Hashtable) o).get("usuario").equals(user) && ((Hashtable) o).get("nroRef").equals(nroRef))
				filas.add(o);
		Hashtable ultimo = null;
		for (Object o : filas)
			if (tpDoc == null || ((Hashtable) o).get("tpDoc").equals(tpDoc))
				ultimo = (Hashtable) o;
		return ultimo;
	}

	private static org.w3c.dom.Document parsea(org.xml.sax.InputSource fuente) throws Exception {
		return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fuente);
	}

	private static String estadoEnvio(Hashtable f) {
		if (f.get("estado").equals("PEN"))
			return "No Procesado";
		return f.get("estado").equals("REC") ? "Rechazado" : "Aprobado";
	}

	private static String valor(String nombre, String valor) {
		return "<" + nombre + ">" + escapa(valor) + "</" + nombre + ">";
	}

	private static String itemDetalle(String tipo, String valor) {
		return "<detalle>" + valor("tipo", tipo) + valor("valor", valor) + "</detalle>";
	}

	/** "0" sin procesar, "1" aprobado, "2" rechazado; otra respuesta: documento desconocido. */
	public String getDocStatus(String user, String pwd, String nroRef) throws Exception {
		Hashtable f = enviado(user, pwd, nroRef, null);
		return f == null ? "desconocido" : String.valueOf(java.util.Arrays.asList(ESTADOS).indexOf(estadoEnvio(f)));
	}

	/**
	 * Estado del documento; si ya fue procesado, su id en el servidor, el correlativo parcial de su
	 * XML, y como detalles sus observaciones (logs) y las instrucciones para el cliente.
	 */
	public String getDocumentStatus(String docType, String reference, String user, String pwd) throws Exception {
		Hashtable f = enviado(user, pwd, reference, docType);
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<documento tipo=\"estado-documento\" version=\"1.0\">");
		if (f == null)
			xml.append(valor("Estado", "Error") + valor("Mensaje", "Documento " + docType + " " + reference + " desconocido"));
		else if (estadoEnvio(f).equals("No Procesado"))
			xml.append(valor("Estado", "No Procesado"));
		else {
			xml.append(valor("Estado", estadoEnvio(f)) + valor("id-documento-servidor", (String) f.get("idServ")));
			if (!f.get("archivo").equals("---")) {
				org.w3c.dom.NodeList corr = parsea(new org.xml.sax.InputSource(new File(datos + "/docs/" + f.get("archivo")).toURI().toString())).getElementsByTagName("correlativo-parcial");
				if (corr.getLength() > 0)
					xml.append(valor("correlativo-parcial", corr.item(0).getTextContent()));
			}
			xml.append("<Detalles>");
			Vector fila = new Vector();
			fila.add(f);
			for (Object o : logs(fila))
				xml.append(itemDetalle("Observacion", (String) ((Hashtable) o).get("texto")));
			for (Object o : getTabla("instrucciones"))
				if (((Hashtable) o).get("idServ").equals(f.get("idServ")))
					xml.append(itemDetalle("Instruccion", (String) ((Hashtable) o).get("instruccion")));
			xml.append("</Detalles>");
		}
		return xml.append("</documento>").toString();
	}

	/** La copia del servidor del documento con ese id, o un documento de error con su Mensaje. */
	public String getXMLDocumento(String login, String clave, String Id) throws Exception {
		for (Object o : busca(visible(login, clave), campo("idServ", Id)))
			if (!((Hashtable) o).get("archivo").equals("---"))
				return new String(Files.readAllBytes(new File(datos + "/docs/" + ((Hashtable) o).get("archivo")).toPath()), "UTF-8");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<documento tipo=\"Error\" version=\"1.0\">" + valor("Mensaje", "No existe el documento " + Id) + "</documento>";
	}
}
