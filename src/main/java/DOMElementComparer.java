import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Walks two elements and their children in order and returns 0 when they agree, else the code
 * of the first difference: -1 a null element, -2 a structural difference (names or child counts),
 * -4 a value difference (trimmed texts) and -5 anything unexpected.
 */
public class DOMElementComparer
{
	/**
	 * A child whose <Name> is listed here is left out on both sides.
	 */
	String[] ignoreNames;
	/**
	 * Each key found in a text is replaced by its value, on both sides.
	 */
	HashMap replaceMap;
	/**
	 * With -r, each side's folder path is removed from its texts.
	 */
	File base1;
	File base2;

	String debugInfo = "";

	DOMElementComparer (String[] ignoreNames, HashMap replaceMap, File base1, File base2)
	{
		this.ignoreNames = ignoreNames;
		this.replaceMap = replaceMap;
		this.base1 = base1;
		this.base2 = base2;
	}

	public int isSame (Element element1, Element element2)
	{
		debugInfo = "";
		// Clears the message of any earlier call first; any exception thrown on the way becomes
		// -5, with element1's path in the message.
		try
		{
			return compare (element1, element2, "");
		}
		catch (Exception e)
		{
			debugInfo = path (element1, "") + " " + e;
			return -5;
		}
	}

	private int compare (Element element1, Element element2, String parentPath)
	{
		if (element1 == null || element2 == null)
		{
			debugInfo = parentPath + " null element";
			return -1;
		}
		// where is the path used in every message below and as the parent path of the children,
		// e.g. /Window[Main]/Component.
		String where = path (element1, parentPath);
		if (! element1.getName().equals(element2.getName()))
		{
			debugInfo = where + " " + element1.getName() + "|" + element2.getName();
			return -2;
		}
		List children1 = children (element1);
		List children2 = children (element2);
		// Counts are taken after ignored children are left out, and before the texts, so a
		// structural difference wins over a value difference at the same element.
		if (children1.size() != children2.size())
		{
			debugInfo = where + " " + children1.size() + "|" + children2.size() + " children";
			return -2;
		}
		String text1 = text (element1, base1);
		String text2 = text (element2, base2);
		if (! text1.equals(text2))
		{
			debugInfo = where + " " + text1 + "|" + text2;
			return -4;
		}
		// Children are matched by position, so the same children in another order differ; the
		// first negative result ends the walk.
		for (int i = 0; i < children1.size(); i++)
		{
			int result = compare ((Element) children1.get(i), (Element) children2.get(i), where);
			if (result < 0)
				return result;
		}
		return 0;
	}

	// The element's name, and the text of its <Name> child where it has one.
	private String path (Element element, String parentPath)
	{
		String name = element.getChildText("Name");
		return parentPath + "/" + element.getName() + (name == null ? "" : "[" + name.trim() + "]");
	}

	private List children (Element element)
	{
		// Copied into a Vector so the removals below leave the element's own child list untouched.
		List children = new Vector (element.getChildren());
		if (ignoreNames == null)
			return children;
		Iterator it = children.iterator();
		while (it.hasNext())
		{
			String name = ((Element) it.next()).getChildText("Name");
			// A child without a <Name> is always kept.
			for (int i = 0; name != null && i < ignoreNames.length; i++)
			{
				if (ignoreNames[i].equals(name.trim()))
				{
					it.remove();
					break;
				}
			}
		}
		return children;
	}

	private String text (Element element, File base)
	{
		String text = element.getTextTrim();
		// The folder path goes before the replacements, so the keys see the text without it.
		if (base != null)
			text = text.replace (base.getAbsolutePath(), "");
		if (replaceMap != null)
		{
			Iterator it = replaceMap.keySet().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				text = text.replace (key, (String) replaceMap.get(key));
			}
		}
		return text;
	}

	/**
	 * Prints where the last difference was and what differed, on one line.
	 */
	public void printDebugInfo ()
	{
		System.out.println (debugInfo);
	}
}
