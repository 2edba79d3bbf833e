/*
 * Runs a command-line client that sends credentials from a Config to a SOAP server and files local
 * XML documents by the server's answers. main reads the home directory and an optional -p proxy
 * flag into static fields. initStart then builds the Config and the ServidorSOAP from those
 * fields, so it must run before any other instance method, since all of them read conf or
 * serverSoap. ejecutaCiclo loops forever: it waits, clears a messages directory and calls
 * procesaPendientes, which asks the server about each pending document, moves it to terminated,
 * rejected or unknown folders, applies a download instruction and saves each reply. The many get
 * and isUser methods are thin wrappers that put the configured user and password ahead of their
 * own arguments in the matching ServidorSOAP call.
 */
package visual.soap;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;
import ProcesadorDocumentos.XMLHelpers.documentWrapper;

import gui.util.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import visual.gui.actions.VersionAction;

/**
 * Start - Punto de entrada de la clase por línea de comandos
 * 
 */
public class Start extends Thread {

  /**
   * Created by initStart and left null if construction fails there; every query method
   * dereferences it.
   */
  public ServidorSOAP serverSoap = null; // Servidor que procesara el/los
  // documentos
  private Config conf = null;

  /**
   * Minutes between query rounds; ejecutaCiclo multiplies it by 60000 to get the sleep in
   * milliseconds, so it must be set before the loop starts.
   */
  public static int time; // Tiempo de muestreo

  /**
   * Index of the main argument that holds the home directory: 0 normally, 1 when the first
   * argument is -p. Being static, it stays 1 once set.
   */
  public static int indiceHome = 0;

  /**
   * Home directory handed to Config in initStart; main sets it from the arguments.
   */
  public static String sms_home = null;

  /**
   * When true, initStart builds ServidorSOAP in proxy mode and copies the proxy settings from
   * Config, and ejecutaCiclo prints them in its banner.
   */
  public static boolean use_proxy = false;

  private static boolean log = false; // Guardar Log

  /**
   * Inicializando componentes funtionales
   */
  private void initStart() {
    try {
      // Config is read only here, so changing sms_home or use_proxy afterwards affects nothing
      // unless initStart runs again.
      conf = new Config(sms_home);
      serverSoap = new ServidorSOAP(conf.getUrl(), use_proxy);
      if (use_proxy) {
        // Proxy settings are applied only when both host and port are configured; user name and
        // password are then copied with no check of their own.
        if (conf.getHostProxy() != null && conf.getPortProxy() != null) {
          serverSoap.setProxyHost(conf.getHostProxy());
          serverSoap.setProxyPort(conf.getPortProxy());
          serverSoap.setProxyUserName(conf.getUsuarioProxy());
          serverSoap.setProxyPassword(conf.getPasswordProxy());
        }
      }
    } catch (Exception E) {
      // On failure the message is only printed, and conf or serverSoap may stay null for later
      // calls.
      System.err.println("Error: " + E.getMessage());
    }
  }

  /**
   * Runs until an exception escapes: prints a banner from Config, then each round waits, queries
   * the pending documents and sleeps for time minutes. The banner reads conf, so initStart must
   * have succeeded.
   */
  public void ejecutaCiclo() {
    try {
      p("========================================================================");
      p(" Sistema de Mensajeria por SOAP - SMS v.3.1 " + VersionAction.getTpVersion());
      p("------------------------------------------------------------------------");
      p("  Servido\t: " + conf.getServer());
      p("  Usuario\t: " + conf.getUsuario());
      p("  SMS Home\t: " + conf.getHome());
      p("  Tiempo\t: " + time + " minuto(s)");
      if (use_proxy) {
        p("  Proxy\t\t: " + conf.getHostProxy());
        p("  Proxy Port\t: " + conf.getPortProxy());
      }
      p("========================================================================\n");
      int enviados;
      int cont = 0;
      // Timestamps print as two-digit day and month, four-digit year and 24-hour time.
      DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");

      while (true) {
        p("[>>>] Envio (" + (++cont) + "): " + df.format(new Date()));

        // With enviados set to 1 on each pass, all three passes run, and each prints a waiting
        // line, clears the mensajes directory and sleeps 15 seconds, about 45 seconds before the
        // query.
        for (int i = 0; i < 3; i++) {
          enviados = 1;
          if (enviados <= 0) {
            p("\n");
            break;
          }
          p("\tEn espera...\n");
          Util.cleanDir("mensajes");
          Thread.sleep(15000);
        }

        p("[<<<] Consulta (" + cont + "): " + df.format(new Date()));

        procesaPendientes();

        p("------------------------------------------------------------------------");
        // For time = 5 this sleeps 5 * 60000 = 300000 ms; the int product overflows once time
        // exceeds 35791, and a negative sleep value makes Thread.sleep throw.
        Thread.sleep(time * 60000);
      }
    } catch (Exception E) {
      // Any exception, including an interrupt during a sleep, ends the loop after its message is
      // printed.
      System.err.println("Error: " + E.getMessage());
    }
  }

  /**
   * Each wrapper from here on returns the server result unchanged and fails if initStart left conf
   * or serverSoap null.
   */
  public int isUserValido() {
    return serverSoap.isUserValido(conf.getUsuario(), conf.getPassword());
  }

  public String isUserAlmacenista() {
    return serverSoap.isUserAlmacenista(conf.getUsuario(), conf.getPassword());
  }

  public String isUserFiscalizador() {
    return serverSoap.isUserFiscalizador(conf.getUsuario(), conf.getPassword());
  }

  public Vector getDocsTramxFecha(String fcDesde, String fcHasta, String tpDoc, String version) {
    return serverSoap.getDocsTramxFecha(conf.getUsuario(), conf.getPassword(), fcDesde, fcHasta, tpDoc, version);
  }

  public Vector getDocsTramxMF(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) {
    return serverSoap.getDocsTramxMF(conf.getUsuario(), conf.getPassword(), versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino);
  }

  public Vector getDocsTramALMxMF(String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String idAlm) {
    return serverSoap.getDocsTramALMxMF(conf.getUsuario(), conf.getPassword(), versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino, idAlm);
  }

  public Vector getDocsTramFISCxMF(String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino) {
    return serverSoap.getDocsTramFISCxMF(conf.getUsuario(), conf.getPassword(), versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino);
  }

  public Vector getDocsTramxEstado(String fcDesde, String fcHasta, String tpDoc, String version, String tpEstado) {
    return serverSoap.getDocsTramxEstado(conf.getUsuario(), conf.getPassword(), fcDesde, fcHasta, tpDoc, version, tpEstado);
  }

  public Vector getDocsTramALMxFecha(String idAlm, String fcDesde, String fcHasta, String tpDoc, String version) {
    return serverSoap.getDocsTramALMxFecha(conf.getUsuario(), conf.getPassword(), idAlm, fcDesde, fcHasta, tpDoc, version);

  }

  public Vector getDocsTramFISCxFecha(String fcDesde, String fcHasta, String tpDoc, String version) {
    return serverSoap.getDocsTramFISCxFecha(conf.getUsuario(), conf.getPassword(), fcDesde, fcHasta, tpDoc, version);

  }

  public Vector getDocsTramFISCxEMI(String fcDesde, String fcHasta, String tpDoc, String version, String emisor) {
    return serverSoap.getDocsTramFISCxEMI(conf.getUsuario(), conf.getPassword(), fcDesde, fcHasta, tpDoc, version, emisor);
  }

  public Vector getDocsTramFISCxLocacion(String fcDesde, String fcHasta, String tpDoc, String version, String codLoc, String tpLoc) {
    return serverSoap.getDocsTramFISCxLocacion(conf.getUsuario(), conf.getPassword(), fcDesde, fcHasta, tpDoc, version, codLoc, tpLoc);
  }

  public Vector getDocTramALM(String tpDoc, String version, String nroBusq, String idAlm, String nroEnc) {
    return serverSoap.getDocTramALM(conf.getUsuario(), conf.getPassword(), tpDoc, version, nroBusq, idAlm, nroEnc);
  }

  public Vector getDocTramFISC(String tpDoc, String version, String nroBusq, String nroEnc) {
    return serverSoap.getDocTramFISC(conf.getUsuario(), conf.getPassword(), tpDoc, version, nroBusq, nroEnc);
  }

  public Vector getDocTramHistorico(String nroRef, String tpDoc, String version, String nroEnc) {
    return serverSoap.getDocTramHistorico(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, version, nroEnc);
  }

  public Vector getDocTramOTxLocacion(String nroRef, String tpDoc, String version, String nroEnc, String codLoc) {
    return serverSoap.getDocTramOTxLocacion(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, version, nroEnc, codLoc);
  }

  public Vector getDocsTramOTxMF(String versionDocOrigen, String tpDocOrigen, String tpDocDestino, String nrDocDestino, String codLoc) {
    return serverSoap.getDocsTramOTxMF(conf.getUsuario(), conf.getPassword(), versionDocOrigen, tpDocOrigen, tpDocDestino, nrDocDestino, codLoc);
  }

  public String getDocsAprobados(String idServ) {
    return serverSoap.getDocsAprobados(conf.getUsuario(), conf.getPassword(), idServ);
  }

  public String getDocsAprobadosxEnc(String tipoDoc, String nroEnc) {
    return serverSoap.getDocsAprobadosxEnc(conf.getUsuario(), conf.getPassword(), tipoDoc, nroEnc);
  }

  public String getDocsAprobadosxId(String idServ, String idDoc) {
    return serverSoap.getDocsAprobadosxId(conf.getUsuario(), conf.getPassword(), idServ, idDoc);
  }

  /**
   * Exposed as getDocsAprobadosxIdTpCONS, but forwards to the server's getDocAprobadoxIdTpCONS.
   */
  public Vector getDocsAprobadosxIdTpCONS(String idServ, String idDoc) {
    return serverSoap.getDocAprobadoxIdTpCONS(conf.getUsuario(), conf.getPassword(), idServ, idDoc);
  }

  public Vector getDocAprobadoxIdTpOT(String idServ, String idDoc) {
    return serverSoap.getDocAprobadoxIdTpOT(conf.getUsuario(), conf.getPassword(), idServ, idDoc);
  }

  public String getXMLDocAprobadoxNroRef(String tpDoc, String version, String nroRef, String nroEnc) {
    return serverSoap.getXMLDocAprobadoxNroRef(conf.getUsuario(), conf.getPassword(), tpDoc, version, nroRef, nroEnc);
  }

  public Vector getDocDetalleLog(String nroRef, String tpDoc, String versionTpDoc, String nroEnc) {
    return serverSoap.getDocDetalleLog(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, versionTpDoc, nroEnc);
  }

  public Vector getDocDetalleLogxUsuario(String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String usuario) {
    return serverSoap.getDocDetalleLogxUsuario(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, versionTpDoc, nroEnc, usuario);
  }

  public Vector getDocDetalleLogS2mc(String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String tpOp, String tpEstado) {
    return serverSoap.getDocDetalleLogS2mc(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, versionTpDoc, nroEnc, tpOp, tpEstado);
  }

  public Vector getDocDetalleLogxUsuarioS2mc(String nroRef, String tpDoc, String versionTpDoc, String nroEnc, String usuario, String tpOp, String tpEstado) {
    return serverSoap.getDocDetalleLogxUsuarioS2mc(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, versionTpDoc, nroEnc, usuario, tpOp, tpEstado);
  }

  public Vector getVersionS2MC(String codSoft, String estado) {
    return serverSoap.getVersionS2MC(conf.getUsuario(), conf.getPassword(), codSoft, estado);
  }

  public String getDocStatus(String nroRef) {
    return serverSoap.getDocStatus(conf.getUsuario(), conf.getPassword(), nroRef);
  }

  public Vector getGlosasLocacionesIATA(String codigosIATA) {
    return serverSoap.getGlosasLocacionesIATA(conf.getUsuario(), conf.getPassword(), codigosIATA);
  }

  public Vector getDescripcionParticipante(String tpValorId) {
    return serverSoap.getDescripcionParticipante(conf.getUsuario(), conf.getPassword(), tpValorId);
  }

  public Vector getBLxMFTO(String versionDocOrigen, String tpDocOrigen, String nrDocDestino, String tpDocDestino) {
    return serverSoap.getBLxMFTO(conf.getUsuario(), conf.getPassword(), versionDocOrigen, tpDocOrigen, nrDocDestino, tpDocDestino);
  }

  /**
   * Unlike the plain wrappers, this catches a server failure, prints the stack trace and returns
   * the empty Vector created up front.
   */
  public Vector getPaises() {
    Vector retValue = new Vector();
    try {
      retValue = serverSoap.getPaises(conf.getUsuario(), conf.getPassword());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retValue;
  }

  /**
   * Same failure handling as getPaises; the country code goes to the server's getONU call.
   */
  public Vector getLocaciones(String cdPais) {

    Vector retValue = new Vector();
    try {
      retValue = serverSoap.getONU(conf.getUsuario(), conf.getPassword(), cdPais);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retValue;
  }

  /**
   * Same failure handling as getPaises.
   */
  public Vector getSitios() {
    Vector retValue = new Vector();
    try {
      retValue = serverSoap.getSitios(conf.getUsuario(), conf.getPassword());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return retValue;
  }

  public String getXMLDocRechazado(String nroRef, String tpDoc, String versionTpDoc, String tpQueue, String nroEnc) {
    return serverSoap.getXMLDocRechazado(conf.getUsuario(), conf.getPassword(), nroRef, tpDoc, versionTpDoc, tpQueue, nroEnc);
  }

  /**
   * Copies the server's Vector into a String array of equal size; each element must be a String or
   * the cast throws ClassCastException.
   */
  public String[] getCodPuertoOT() {
    String codPuertoOT[];
    Vector vct = serverSoap.getCodPuertoOT(conf.getUsuario(), conf.getPassword());
    codPuertoOT = new String[vct.size()];
    for (int i = 0; i < vct.size(); i++) {
      codPuertoOT[i] = (String) vct.get(i);
    }
    return codPuertoOT;
  }

  /**
   * Consulta en el servidor el estado de los documentos pendientes y los mueve a
   * terminados, rechazados o desconocidos segun la respuesta recibida.
   */
  public void procesaPendientes() throws Exception {
    p("\tVerificando Pendientes, por favor espere...");

    /* abrir todas las carpetas */
    CarpetaDoc pendientes = new CarpetaDoc("pendientes", conf.getHome() + "/xml/pendientes");
    // All four folders sit under home/xml; a document leaves pendientes only through
    // mueveDocumento on one of the other folders.
    CarpetaDoc terminados = new CarpetaDoc("terminados", conf.getHome() + "/xml/terminados");
    CarpetaDoc rechazados = new CarpetaDoc("rechazados", conf.getHome() + "/xml/rechazados");
    CarpetaDoc desconocidos = new CarpetaDoc("desconocidos", conf.getHome() + "/xml/desconocidos");

    // First pass asks only for each document's status code: 0 to 3 queues it for a full query, -1
    // leaves it in place unqueued, and any other code marks it unknown and moves it to
    // desconocidos.
    Documento[] documentos = pendientes.getDocumentos();
    documentWrapper respuesta;
    String estado, mensaje, status, corr;
    Long idServidor;
    AttrContainer cntDetalles, cntDetallesRecibidos;

    Vector porConsultar = new Vector();
    status = new String();
    // nro numbers the printed lines and keeps counting across both passes.
    int nro = 0;
    for (int i = 0; i < documentos.length; i++)
      try {
        // status keeps the last code read, and the closing no-files message checks it.
        status = getDocStatus(documentos[i].getNumeroReferencia());
        if (!status.equals("-1"))
          if (!status.equals("0") && !status.equals("1") && !status.equals("2") && !status.equals("3")) {
            nro++;
            System.out.println("\t"+nro + ".- Moviendo documento " + documentos[i].getFileSrc() + " desde Pendientes hacia Desconocidos");
            cntDetalles = documentos[i].agregaItemControl("Validacion Documento Enviado", "Documento Desconocido");
            desconocidos.mueveDocumento(documentos[i], true);
          } else
            porConsultar.add(documentos[i]);
      } catch (Exception e) {
        // A failure on one document is printed, and that document is not queued for the second
        // pass.
        e.printStackTrace();
      }

    // The second pass works only on the queued documents.
    documentos = new Documento[porConsultar.size()];
    for (int h = 0; h < porConsultar.size(); h++)
      documentos[h] = (Documento) porConsultar.get(h);

    /* procesar pendientes */
    if ((documentos != null) && (documentos.length > 0)) {
      for (int j = 0; j < documentos.length; j++) {
        if (documentos[j] == null)
          continue;

        nro++;
        try {
          cntDetalles = null;
          // consultar estado
          respuesta = serverSoap.consultaDocumento(documentos[j], conf.getUsuario(), conf.getPassword());

          estado = respuesta.getAttribute("Estado");
          cntDetallesRecibidos = respuesta.getContainer("Detalles");
          // A missing state, Error or No Procesado only prints a message; the document stays in
          // pendientes and is queried again next round.
          if (estado == null)
            p("\tExiste un error consultando por el estado del documento " + documentos[j].getFileSrc() + ": No hay un estado en la respuesta: " + respuesta);
          else if (estado.equals("Error")) {
            mensaje = respuesta.getAttribute("Mensaje");
            p("\tEl servidor " + conf.getServer() + " reporta un error consultando por el estado del documento " + documentos[j].getFileSrc() + ": " + mensaje);
          } else if (estado.equals("No Procesado"))
            p("\t" + nro + ".- El documento " + documentos[j].getFileSrc() + " aun no ha sido procesado por el servidor.");
          else {
            // Any other state is final: a control item recording it is added to the document, and
            // the server's details are copied into that item.
            cntDetalles = documentos[j].agregaItemControl("Respuesta recibida desde el servidor " + conf.getServer(), estado);
            cntDetallesRecibidos = respuesta.getContainer("Detalles");
            AttrContainer cntInstrucciones = null;
            ContainerItem instruccion = null;
            // lo procesa
            ContainerItem detalleRecibido;
            ContainerItem nuevoDetalle;
            String tipoDetalle;
            String valorDetalle;
            if (cntDetallesRecibidos != null) {
              // Each detail's tipo and valor are copied. Instruccion details are also split at the
              // first colon, so tipo:bajar-documento sets attribute tipo to bajar-documento; a
              // value with no colon, or one starting with a colon, adds nothing.
              for (int k = 0; k < cntDetallesRecibidos.size(); k++) {
                detalleRecibido = cntDetallesRecibidos.getItem(k);
                tipoDetalle = detalleRecibido.getAttribute("tipo");
                valorDetalle = detalleRecibido.getAttribute("valor");
                nuevoDetalle = cntDetalles.addItem();
                nuevoDetalle.setAttribute("tipo", tipoDetalle);
                nuevoDetalle.setAttribute("valor", valorDetalle);
                if (tipoDetalle.equals("Instruccion")) {
                  int idx = valorDetalle.indexOf(":");
                  if (idx > 0) {
                    // The single instruction item is created on the first usable Instruccion
                    // detail, so every such detail becomes an attribute of that one item, and a
                    // repeated key keeps its last value.
                    if (instruccion == null) {
                      documentWrapper docInstrucciones = new documentWrapper("instruccion", "1.0");
                      cntInstrucciones = docInstrucciones.addContainer("instrucciones", "instruccion");
                      instruccion = cntInstrucciones.addItem();
                    }
                    instruccion.setAttribute(valorDetalle.substring(0, idx), valorDetalle.substring(idx + 1));
                  }
                } else {
                  // Agregando Validacion del documento en XML
                  nuevoDetalle.setAttribute("tipo", tipoDetalle);
                  nuevoDetalle.setAttribute("valor", valorDetalle);
                }
              }
            } else {
              System.err.println("\tNo hay detalles en la respuesta:\n" + respuesta);
            }

            // Only Aprobado leads to terminados; any other final state sends the document to
            // rechazados.
            if (estado.equals("Aprobado")) {
              // se almacena el correlativo parcial en el xml, ya que
              // es usado para enlazarlo con el documento del servidor.
              corr = respuesta.getAttribute("correlativo-parcial");
              if ((corr != null) && (!corr.equals("")))
                documentos[j].getDocXML().setAttribute("correlativo-parcial", corr);

              // se almacena el id del documento obtenido en el servidor
              // en el xml para poder identificar el documento en el servidor
              idServidor = respuesta.getLongAttribute("id-documento-servidor");
              if (idServidor != null) {
                // Versioning is switched on before the server id is written. The id is also copied
                // onto the instruction so procesaInstrucciones finds it as id-documento.
                documentos[j].getDocXML().activateVersionning();
                documentos[j].getDocXML().setLongAttribute("id-documento-servidor", idServidor);
                if (instruccion != null)
                  instruccion.setLongAttribute("id-documento", idServidor);
              }

              p("\t" + nro + ".- Moviendo documento " + documentos[j].getFileSrc() + " desde Pendientes a Terminados.");
              // Instructions run before the move, so if one throws, the outer catch prints the
              // error and neither the move nor the reply save happens.
              procesaInstrucciones(conf, documentos[j], cntInstrucciones, "Confirmación de recepción del documento" + documentos[j], documentos[j].getCarpeta());
              terminados.mueveDocumento(documentos[j]);
              // The reply is saved after the move; grabaRespuesta handles its own errors, so a
              // failed save leaves the move in place.
              grabaRespuesta(conf, respuesta, documentos[j]);
            } else {
              rechazados.mueveDocumento(documentos[j]);
              p("\t" + nro + ".- Moviendo documento " + documentos[j].getFileSrc() + " a " + rechazados.getPath());
              grabaRespuesta(conf, respuesta, documentos[j]);
            }
          }
        } catch (Exception E) {
          // Errors are printed per document, and the loop goes on with the next one.
          pe("\tError en método procesaPendientes :" + E.getMessage());
        }
      }
    } else
      // sin pendientes
      if (!status.equals("-1"))
        p("\tNo se encontraron archivos en " + pendientes.getPath());
  }

  // Procesa todas las instrucciones (de cualquier tipo).
  // Siempre retorna falso.
  private boolean procesaInstrucciones(Config conf, Documento documento, AttrContainer cntInstrucciones, String descNotificacion, CarpetaDoc enCarpeta) throws Exception {
    // A null or empty set does nothing; from procesaPendientes the set holds at most one item.
    if ((cntInstrucciones == null) || (cntInstrucciones.size() <= 0))
      return false;

    Long idDocumento;
    String tipoInstruccion;
    ContainerItem instruccion;

    for (int i = 0; i < cntInstrucciones.size(); i++) {
      instruccion = cntInstrucciones.getItem(i);
      idDocumento = instruccion.getLongAttribute("id-documento");
      if (idDocumento == null)
        idDocumento = instruccion.getLongAttribute("id-documento-servidor");
      tipoInstruccion = instruccion.getAttribute("tipo");
      boolean puedeAplicar = true;
      // Only these four types are applied; other types leave the document untouched.
      if (!tipoInstruccion.equals("jscript") && !tipoInstruccion.equals("cambia-atributo") && !tipoInstruccion.equals("bajar-documento") && !tipoInstruccion.equals("bajar-nuevo-documento"))
        puedeAplicar = false;
      if (puedeAplicar) {
        String NombreArchivo;
        int sepM, sepA;
        if (documento != null)
          documento.getDocXML().activateVersionning();
        NombreArchivo = documento.getNombreArchivo();
        // The -M- and -A- markers are read from the file name here, and tipo-accion is written
        // only after procesaInstruccion, so data downloaded by bajar-documento cannot overwrite
        // it. For doc-M-7.xml sepM is 3 and tipo-accion becomes M; with both markers, A is set
        // last and wins; a marker at position 0 is not counted.
        sepM = NombreArchivo.lastIndexOf("-M-", NombreArchivo.length());
        sepA = NombreArchivo.lastIndexOf("-A-", NombreArchivo.length());
        NombreArchivo = documento.getNombreArchivo();
        // Every accepted type gets here, but procesaInstruccion acts only on bajar-documento; the
        // other types still get versioning, tipo-accion and a save.
        procesaInstruccion(conf, instruccion, documento, tipoInstruccion, descNotificacion);
        NombreArchivo = documento.getNombreArchivo();
        if (sepM > 0)
          documento.getDocXML().setAttribute("tipo-accion", "M");
        if (sepA > 0)
          documento.getDocXML().setAttribute("tipo-accion", "A");
        if (documento != null) {
          // The updated XML is written back to the document's source file before the caller moves
          // the document.
          documento.getDocXML().saveToFile(documento.getArchivoOrigen());
          CarpetaDoc terminados = new CarpetaDoc("terminados", conf.getHome() + "/xml/terminados");
        }
      }
    }
    return false;
  }

  // Para "bajar-documento" reemplaza los datos del xml por los del servidor,
  // conservando el id del documento en el servidor.
  private void procesaInstruccion(Config conf, ContainerItem instruccion, Documento documento, String tipoInstruccion, String descNotificacion) throws Exception {
    if (tipoInstruccion.equals("bajar-documento")) {
      try {
        // The server id is read before the download because setXMLOnlyData replaces the data; if
        // the new data lacks the id, the saved one is restored.
        Long idDocumentoServidor = documento.getDocXML().getLongAttribute("id-documento-servidor");

        documentWrapper nuevoDoc = serverSoap.getXMLDocumento(conf.getUsuario(), conf.getPassword(), documento);
        documento.getDocXML().setXMLOnlyData(nuevoDoc);
        if ((documento.getDocXML().getLongAttribute("id-documento-servidor") == null) && (idDocumentoServidor != null))
          documento.getDocXML().setLongAttribute("id-documento-servidor", idDocumentoServidor);
        // A failure while downloading reaches the caller, so the document stays in pendientes.
        return;
      } catch (Exception e) {
        throw e;
      }
    }

  }

  /**
   * Graba la respuesta recibida en un archivo que sera guardado en el directorio xml/respuestas
   */
  private void grabaRespuesta(Config conf, documentWrapper respuesta, Documento documento) {
    File dir = new File(conf.getHome() + "/xml/respuestas");
    if (!dir.exists()) {
      dir.mkdirs();
    }
    try {
      int i = 0;
      File f = null;
      // Takes the first free index from 1, so earlier replies are never overwritten: with
      // respuesta-1-x.xml and respuesta-2-x.xml present, the reply goes to respuesta-3-x.xml.
      do {
        i++;
        f = new File(conf.getHome() + "/xml/respuestas/respuesta-" + i + "-" + documento.getNombreArchivo());
      } while (f.exists());
      respuesta.saveToFile(f);
    } catch (Exception E) {
      // Failures are printed and swallowed, so the caller carries on.
      E.printStackTrace();
    }
  }

  /**
   * Console helpers: p writes to standard output and pe to standard error; both are static and
   * need no Config.
   */
  public static void p(String s) {
    System.out.println(s);
  }

  public static void pe(String s) {
    System.err.println(s);
  }
  
  /**
   * Needs at least one argument. With two or more and -p first, proxy mode is on and the home is
   * the second argument; otherwise the home is the first. Ends with initStart and does not start
   * ejecutaCiclo.
   */
  public void main(String args[]) {
	  if (args.length >= 2 ) {
		 if(args[0].equals("-p")){ 
		   use_proxy = true;
		   indiceHome = 1;
		 }
		  File vto = new File(args[indiceHome]);
	  }
	  sms_home = args[indiceHome];
	  initStart(); 
  }
  }
