/*
 * Answers SOAP RPC requests through the JDK HTTP server. Apache SOAP's RPCRouter dispatches each
 * request to the public methods that ServicioDocumentos itself declares, and the result comes back
 * as an encoded envelope. Any Exception raised while parsing, validating or invoking becomes a
 * SOAP fault sent with HTTP status 500. A null parameter value is passed on as an empty string.
 */
package servidor;

import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.encoding.soapenc.SoapEncUtils;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.util.Bean;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Reemplazo del servidor de documentos SOAP, que no se puede obtener: atiende en la interfaz local
 * la ruta /S2mcWS/S2mcService.jws. Apache SOAP 2.3.1 lee el sobre, los parametros, despacha al
 * metodo de ServicioDocumentos y escribe la respuesta o la falla. Uso: ServidorDocumentos [puerto]
 * [carpeta de datos], por defecto 8089 y stubs/datos.
 */
public class ServidorDocumentos implements HttpHandler {

	private static final String URI = "urn:aduana:Documentos";

	private ServicioDocumentos servicio;
	private DeploymentDescriptor dd = new DeploymentDescriptor();

	private ServidorDocumentos(String datos) throws Exception {
		servicio = new ServicioDocumentos(datos);
		Vector metodos = new Vector();
		for (Method m : ServicioDocumentos.class.getDeclaredMethods())
			if (java.lang.reflect.Modifier.isPublic(m.getModifiers()))
				metodos.add(m.getName());
		dd.setID(URI);
		dd.setProviderType(DeploymentDescriptor.PROVIDER_JAVA);
		dd.setProviderClass(ServicioDocumentos.class.getName());
		dd.setMethods((String[]) metodos.toArray(new String[0]));
	}

	public static HttpServer inicia(int puerto, String datos) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		server.createContext("/S2mcWS/S2mcService.jws", new ServidorDocumentos(datos));
		server.start();
		return server;
	}

	public void handle(HttpExchange ex) {
		SOAPContext reqCtx = new SOAPContext(), resCtx = new SOAPContext();
		SOAPMappingRegistry smr = new SOAPMappingRegistry();
		String metodo = "";
		int estado = 200;
		Response resp;
		try {
			Envelope env = Envelope.unmarshall(XMLParserUtils.getXMLDocBuilder().parse(ex.getRequestBody()).getDocumentElement(), reqCtx);
			Element m = (Element) env.getBody().getBodyEntries().elementAt(0);
			metodo = m.getLocalName();
			Vector params = new Vector();
			for (Element p = DOMUtils.getFirstChildElement(m); p != null; p = DOMUtils.getNextSiblingElement(p)) {
				Bean b = smr.unmarshall(Constants.NS_URI_SOAP_ENC, SoapEncUtils.getTypeQName(p), p, reqCtx);
				params.add(new Parameter(p.getTagName(), b.type, b.value == null ? "" : b.value, null));
			}
			Call call = new Call(m.getNamespaceURI(), metodo, params, null, Constants.NS_URI_SOAP_ENC, reqCtx);
			if (!RPCRouter.validCall(dd, call))
				throw new SOAPException(Constants.FAULT_CODE_SERVER, "Método no disponible: " + metodo);
			resp = RPCRouter.invoke(dd, call, servicio, reqCtx, resCtx);
		} catch (Exception e) {
			SOAPException se = e instanceof SOAPException ? (SOAPException) e : new SOAPException(Constants.FAULT_CODE_SERVER, e.toString());
			resp = new Response(URI, metodo, new Fault(se), null, null, Constants.NS_URI_SOAP_ENC, resCtx);
			estado = 500;
		}
		try {
			StringWriter w = new StringWriter();
			resp.buildEnvelope().marshall(w, smr, resCtx);
			byte[] salida = w.toString().getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(estado, salida.length);
			OutputStream os = ex.getResponseBody();
			os.write(salida);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		inicia(puerto, args.length > 1 ? args[1] : "stubs/datos");
		System.out.println("Servidor de documentos en http://localhost:" + puerto + "/S2mcWS/S2mcService.jws");
	}
}
