package netapp.servlets.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The menu of pages, read from menu.txt beside this class: a page a line, as
 * resource|title|breadcrumb|help id.
 */
public class TreeMenu
{
    private Hashtable _nodes = new Hashtable();

    public TreeMenu() throws IOException
    {
	BufferedReader in = new BufferedReader(new InputStreamReader(
	    TreeMenu.class.getResourceAsStream("menu.txt"), "UTF-8"));
	try
	{
	    String line;
	    while ((line = in.readLine()) != null)
	    {
		String[] f = line.split("\\|", -1);
		if (line.startsWith("#") || f.length < 3)
		{
		    continue;
		}
		String help = (f.length > 3 && f[3].length() > 0) ? f[3] : null;
		_nodes.put(f[0], new TreeNode(f[1], f[2], help));
	    }
	}
	finally
	{
	    in.close();
	}
    }

    /** The node of that resource, or null when the menu lacks it. */
    public TreeNode getNodeByResource(String resource)
    {
	return (TreeNode) _nodes.get(resource);
    }
}
