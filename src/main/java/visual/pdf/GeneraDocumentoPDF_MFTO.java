/*
 * Builds Manifiesto de Transbordo PDFs from the manifest XML and its secondary bill-of-lading
 * documents. CreaDocPDF_MFTO renders the bytes, which are written to
 * contenedor/pdf/MFTO_<numMF>.pdf under the working directory. The Vector overload turns each
 * Hashtable into a DocumentoSecundarioDTO and groups it by bl_tipobl. It then orders the DTOs as a
 * depth-first walk from each (M) entry down through H, N, BN, TN and TTN, linking a child when its
 * BL_Referenciado equals the parent's numeroExterno, and agregarFaltantes appends any left
 * unlinked. The other two methods pass an already built collection through unchanged, and all
 * three print exceptions instead of throwing them.
 */
package visual.pdf;

import bl.schema.Documento;

import generador.CreaDocPDF_MFTO;
import generador.dto.DocumentoSecundarioDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * Builds Manifiesto de Transbordo PDFs and writes them under contenedor/pdf in the working
 * directory, one file per manifest number.
 */
public class GeneraDocumentoPDF_MFTO {
    
/**
 * Función que genera un Manifiesto de Transbordo en PDF para ser visualizado posteriormente
 * @param parent Elemento padre (no se usa)
 * @param numMF Numero del Manifiesto de Transbordo
 * @param xml String que contiene los datos del Manifiesto
 * @param bls Vector que contiene todos los Conocimientos de Embarque
 * @param nroAceptMFTO Número de Aceptación MFTO
 */
public void generaPDF(Composite parent,String numMF,String xml,Vector bls,String nroAceptMFTO){
    // lst_docsSecundarios is the ordered list handed to the renderer; the six lists after it are
    // buckets keyed by bl_tipobl code.
    List	lst_docsSecundarios= new LinkedList();
    List  lst_docsSecundariosM= new LinkedList();
    List  lst_docsSecundariosH= new LinkedList();
	  List  lst_docsSecundariosN= new LinkedList();
	  List  lst_docsSecundariosBN= new LinkedList();
	  List  lst_docsSecundariosTN= new LinkedList();
	  List  lst_docsSecundariosTTN= new LinkedList();
	  String strXML_BL = "";
  	String id_servidor = "";
  	String tipoCONS = "";
  	String fechaCreacionBL = "";
  	String fechaAceptacionBL = "";
	  String bl_tipobl="";
	  String numExterno="";
	  String numExternoN="";
	  String numExternoH="";
	  String numExternoBN="";
	  String numExternoTN="";
	  String numExternoTTN="";
	  lst_docsSecundarios.clear();
	  lst_docsSecundariosM.clear();
	  lst_docsSecundariosH.clear();
	  lst_docsSecundariosN.clear();
	  lst_docsSecundariosBN.clear();
	  lst_docsSecundariosTN.clear();
	  lst_docsSecundariosTTN.clear();
	  // With an empty vector nothing is built, and the PDF is still rendered with an empty
	  // secondary-document list.
	  if (bls.size()>0){
	      Iterator i_docSecundario = bls.iterator();
	      Documento documentoBL = null;
	      DocumentoSecundarioDTO documentoSecundario = null;
	      while (i_docSecundario.hasNext()){
	      	documentoSecundario = new DocumentoSecundarioDTO();
	      	documentoSecundario.setTipoDocumento("BL");
	  	  	documentoSecundario.setVersionDocumento ("1.0");
	  	  	// Each vector element is cast to a Hashtable whose values are cast to String, so any
	  	  	// other element type fails with ClassCastException and ends in the generic catch.
	  	  	Hashtable bl = (Hashtable)i_docSecundario.next();
	      	id_servidor = (String)bl.get("ID");
					String blReferenciado   = (String)bl.get("BL_Referenciado");
					numExterno  =(String)bl.get("numeroExterno");
					bl_tipobl = (String)bl.get("bl_tipobl");
	  	  	strXML_BL = (String)bl.get("XML");
	  	  	tipoCONS = (bl.get("tipoCONS") != null ? ((String)bl.get("tipoCONS")):"");
	  	  	fechaCreacionBL  =(String)bl.get("fechacreacion_bl");
	  	  	// When fechacreacion_bl is absent, fcAceptacion is used instead, and the same value is
	  	  	// set as both creation and acceptance date below.
	  	  	fechaCreacionBL = (fechaCreacionBL == null ? (String) bl.get("fcAceptacion"):fechaCreacionBL);
	  	  	documentoSecundario.setDocumentoSecundario(strXML_BL);
					documentoSecundario.setIdDocumento(id_servidor);
					documentoSecundario.setTipoCONS(tipoCONS);
					documentoSecundario.setFechaCreacion(fechaCreacionBL);
					documentoSecundario.setTipobl(bl_tipobl);
					documentoSecundario.setFechaAceptacion(fechaCreacionBL);
					documentoSecundario.setBL_Referenciado(blReferenciado);
					documentoSecundario.setNumeroExterno(numExterno);
					
					// Codes are matched exactly, parentheses included, so a DTO with any other
					// code lands in no bucket. It is also absent from totalElementos and never
					// reaches the PDF.
					if(bl_tipobl.equals("(M)"))
					lst_docsSecundariosM.add(documentoSecundario);
					if(bl_tipobl.equals("(H)"))
					lst_docsSecundariosH.add(documentoSecundario);
					if(bl_tipobl.equals("(N)"))
					lst_docsSecundariosN.add(documentoSecundario);
					if(bl_tipobl.equals("(BN)"))
					lst_docsSecundariosBN.add(documentoSecundario);
					if(bl_tipobl.equals("(TN)"))
					lst_docsSecundariosTN.add(documentoSecundario);
					if(bl_tipobl.equals("(TTN)"))
					lst_docsSecundariosTTN.add(documentoSecundario);
  	  		strXML_BL = "";
      }
      // Nested walk: each M is added, then every H referencing it, then every N referencing that
      // H, and so on. Example: M "A", H referencing "A" with number "B", N referencing "B" gives
      // the order M, H, N. Each level scans its whole bucket again, so a child follows every
      // parent that matches it.
      DocumentoSecundarioDTO Referencia=null;    //Guardar Linea Principal M
			for(int i=0;i<lst_docsSecundariosM.size();i++){
						Referencia= new DocumentoSecundarioDTO();
						lst_docsSecundarios.add(lst_docsSecundariosM.get(i));
						Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosM.get(i);
						// numExterno is overwritten here with the current M's number, so it no
						// longer holds the last value read in the Hashtable loop.
						numExterno=Referencia.getNumeroExterno();
						
						for(int j=0;j<lst_docsSecundariosH.size();j++){
							Referencia= new DocumentoSecundarioDTO();
							Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosH.get(j);
							if(Referencia.getBL_Referenciado().equals(numExterno)){
								
								lst_docsSecundarios.add(lst_docsSecundariosH.get(j));
								numExternoH=Referencia.getNumeroExterno();
								
								for(int x=0;x<lst_docsSecundariosN.size();x++){
									Referencia= new DocumentoSecundarioDTO();
									Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosN.get(x);
									if(Referencia.getBL_Referenciado().equals(numExternoH)){
										lst_docsSecundarios.add(lst_docsSecundariosN.get(x));
										numExternoN=Referencia.getNumeroExterno();
										
										for(int k=0;k<lst_docsSecundariosBN.size();k++){
											Referencia= new DocumentoSecundarioDTO();	
											Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosBN.get(k);
											if(Referencia.getBL_Referenciado().equals(numExternoN)){
													lst_docsSecundarios.add(lst_docsSecundariosBN.get(k));
													numExternoBN=Referencia.getNumeroExterno();
												
													for(int l=0;l<lst_docsSecundariosTN.size();l++){
															Referencia= new DocumentoSecundarioDTO();
														Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosTN.get(l);
														if(Referencia.getBL_Referenciado().equals(numExternoBN)){
															
															lst_docsSecundarios.add(lst_docsSecundariosTN.get(l));
															numExternoTN=Referencia.getNumeroExterno();
														
															for(int h=0;h<lst_docsSecundariosTTN.size();h++){
																	Referencia= new DocumentoSecundarioDTO();	
																	Referencia=(DocumentoSecundarioDTO)lst_docsSecundariosTTN.get(h);
																	if(Referencia.getBL_Referenciado().equals(numExternoTN)){
																			lst_docsSecundarios.add(lst_docsSecundariosTTN.get(h));
																			numExternoTTN=Referencia.getNumeroExterno();
																	} 
															}	
														}				
													}
											}
										}
										
									}
								}
								
							}
							
						}
							
				}
		// Counts every bucketed DTO. If the tree walk placed fewer, some children reference a
		// number no parent carries, and they are appended afterwards.
		int totalElementos = lst_docsSecundariosM.size()+lst_docsSecundariosH.size()+lst_docsSecundariosN.size()+lst_docsSecundariosBN.size()+lst_docsSecundariosTN.size()+lst_docsSecundariosTTN.size();
		/*===================================================Agregar Elementos Faltantes==============================================================*/
		
		if(lst_docsSecundarios.size()<totalElementos){
			// Orphans are appended level by level, so all unlinked H come before unlinked N, and
			// so on. M is not checked because every M was already added at the top of the walk.
			lst_docsSecundarios=agregarFaltantes(lst_docsSecundarios,lst_docsSecundariosH);
			lst_docsSecundarios=agregarFaltantes(lst_docsSecundarios,lst_docsSecundariosN);
			lst_docsSecundarios=agregarFaltantes(lst_docsSecundarios,lst_docsSecundariosBN);
			lst_docsSecundarios=agregarFaltantes(lst_docsSecundarios,lst_docsSecundariosTN);
			lst_docsSecundarios=agregarFaltantes(lst_docsSecundarios,lst_docsSecundariosTTN);
		}
	}
  	try {
	      
	    CreaDocPDF_MFTO docPDF = new CreaDocPDF_MFTO();
	    ByteArrayOutputStream retBaos = null;
	    // "MFTO" and "1.0" are passed to the renderer as document type and version.
	    retBaos = docPDF.creaDocumentoPDF("MFTO", "1.0", xml, lst_docsSecundarios, nroAceptMFTO);
	    // Builds the path under the current working directory. mkdirs creates
	    // contenedor and pdf if either is missing.
	    if (!new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").exists()){
	      new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").mkdirs();
	    }
	    // The file name depends only on numMF, so an existing file for the same manifest is
	    // overwritten.
	    FileOutputStream fos = new FileOutputStream(new File(".").getCanonicalPath()+"/contenedor/"+"pdf"+"/"+"MFTO_"+numMF+".pdf");
	    // The finally block closes the stream even when the write throws.
	    try {
	      fos.write(retBaos.toByteArray());
	    } finally {
	      fos.close();
	    }
    
	  } 
	  catch (FileNotFoundException e) {
	  	// FileNotFoundException must be caught before IOException because it is a subclass. In
	  	// every case the method returns normally with the trace printed.
	  	e.printStackTrace();
  	} 
  	catch (IOException e) {
    	e.printStackTrace();
  	} 
  	catch(Exception e){
  		e.printStackTrace();
  	}
}
/**
 * Appends each element of listaComprobar that lista does not yet contain, in listaComprobar order,
 * using List.contains. It modifies lista in place and returns that same object, so the
 * reassignments at the call sites keep the same list.
 */
public List agregarFaltantes(List lista, List listaComprobar){
	for(int x=0;x<listaComprobar.size();x++){
		if(!lista.contains(listaComprobar.get(x))){
			lista.add(listaComprobar.get(x));
		}
	}
	return lista;
}

/**
 * Función que genera el documento PDF de un Manifiesto de Transbordo aceptado 
 * @param parent Componente padre (no se usa)
 * @param numMF Numero de Manifiesto de Transbordo
 * @param xml String con xml del Manifiesto de Transbordo
 * @param documentosSecundarios Coleccion de Documentos Secundarios
 * @param nroAceptMFTO Número de Aceptación MFTO
 * @param tipoCONS Tipo CONS
 */
  public void generaPDF(Composite parent,String numMF,String xml,Collection documentosSecundarios,String nroAceptMFTO, String tipoCONS){
		CreaDocPDF_MFTO docPDF = new CreaDocPDF_MFTO();
    ByteArrayOutputStream retBaos = null;
    try{
      // The collection is passed unchanged, so its iteration order is the order the renderer
      // receives and no tree ordering is applied.
      retBaos = docPDF.creaDocumentoPDF("MFTO", "1.0", xml, documentosSecundarios, nroAceptMFTO);
    	if (!new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").exists()){
				new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").mkdirs();
			}    	
      // This writes to the same path as the Vector overload, so whichever call runs last for a
      // given numMF leaves its file.
      FileOutputStream fos = new FileOutputStream(new File(".").getCanonicalPath()+"/contenedor/"+"pdf"+"/"+"MFTO_"+numMF+".pdf");
      try {
        fos.write(retBaos.toByteArray());
      } finally {
        fos.close();
      }
    } 
    catch (FileNotFoundException e1){
    	e1.printStackTrace();
  	}
  	catch (IOException e){
    	e.printStackTrace();
  	}
  	catch(Exception e1){
    	e1.printStackTrace();
  	}
  }
  
  
  
  /**
   * Genera el PDF del Manifiesto de Transbordo con los documentos secundarios dados
   */
  public void generaPDF_MFTOA(Composite parent,String numMF,String xml,Collection documentosSecundarios,String nroAceptMFTO,String tipoCONS){
		CreaDocPDF_MFTO docPDF = new CreaDocPDF_MFTO();
    ByteArrayOutputStream retBaos = null;
    try{
      // The rendering, directory creation and file-writing steps are identical to the six-argument
      // generaPDF, including the output path.
      retBaos = docPDF.creaDocumentoPDF("MFTO", "1.0", xml, documentosSecundarios, nroAceptMFTO);
    	if (!new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").exists()){
				new File(new File(".").getCanonicalPath()+"/contenedor/"+"pdf").mkdirs();
			}    	
      FileOutputStream fos = new FileOutputStream(new File(".").getCanonicalPath()+"/contenedor/"+"pdf"+"/"+"MFTO_"+numMF+".pdf");
      try {
        // retBaos is dereferenced here; an exception from the renderer skips this write and is
        // printed by the catches below.
        fos.write(retBaos.toByteArray());
      } finally {
        fos.close();
      }
    }
    catch (FileNotFoundException e1){
    	e1.printStackTrace();
  	}
  	catch (IOException e){
    	e.printStackTrace();
  	}
	catch(Exception e1){
    	// The final catch traps any remaining exception, runtime ones included, so the caller
    	// never sees a failure.
    	e1.printStackTrace();
  	}
  }
}
