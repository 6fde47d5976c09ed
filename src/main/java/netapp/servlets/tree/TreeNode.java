package netapp.servlets.tree;

/**
 * One page of the menu: its title, the breadcrumb shown above it and its help id.
 */
public class TreeNode
{
    private String _title;
    private String _breadCrumb;
    private String _help;

    TreeNode(String title, String breadCrumb, String help)
    {
	_title = title;
	_breadCrumb = breadCrumb;
	_help = help;
    }

    public String getTitle()
    {
	return _title;
    }

    public String getBreadCrumb()
    {
	return _breadCrumb;
    }

    /** The help id, or null when the page has none. */
    public String getHelp()
    {
	return _help;
    }
}
