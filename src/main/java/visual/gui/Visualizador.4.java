package visual.gui;
import gui.componentes.Campo;
import gui.componentes.Lista;
import gui.util.Util;
import java.util.Calendar;
import java.util.Vector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import visual.gui.actions.BuscarAction;

public class Visualizador {
    private Composite parent;
    private Composite composite;
    private Group shellBuscar;
    private Button btnVerPDF;
    private String tipoDoc;
    private Color guiColor;
    private String versionTpDocBusq;
    private BuscarAction buscarAction;
    private Font fuenteGUI;
    //combo seleccion tipo documento
    private gui.componentes.Lista tpDoc;
    private gui.componentes.Lista versionTpDoc;
    private gui.componentes.Campo nroEnc;
    private gui.componentes.Campo fcDesde;
    private gui.componentes.Campo fcHasta;
    private gui.componentes.Campo codLocacion;
    private Button locEmb;
    private Button locDesemb;
    private Button xLoc;
    private Button masivo;
    
    
    /**
     * busqueda documentos tramitados FISC
     */
    private void buscarFISC(){
        
        final Button xmf = new Button(shellBuscar, SWT.RADIO);
        
        final Group comp3 = new Group(shellBuscar, SWT.NONE);
        final gui.componentes.Campo mf = new gui.componentes.Campo(comp3);
        
        final Button unitario = new Button(shellBuscar, SWT.RADIO);
        masivo = new Button(shellBuscar, SWT.RADIO);
        
        final Group comp2 = new Group(shellBuscar, SWT.NONE);
        final Button todosEMI = new Button(comp2, SWT.RADIO);
        
        Label label;
        
        
        
        /****************************************************************
         * componente Tipo de Documento (Manifiesto)
         *****************************************************************/
        label = new Label(shellBuscar, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setFont(new Font(composite.getDisplay(), "Tahoma", 7, SWT.BOLD));
        label.setText("Documento:");
        label.setBackground(guiColor);
        
        tpDoc = new gui.componentes.Lista(shellBuscar, Util.getListado("visual\\properties\\tipo-doc.properties"));
        tpDoc.setPropiedades(20,35, 50, 143);
        tpDoc.setEtiqueta("Tipo:");
        tpDoc.getLista().addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                
                // The version follows the document type: index 1 for MFTOA and GA, index 0
                // otherwise. Both branches lock the combo, so the user never picks the version
                // directly.
                if(tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("GA")){
                    versionTpDoc.setSeleccion(1);
                    versionTpDoc.setEditable(false);
                }
                else{
                    versionTpDoc.setSeleccion(0);
                    versionTpDoc.setEditable(false);
                }
                
                //seleccio MFTO se deshabilita componente manifiesto
                if(tpDoc.getText().equals("BL") || tpDoc.getText().equals("GA") || tpDoc.getText().equals("GTIME")){
                    xmf.setEnabled(true);
                    btnVerPDF.setEnabled(false);
                    btnVerPDF.setVisible(true);
                }else{
                    xmf.setEnabled(false);
                    xmf.setSelection(false);
                    mf.setEditable(false);
                    mf.setText("");
                }
                
                // Manifest types, TIF and BTI take no separate manifest number, so that field is
                // cleared and locked. For other types it becomes editable only while the specific
                // search is selected.
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") ||
                   tpDoc.getText().equals("TIF") || tpDoc.getText().equals("BTI")){
                    nroEnc.setEditable(false);
                    btnVerPDF.setEnabled(false);
                    btnVerPDF.setVisible(true);
                    nroEnc.setText("");
                }else if(unitario.getSelection()==true){
                    nroEnc.setEditable(true);
                }
                
                //TIF y BTI
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    if(masivo.getSelection()==true)
                    {
                        locEmb.setEnabled(false); locDesemb.setEnabled(false);
                        xLoc.setEnabled(false); xLoc.setSelection(false);
                        codLocacion.setEditable(false); codLocacion.setText("");
                        if(masivo.getSelection()==true){
                            todosEMI.setEnabled(true); todosEMI.setSelection(false);
                        }
                    }
                }else{
                    if(masivo.getSelection()==true)
                    {
                        locEmb.setEnabled(false); locDesemb.setEnabled(false);
                        xLoc.setEnabled(true); xLoc.setSelection(false);
                        codLocacion.setEditable(false); codLocacion.setText("");
                        todosEMI.setEnabled(false); todosEMI.setSelection(false);
                    }
                }
                // Runs last so it sees the final enabled and visible states set above.
                validacionBotonPdfManifiesto();
            }
        });
        
        
        /****************************************************************
         * componente Versión del Tipo de Documento
         *****************************************************************/
        versionTpDoc = new gui.componentes.Lista(shellBuscar, Util.getListado("visual\\properties\\version-tipo-doc.properties"));
        versionTpDoc.setPropiedades(20,60, 50, 143);
        versionTpDoc.setEtiqueta("Versión:");
        // The version is driven only by the type listener above.
        versionTpDoc.setEditable(false);
        
        
        
        
        /****************************************************************
         * busqueda por numero de referencia o aceptacion
         *****************************************************************/
        unitario.setSize(120, 20);
        unitario.setLocation(10, 90);
        unitario.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        unitario.setText("Búsqueda específica");
        unitario.setBackground(guiColor);
        
        final Group comp = new Group(shellBuscar, SWT.NONE);
        comp.setSize(240, 115);
        comp.setLocation(10, 105);
        comp.setBackground(guiColor);
        
        label = new Label(comp, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setText("Ingrese N° Aceptación:");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        final gui.componentes.Campo nrRef = new gui.componentes.Campo(comp);
        nrRef.setPropiedades(10, 35, 0, 220);
        nrRef.setEditable(false);
        
        label = new Label(comp, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 60);
        label.setText("Ingrese Manifiesto (Opcional):");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        // Locked until the specific search is chosen with a type that accepts a manifest number.
        nroEnc = new gui.componentes.Campo(comp);
        nroEnc.setPropiedades(10, 85, 0, 220);
        nroEnc.setEditable(false);
        
        /****************************************************************
         * busqueda por rangos de fecha
         *****************************************************************/
        
        masivo.setSize(170, 20);
        masivo.setLocation(10, 235);
        masivo.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        // The 7 in this label matches the limit passed to Util.isRangoFcValid in the search
        // handler. Change both together.
        masivo.setText("Búsqueda Global (máx. 7 días)");
        masivo.setBackground(guiColor);     
        
        comp2.setSize(240, 232);    
        comp2.setLocation(10, 250);
        comp2.setBackground(guiColor);  
        
        fcDesde = new gui.componentes.Campo(comp2);
        fcDesde.setPropiedades(20, 20, 40, 137);
        fcDesde.setEtiqueta("Desde:");
        // Both dates start as today, formatted by Util.getDate with format 3. They stay locked
        // until the global search is selected.
        fcDesde.setText(Util.getDate(3, Calendar.getInstance()));
        fcDesde.getCaja().setTextLimit(10);
        fcDesde.setEditable(false);
        
        
        
        
        // Calendar picker for Desde. It stays disabled until the global search is chosen and
        // writes the picked date into fcDesde.
        final Button c1 = new Button(comp2, SWT.NONE);
        c1.setSize(20, 20);
        c1.setLocation(200, 17);
        // The image is loaded from a file path relative to the process working directory.
        c1.setImage( new Image(parent.getDisplay(),"src/img/calendar3.jpg") );
        c1.setEnabled(false);
        c1.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                buscarAction.getCalendario(shellBuscar.getShell(), fcDesde);
            }
        });
        
        
        fcHasta = new gui.componentes.Campo(comp2);
        fcHasta.setPropiedades(20, 45, 40, 137);
        fcHasta.setEtiqueta("Hasta:");
        fcHasta.setText(Util.getDate(3, Calendar.getInstance()));
        fcHasta.getCaja().setTextLimit(10);
        fcHasta.setEditable(false);
        
        final Button c2 = new Button(comp2, SWT.NONE);
        c2.setSize(20, 20);
        c2.setLocation(200, 42);
        c2.setImage( new Image(parent.getDisplay(),"src/img/calendar3.jpg") );
        c2.setEnabled(false);
        c2.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                buscarAction.getCalendario(shellBuscar.getShell(), fcHasta);
            }
        });
        
        /*locacion*/
        xLoc = new Button(comp2, SWT.RADIO);
        xLoc.setSize(170, 20);
        xLoc.setLocation(10, 70);
        xLoc.setText("Locación");
        xLoc.setBackground(guiColor);
        xLoc.setFont(fuenteGUI);
        
        Group comp4 = new Group(comp2, SWT.NONE);
        comp4.setSize(220, 65);
        comp4.setLocation(10, 85);
        comp4.setBackground(guiColor);
        
        // Declared final before the Origen and Destino listeners because they capture it to enable
        // the country lookup.
        final Button buscar;
        buscar = new Button(comp4, SWT.NONE);
        locEmb = new Button(comp4, SWT.RADIO);
        locEmb.setSize(90, 20);
        locEmb.setLocation(10, 10);
        locEmb.setText("Origen");
        locEmb.setBackground(guiColor);
        locEmb.setFont(fuenteGUI);
        locEmb.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                // Choosing Origen or Destino unlocks the location code and the country lookup.
                codLocacion.setEditable(true);
                buscar.setEnabled(true);
            }
        });
        
        locDesemb = new Button(comp4, SWT.RADIO);
        locDesemb.setSize(90, 20);
        locDesemb.setLocation(110, 10);
        locDesemb.setText("Destino");
        locDesemb.setBackground(guiColor);
        locDesemb.setFont(fuenteGUI);
        locDesemb.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                codLocacion.setEditable(true);
                buscar.setEnabled(true);
            }
        });
        
        codLocacion = new gui.componentes.Campo(comp4);
        codLocacion.setPropiedades(10, 35, 77, 80);
        // Five characters. The first two are read as the country key by the lookup button.
        codLocacion.getCaja().setTextLimit(5);
        codLocacion.setEtiqueta("Cod. Locación:");
        buscar.setSize(40, 20);
        buscar.setLocation(170, 32);
        buscar.setText("Buscar");
        buscar.setFont(fuenteGUI);
        buscar.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                // tpLocacion stays empty when neither Origen nor Destino is selected.
                String tpLocacion = "", tpProyecto = "";
                if(locEmb.getSelection()){ tpLocacion = "Origen"; }
                else if(locDesemb.getSelection()){ tpLocacion = "Destino"; }
            
                // Only MFTO and BL select the maritimo properties. Every other type, including
                // GTIME, TIF and BTI, reads aereo\paises.properties.
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("BL")){ tpProyecto = "maritimo"; }
                else{ tpProyecto = "aereo"; }
            
                // Only a full 5-character code passes its first two characters as the country key.
                // For a code like CL123 that key is CL. A shorter or empty code falls back to CL.
                if(!codLocacion.getText().trim().equals("") && codLocacion.getText().trim().length()==5){
                    buscarAction.getPais(parent, locacion.util.Util.getSelected(codLocacion.getText().substring(0,2), tpProyecto + "\\paises.properties", "-"), codLocacion, tpLocacion, tpProyecto);    
                }else{
                    buscarAction.getPais(parent, locacion.util.Util.getSelected("CL", tpProyecto +  "\\paises.properties", "-"), codLocacion, tpLocacion, tpProyecto);
                }
            }
        });
        
        /*EMISOR*/
        final Button xEMI = new Button(comp2, SWT.RADIO);
        xEMI.setSize(90, 20);
        xEMI.setLocation(10, 155);
        xEMI.setText("Emisor (login)");
        xEMI.setBackground(guiColor);
        xEMI.setFont(fuenteGUI);
        
        todosEMI.setSize(60, 20);
        todosEMI.setLocation(120, 155);
        todosEMI.setText("Todos");
        todosEMI.setBackground(guiColor);
        todosEMI.setFont(fuenteGUI);
        
        Group comp5 = new Group(comp2, SWT.NONE);
        comp5.setSize(220, 50);
        comp5.setLocation(10, 170);
        comp5.setBackground(guiColor);
        
        final gui.componentes.Campo emisor = new gui.componentes.Campo(comp5);
        emisor.setPropiedades(10, 20, 40, 160);
        emisor.getCaja().setTextLimit(255);
        emisor.setEtiqueta("Emisor:");
        
        
        
        // Initial state: every sub-option of the global search is off until the masivo radio is
        // chosen.
        xLoc.setEnabled(false);
        xEMI.setEnabled(false);
        todosEMI.setEnabled(false);
        emisor.setEditable(false);
        locEmb.setEnabled(false);
        locDesemb.setEnabled(false);
        codLocacion.setEditable(false);
        buscar.setEnabled(false);
        
        /****************************************************************
         * busqueda por número de manifiesto
         *****************************************************************/
        xmf.setSize(230, 20);
        // Layout is absolute. comp ends at 105+115=220, comp2 runs from 250 to 250+232=482, xmf
        // sits 15 below at 497, comp3 runs from 512 to 577, and aceptar sits at 597. Changing a
        // group's height means moving every widget below it.
        xmf.setLocation(10, 497);
        xmf.setFont(new Font(shellBuscar.getDisplay(), "Tahoma", 7, SWT.BOLD));
        xmf.setText("Búsqueda por Manifiesto");
        xmf.setBackground(guiColor);
        
        comp3.setSize(240, 65);
        comp3.setLocation(10, 512);
        comp3.setBackground(guiColor);
        
        label = new Label(comp3, SWT.NONE);
        label.setSize(200, 20);
        label.setLocation(10, 10);
        label.setText("Ingrese Manifiesto:");
        label.setBackground(guiColor);
        label.setFont(fuenteGUI);
        
        mf.setPropiedades(10, 35, 0, 220);
        mf.setEditable(false);
        
        
        
        /**
         * aceptar
         */
        final Button aceptar;
        aceptar = new Button(shellBuscar, SWT.NONE);
        aceptar.setSize(80, 25);
        aceptar.setLocation(90, 597);
        aceptar.setText("Buscar");
        // Stays disabled until one of the three search modes is chosen. Each mode listener turns
        // it on.
        aceptar.setEnabled(false);
        aceptar.setFont(new Font(composite.getDisplay(), "Tahoma", 8, SWT.BOLD));
        // The search runs on mouse release. A keyboard activation of the button fires Selection,
        // not mouseUp, so it starts no search.
        aceptar.addMouseListener(new MouseAdapter(){
            public void mouseDown(MouseEvent evt){
                
            }
            public void mouseUp(MouseEvent evt){
                // The document type is read at click time, so results are labelled with the type
                // selected at that moment.
                tipoDoc = tpDoc.getText();
                if(unitario.getSelection()==true){
                    if(!nrRef.getText().equals("")){
                        String nroBusq = nrRef.getText();
                        // The string --- is sent as the manifest number when that optional field
                        // is blank.
                        String enc = "---";
                        if(!nroEnc.getText().trim().equals("")){
                            enc = nroEnc.getText();
                        }
                        Vector<Object> retValue;
                        
                        versionTpDocBusq = versionTpDoc.getText();
                        /*actualizacion progress*/
                        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                        buscarAction.barraEstado(shell);
                        shell.open();

                        retValue = buscarAction.getDocTramFISC(tipoDoc, versionTpDocBusq, nroBusq, enc);
                        
                        shell.close();
                        //fin actualizacion progress
                        
                        load(retValue, tipoDoc);
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar N° Referencia");
                        msnBox.open();
                    }
                }
                else if(masivo.getSelection()==true)
                {
                    /*comprobacion campo nulos*/
                    if(!fcDesde.getText().trim().equals("") && !fcHasta.getText().trim().equals(""))
                    {
                        /*comprobacion rango fechas*/
                        if(Util.isRangoFcValid(7, fcDesde.getText(), fcHasta.getText()))
                        {

                            /*seleccion locacion geografica*/
                            if(xLoc.getSelection()==true){
                                // A location search needs both a direction (Origen or Destino) and
                                // a non-blank code.
                                if(locEmb.getSelection()==true || locDesemb.getSelection()==true)
                                {
                                    if(!codLocacion.getText().trim().equals(""))
                                    {
                                        Vector<Object> retValue1;
                                        /*rangos fechas*/
                                        String d = fcDesde.getText(), h = fcHasta.getText();
                                        versionTpDocBusq = versionTpDoc.getText();
                                        String codLoc = codLocacion.getText().trim(), tpLoc = "";

                                        // The search call takes the codes PE and PD. The getPais
                                        // lookup above receives the words Origen and Destino for
                                        // the same choice.
                                        if(locEmb.getSelection()==true){tpLoc = "PE";}
                                        else if(locDesemb.getSelection()==true){tpLoc = "PD";}

                                        /*actualizacion progress*/
                                        Shell shell1 = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                        buscarAction.barraEstado(shell1);
                                        shell1.open();

                                        retValue1 = buscarAction.getDocsTramFISCxLocacion(d, h, tipoDoc, versionTpDocBusq, codLoc, tpLoc);

                                        shell1.close();
                                        //fin actualizacion progress

                                        load(retValue1, tipoDoc);
                                    }else{
                                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                        msnBox.setText("Buscar");
                                        msnBox.setMessage("Debe ingresar código de la Locación");
                                        msnBox.open();
                                    }
                                }else{
                                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Buscar");
                                    msnBox.setMessage("Debe seleccionar tipo de Locación");
                                    msnBox.open();
                                }
                            }
                            else if(xEMI.getSelection()==true){
                                if(!emisor.getText().trim().equals(""))
                                {
                                    Vector<Object> retValue1;
                                    /*rangos fechas*/
                                    String d = fcDesde.getText(), h = fcHasta.getText();
                                    versionTpDocBusq = versionTpDoc.getText();
                                    String emi = emisor.getText().trim();

                                    /*actualizacion progress*/
                                    Shell shell1 = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                    buscarAction.barraEstado(shell1);
                                    shell1.open();

                                    retValue1 = buscarAction.getDocsTramFISCxEMI(d, h, tipoDoc, versionTpDocBusq, emi);

                                    shell1.close();
                                    //fin actualizacion progress

                                    load(retValue1, tipoDoc);
                                }else{
                                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                    msnBox.setText("Buscar");
                                    msnBox.setMessage("Debe ingresar Emisor (login)");
                                    msnBox.open();
                                }
                            }
                            else if(todosEMI.getSelection()==true){
                                Vector<Object> retValue1;
                                /*rangos fechas*/
                                String d = fcDesde.getText(), h = fcHasta.getText();
                                versionTpDocBusq = versionTpDoc.getText();

                                /*actualizacion progress*/
                                Shell shell1 = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                                buscarAction.barraEstado(shell1);
                                shell1.open();

                                retValue1 = buscarAction.getDocsTramFISCxFecha(d, h, tipoDoc, versionTpDocBusq);

                                shell1.close();
                                //fin actualizacion progress

                                load(retValue1, tipoDoc);
                            }
                            else{
                                MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                                msnBox.setText("Buscar");
                                //TIF y BTI deben tener el emisor tambien
                                if(tipoDoc.equals("TIF") || tipoDoc.equals("BTI")){
                                    msnBox.setMessage("Debe seleccionar búsqueda por Emisor ó Todos");
                                }else{
                                    msnBox.setMessage("Debe seleccionar búsqueda por Locación ó Emisor");        
                                }
                                msnBox.open();
                            }
                        }
                        else{
                            MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                            msnBox.setText("Buscar");
                            msnBox.setMessage("Debe ingresar un rango de Fechas válido (máx. 7 días)");
                            msnBox.open();
                        }
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar un rango de Fechas");
                        msnBox.open();
                    }
                }
                else if(xmf.getSelection()==true){
                    if(!mf.getText().equals(""))
                    {
                        versionTpDocBusq = versionTpDoc.getText();
                        
                        Vector<Object> retValue;
                        
                        // The manifest number typed in mf becomes the destination number. The
                        // origin type picks the manifest type: BL gives MFTO, GA gives MFTOA,
                        // GTIME gives MFTOC. Any other type leaves tpDocDestino as an empty
                        // string.
                        String tpDocOrigen = tpDoc.getText(), nrDocDestino = mf.getText();
                        String tpDocDestino = new String();
                        
                        /*verificar tipo doc origen*/
                        if(tpDocOrigen.equals("BL")){ tpDocDestino = "MFTO"; }
                        else if(tpDocOrigen.equals("GA")){ tpDocDestino = "MFTOA"; }
                        else if(tpDocOrigen.equals("GTIME")){ tpDocDestino = "MFTOC"; }
                        
                        /*actualizacion progress*/
                        Shell shell = new Shell(parent.getDisplay(), SWT.APPLICATION_MODAL | SWT.CLOSE);
                        buscarAction.barraEstado(shell);
                        shell.open();
                        
                        retValue = buscarAction.getDocsTramFISCxMF(versionTpDocBusq, tpDocOrigen, nrDocDestino, tpDocDestino);
                        
                        shell.close();
                        //fin actualizacion progress
                        
                        load(retValue, tipoDoc);
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        
                    }else{
                        MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                        msnBox.setText("Buscar");
                        msnBox.setMessage("Debe ingresar N° Aceptación del Manifiesto");
                        msnBox.open();
                    }
                    
                }
                else{
                    MessageBox msnBox = new MessageBox(shellBuscar.getShell(), SWT.ICON_WARNING | SWT.YES);
                    msnBox.setText("Buscar");
                    msnBox.setMessage("Debe seleccionar un tipo de búsqueda");
                    msnBox.open();
                }

            }
        });
        
        // Location and emitter are mutually exclusive inputs. Picking location resets both
        // direction radios and clears the emitter.
        xLoc.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(true);
                locDesemb.setEnabled(true);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(true);
                codLocacion.setText("");
                buscar.setEnabled(true);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        // Picking the emitter clears and locks every location input.
        xEMI.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                emisor.setEditable(true);
                emisor.setText("");
            }
        });
        
        todosEMI.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        // The specific search clears and locks every date, location, emitter and manifest input.
        // This way only nrRef, plus nroEnc for non-manifest types, reaches the search.
        unitario.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(true);
                nrRef.setText("");
                if(tpDoc.getText().equals("MFTO") || tpDoc.getText().equals("MFTOA") || tpDoc.getText().equals("MFTOC") || tpDoc.getText().equals("TIF")){
                    nroEnc.setEditable(false);
                    nroEnc.setText("");
                }else if(unitario.getSelection()==true){
                    nroEnc.setEditable(true);
                    nroEnc.setText("");
                }
                aceptar.setEnabled(true);
                fcDesde.setEditable(false); c1.setEnabled(false);
                fcHasta.setEditable(false); c2.setEnabled(false);
                mf.setEditable(false);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                xLoc.setEnabled(false); xLoc.setSelection(false);
                xEMI.setEnabled(false); xEMI.setSelection(false);
                todosEMI.setEnabled(false); todosEMI.setSelection(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
        masivo.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(false);
                nrRef.setText("");
                nroEnc.setEditable(false);
                nroEnc.setText("");
                aceptar.setEnabled(true);
                fcDesde.setEditable(true); c1.setEnabled(true);
                fcHasta.setEditable(true); c2.setEnabled(true);
                mf.setEditable(false);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                
                xLoc.setEnabled(true); xLoc.setSelection(false);
                xEMI.setEnabled(true); xEMI.setSelection(false);
                
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    todosEMI.setEnabled(true); todosEMI.setSelection(false);
                }else{
                    todosEMI.setEnabled(false); todosEMI.setSelection(false);
                }
                
                emisor.setEditable(false);
                emisor.setText("");
                
                //tif y BTI
                if(tpDoc.getText().toLowerCase().trim().equals("tif") || tpDoc.getText().toLowerCase().trim().equals("bti")){
                    locEmb.setEnabled(false); locDesemb.setEnabled(false);
                    xLoc.setEnabled(false); xLoc.setSelection(false);
                }
            }
        });
        
        // The manifest search unlocks only mf. All other inputs are cleared and locked, so none of
        // them reaches this search.
        xmf.addListener(SWT.Selection, new Listener(){
            public void handleEvent(Event event){
                aceptar.setEnabled(true);
                nrRef.setEditable(false);
                nrRef.setText("");
                nroEnc.setEditable(false);
                nroEnc.setText("");
                aceptar.setEnabled(true);
                fcDesde.setEditable(false); c1.setEnabled(false);
                fcHasta.setEditable(false); c2.setEnabled(false);
                mf.setEditable(true);
                mf.setText("");
                
                locEmb.setEnabled(false);
                locDesemb.setEnabled(false);
                locEmb.setSelection(false);
                locDesemb.setSelection(false);
                codLocacion.setEditable(false);
                codLocacion.setText("");
                buscar.setEnabled(false);
                xLoc.setEnabled(false); xLoc.setSelection(false);
                xEMI.setEnabled(false); xEMI.setSelection(false);
                emisor.setEditable(false);
                emisor.setText("");
            }
        });
        
    }
    
}
