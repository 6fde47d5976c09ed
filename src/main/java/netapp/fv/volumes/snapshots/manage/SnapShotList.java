/*
 * Builds the snapshot management page for one volume: a form that picks a volume and a name
 * filter, lists the matching snapshots with checkboxes, and offers Delete and Calculate
 * (reclaimable space) actions. getBody first runs any delete or calculate action the request asks
 * for. getInfo then reloads volumes and snapshots and resolves the filter into _viewVolume,
 * _viewSnapShot and _viewSubstring, and the form pieces are added in order. The hidden name fields
 * and the table rows both walk _snapshots through isOnList with a counter starting at 1, so
 * checkbox value N pairs with hidden field snapshot-name-N. The action methods turn the submitted
 * indexes back into names through those fields. Per-request state is kept in instance fields that
 * getBody and getInfo overwrite on each request.
 */
package netapp.fv.volumes.snapshots.manage;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.fv.html.DFMTableRowTag;
import netapp.fv.html.DFMTableTag;
import netapp.fv.servlets.FilerViewRightPaneServlet;
import netapp.fv.servlets.FilerViewServlet;
import netapp.fv.volumes.Volume;
import netapp.fv.volumes.snapshots.SnapShot;
import netapp.servlets.html.AnchorTag;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.FormTag;
import netapp.servlets.html.InputTag;
import netapp.servlets.html.LabelTag;
import netapp.servlets.html.OptionTag;
import netapp.servlets.html.ScriptTag;
import netapp.servlets.html.SelectTag;
import netapp.servlets.html.TableColumnTag;
import netapp.servlets.html.TableHeaderTag;
import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;
import netapp.servlets.html.Tag;
import netapp.util.Result;
import netapp.util.ResultUnknownException;
import netapp.util.UTF8;

public class SnapShotList extends FilerViewRightPaneServlet {

    // Template classes should always supply these
    static final String FORM_NAME = "snaplist";
    public String getTitle() { return "Manage Snapshots"; }
    public String getFormName() { return FORM_NAME; }

    /**
     * These labels serve as both option text and option value, so getInfo compares the submitted
     * value against these same strings.
     */
    static final String VIEW_ALL_SNAPSHOTS = "All Snapshots";
    static final String VIEW_HOURLY_SNAPSHOTS = "Hourly";
    static final String VIEW_NIGHTLY_SNAPSHOTS = "Nightly";
    static final String VIEW_WEEKLY_SNAPSHOTS = "Weekly";
    /**
     * The generated JavaScript compares the select's value against this exact string to decide
     * whether to enable the search text box.
     */
    static final String VIEW_STRING_SNAPSHOTS = "with string ...";

    static final String PARAM_VIEW = "view";
    static final String PARAM_VIEW_VOLUME = "volume";
    static final String PARAM_VIEW_SNAPSHOT = "snapshot";
    static final String PARAM_VIEW_SUBSTRING = "search-string";
    /**
     * Hidden fields are named with this prefix plus a 1-based index, for example snapshot-name-3,
     * matching the checkbox values.
     */
    static final String PARAM_NAME_PREFIX = "snapshot-name-";
    static final String PARAM_DELETE = "delete";
    static final String PARAM_SELECTED_ITEM = "selected-item";
    /**
     * This is the name of the space-usage checkbox; getInfo turns off terse mode whenever any
     * value for it arrives.
     */
    static final String PARAM_OWNERSHIP = "View Disk Space";
    static final String PARAM_RECLAIM = "reclaim";

    static final String RECLAIMABLE_SIZE_TEXT = "Reclaimable size of selected snapshots: ";

    /**
     * Filled by getInfo from SnapShot.getSnapShots; the set's iteration order fixes the numbering
     * shared by addNamesToForm and addSnapShotRows.
     */
    TreeSet _snapshots;
    String _viewVolume;
    String _viewSnapShot;
    String _viewSubstring;
    /**
     * While true, the Used and Total columns are left out and the checkbox is unchecked; the flag
     * is also passed to SnapShot.refresh.
     */
    boolean _terse=true;

    /**
     * getBody sets this to 0 on every request, and only calculateReclaimableSpace changes it, so
     * the label in addButtons shows 0 unless Calculate was pressed.
     */
    long _reclaimableSize;
    /**
     * Rebuilt by addDiskSpaceTag on each render and checked when _terse is false, so the
     * space-usage choice survives the next submission.
     */
    InputTag viewDiskSpace;

    AnchorTag snapshotAddLink() { 
        AnchorTag link = new AnchorTag();
        link.setHref("/servlets/netapp.fv.volumes.snapshots.manage.CreateSnapShot");
        link.add("[Add Snapshot]");
        return link;
    }

   
    /**
     * Adds a full-width, three-column table: the Add Snapshot link in the gray left cell and two
     * blank cells that keep it at a third of the width.
     */
    void addTopLinks(Tag w) {

        Tag toptag = new Tag("center");

        TableTag tab = new TableTag();
        tab.setWidth("100%");
        TableRowTag tabrow = tab.newRow();

        TableColumnTag tabc1 = tabrow.newColumn();
        tabc1.setAlign("center");
        tabc1.setWidth("33%");

        tabc1.setBGColor( COLOR_GRAY_BACKGROUND );
        tabc1.add( snapshotAddLink() );

        TableColumnTag tabc2 = tabrow.newColumn();
        tabc2.setWidth("33%");
        tabc2.add("&nbsp;");

        TableColumnTag tabc3 = tabrow.newColumn();
        tabc3.setWidth("33%");
        tabc3.add("&nbsp;");

        w.add(tab);
    }


    /**
     * Marks the option selected when it equals _viewSnapShot, so getInfo must already have set
     * that field or the equals call fails on null.
     */
    OptionTag viewOption( String value ) {
        boolean ch = _viewSnapShot.equals( value );
        OptionTag opt = new OptionTag( value, ch );
        opt.add( value );
        return opt;
    }

    /**
     * Builds a three-row table: a select of online volumes with _viewVolume preselected, the
     * snapshot filter select next to the search text box, and the space-usage row. Under the table
     * it adds a line linking the current volume.
     */
    void addViewSelect(HttpServletRequest req, Tag w) {
        TableTag t = new TableTag();
        t.setAttribute( "CELLPADDING", "2" );

        /* row 1 */
        TableRowTag r = t.newRow();

        TableColumnTag c1 = r.newColumn();
        c1.setAlign( "left" );
        c1.add("View Volume ");


        SelectTag sel = new SelectTag( PARAM_VIEW_VOLUME );
        // If listing the volumes fails, the error is printed and the select keeps whatever options
        // it had received, possibly none.
        try {
            Iterator it = Volume.getVolumes().iterator();

            while (it.hasNext()) {
                Volume v = (Volume) it.next();
                // Offline volumes are left out, so a volume taken offline drops out of the choice
                // even when it is _viewVolume.
                if (!v.isOnline()) {
                    continue;
                }
                sel.addOption( v.getName(), v.getName().equals( _viewVolume ) );
            }
        } catch (Exception e) {
            System.out.println( e.toString() );
            e.printStackTrace();
        }

        TableColumnTag c2 = r.newColumn();
        c2.setAlign( "left" );
        c2.setColSpan( 2 );

        c2.add(sel);

        /* row 2 */
        r = t.newRow();

        c1 = r.newColumn(); 
        c1.setAlign("left");
        c1.add("View Snapshots ");
        
        sel = new SelectTag( PARAM_VIEW_SNAPSHOT );

        sel.add(viewOption( VIEW_ALL_SNAPSHOTS ));
        sel.add(viewOption( VIEW_HOURLY_SNAPSHOTS ));
        sel.add(viewOption( VIEW_NIGHTLY_SNAPSHOTS ));
        sel.add(viewOption( VIEW_WEEKLY_SNAPSHOTS ));
        sel.add(viewOption( VIEW_STRING_SNAPSHOTS ));

        // Calls the function emitted by getSnapSelectionScript, so the text box is enabled only
        // when the string filter is chosen.
        sel.setAttribute( "onChange", "javascript:SCRIPT_CHECK_SNAP_SELECTION();");  
        
        c2 = r.newColumn();
        c2.setAlign("left");
        c2.add(sel);
        
        // Now comes the edit box if necessary
        InputTag edittag = new InputTag( "text", PARAM_VIEW_SUBSTRING);
        edittag.setSize(10);
        edittag.setId(PARAM_VIEW_SUBSTRING);
        
        // The box follows the request: with no parameter it starts disabled, a value of "*" shows
        // empty and disabled, and any other value is shown again.
        String val = req.getParameter( PARAM_VIEW_SUBSTRING );
        if (val != null) {
            if ("*".equals(val)) {
        		edittag.setValue("");
        		edittag.setDisabled(true);
        	} else {
        		edittag.setValue(val, true);
        	}
        } else {
        	edittag.setDisabled(true);
        }
        
        TableColumnTag c3 = r.newColumn();
        c3.setAlign("left");
        c3.add(edittag);

        // Adds the space-usage checkbox and the View button as a third row of this same table.
        addDiskSpaceTag( t );

        // Now center the entire table
        Tag fonttag = new Tag( "font" );
        fonttag.setAttribute( "size", "-1" );

        Tag centertag = new Tag("center");
        centertag.add(t);
        fonttag.add(centertag);
        w.add( fonttag);

        w.add( "<p>\n" );
        Tag descp = new LabelTag();
        descp.add( "Showing snapshots of volume ");
        descp.add( configureLink( _viewVolume ) );
        descp.add( new LabelTag(".") );
        w.add( descp );

        w.add( "<p>\n" );
    }


    /**
     * The script finds the select through document.<form name>.<select name> and the text box by
     * its id. It therefore depends on the form being named getFormName() and on the id set in
     * addViewSelect. Choosing any other view clears the box and disables it.
     */
    private String getSnapSelectionScript() {
    	String frmName = getFormName();
    	return new StringBuffer()
    	.append("function SCRIPT_CHECK_SNAP_SELECTION() {\n")
    	.append("  var selection = document.").append(frmName).append(".").append(PARAM_VIEW_SNAPSHOT).append(".value;\n")
    	.append("  if (selection == '").append(VIEW_STRING_SNAPSHOTS).append("') {\n")
    	.append("      document.getElementById('").append(PARAM_VIEW_SUBSTRING).append("').disabled = false; \n")
    	.append("  } else {\n")
    	.append("      document.getElementById('").append(PARAM_VIEW_SUBSTRING).append("').value = '';\n")
    	.append("      document.getElementById('").append(PARAM_VIEW_SUBSTRING).append("').disabled = true; \n")
    	.append("  } \n")
    	.append("  return; \n")
    	.append("}\n")
    	.toString();

    }
    
    /** Insert the button "view disk space" */
    void addDiskSpaceTag( TableTag t) {
        // Adds a row with the label, the checkbox wrapped in an Ownership tag, and the View submit
        // button; it also replaces the viewDiskSpace field.
        TableRowTag r = t.newRow();
        TableColumnTag c = r.newColumn();
        c.setAlign("left");
        Tag ownership;
        ownership = new Tag("Ownership");
        viewDiskSpace = new InputTag("checkbox", PARAM_OWNERSHIP);
        if (!_terse) {
            viewDiskSpace.setChecked(true);
        }
        c.add( "View Space Usage ");
        c.setAlign("left");
        ownership.add( viewDiskSpace);
        c = r.newColumn();
        c.add(ownership);

        // getBody does not test this button's parameter, so pressing View simply re-renders the
        // page with the current selections.
        InputTag submit = new InputTag( "submit", PARAM_VIEW );
        submit.setValue( "View" );

        c = r.newColumn();
        c.setAlign("left");
        c.add( submit);
    }


    /**
     * The volume name is URL-encoded for the query string and HTML-escaped for the link text, so a
     * name with & or < stays intact in both places.
     */
    AnchorTag configureLink( String vol ) {
        AnchorTag link = new AnchorTag();
        link.setHref( "/servlets/netapp.fv.volumes.snapshots.configure.Configure?volume=" + URLEncoder.encode( vol ));
        link.add( escapeHtml( vol ) );
        return link;
    }

    /**
     * Null becomes an empty string, and the five HTML special characters are replaced one by one;
     * for example a<b"c becomes a&lt;b&quot;c.
     */
    private static String escapeHtml( String s ) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer( s.length() );
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt( i );
            switch (ch) {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( ch );
            }
        }
        return sb.toString();
    }
 


    /**
     * The link passes the current name as snapshot-old along with the volume, and its text is the
     * name converted by UTF8.UnicodetoSGML.
     */
    AnchorTag renameLink( SnapShot ss ) {
        AnchorTag link = new AnchorTag();

        link.setHref( "netapp.fv.volumes.snapshots.manage.RenameSnapShot?snapshot-old="
                      + URLEncoder.encode( ss.getName() ) + "&" +
                      PARAM_VIEW_VOLUME + "=" + URLEncoder.encode ( ss.getVolume() ) );
        link.add( UTF8.UnicodetoSGML(ss.getName()) );
        return link;
    }

    /**
     * A snapshot passes only if it belongs to _viewVolume and, outside the All view, its name
     * contains _viewSubstring. An empty substring matches every name, because indexOf("") is 0.
     * For example, the Hourly view keeps hourly.0 and drops nightly.1.
     */
    boolean isOnList( SnapShot ss ) {
        boolean onlist = true;

        if ( ! ss.getVolume().equals( _viewVolume )) {
            onlist = false;
        }

        if ( onlist ) {
            if (  (! _viewSnapShot.equals( VIEW_ALL_SNAPSHOTS ))
                  &&
                  (ss.getName().indexOf( _viewSubstring ) ==  -1)  ) {
                onlist = false;
            }
        }
        return onlist;
    }


    /**
     * Writes one hidden name field per listed snapshot, using the same filter and numbering as
     * addSnapShotRows. If the two loops ever disagreed, a checkbox would point at the wrong
     * snapshot name.
     */
    void addNamesToForm( FormTag ft ) {
        Iterator it = _snapshots.iterator();
        SnapShot ss;

        int idx = 1;
        ft.add("\n<!-- enumeration of snapshot info -->\n");
        while ( it.hasNext() ) {
            ss = (SnapShot) it.next();

            if (! isOnList( ss ) ) {
                continue;
            }

            ft.addHidden( PARAM_NAME_PREFIX + idx, ss.getName(), true );
            ft.add("\n");

            idx++;
        }
    }


    /**
     * Takes kilobytes and scales by 1024 up to TB, keeping fewer decimals as the value grows. For
     * example, 1536 gives "1.5&nbsp;MB" and 123456 gives "120.6&nbsp;MB". Values from 1000 to 1023
     * stay in the smaller unit and are printed with no fraction.
     */
    String units( long kb ) {
        String u = "KB";
        double units = kb;

        // Each step divides by 1024 only while the value is still at least 1024; for example,
        // 3145728 KB becomes 3072 MB and then 3 GB.
        if (units >= 1024) {
            u = "MB";
            units = units / 1024;
        }

        if (units >= 1024) {
            u = "GB";
            units = units / 1024;
        }

        if (units >= 1024) {
            u = "TB";
            units = units / 1024;
        }

        // Grouping is turned off so that values such as 1000 print without a thousands separator.
        DecimalFormat df = new DecimalFormat();
        df.setGroupingUsed(false);

        if (units >= 1000) {
            df.setMaximumFractionDigits(0);
            df.setMaximumIntegerDigits(4);
        }
        else if (units >= 100) {
            df.setMaximumFractionDigits(1);
            df.setMaximumIntegerDigits(3);
        } else if (units >= 10) {
            df.setMaximumFractionDigits(2);
            df.setMaximumIntegerDigits(2);
        } else {
            df.setMaximumFractionDigits(3);
            df.setMaximumIntegerDigits(1);
        }


        return df.format( units ) + "&nbsp;" + u;
    }

    /**
     * Each listed snapshot gets a row with a checkbox whose value is its 1-based index, a rename
     * link, the date, optional size columns and a status cell.
     */
    void addSnapShotRows( DFMTableTag t ) {

        Iterator it = _snapshots.iterator();
        int idx = 1;

        while ( it.hasNext() ) {
            SnapShot ss = (SnapShot) it.next();

            if (! isOnList( ss ) ) {
                continue;
            }

            /* the zeroth column lists the relative index that this maps
               to from 1 to many. */

            TableRowTag tr = t.tr();
            tr.setBGColor( COLOR_LIGHT_GREEN );

            TableColumnTag tc0 = tr.newColumn();
            tc0.setWidth("15px");
            tc0.setAlign("center");

            InputTag cb = new InputTag("checkbox", PARAM_SELECTED_ITEM );
            cb.setValue( Integer.toString( idx ) );
            tc0.add( cb );

            TableColumnTag tc1 = tr.newColumn();
            tc1.setAlign("center");
            tc1.add(renameLink( ss ));
            
            TableColumnTag tc2 = tr.newColumn();
            tc2.setAlign( "center" );
            tc2.add( ss.getDate( true ) );

            // These two cells line up with the Used and Total headers, which addSnapShotList adds
            // under the same !_terse condition.
            if (!_terse) {
                tc1 = tr.newColumn();
                tc1.setAlign( "center" );
                tc1.add( units( ss.getTotal() ) );

                tc2 = tr.newColumn();
                tc2.setAlign( "center" );
                tc2.add( units( ss.getCumulative() ) );
            }
            
            TableColumnTag tc3 = tr.newColumn();
            tc3.setAlign("center");
            // The status is the dependency text, with Busy appended after a separator when the
            // snapshot is busy. For example, a dependency X on a busy snapshot gives
            // X&nbsp;-&nbsp;Busy, and a busy snapshot with no dependency gives Busy. With neither,
            // the cell shows normal.
            String m = ss.getDependency();

            if (ss.getIsBusy()) {
                if ((m != null) && (m.length() != 0)) {
                    m = m + "&nbsp;-&nbsp;";
                }

                m = (m == null ? "" : m) + "Busy";
            }

            if ((m == null) ||
                (m.length() == 0)) {
                m = "normal";
            }
            tc3.add( m );

            idx++;
        }
    }


    /**
     * The header cells must match the row cells one for one: blank, Name, Date, optional Used and
     * Total, then Status.
     */
    void addSnapShotList( Tag w ) {
        DFMTableTag t = new DFMTableTag();
        t.setWidth("100%");

        DFMTableRowTag r = t.trHeader();

        TableHeaderTag th = r.th();
        th.add("&nbsp;");
        th.setWidth("15px");

        /* the second and third columns: snapshot names and dates */
        r.th().add("Name");
        r.th().add("Date");

        if (!_terse) {
            /* the fourth and fifth columns: used and total space */
            r.th().add("Used");
            r.th().add("Total");
        }
        
        r.th().add("Status");

        addSnapShotRows( t );

        w.add( t );
    }


    /**
     * Adds the select-all control for the PARAM_SELECTED_ITEM checkboxes in FORM_NAME, the Delete
     * and Calculate buttons with confirmations, the reclaimable size label, and a Refresh button.
     */
    void addButtons( Tag w ) {
        w.add("<p>\n");

        TableTag tab = new TableTag();
        tab.setWidth("100%");
        tab.setCellpadding( "5" );
        w.add(tab);

        TableRowTag r = tab.newRow();
        r.newColumn().add( FilerViewServlet.getSelectAllTag( FORM_NAME, PARAM_SELECTED_ITEM ));

        r.newColumn().setAlign("right");

        TableColumnTag c = r.newColumn();
        c.setAlign( "right" );
        InputTag submit = new InputTag( "submit", PARAM_DELETE );
        submit.setValue( "Delete" );
        submit.setConfirm( "Delete Snapshots?" );
        c.add( submit );

        w.add("<p>\n");

        TableRowTag r1 = tab.newRow();
        TableColumnTag c2 = r1.newColumn();
        InputTag reclaim = new InputTag("submit", PARAM_RECLAIM);
        reclaim.setValue("Calculate");
        // The doubled backslashes leave \n escape sequences in the generated confirmation text
        // rather than raw newlines.
        String calcConfirmStr ="This operation may take longer to respond and increase\\n" +
            "the cpu load for volume with large data. \\n" +
            "Click OK to proceed and Cancel to cancel this operation.";
        reclaim.setConfirm(calcConfirmStr);
        c2.add( reclaim);
        c2.add( new LabelTag("&nbsp;"));
        LabelTag descp = new LabelTag();
        descp.add(RECLAIMABLE_SIZE_TEXT);
        // Divided by 1024 because units expects kilobytes. For example, 2097152 becomes 2048,
        // shown as "2&nbsp;MB"; anything under 1024 shows as 0.
        descp.add(units(_reclaimableSize/1024));
        c2.add(descp);

        w.add("<p>\n");
        // getBody checks neither refresh nor view, so this button only resubmits the form and
        // reloads the list.
        InputTag refresh = new InputTag("submit", "refresh");
        refresh.setValue("Refresh");
        w.add(refresh);

    }


    /**
     * Deletes on the volume read by getBody straight from the request, before getInfo would
     * replace a blank value with the root volume. Each checked index is turned into a name through
     * its hidden field. Every selected snapshot is attempted even after an earlier failure, and
     * the output of each delete is appended to the result.
     */
    Result deleteEntries( HttpServletRequest req ) {
        Result r = new Result();

        r.setOk();

        String[] cbs = req.getParameterValues( PARAM_SELECTED_ITEM );

        if ((cbs == null) ||
            (cbs.length == 0) ) {
            r.setFailed();
            r.append( "No entries selected." );
            return r;
        }

        Result x;
        for (int idx = 0; idx < cbs.length; idx++) {
            String no = cbs[idx];
            String name = req.getParameter( PARAM_NAME_PREFIX + no );

            SnapShot ss = new SnapShot();
            ss.setVolume( _viewVolume );
            ss.setName( name );

            x = ss.delete();

            r.append( x.getOutput() );

            // A result whose state cannot be read counts as a failure, the same as one that
            // reports not ok.
            try {
                if (! x.isOk()) {
                r.setFailed();
                }
            } catch (ResultUnknownException re) {
                r.setFailed();
            }
        }

        return r;
    }

    /**
     * Collects the names of every checked snapshot and asks for their combined reclaimable size in
     * a single call. If that call throws, the result is marked failed, the size keeps the 0 set by
     * getBody, and the appended text reads 0&nbsp;KB.
     */
    Result calculateReclaimableSpace( HttpServletRequest req ) {
        Result r = new Result();

        r.setOk();

        String[] cbs = req.getParameterValues( PARAM_SELECTED_ITEM );

        if ((cbs == null) ||
            (cbs.length == 0) ) {
            r.setFailed();
            r.append( "No entries selected." );
            return r;
        }

        List snapshotList = new ArrayList();

        for (int idx = 0; idx < cbs.length; idx++) {
            String no = cbs[idx];
            String name = req.getParameter(PARAM_NAME_PREFIX + no );
            snapshotList.add(name);
        }

        try {
            _reclaimableSize = SnapShot.getReclaimableSize(_viewVolume, snapshotList);
        } catch (IOException e) {
            r.setFailed();
            r.append(e.getMessage());
        }
        r.append(RECLAIMABLE_SIZE_TEXT + units(_reclaimableSize/1024));
        return r;
    }
    
    /**
     * Adds the inherited SET_CHECKED_SCRIPT and the filter-selection function to the parent's
     * script, so the select's onChange handler has a function to call.
     */
    public ScriptTag getScript(HttpServletRequest req, HttpServletResponse res) {
        ScriptTag s = super.getScript(req, res);
        s.add(SET_CHECKED_SCRIPT);
    s.add("\n");
        s.add(getSnapSelectionScript());
    return s;
    }
    
    /**
     * The order matters: volumes are refreshed, the volume is resolved with blank falling back to
     * the root volume, terse mode is read, and then the snapshots are refreshed for that volume
     * and mode before they are fetched. The filter view defaults to All, and the Hourly, Nightly
     * and Weekly views map to fixed substrings.
     */
    void getInfo(HttpServletRequest req) throws IOException {

        Volume.refresh( true );

        _viewVolume = req.getParameter( PARAM_VIEW_VOLUME );

        if (FilerViewServlet.isNullOrBlank( _viewVolume )) {
            _viewVolume = Volume.getRootVolumeName();
        }

        // This only ever turns terse mode off, which is why getBody must set _terse back to true
        // before each call.
        if (! FilerViewServlet.isNull(req.getParameter( PARAM_OWNERSHIP ))) {
            _terse = false;
        }

        SnapShot.refresh( true , _terse, _viewVolume);
        
        _snapshots = SnapShot.getSnapShots();

        _viewSnapShot = req.getParameter( PARAM_VIEW_SNAPSHOT );
        if (FilerViewServlet.isNullOrBlank(_viewSnapShot)) {
            _viewSnapShot = VIEW_ALL_SNAPSHOTS;
        }

        if (_viewSnapShot.equals( VIEW_HOURLY_SNAPSHOTS )) {
            _viewSubstring = "hourly";
        } else if (_viewSnapShot.equals( VIEW_NIGHTLY_SNAPSHOTS )) {
            _viewSubstring = "nightly";
       } else if (_viewSnapShot.equals( VIEW_WEEKLY_SNAPSHOTS )) {
            _viewSubstring = "weekly";
        } else if (_viewSnapShot.equals( VIEW_STRING_SNAPSHOTS )) {
            _viewSubstring = req.getParameter( PARAM_VIEW_SUBSTRING );
        }

        // A missing or blank filter becomes an empty string, so indexOf in isOnList never receives
        // null and the string view with an empty box lists every snapshot.
        if (FilerViewServlet.isNullOrBlank(_viewSubstring)) {
            _viewSubstring = "";
        }
        _viewSubstring = _viewSubstring.trim();
    }

    /**
     * The action runs before getInfo, so the list shown afterwards already reflects any deletions.
     * The result is shown above the form, and the form is then assembled in display order.
     */
    public BodyTag getBody( HttpServletRequest req, HttpServletResponse res ) {
        BodyTag b = super.getBody( req, res );
        Result r = null;

        _reclaimableSize = 0;
        // The actions below run before getInfo, so the volume they act on is read here.
        _viewVolume = req.getParameter( PARAM_VIEW_VOLUME );

        String p = req.getParameter( PARAM_DELETE );
        // Delete takes precedence; the reclaim parameter is only checked when no delete was
        // requested.
        if (! FilerViewServlet.isNullOrBlank(p)) {
            r = deleteEntries( req );
        } else {
            String r1 = req.getParameter( PARAM_RECLAIM );
            if (! FilerViewServlet.isNullOrBlank(r1)) {
                r = calculateReclaimableSpace(req);
            }
        }
        _terse=true;// Must happen.. will set to fat if the option
        //to do so is requested by the user by default its
        //concise view.
        try {
            getInfo( req );
        } catch (Exception e) {
            // On this path the action's result is not shown; only the error reaches the page.
            b.add( FilerViewServlet.getErrorTag(e));
            return b;
        }

        if (r != null) {
            FilerViewRightPaneServlet.addResult( b, r );
        }
        
        FormTag form;
        form = new FormTag( getResource() );
        form.setName( getFormName() );
        b.add( form );
        addTopLinks( form );

        form.add("<p>\n");
        addViewSelect( req, form );

        form.add("<p>\n");
	// The hidden name fields go inside the same form as the checkboxes, so both are submitted
	// together and deleteEntries can turn indexes back into names.
	addNamesToForm( form );

        Tag center = new Tag("center");
        form.add(center);
        addSnapShotList( center );

        addButtons( center );


        return b;
    }


}
