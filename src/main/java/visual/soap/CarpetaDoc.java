package visual.soap;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Carpeta de documentos del ciclo de pendientes: un directorio, que se crea si no existe, con un
 * documento XML por archivo.
 */
public class CarpetaDoc {

	private File carpeta;

	public CarpetaDoc(String nombre, String path) {
		carpeta = new File(path);
		carpeta.mkdirs();
	}

	/**
	 * Los documentos de la carpeta, por nombre de archivo; un archivo que no se puede leer se
	 * informa y se deja donde esta.
	 */
	public Documento[] getDocumentos() {
		File[] archivos = carpeta.listFiles();
		Arrays.sort(archivos);
		Vector documentos = new Vector();
		for (int i = 0; i < archivos.length; i++)
			if (archivos[i].isFile() && archivos[i].getName().endsWith(".xml"))
				try {
					documentos.add(new Documento(this, archivos[i]));
				} catch (Exception e) {
					System.err.println("\tNo se puede leer " + archivos[i] + ": " + e.getMessage());
				}
		return (Documento[]) documentos.toArray(new Documento[0]);
	}

	/**
	 * Lleva el documento a esta carpeta con el mismo nombre de archivo; con graba escribe su XML
	 * tal como esta en memoria, si no mueve el archivo.
	 */
	public void mueveDocumento(Documento documento, boolean graba) throws Exception {
		File destino = new File(carpeta, documento.getNombreArchivo());
		if (graba) {
			documento.getDocXML().saveToFile(destino);
			documento.getArchivoOrigen().delete();
		} else
			documento.getArchivoOrigen().renameTo(destino);
		documento.carpeta = this;
		documento.archivo = destino;
	}

	public void mueveDocumento(Documento documento) throws Exception {
		mueveDocumento(documento, true);
	}

	public String getPath() {
		return carpeta.getPath();
	}
}
