/*
 * Client for a SOAP RPC endpoint that sends documents, fetches document lists, logs and reference
 * data, and checks user credentials. Each public operation puts its argument names and values into
 * two parallel String arrays and passes them to invocaServicio. invocaServicio builds an Apache
 * SOAP Call against the URL fixed in the constructor, adds the optional proxy transport, and
 * returns the raw return value. Most queries expect a zlib-compressed byte array, which
 * descomprimeDato inflates and documentWrapper parses; the records are then converted into
 * Hashtables. Proxy settings must be supplied through the setters before the first call, and the
 * setters only work when the instance was built with useProxy true.
 */
package visual.soap;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.util.Util;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.transport.http.SOAPHTTPConnection;
import org.xml.sax.SAXParseException;

import visual.gui.actions.VersionAction;

/**
 * Stateful only through its URL and proxy fields; every call reads them afresh, so changing the
 * proxy settings between calls affects the next request. Query methods that return a Vector use
 * one shape throughout: element 0 is the marker string "cabecera" when a reply was received, later
 * elements are records, and the string "error" is appended when anything throws. Callers must
 * therefore scan for "error" rather than only test the first element.
 */
public class ServidorSOAP{

	/**
	 * Proxy credentials and address, read by invocaServicio on each call; a null value means that
	 * setting is not applied to the transport.
	 */
	private String proxyUserName = null;
	private String proxyPassword = null;
	private String proxyHost = null;
	private String proxyPort = null;
	/**
	 * Full endpoint URL, built once in the constructor as the base URL plus the service name;
	 * every request goes here.
	 */
	private String strUrl = null;
	/**
	 * Fixed at construction; it decides whether the proxy setters accept values and whether
	 * invocaServicio configures a proxy transport at all.
	 */
	private boolean useProxy = false;
	private Parameter sss = null;

	/**
	 * Rejects a null base URL before anything else is stored. The service name from VersionAction
	 * is appended directly with no separator, so the base must already end where the service path
	 * should start.
	 */
	public ServidorSOAP(String strUrl, boolean useProxy) throws Exception{
		if(strUrl == null)
		throw new Exception("Parámetro strUrl no puede ser nulo");
		this.strUrl = strUrl+VersionAction.getServiceName();
		this.useProxy = useProxy;
	}

	/**
	 * Asks the server for the state of one document, identified by its document type code and its
	 * reference number. The reply string is parsed into a documentWrapper. Exceptions from
	 * invocaServicio propagate unchanged, so a network failure or a SOAP fault reaches the caller
	 * as an exception, not as a marker value.
	 */
	public documentWrapper consultaDocumento(Documento documento, String user, String password)throws Exception{
		String[] nombreParametros = {
			"DocType","Reference","User","Pwd"
		};
		String[] valorParametros = {
			documento.getTipoDocumento().getCodigo(),
			documento.getNumeroReferencia(),
			user,
			password
		};
		return new documentWrapper((String)invocaServicio("getDocumentStatus", nombreParametros, valorParametros));
	}

	/**
	 * Sends the document's data-only XML together with its "numero-referencia" attribute. The
	 * server's reply is cast to String but not inspected, so a normal return means only that no
	 * exception and no SOAP fault occurred.
	 */
	public void enviaDocumento(Documento documento, String user, String password)throws Exception{
		String[] nombreParametros = {
			"login","clave","numeroReferencia","xml"
		};
		
		String[] valorParametros = {
			user,
			password,
			documento.getDocXML().getAttribute("numero-referencia"),
			documento.getDocXML().toXMLOnlyData()
		};
		String ret = (String)invocaServicio("enviaDocumento", nombreParametros, valorParametros);
	}

	/**
	 * -- Obtiene un XML desde el Servidor con la última versión del documento pasado como argumento
	 * -- Throws Exceptions if an XML document / element is not valid; or if something went wrong otherwise.
	 * @throws Exception
	 */
	public documentWrapper getXMLDocumento(String user, String password, Documento documento)throws Exception{
		String[] nombreParametros = {"login","clave","Id"};
		// The server-side id is mandatory; without it no request is made and the caller gets an
		// explanatory exception straight away, outside the wrapping catch below.
		Long id = documento.getDocXML().getLongAttribute("id-documento-servidor");
		if(id == null)
		throw new Exception("El documento no tiene el atributo id-documento-servidor. No se puede descargar una nueva versión desde el servidor");
		String[] valorParametros = {
			user,
			password,
			id.toString()
		};
		// Everything inside this try, including the document type check, is rewrapped by the
		// catch, so the caller always sees the "cannot download" message with the inner message
		// appended.
		try{
			documentWrapper r = new documentWrapper((String)invocaServicio("getXMLDocumento", nombreParametros, valorParametros));

			// The downloaded document must have the same document type as the local one after
			// trimming; otherwise the server's "Mensaje" attribute becomes the exception text.
			// That exception is immediately caught below and wrapped again.
			if(r.getDocType().trim().equals(documento.getDocXML().getDocType()) == false)
			throw new Exception(r.getAttribute("Mensaje"));
			return r;
		}catch(Exception E){
			E.printStackTrace();
			throw new Exception("No se puede descargar una nueva versión del documento desde el servidor.\nEl error retornado es: "+E.getMessage());
		}
	}

	/**
	 * Returns a three-way code instead of a boolean: 1 when the server answers exactly "true", 0
	 * for any other answer, and 2 when the call itself fails.
	 */
	public int isUserValido(String user, String pwd){
		int valid = 0;
		String retValue = "false";
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		valParam[0] = user;
		valParam[1] = pwd;
		try{
			// A null reply makes equals throw a NullPointerException, which the catch turns into
			// 2, the same code as a network failure.
			retValue = (String)invocaServicio("validaUser",nmParam,valParam);
			if(retValue.equals("true"))
			valid = 1;
		}catch(Exception e){
			valid = 2;
			e.printStackTrace();
		}
		return valid;
	}

	/**
	 * Builds a quoted, comma-terminated list of the warehouse ids returned for the user, ready to
	 * paste into a list. For records with idALM values 5 and 7 the result is "'5','7',", with the
	 * trailing comma included. An empty payload or a payload with no "Registros" container gives
	 * "", and any failure gives "-1".
	 */
	public String isUserAlmacenista(String user, String pwd){
		String retValue = new String();
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		valParam[0] = user;
		valParam[1] = pwd;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getIdsALM",nmParam,valParam));
			if(input.length > 0){
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						// A record without idALM contributes the text 'null', because string
						// concatenation renders the missing value as null.
						retValue += ("'"+prop.get("idALM")+"',");
					}
					return retValue;
				}
			}
		}catch(Exception e){
			retValue = "-1";
			e.printStackTrace();
		}
		return retValue;
	}
	/**
	 * Passes the server's answer through unchanged, so its meaning is set entirely by the server.
	 * "-1" is substituted only when the call fails; a null reply is returned as null.
	 */
	public String isUserFiscalizador(String user, String pwd){
		String retValue;
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		valParam[0] = user;
		valParam[1] = pwd;

		try{
			retValue = (String)invocaServicio("validaFiscalizador",nmParam,valParam);
		}catch(Exception e){
			retValue = "-1";
			e.printStackTrace();
		}
		return retValue;
	}


	/**
	 * Date-range query for documents of one type and version. The reply is inflated, parsed, and
	 * each item of the "Registros" container becomes one Hashtable with a fixed set of keys. The
	 * result follows the class's marker convention: ["cabecera", record, ...] on success,
	 * ["cabecera"] when the payload is empty or has no "Registros", and a trailing "error" on
	 * failure.
	 */
	public Vector getDocsTramxFecha(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version){

		Vector retValue = new Vector();
		// Names and values are paired by index. Adding a parameter means growing both arrays and
		// filling the same slot in each; the name is what identifies the value in the request.
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "fcDesde";
		nmParam[3] = "fcHasta";
		nmParam[4] = "tpDoc";
		nmParam[5] = "version";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = fcDesde;
		valParam[3] = fcHasta;
		valParam[4] = tpDoc;
		valParam[5] = version;
		try{
			// The cast requires the server to return a byte array. A null or non-byte reply throws
			// here, before any marker is added, so the result is just ["error"].
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramxFecha",nmParam,valParam));
			if(input.length > 0){
				// The marker is added before parsing. A parse failure therefore yields
				// ["cabecera", "error"], which tells the caller that a payload arrived but could
				// not be read.
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				// When the payload parses but has no "Registros" container, the loop is skipped
				// and execution falls through to the final return with only "cabecera".
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						// Hashtable rejects null values, so every record must carry every
						// attribute copied below. A missing attribute makes put throw, and the
						// vector then ends with "error" after the records already added.
						Hashtable reg = new Hashtable();
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("fcCanje",prop.get("fcCanje"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			// The error marker is appended, not substituted, so any records collected before the
			// failure stay in front of it.
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Variant keyed by an origin document version and type plus a destination document. Besides
	 * the common keys, it copies the fcAceptacionMF, tpOperacion, idServMF and estadoMF
	 * attributes. Here nrDocDestino precedes tpDocDestino, both in the signature and in the
	 * arrays.
	 */
	public Vector getDocsTramxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "versionDocOrigen";
		nmParam[3] = "tpDocOrigen";
		nmParam[4] = "nrDocDestino";
		nmParam[5] = "tpDocDestino";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = versionDocOrigen;
		valParam[3] = tpDocOrigen;
		valParam[4] = nrDocDestino;
		valParam[5] = tpDocDestino;
		try{
			// Same reply handling as the date query: the reply is inflated, parsed, and the
			// "Registros" items are mapped into Hashtables, with the same marker convention and
			// the same rule that every attribute must be present.
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramxMF",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("fcAceptacionMF",prop.get("fcAceptacionMF"));
						reg.put("tpOperacion",prop.get("tpOperacion"));
						reg.put("idServMF",prop.get("idServMF"));
						reg.put("estadoMF",prop.get("estadoMF"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("fcCanje",prop.get("fcCanje"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Warehouse-scoped version of the document-link query, calling the "getDocsTramALMxMFxId"
	 * operation with the warehouse id as the seventh parameter. Unlike getDocsTramxMF, this
	 * variant takes tpDocDestino before nrDocDestino.
	 */
	public Vector getDocsTramALMxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String idAlm){
		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "versionDocOrigen";
		nmParam[3] = "tpDocOrigen";
		nmParam[4] = "tpDocDestino";
		nmParam[5] = "nrDocDestino";
		nmParam[6] = "idAlm";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = versionDocOrigen;
		valParam[3] = tpDocOrigen;
		valParam[4] = tpDocDestino;
		valParam[5] = nrDocDestino;
		valParam[6] = idAlm;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramALMxMFxId",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					Hashtable reg;
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("idServMFTO",prop.get("idServMFTO"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("idAlm",prop.get("idAlm"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						reg.put("BL_Referenciado",prop.get("BL_Referenciado"));
						// numeroExterno is filled from the same nroRef attribute as the nroRef
						// key, so both keys carry one value, and a missing nroRef fails on both
						// puts.
						reg.put("numeroExterno",prop.get("nroRef"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Inspector-scoped document-link query. Its records add usuario, emisor, idSender and tpCONS
	 * to the common keys and carry no fcCanje. Parameter order matches getDocsTramALMxMF, without
	 * the warehouse id.
	 */
	public Vector getDocsTramFISCxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino){
		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "versionDocOrigen";
		nmParam[3] = "tpDocOrigen";
		nmParam[4] = "tpDocDestino";
		nmParam[5] = "nrDocDestino";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = versionDocOrigen;
		valParam[3] = tpDocOrigen;
		valParam[4] = tpDocDestino;
		valParam[5] = nrDocDestino;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramFISCxMF",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("tpCONS",prop.get("tpCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same request as getDocsTramxFecha plus a state filter passed as tpEstado. The record keys
	 * are identical to those of the date query.
	 */
	public Vector getDocsTramxEstado(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String tpEstado){

		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "fcDesde";
		nmParam[3] = "fcHasta";
		nmParam[4] = "tpDoc";
		nmParam[5] = "version";
		nmParam[6] = "tpEstado";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = fcDesde;
		valParam[3] = fcHasta;
		valParam[4] = tpDoc;
		valParam[5] = version;
		valParam[6] = tpEstado;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramxEstado",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("fcCanje",prop.get("fcCanje"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Warehouse date-range query sent to "getDocsTramALMxFechaxId", with idAlm in the third slot.
	 * Its records include usuario and emisor but no nmNave or fcAceptacion, so callers must not
	 * expect those keys.
	 */
	public Vector getDocsTramALMxFecha(String user, String pwd, String idAlm, String fcDesde, String fcHasta, String tpDoc, String version){

		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "idAlm";
		nmParam[3] = "fcDesde";
		nmParam[4] = "fcHasta";
		nmParam[5] = "tpDoc";
		nmParam[6] = "version";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = idAlm;
		valParam[3] = fcDesde;
		valParam[4] = fcHasta;
		valParam[5] = tpDoc;
		valParam[6] = version;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramALMxFechaxId",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					Hashtable reg;
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("version",prop.get("version"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}

		return retValue;
	}
	/**
	 * Inspector date-range query. Its records carry usuario, emisor, idSender and tpCONS, but not
	 * fcEfectiva or fcCanje.
	 */
	public Vector getDocsTramFISCxFecha(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version){

		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "fcDesde";
		nmParam[3] = "fcHasta";
		nmParam[4] = "tpDoc";
		nmParam[5] = "version";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = fcDesde;
		valParam[3] = fcHasta;
		valParam[4] = tpDoc;
		valParam[5] = version;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramFISCxFecha",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("tpCONS",prop.get("tpCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Inspector date-range query narrowed to one issuer, passed as the seventh parameter, emisor.
	 * The record keys are the same as in getDocsTramFISCxFecha.
	 */
	public Vector getDocsTramFISCxEMI(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String emisor){

		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "fcDesde";
		nmParam[3] = "fcHasta";
		nmParam[4] = "tpDoc";
		nmParam[5] = "version";
		nmParam[6] = "emisor";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = fcDesde;
		valParam[3] = fcHasta;
		valParam[4] = tpDoc;
		valParam[5] = version;
		valParam[6] = emisor;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramFISCxEMI",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("tpCONS",prop.get("tpCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Inspector date-range query narrowed by a location code and a location type, sent as the
	 * seventh and eighth parameters. Unlike the issuer variant, the records include fcEfectiva.
	 */
	public Vector getDocsTramFISCxLocacion(String user, String pwd, String fcDesde, String fcHasta, String tpDoc, String version, String codLoc, String tpLoc){

		Vector retValue = new Vector();
		String[] nmParam = new String[8];
		String[] valParam = new String[8];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "fcDesde";
		nmParam[3] = "fcHasta";
		nmParam[4] = "tpDoc";
		nmParam[5] = "version";
		nmParam[6] = "codLoc";
		nmParam[7] = "tpLoc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = fcDesde;
		valParam[3] = fcHasta;
		valParam[4] = tpDoc;
		valParam[5] = version;
		valParam[6] = codLoc;
		valParam[7] = tpLoc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramFISCxLocacion",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("tpCONS",prop.get("tpCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Single-number lookup within a warehouse, using a search number, an idAlm and an nroEnc, sent
	 * to "getDocTramALMxId". The result is a record list like the range queries, so several
	 * matches appear as several Hashtables after "cabecera".
	 */
	public Vector getDocTramALM(String user, String pwd, String tpDoc, String version, String nroBusq, String idAlm, String nroEnc){
	  
		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "tpDoc";
		nmParam[3] = "version";
		nmParam[4] = "nroBusq";
		nmParam[5] = "idAlm";
		nmParam[6] = "nroEnc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = tpDoc;
		valParam[3] = version;
		valParam[4] = nroBusq;
		valParam[5] = idAlm;
		valParam[6] = nroEnc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocTramALMxId",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}

		return retValue;
	}
	
/**
 * Inspector lookup by search number and nroEnc. Its records include idSender and tpCONS in
 * addition to the warehouse lookup's keys.
 */
public Vector getDocTramFISC(String user, String pwd, String tpDoc, String version, String nroBusq, String nroEnc){

		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "tpDoc";
		nmParam[3] = "version";
		nmParam[4] = "nroBusq";
		nmParam[5] = "nroEnc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = tpDoc;
		valParam[3] = version;
		valParam[4] = nroBusq;
		valParam[5] = nroEnc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocTramFISC",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("usuario",prop.get("usuario"));
						
						reg.put("emisor",prop.get("emisor"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("tpCONS",prop.get("tpCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
		
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
	
		return retValue;
	}


/**
 * History of one reference number for a document type and version. Its record keys match the
 * date-range query, including fcCanje, so the same display code can consume both.
 */
public Vector getDocTramHistorico(String user, String pwd, String nroRef, String tpDoc, String version,String nroEnc){

		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "version";
		nmParam[5] = "nroEnc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = version;
		valParam[5] = nroEnc;
	

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocTramHistorico",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("situacion",prop.get("situacion"));

						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("fcCanje",prop.get("fcCanje"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
		
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
	
		return retValue;
	}
		
	/**
	 * Lookup of one reference number restricted to a location code. Its records have the same keys
	 * as the warehouse lookup, without idAlm.
	 */
	public Vector getDocTramOTxLocacion(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc, String codLoc){

		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "version";
		nmParam[5] = "nroEnc";
		nmParam[6] = "codLoc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = version;
		valParam[5] = nroEnc;
		valParam[6] = codLoc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocTramOTxLocacion",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Document-link query restricted to a location code, passed as the seventh parameter. Its
	 * records add idSender to the location lookup's keys.
	 */
	public Vector getDocsTramOTxMF(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String codLoc){
		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "versionDocOrigen";
		nmParam[3] = "tpDocOrigen";
		nmParam[4] = "tpDocDestino";
		nmParam[5] = "nrDocDestino";
		nmParam[6] = "codLoc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = versionDocOrigen;
		valParam[3] = tpDocOrigen;
		valParam[4] = tpDocDestino;
		valParam[5] = nrDocDestino;
		valParam[6] = codLoc;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocsTramOTxMF",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nroRefOrig",prop.get("nroRefOrig"));
						reg.put("nroRef",prop.get("nroRef"));
						reg.put("estado",prop.get("estado"));
						reg.put("codEstado",prop.get("codEstado"));
						reg.put("fecha",prop.get("fecha"));
						reg.put("idServ",prop.get("idServ"));
						reg.put("version",prop.get("version"));
						reg.put("nmNave",prop.get("nmNave"));
						reg.put("tipoAccion",prop.get("tipoAccion"));
						reg.put("situacion",prop.get("situacion"));
						reg.put("idImagen",prop.get("idImagen"));
						reg.put("fcEfectiva",prop.get("fcEfectiva"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						reg.put("usuario",prop.get("usuario"));
						reg.put("emisor",prop.get("emisor"));
						reg.put("idSender",prop.get("idSender"));
						reg.put("nroEnc",prop.get("nroEnc"));
						reg.put("parcial",prop.get("parcial"));
						reg.put("tpOperacionGA",prop.get("tpOperacionGA"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("nombreAlmacen",prop.get("nombreAlmacen"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/* ***** Métodos usados para la replicación de Archivos del Servidor al Cliente ***** */

	/* Replicación de Documentos Aprobados */
	public String getDocsAprobados(String user, String pwd, String idServ){

		// Fetches the approved document identified by idServ. The result is the inflated payload
		// decoded with the platform default charset, "" when it inflates to nothing, or "error"
		// when any step throws, including a null reply.
		String retValue = "";
		String[] nmParam = new String[3];
		String[] valParam = new String[3];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "idServ";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = idServ;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobado",nmParam,valParam));
			if(input != null)
			retValue = new String(input);
		}catch(Exception e){
			retValue = "error";
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same text result as getDocsAprobados, selected by a document type and an nroEnc instead of a
	 * server id.
	 */
	public String getDocsAprobadosxEnc(String user, String pwd, String tipoDoc, String nroEnc){
		String retValue = "";
		String[] nmParam = new String[4];
		String[] valParam = new String[4];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "tipoDoc";
		nmParam[3] = "nroEnc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = tipoDoc;
		valParam[3] = nroEnc;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobadoxEnc",nmParam,valParam));

			if(input != null)
			retValue = new String(input);
		}catch(Exception e){
			retValue = "error";
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same text result as getDocsAprobados, selected by both the server id and the document id.
	 */
	public String getDocsAprobadosxId(String user, String pwd, String idServ, String idDoc){
		String retValue = "";
		String[] nmParam = new String[4];
		String[] valParam = new String[4];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "idServ";
		nmParam[3] = "idDoc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = idServ;
		valParam[3] = idDoc;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobadoxId",nmParam,valParam));

			if(input != null)
			retValue = new String(input);
		}catch(Exception e){
			retValue = "error";
			e.printStackTrace();
		}
		return retValue;
	}


	/**
	 * Returns the approved documents for a server id and a document id as records holding the
	 * embedded XML text, tipoCONS and fcAceptacion. The payload may contain CDATA sections inside
	 * other CDATA sections, which the parser rejects, so parsing is retried after masking the
	 * inner ones.
	 */
	public Vector getDocAprobadoxIdTpCONS(String user, String pwd, String idServ, String idDoc){
		Vector retValue = new Vector();
		String[] nmParam = new String[4];
		String[] valParam = new String[4];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "idServ";
		nmParam[3] = "idDoc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = idServ;
		valParam[3] = idDoc;



		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobadoxIdTpCONSxALM",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				String tmp = new String(input);
				documentWrapper docW = null;
				boolean parseoDirecto = true;
				// A direct parse is tried first. Only a SAXParseException triggers the masking
				// retry; any other exception, or a failure of the retried parse, goes to the outer
				// catch and yields ["cabecera", "error"].
				try{
					docW = new documentWrapper(tmp);
				}catch(SAXParseException sax){
					// CDATA anidados: se enmascaran para que el documento pueda parsearse
					parseoDirecto = false;
					// The order of the six replacements matters. First the outer wrapper of each
					// xml element is removed: the CDATA opening with its exact XML declaration,
					// and the closing "]]></xml>". Next every remaining CDATA marker is turned
					// into a placeholder. Last, the outer wrapper is put back. If the outer
					// wrapper were not removed first, its own markers would be turned into
					// placeholders as well.
					tmp = tmp.replace("<xml><![CDATA[<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>", "<xml>");
					tmp = tmp.replace("]]></xml>", "</xml>");
					// Worked example: <xml><![CDATA[<?xml ...?><a><![CDATA[x]]></a>]]></xml> loses
					// its outer wrapper, then becomes
					// <xml><a>TAG_CDATA_INIxTAG_CDATA_FIN</a></xml>, and after re-wrapping it
					// holds a single CDATA section that parses.
					tmp = tmp.replace("<![CDATA[", "TAG_CDATA_INI");
					tmp = tmp.replace("]]>", "TAG_CDATA_FIN");
					// The declaration is re-added to every xml element. An element whose wrapper
					// used a different declaration text was not stripped in the first step, so its
					// markers were turned into placeholders and it now gets a second wrapper
					// around them.
					tmp = tmp.replace("<xml>", "<xml><![CDATA[<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
					tmp = tmp.replace("</xml>", "]]></xml>");
					docW = new documentWrapper(tmp);
				}
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						String xmlDoc = (String)prop.get("xml");
						// The placeholders are reversed only on the extracted XML text, so the
						// caller receives the inner CDATA markers as the server sent them. A
						// record without an "xml" attribute throws here only on the masking path;
						// on the direct path it throws at the put below.
						if(parseoDirecto != true){
							xmlDoc = xmlDoc.replace("TAG_CDATA_INI", "<![CDATA[");
							xmlDoc = xmlDoc.replace("TAG_CDATA_FIN", "]]>");
						}
						Hashtable reg = new Hashtable();
						reg.put("xml",xmlDoc);
						reg.put("tipoCONS",prop.get("tipoCONS"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						retValue.add(reg);
					}

					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same masking, parsing and record shape as getDocAprobadoxIdTpCONS, but the request goes to
	 * the "getXMLDocAprobadoxIdTpCONSxOT" operation.
	 */
	public Vector getDocAprobadoxIdTpOT(String user, String pwd, String idServ, String idDoc){
		Vector retValue = new Vector();
		String[] nmParam = new String[4];
		String[] valParam = new String[4];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "idServ";
		nmParam[3] = "idDoc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = idServ;
		valParam[3] = idDoc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobadoxIdTpCONSxOT",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				String tmp = new String(input);
				documentWrapper docW = null;
				boolean parseoDirecto = true;
				try{
					docW = new documentWrapper(tmp);
				}catch(SAXParseException sax){
					// CDATA anidados: se enmascaran para que el documento pueda parsearse
					parseoDirecto = false;
					tmp = tmp.replace("<xml><![CDATA[<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>", "<xml>");
					tmp = tmp.replace("]]></xml>", "</xml>");
					tmp = tmp.replace("<![CDATA[", "TAG_CDATA_INI");
					tmp = tmp.replace("]]>", "TAG_CDATA_FIN");
					tmp = tmp.replace("<xml>", "<xml><![CDATA[<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>");
					tmp = tmp.replace("</xml>", "]]></xml>");
					docW = new documentWrapper(tmp);
				}
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						String xmlDoc = (String)prop.get("xml");
						if(parseoDirecto != true){
							xmlDoc = xmlDoc.replace("TAG_CDATA_INI", "<![CDATA[");
							xmlDoc = xmlDoc.replace("TAG_CDATA_FIN", "]]>");
						}
						Hashtable reg = new Hashtable();
						reg.put("xml",xmlDoc);
						reg.put("tipoCONS",prop.get("tipoCONS"));
						reg.put("fcAceptacion",prop.get("fcAceptacion"));
						retValue.add(reg);
					}

					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Fetches one approved document as text, selected by type, version, reference number and
	 * nroEnc. The result is "" for an empty payload and "error" on failure.
	 */
	public String getXMLDocAprobadoxNroRef(String user, String pwd, String tpDoc, String version, String nroRef, String nroEnc){
		String retValue = "";
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "tpDoc";
		nmParam[3] = "version";
		nmParam[4] = "nroRef";
		nmParam[5] = "nroEnc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = tpDoc;
		valParam[3] = version;
		valParam[4] = nroRef;
		valParam[5] = nroEnc;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocAprobadoxNroRef",nmParam,valParam));
			if(input.length > 0)
			retValue = new String(input);
		}catch(Exception e){
			retValue = "error";
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Unlike most queries, this reply is a plain uncompressed String. Log lines come back joined
	 * by a separator and are returned one per element after "cabecera". A null reply throws on
	 * length() and yields ["error"].
	 */
	public Vector getDocDetalleLog(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String nroEnc){

		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "versionTpDoc";
		nmParam[5] = "nroEnc";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = versionTpDoc;
		valParam[5] = nroEnc;

		try{
			String tmp = (String)invocaServicio("getDocDetalleLog",nmParam,valParam);
			if(tmp.length() > 0){
				retValue.add("cabecera");
				// StringTokenizer treats each character of the delimiter string as a separator and
				// drops empty tokens, so "a###b" gives "a" and "b". A '#' inside a log line also
				// splits that line.
				StringTokenizer st = new StringTokenizer(tmp,"###");
				while(st.hasMoreTokens()){
					retValue.add(st.nextToken());
				}
				return retValue;
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same plain-text splitting as getDocDetalleLog, filtered by the usuario parameter.
	 */
	public Vector getDocDetalleLogxUsuario(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String usuario){

		Vector retValue = new Vector();
		String[] nmParam = new String[7];
		String[] valParam = new String[7];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "versionTpDoc";
		nmParam[5] = "nroEnc";
		nmParam[6] = "usuario";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = versionTpDoc;
		valParam[5] = nroEnc;
		valParam[6] = usuario;

		try{
			String tmp = (String)invocaServicio("getDocDetalleLogxUsuario",nmParam,valParam);
			if(tmp.length() > 0){
				retValue.add("cabecera");
				StringTokenizer st = new StringTokenizer(tmp,"###");
				while(st.hasMoreTokens()){
					retValue.add(st.nextToken());
				}
				return retValue;
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Log query whose reply is compressed XML; each record's "texto" attribute becomes one element
	 * after "cabecera". The version argument is sent under the name "versionTpDoc", the name the
	 * plain log query also uses.
	 */
	public Vector getDocDetalleLogS2mc(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc, String tpOp, String tpEstado){
		Vector retValue = new Vector();
		String[] nmParam = new String[8];
		String[] valParam = new String[8];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "versionTpDoc";
		nmParam[5] = "nroEnc";
		nmParam[6] = "tpOp";
		nmParam[7] = "tpEstado";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = version;
		valParam[5] = nroEnc;
		valParam[6] = tpOp;
		valParam[7] = tpEstado;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocDetalleLogS2mc",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						// Vector accepts null, so a record without "texto" adds a null element
						// instead of failing, unlike the Hashtable-based queries.
						retValue.add(prop.get("texto"));
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Same as getDocDetalleLogS2mc with an extra usuario filter, placed between nroEnc and tpOp.
	 * The version argument again travels as "versionTpDoc".
	 */
	public Vector getDocDetalleLogxUsuarioS2mc(String user, String pwd, String nroRef, String tpDoc, String version, String nroEnc, String usuario, String tpOp, String tpEstado){
		Vector retValue = new Vector();
		String[] nmParam = new String[9];
		String[] valParam = new String[9];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "versionTpDoc";
		nmParam[5] = "nroEnc";
		nmParam[6] = "usuario";
		nmParam[7] = "tpOp";
		nmParam[8] = "tpEstado";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = version;
		valParam[5] = nroEnc;
		valParam[6] = usuario;
		valParam[7] = tpOp;
		valParam[8] = tpEstado;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getDocDetalleLogxUsuarioS2mc",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						retValue.add(prop.get("texto"));
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}

		return retValue;
	}

	/**
	 * Inflates a zlib stream, which is what the default Inflater expects (header and checksum, not
	 * raw deflate or gzip). Never returns null; an empty array means the input inflated to
	 * nothing. A null, corrupt or truncated input throws, and callers then report "error".
	 */
	public byte[] descomprimeDato(byte[] bIn){
		Inflater decompressor = new Inflater();
		decompressor.setInput( bIn );
		// The input length is only the starting capacity of the buffer; the stream grows as
		// inflated data arrives, which is usually larger than the input.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(bIn.length);
		// Output is drained in chunks of at most 1024 bytes per inflate call. For example, 3000
		// inflated bytes need at least three passes.
		byte[] buf = new byte[1024];

		// The loop stops as soon as the zlib stream reports its end, so any bytes after the end of
		// the stream are left unread.
		while (!decompressor.finished()){
			try{
				int count = decompressor.inflate(buf);
				// A truncated stream asks for input that never comes
				if (count == 0 && !decompressor.finished() && (decompressor.needsInput() || decompressor.needsDictionary()))
					throw new DataFormatException("Datos comprimidos incompletos");
				bos.write(buf, 0, count);
			}catch(Exception e){
				// end() releases the inflater's native resources before the failure is rethrown
				// unchecked. Callers catch Exception, so the failure becomes their "error" marker
				// or error string.
				decompressor.end();
				throw new RuntimeException(e);
			}
		}
		// Success path: the native resources are released here. Closing a ByteArrayOutputStream
		// has no effect on its contents, which remain readable below.
		decompressor.end();
		try{
			bos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	/**
	 * Fetches version records for a software code and state. Each record maps nivel,
	 * modificaciones, correcciones and estado, with the usual marker convention.
	 */
	public Vector getVersionS2MC(String user, String pwd, String codSoft, String estado){
		Vector retValue = new Vector();
		String[] nmParam = new String[4];
		String[] valParam = new String[4];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "codSoft";
		nmParam[3] = "estado";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = codSoft;
		valParam[3] = estado;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getVersionS2MC",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("nivel",prop.get("nivel"));
						reg.put("modificaciones",prop.get("modificaciones"));
						reg.put("correcciones",prop.get("correcciones"));
						reg.put("estado",prop.get("estado"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Returns the server's status string for one reference number unchanged, or "-1" when the call
	 * fails. A null reply is passed through as null.
	 */
	public String getDocStatus(String user, String pwd, String nroRef){
		// Obtiene el status de un documento.
		String[] nmParam = new String[3];
		String[] valParam = new String[3];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;

		String status;
		try{
			status = (String)invocaServicio("getDocStatus",nmParam,valParam);
		}catch(Exception e){
			e.printStackTrace();
			status = "-1";
		}
		return status;
	}

	/* Método con el que se obtienen los nombres de las ciudades según un código IATA */
	public Vector getGlosasLocacionesIATA(String user, String pwd, String codigosIATA){
		Vector retValue = new Vector();
		String[] nmParam = new String[3];
		String[] valParam = new String[3];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "codigosIATA";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = codigosIATA;

		// codigosIATA is sent as one string, so several codes must already be combined in whatever
		// form the server accepts. Each record carries valor, descripcion, nombreciudad,
		// nombrepais and codigopais.
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getGlosasIATA",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("valor",prop.get("valor"));
						reg.put("descripcion", prop.get("descripcion"));
						reg.put("nombreciudad", prop.get("nombreciudad"));
						reg.put("nombrepais", prop.get("nombrepais"));
						reg.put("codigopais",prop.get("codigopais"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){retValue.add("error");e.printStackTrace();}
		return retValue;
	}

	/* Método que obtiene desde el servidor la descripción de un participante */
	public Vector getDescripcionParticipante(String user, String pwd, String tpValorId){
		Vector retValue = new Vector();

		String[] nmParam = new String[3];
		String[] valParam = new String[3];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "tpValorId";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = tpValorId;

		try{
			// The tpValorId argument is sent as one value. Each record maps tpId, valorId and
			// nombre, and all three must be present for the put calls to succeed.
			byte[] input = descomprimeDato((byte[])invocaServicio("getDescripcionParticipante",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						reg.put("tpId",prop.get("tpId"));
						reg.put("valorId",prop.get("valorId"));
						reg.put("nombre",prop.get("nombre"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){retValue.add("error");e.printStackTrace();}
		return retValue;
	}

	/**
	 * Document list for a document link, with the same parameter order as getDocsTramxMF. Records
	 * use their own key set instead of the common document keys.
	 */
	public Vector getBLxMFTO(String user, String pwd, String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino){
		Vector retValue = new Vector();
		String[] nmParam = new String[6];
		String[] valParam = new String[6];

		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "versionDocOrigen";
		nmParam[3] = "tpDocOrigen";
		nmParam[4] = "nrDocDestino";
		nmParam[5] = "tpDocDestino";

		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = versionDocOrigen;
		valParam[3] = tpDocOrigen;
		valParam[4] = nrDocDestino;
		valParam[5] = tpDocDestino;

		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getBLxMFTO",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						Hashtable reg = new Hashtable();
						// The "id-documento" attribute is stored under the key "ID", so callers
						// read the id under a different name from the one the server sends.
						reg.put("ID",prop.get("id-documento"));
						reg.put("fechacreacion_bl",prop.get("fechacreacion_bl"));
						reg.put("tipoCONS",prop.get("tipoCONS"));
						reg.put("bl_tipobl",prop.get("bl_tipobl"));
						reg.put("BL_Referenciado",prop.get("BL_Referenciado"));
						reg.put("numeroExterno",prop.get("numeroExterno"));
						retValue.add(reg);
					}
					return retValue;
				}
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}
	
	
	/* Métodos de obtención de operadores sitios ONUS */
	public Vector getPaises(String user, String pwd){
		Vector retValue = new Vector();
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		valParam[0] = user;
		valParam[1] = pwd;

		try{
			// This reply is delimited text, not XML: records end with ';' and fields are separated
			// by '#'. The parsed records follow "cabecera".
			byte[] input = descomprimeDato((byte[])invocaServicio("getPaises",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				String resto = new String(input);
				String registro, nombrePais, idPais, codPais;
				// Registros separados por ';' y campos por '#'
				while(resto.length() > 0){
					// For "Chile#10#CL;Peru#11#PE;" the loop yields two Hashtables. The first has
					// pais "Chile", id_pais "10" and cod_pais "CL". The payload must end with ';'
					// and have nothing after it; otherwise indexOf returns -1, substring throws,
					// and "error" follows the records already parsed.
					registro = resto.substring(0,resto.indexOf(";"));
					registro = registro.trim();

					// Each record needs at least two '#' characters. Everything after the second
					// one, including any further '#', becomes the third field.
					nombrePais = registro.substring(0,registro.indexOf("#"));
					registro = registro.substring(registro.indexOf("#")+1,registro.length());
					idPais = registro.substring(0,registro.indexOf("#"));
					codPais = registro.substring(registro.indexOf("#")+1,registro.length());

					resto = resto.substring(resto.indexOf(";")+1,resto.length());
					Hashtable pais = new Hashtable();
					pais.put("pais",nombrePais);
					pais.put("id_pais",idPais);
					pais.put("cod_pais",codPais);
					retValue.add(pais);
				}
				return retValue;
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	public Vector getONU(String user, String pwd, String cdPais){
		Vector retValue = new Vector();
		String[] nmParam = new String[3];
		String[] valParam = new String[3];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "cdPais";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = cdPais;

		try{
			// Same ';' and '#' format as getPaises, filtered by a country code. The three fields
			// map to locacion, cod_locacion and cod_pais.
			byte[] input = descomprimeDato((byte[])invocaServicio("getONU",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				String resto = new String(input);
				String registro, locacion, codLocacion, codPais;
				while(resto.length() > 0){
					registro = resto.substring(0,resto.indexOf(";"));
					registro = registro.trim();

					locacion = registro.substring(0,registro.indexOf("#"));
					registro = registro.substring(registro.indexOf("#")+1,registro.length());
					codLocacion = registro.substring(0,registro.indexOf("#"));
					codPais = registro.substring(registro.indexOf("#")+1,registro.length());

					resto = resto.substring(resto.indexOf(";")+1,resto.length());
					Hashtable loc = new Hashtable();
					loc.put("locacion",locacion);
					loc.put("cod_locacion",codLocacion);
					loc.put("cod_pais",codPais);
					retValue.add(loc);
				}
				return retValue;
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}

	public Vector getSitios(String user, String pwd){
		Vector retValue = new Vector();
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		valParam[0] = user;
		valParam[1] = pwd;

		try{
			// Two-field variant of the same delimited format. A record needs one '#', and
			// everything after it becomes cod_sitio, so "Norte#N1;" gives sitio "Norte" and
			// cod_sitio "N1".
			byte[] input = descomprimeDato((byte[])invocaServicio("getSitios",nmParam,valParam));
			if(input.length > 0){
				retValue.add("cabecera");
				String resto = new String(input);
				String registro, sitio, codSitio;
				while(resto.length() > 0){
					registro = resto.substring(0,resto.indexOf(";"));
					registro = registro.trim();

					sitio = registro.substring(0,registro.indexOf("#"));
					codSitio = registro.substring(registro.indexOf("#")+1,registro.length());

					resto = resto.substring(resto.indexOf(";")+1,resto.length());
					Hashtable sit = new Hashtable();
					sit.put("sitio",sitio);
					sit.put("cod_sitio",codSitio);
					retValue.add(sit);
				}
				return retValue;
			}else{
				retValue.add("cabecera");
			}
		}catch(Exception e){
			retValue.add("error");
			e.printStackTrace();
		}
		return retValue;
	}
	
	
	/**
	 * Fetches a rejected document as text, selected by reference number, type, version, queue type
	 * and nroEnc. The result is "" for an empty payload and "error" on failure.
	 */
	public String getXMLDocRechazado(String user, String pwd, String nroRef, String tpDoc, String versionTpDoc, String tpQueue, String nroEnc){
		String retValue = "";
		String[] nmParam = new String[7];
		String[] valParam = new String[7];
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		nmParam[2] = "nroRef";
		nmParam[3] = "tpDoc";
		nmParam[4] = "versionTpDoc";
		nmParam[5] = "tpQueue";
		nmParam[6] = "nroEnc";
		valParam[0] = user;
		valParam[1] = pwd;
		valParam[2] = nroRef;
		valParam[3] = tpDoc;
		valParam[4] = versionTpDoc;
		valParam[5] = tpQueue;
		valParam[6] = nroEnc;
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getXMLDocRechazado",nmParam,valParam));
			if(input.length > 0){
				retValue = new String(input);
			}
		}catch(Exception e){
			retValue = "error";
			e.printStackTrace();
		}
		return retValue;
	}
	
	/**
	 * Returns the codPuerto values with no "cabecera" or "error" markers, so an empty Vector can
	 * mean no data, no "Registros" container, or a failed call. A record without codPuerto adds a
	 * null element.
	 */
	public Vector getCodPuertoOT(String user, String pwd){
		/* Obtiene desde el servidor los códigos de puerto (codPuerto) del módulo de TO */
		Vector retValue = new Vector();
		String[] nmParam = new String[2];
		String[] valParam = new String[2];
		
		nmParam[0] = "user";
		nmParam[1] = "pwd";
		
		valParam[0] = user;
		valParam[1] = pwd;
		
		try{
			byte[] input = descomprimeDato((byte[])invocaServicio("getCodPuertoOT",nmParam,valParam));
			if(input.length > 0){
				documentWrapper docW = new documentWrapper(new String(input));
				if(docW.existContainer("Registros")){
					AttrContainer atc = docW.getContainer("Registros");
					Enumeration enm = atc.getItems();
					while(enm.hasMoreElements()){
						ContainerItem ci = (ContainerItem)enm.nextElement();
						Properties prop = ci.getAttributes();
						retValue.add(prop.get("codPuerto"));
					}
					return retValue;
				}
			}
		}catch(Exception e){e.printStackTrace();}
		return retValue;
	}
	
	

	/**
	 * Performs one SOAP RPC call: it creates a fresh Call, attaches a proxy transport when
	 * configured, adds every name and value as a String parameter, invokes the endpoint, and
	 * returns the unwrapped return value. Failures are rethrown in three forms: server faults as
	 * IllegalArgumentException with the fault string, SOAP transport errors with a hint about the
	 * network, and anything else as a local error naming the URL.
	 */
	private Object invocaServicio(String metodo, String[] nombreParametros, String[] valorParametros)throws Exception,IllegalArgumentException{
		Parameter result = null;
		Response response = null;
		String faultMsg = null;
		try{
			// These are JVM-wide system properties set on every call, so they also affect any
			// other TLS client in the same process. The trust store path is built from
			// Util.getPATH().
			System.setProperty("javax.net.ssl.trustStore", Util.getPATH() + "/conf/security/cacerts");
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
			URL url = new URL(strUrl);

			Call call = new Call();
			// The target object URI and the service name both come from VersionAction, so the URL
			// and the URI are always taken from the same source.
			call.setTargetObjectURI(VersionAction.getUri());
			call.setMethodName(metodo);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");

			SOAPHTTPConnection HTTPTransport = new SOAPHTTPConnection();
			// A proxy transport is attached to the call only when useProxy is true and a user name
			// or a host has been set. Both settings go on the same connection object, and the port
			// is applied only together with a host.
			if(useProxy){
				if(proxyUserName != null){
					HTTPTransport = new SOAPHTTPConnection();
					HTTPTransport.setProxyUserName(proxyUserName);
					HTTPTransport.setProxyPassword(proxyPassword);
					call.setSOAPTransport(HTTPTransport);
				}
				if(proxyHost != null){
					if(HTTPTransport == null)
					HTTPTransport = new SOAPHTTPConnection();
					HTTPTransport.setProxyHost(proxyHost);
					// The port is kept as text by its setter and parsed here on each call, so a
					// non-numeric value fails at request time, not when it is set.
					if(proxyPort != null)
					HTTPTransport.setProxyPort(Integer.valueOf(proxyPort).intValue());
					call.setSOAPTransport(HTTPTransport);
				}
			}

			Vector params = new Vector();
			call.setParams(params);

			// Null names mean the call is sent with no parameters. Otherwise valorParametros must
			// be at least as long as nombreParametros, or the loop throws and the generic branch
			// wraps the error.
			if(nombreParametros != null)
			for(int j = 0;j < nombreParametros.length;j++)
			params.addElement(new Parameter(nombreParametros[j], String.class, valorParametros[j], null));

			response = call.invoke(url, "");
			if(response.generatedFault()){
				// The fault text is saved before throwing an empty IllegalArgumentException; the
				// first catch below builds the real message from that saved text.
				faultMsg = response.getFault().getFaultString();
				throw new IllegalArgumentException("");
			}
			result = response.getReturnValue();
			// A missing return value gives null. String callers then either pass it on or fail on
			// it, and byte-array callers fail in descomprimeDato.
			if(result == null)return null;
			return result.getValue();
		}catch(IllegalArgumentException E){
			throw new IllegalArgumentException("Error en la respuesta recibida desde el servidor :\n\t"+faultMsg);
		}catch(SOAPException ESoap){
			// Catch order matters: IllegalArgumentException is caught first so that fault messages
			// are not relabelled as local errors, and SOAPException is caught next to give the
			// network hint.
			throw new Exception(ESoap.getClass().getName()+"\n\tusan  do url "+strUrl+"\n\t"+ESoap.getMessage()+"\n\t*** Posiblemente usted no tiene servicio de red en este momento. Inténtelo más tarde");
		}catch(Exception E){
			E.printStackTrace();
			throw new Exception("Error local invocando servicio usando "+strUrl+":\n\t"+E.getMessage());
		}
	}

	/**
	 * Each proxy setter only stores its value when the instance was built with useProxy true, and
	 * throws otherwise. The value takes effect on the next invocaServicio call.
	 */
	public void setProxyHost(String proxyHost) throws Exception{
		if(useProxy)this.proxyHost = proxyHost;
		else throw new Exception("El servidor no usa Proxy");
	}

	/**
	 * The port is stored as text and parsed later in invocaServicio, where it is used only when a
	 * proxy host is also set.
	 */
	public void setProxyPort(String proxyPort) throws Exception{
		if(useProxy)
		this.proxyPort = proxyPort;
		else throw new Exception("El servidor no usa Proxy");
	}

	/**
	 * The stored password is applied to the transport only when a proxy user name has also been
	 * set.
	 */
	public void setProxyPassword(String proxyPassword) throws Exception{
		if(useProxy)
		this.proxyPassword = proxyPassword;
		else throw new Exception("El servidor no usa Proxy");
	}

	/**
	 * A non-null user name is enough to make invocaServicio attach a proxy transport carrying
	 * these credentials.
	 */
	public void setProxyUserName(String proxyUserName) throws Exception{
		if(useProxy)
		this.proxyUserName = proxyUserName;
		else throw new Exception("El servidor no usa Proxy");
	}
}
