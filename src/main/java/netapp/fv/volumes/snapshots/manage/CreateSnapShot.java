package netapp.fv.volumes.snapshots.manage;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.fv.servlets.FilerViewRightPaneServlet;
import netapp.fv.servlets.FilerViewServlet;
import netapp.fv.volumes.Volume;
import netapp.fv.volumes.snapshots.SnapShot;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.FormTag;
import netapp.servlets.html.InputTag;
import netapp.servlets.html.SelectTag;
import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;
import netapp.servlets.html.Tag;
import netapp.util.Result;

/**
 * Right-pane servlet that creates a snapshot of an online volume under the name the user gives.
 * SnapShotList's "[Add Snapshot]" link leads here. Per-request state is kept in locals.
 */
public class CreateSnapShot extends FilerViewRightPaneServlet {

    static final String FORM_NAME = "snapcreate";
    public String getTitle() { return "Add Snapshot"; }
    public String getFormName() { return FORM_NAME; }

    static final String PARAM_VOLUME = "volume";
    static final String PARAM_NAME = "snapshot-name";
    static final String PARAM_ADD = "add";

    /**
     * Creates the snapshot the form names; a name that SnapShot.validateName refuses comes back
     * as a failed Result with its message.
     */
    Result addSnapShot( HttpServletRequest req ) {
        SnapShot ss = new SnapShot();
        ss.setVolume( req.getParameter( PARAM_VOLUME ) );
        ss.setName( req.getParameter( PARAM_NAME ) );
        return ss.create();
    }

    /**
     * The online volumes, with the form's volume chosen, or the root volume when the form chose
     * none. Volume.refresh must have run.
     */
    SelectTag volumeSelect( String chosen ) {
        if (FilerViewServlet.isNullOrBlank( chosen )) {
            chosen = Volume.getRootVolumeName();
        }

        SelectTag sel = new SelectTag( PARAM_VOLUME );
        Iterator it = Volume.getVolumes().iterator();
        while (it.hasNext()) {
            Volume v = (Volume) it.next();
            if (!v.isOnline()) {
                continue;
            }
            sel.addOption( v.getName(), v.getName().equals( chosen ) );
        }
        return sel;
    }

    public BodyTag getBody( HttpServletRequest req, HttpServletResponse res ) {
        BodyTag b = super.getBody( req, res );

        if (! FilerViewServlet.isNullOrBlank( req.getParameter( PARAM_ADD ) )) {
            FilerViewRightPaneServlet.addResult( b, addSnapShot( req ) );
        }

        try {
            Volume.refresh( true );
        } catch (Exception e) {
            b.add( (Tag) FilerViewServlet.getErrorTag( e ) );
            return b;
        }

        FormTag form = addForm( b, getFormName() );

        TableTag t = new TableTag();
        t.setCellpadding( "2" );
        form.add( t );

        TableRowTag r = t.newRow();
        r.newColumn().add( "Volume" );
        r.newColumn().add( volumeSelect( req.getParameter( PARAM_VOLUME ) ) );

        r = t.newRow();
        r.newColumn().add( "Snapshot name" );
        InputTag name = new InputTag( "text", PARAM_NAME );
        name.setSize( 30 );
        r.newColumn().add( name );

        addSubmitRow( t, PARAM_ADD, "Add" );

        return b;
    }
}
