/*
 * Holds one document type read from a ContainerItem: its code, version, description, active flag,
 * five authorized-role containers and an optional list of extra attribute names. The two
 * constructors read the same attributes, but only the two-argument one stores a Config.
 * siguienteNumero needs that Config for the home directory and server name, so it requires an
 * instance built with one. It hands out sequential numbers per server and type code, kept in a
 * file of serialized data.
 */
package visual.soap;

import ProcesadorDocumentos.XMLHelpers.AttrContainer;
import ProcesadorDocumentos.XMLHelpers.ContainerItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class TipoDocumento {

    private Config conf;
    private String codigo;
    private String version;
    private String descripcion;
    private boolean activo;
    private AttrContainer digitadores;
    private AttrContainer modificadores;
    private AttrContainer aclaradores;
    private AttrContainer anuladores;
    private AttrContainer visadores;
    private ContainerItem item;
    /**
     * Stays null when the item has no atributos-extra container; otherwise it holds one
     * nombre-atributo value per child item, in container order.
     */
    private Vector atributosExtra = null;

    public TipoDocumento(ContainerItem item) {
        this.item = item;
        this. codigo = item.getAttribute("codigo");
        this. version = item.getAttribute("version");
        this. descripcion = item.getAttribute("descripcion");
        // Active only when the attribute text is exactly "si"; any other value, such as "Si",
        // gives false.
        this. activo = item.getAttribute("activo").equals("si");
        this. digitadores = item.getContainer("digitadores-autorizados");
        this. modificadores = item.getContainer("modificadores-autorizados");
        this. aclaradores = item.getContainer("aclaradores-autorizados");
        this. anuladores = item.getContainer("anuladores-autorizados");
        this. visadores = item.getContainer("visadores-autorizados");
        AttrContainer cntExtras = item.getContainer("atributos-extra");
        if (cntExtras != null) {
            atributosExtra = new Vector();
            for (int i = 0; i < cntExtras.size(); i++) {
                atributosExtra.add(cntExtras.getItem(i).getAttribute("nombre-atributo"));
            }
            return;
        }
    }

    public TipoDocumento(Config conf, ContainerItem item) {
        this.conf = conf;
        this.item = item;
        this. codigo = item.getAttribute("codigo");
        this. version = item.getAttribute("version");
        this. descripcion = item.getAttribute("descripcion");
        this. activo = item.getAttribute("activo").equals("si");
        this. digitadores = item.getContainer("digitadores-autorizados");
        this. modificadores = item.getContainer("modificadores-autorizados");
        this. aclaradores = item.getContainer("aclaradores-autorizados");
        this. anuladores = item.getContainer("anuladores-autorizados");
        this. visadores = item.getContainer("visadores-autorizados");
        AttrContainer cntExtras = item.getContainer("atributos-extra");
        if (cntExtras != null) {
            atributosExtra = new Vector();
            for (int i = 0; i < cntExtras.size(); i++) {
                atributosExtra.add(cntExtras.getItem(i).getAttribute("nombre-atributo"));
            }
            return;
        }
    }

    public String getCodigo() {
        return codigo;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The file holds a Hashtable read with ObjectInputStream, keyed by server name, a dash and the
     * type code. The result is the stored value plus one, or 1 when there is no entry. For
     * example, a stored 41 gives 42, which is written back only when actualiza is true. With
     * actualiza false nothing is saved, so repeated calls return the same number.
     */
    public long siguienteNumero(boolean actualiza) throws Exception {
        String nombreArchivo = conf.getHome() + "/servidor-numeros.xml";
        Hashtable numeros;

        File f = new File(nombreArchivo);
        // A missing file counts as an empty table, so the first number for every key is 1.
        if (f.exists()) {
            FileInputStream istream = new FileInputStream(f);
            try {
                ObjectInputStream ois = new ObjectInputStream(istream);
                numeros = (Hashtable) ois.readObject();
            } finally {
                istream.close();
            }
        } else {
            numeros = new Hashtable();
        }
        Long n = (Long) numeros.get(conf.getNombreServidor() + "-" + codigo);
        if (n == null) {
            n = new Long(1);
        } else {
            numeros.remove(conf.getNombreServidor() + "-" + codigo);
            n = new Long(n.longValue() + 1L);
        }
        if (actualiza) {
            numeros.put(conf.getNombreServidor() + "-" + codigo, n);
            // The whole table is rewritten, keeping the counters for other servers and codes.
            FileOutputStream ostream = new FileOutputStream(f);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(ostream);
                oos.writeObject(numeros);
                oos.flush();
            } finally {
                ostream.close();
            }
        }
        return n;
    }

    /**
     * Always saves the new number, reserving it.
     */
    public long siguienteNumero() throws Exception {
        return siguienteNumero(true);
    }

    /**
     * Returns null rather than an empty Vector when the item had no atributos-extra container.
     */
    public Vector getAtributosExtra() {
        return atributosExtra;
    }
}
