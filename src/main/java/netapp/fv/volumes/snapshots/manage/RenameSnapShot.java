package netapp.fv.volumes.snapshots.manage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.fv.servlets.FilerViewRightPaneServlet;
import netapp.fv.servlets.FilerViewServlet;
import netapp.fv.volumes.snapshots.SnapShot;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.FormTag;
import netapp.servlets.html.InputTag;
import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;
import netapp.util.Credentials;
import netapp.util.Result;
import netapp.util.ResultUnknownException;

/**
 * Right-pane servlet that renames one snapshot. SnapShotList's name links lead here with the
 * snapshot's name in snapshot-old and its volume in volume; the form carries both on in hidden
 * fields. Per-request state is kept in locals.
 */
public class RenameSnapShot extends FilerViewRightPaneServlet {

    static final String FORM_NAME = "snaprename";
    public String getTitle() { return "Rename Snapshot"; }
    public String getFormName() { return FORM_NAME; }

    static final String PARAM_OLD_NAME = "snapshot-old";
    static final String PARAM_VOLUME = "volume";
    static final String PARAM_NEW_NAME = "snapshot-new";
    static final String PARAM_RENAME = "rename";

    public BodyTag getBody( HttpServletRequest req, HttpServletResponse res ) {
        BodyTag b = super.getBody( req, res );

        String oldName = req.getParameter( PARAM_OLD_NAME );
        String volume = req.getParameter( PARAM_VOLUME );

        if (! FilerViewServlet.isNullOrBlank( req.getParameter( PARAM_RENAME ) )) {
            String newName = req.getParameter( PARAM_NEW_NAME );

            SnapShot ss = new SnapShot();
            ss.setVolume( volume );
            ss.setName( oldName );

            Result r = ss.rename( newName, new Credentials( req ) );
            FilerViewRightPaneServlet.addResult( b, r );

            // After a rename the snapshot goes by its new name, so the page, and the next rename
            // from it, use that one.
            try {
                if (r.isOk()) {
                    oldName = newName;
                }
            } catch (ResultUnknownException re) {
                // unknown: keep the old name
            }
        }

        FormTag form = addForm( b, getFormName() );
        form.addHidden( PARAM_OLD_NAME, oldName, true );
        form.addHidden( PARAM_VOLUME, volume, true );

        TableTag t = new TableTag();
        t.setCellpadding( "2" );
        form.add( t );

        TableRowTag r = t.newRow();
        r.newColumn().add( "Snapshot" );
        r.newColumn().add( sgml( oldName ) );

        r = t.newRow();
        r.newColumn().add( "Volume" );
        r.newColumn().add( sgml( volume ) );

        r = t.newRow();
        r.newColumn().add( "New name" );
        InputTag name = new InputTag( "text", PARAM_NEW_NAME );
        name.setSize( 30 );
        r.newColumn().add( name );

        addSubmitRow( t, PARAM_RENAME, "Rename" );

        return b;
    }
}
