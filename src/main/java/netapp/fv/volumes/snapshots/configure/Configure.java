/*
 * Handles both a plain visit and a submitted form. When apply is present, the apply method parses
 * the form, sends the reserve and the schedule, and shows the merged Result at the top. The page
 * then reads the volume's current reserve and schedule and builds the form prefilled with them. A
 * ZapiNotFoundException shows as a red failed box and any other error as an error tag; either one
 * ends the page before the form.
 */
package netapp.fv.volumes.snapshots.configure;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.fv.servlets.FilerViewRightPaneServlet;
import netapp.fv.servlets.FilerViewServlet;
import netapp.fv.volumes.snapshots.SnapShot;
import netapp.fv.volumes.snapshots.SnapShotSchedule;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.FormTag;
import netapp.servlets.html.InputTag;
import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;
import netapp.servlets.html.Tag;
import netapp.util.Credentials;
import netapp.util.Result;
import netapp.util.ZapiNotFoundException;

/**
 * Right-pane servlet that shows and changes one volume's snapshot reserve and snapshot schedule.
 * SnapShotList's volume link leads here with the volume in volume; the form carries it on in a
 * hidden field. Per-request state is kept in locals.
 */
public class Configure extends FilerViewRightPaneServlet {

    static final String FORM_NAME = "snapconfigure";
    public String getTitle() { return "Configure Snapshots"; }
    public String getFormName() { return FORM_NAME; }

    static final String PARAM_VOLUME = "volume";
    static final String PARAM_RESERVE = "reserve";
    static final String PARAM_WEEKLY = "weekly";
    static final String PARAM_DAILY = "daily";
    static final String PARAM_HOURLY = "hourly";
    static final String PARAM_HOURS = "hours";
    static final String PARAM_APPLY = "apply";

    /**
     * Sets the reserve and the schedule from the form. Every number is read before either is
     * set, so a field that is not a number (NumberFormatException) changes nothing.
     */
    Result apply( HttpServletRequest req, String volume ) throws Exception {
        // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric field;
        // getBody catches it and shows it as an error tag.
        int percent = Integer.parseInt( req.getParameter( PARAM_RESERVE ) );

        SnapShotSchedule schedule = new SnapShotSchedule();
        schedule.setWeeklyCount( Integer.parseInt( req.getParameter( PARAM_WEEKLY ) ) );
        schedule.setDailyCount( Integer.parseInt( req.getParameter( PARAM_DAILY ) ) );
        schedule.setHourlyCount( Integer.parseInt( req.getParameter( PARAM_HOURLY ) ) );
        // setHourlySchedule trims the text and turns null into "", so a missing hours field sends
        // an empty hours list.
        schedule.setHourlySchedule( req.getParameter( PARAM_HOURS ) );

        Credentials creds = new Credentials( req );
        Result r = new Result();
        // r starts ok, and the reserve update's result is merged in before the schedule update's.
        r.setOk();
        r.merge( SnapShot.updateSnapshotReserve( volume, percent, creds ) );
        r.merge( SnapShot.updateSnapshotSchedule( volume, schedule, creds ) );
        return r;
    }

    /**
     * Adds one row of three cells: the label, a 12-wide text box holding value, and the note.
     */
    void addField( TableTag t, String label, String name, String value, String note ) {
        TableRowTag r = t.newRow();
        r.newColumn().add( label );
        InputTag field = new InputTag( "text", name );
        // The value is escaped for the attribute because it can hold text the user typed.
        field.setValue( value, true );
        field.setSize( 12 );
        r.newColumn().add( field );
        r.newColumn().add( note );
    }

    public BodyTag getBody( HttpServletRequest req, HttpServletResponse res ) {
        BodyTag b = super.getBody( req, res );

        String volume = req.getParameter( PARAM_VOLUME );

        // apply is the name of the submit button that addSubmitRow adds, so it is present only
        // when the form was sent with that button.
        if (! FilerViewServlet.isNullOrBlank( req.getParameter( PARAM_APPLY ) )) {
            try {
                FilerViewRightPaneServlet.addResult( b, apply( req, volume ) );
            } catch (Exception e) {
                // Exceptions from apply, parse errors included, are shown here and the page goes
                // on to show the current values.
                b.add( (Tag) FilerViewServlet.getErrorTag( e ) );
            }
        }

        // The values are read after any change, so the page shows what the volume now has.
        int percent;
        SnapShotSchedule schedule;
        try {
            percent = SnapShot.getSnapshotReserve( volume );
            schedule = SnapShot.getSnapshotSchedule( volume );
        } catch (ZapiNotFoundException nf) {
            Result r = new Result();
            r.setFailed();
            // The exception's message is escaped before it goes into the result box.
            r.append( sgml( nf.getMessage() ) );
            FilerViewRightPaneServlet.addResult( b, r );
            return b;
        } catch (Exception e) {
            b.add( (Tag) FilerViewServlet.getErrorTag( e ) );
            return b;
        }

        FormTag form = addForm( b, getFormName() );
        // The hidden field carries the volume into the next post, since the form itself has no
        // volume input.
        form.addHidden( PARAM_VOLUME, volume, true );

        TableTag t = new TableTag();
        t.setCellpadding( "2" );
        form.add( t );

        TableRowTag r = t.newRow();
        r.newColumn().add( "Volume" );
        // The volume name is escaped because it comes straight from the request.
        r.newColumn().add( sgml( volume ) );

        addField( t, "Snapshot reserve", PARAM_RESERVE, Integer.toString( percent ), "%" );
        addField( t, "Weekly snapshots to keep", PARAM_WEEKLY,
                  Integer.toString( schedule.getWeeklyCount() ), "" );
        addField( t, "Daily snapshots to keep", PARAM_DAILY,
                  Integer.toString( schedule.getDailyCount() ), "" );
        addField( t, "Hourly snapshots to keep", PARAM_HOURLY,
                  Integer.toString( schedule.getHourlyCount() ), "" );
        addField( t, "Hourly snapshots at hours", PARAM_HOURS,
                  schedule.getHourlySchedule(), "such as 8,12,16,20" );

        // Pressing this button sends apply, which runs the update branch on the next request.
        addSubmitRow( t, PARAM_APPLY, "Apply" );

        return b;
    }
}
