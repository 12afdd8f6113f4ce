/*
 * Turns one Oracleinfo XML element into a tree of OracleInfoComponent objects, and offers a
 * command-line entry that prints a chosen oracle. The constructor passes each GUI child to
 * parseGUI. parseGUI fills in the window's properties and hands each Component child to
 * parseComponent, then links parent and child both ways. Top-level components collect in
 * windowVector and child components in componentVector. Both getters return null unless the whole
 * walk succeeded, so callers check isValid first.
 */
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class OracleInfoParser
{
	/**
	 * Set to true only as the constructor's last step, after every GUI element has parsed.
	 */
	boolean isValid = false;

	/**
	 * Holds one top-level GUI component per GUI element, in document order.
	 */
	Vector windowVector;
	/**
	 * A flat list of the child components from all GUI elements together, so it does not record
	 * which window a child came from.
	 */
	Vector componentVector;

	/**
	 * A null element, or one not named exactly Oracleinfo, returns before the vectors are created,
	 * leaving both null and isValid false.
	 */
	OracleInfoParser (Element oracleInfoElement)
	{
		if (oracleInfoElement == null)
			return;

		if (! oracleInfoElement.getName().equals("Oracleinfo"))
		{
			System.out.println ("Error:" + oracleInfoElement.getName() + " is not legal");
			return;
		}

		List guiList = oracleInfoElement.getChildren("GUI");
		if (guiList.size() < 0)
		{
			System.out.println ("Error: no GUI in oracleInfo");
			return;
		}
		windowVector = new Vector();
		componentVector = new Vector();

		for (int i = 0; i < guiList.size(); i++)
		{
			// Top-level window components are built as GUI, child components as Component.
			OracleInfoComponent topGUIComponent = new OracleInfoComponent(OracleInfoComponent.GUI);
			// The first GUI that fails stops the loop; windows already added stay in windowVector
			// but are not returned, because isValid remains false.
			if (! parseGUI(topGUIComponent, (Element) guiList.get(i)))
			{
				System.out.println ("Error: parsing GUI number " + i);
				return;
			}
			windowVector.add(topGUIComponent);
		}
		isValid = true;
		return;
	}

	// parsing the <GUI> element in oracleInfo
	private boolean parseGUI (OracleInfoComponent component, Element element)
	{
		Element windowElement = element.getChild("Window");
		// A GUI with no Window child still gets a Title, the single value NULL_TITLE, so later
		// Title lookups such as the error message below find a value.
		if (windowElement == null)
		{
			Vector valueVector = new Vector();
			valueVector.add("NULL_TITLE");
			component.addProperty ("Title", valueVector);
		}
		else
		{
			// Each Property yields a name from its Name child and a vector holding the text of
			// every Value child in order; for example, two Value elements give a two-string
			// vector.
			List propertyList = windowElement.getChild("Attributes").getChildren("Property");
			for (int i = 0; i < propertyList.size(); i++)
			{
				Element property = (Element) propertyList.get(i);
				String name = property.getChildText("Name");

				List valueList = property.getChildren("Value");
				Vector valueVector = new Vector();
				for (int j = 0; j < valueList.size(); j++)
				{
					String value = ((Element) valueList.get(j)).getValue();
					valueVector.add(value);
				}
				component.addProperty (name, valueVector);
			}
		}

		List componentList = element.getChildren("Component");
		for (int i = 0; i < componentList.size(); i++)
		{
			OracleInfoComponent childComponent = new OracleInfoComponent(OracleInfoComponent.Component);
			// The child is recorded in componentVector and linked to its parent only after its
			// properties have been read.
			if (parseComponent (childComponent, (Element) componentList.get(i)))
			{
				componentVector.add(childComponent);
				component.addChild(childComponent);
				childComponent.addParent(component);
			}
			else
			{
				System.out.println("Error: parseing component number " + i);
				System.out.println ("\t from " + component.getPropertyValueString("Title"));
				return false;
			}
		}
		return true;
	}

	// parsing the <Component> element in GUI
	private boolean parseComponent (OracleInfoComponent component, Element element)
	{
		List propertyList = element.getChildren("Property");
		for (int i = 0; i < propertyList.size(); i++)
		{
			Element property = (Element) propertyList.get(i);
			String name = property.getChildText("Name");

			List valueList = property.getChildren("Value");
			Vector valueVector = new Vector();
			for (int j = 0; j < valueList.size(); j++)
			{
				String value = ((Element) valueList.get(j)).getValue();
				valueVector.add(value);
			}
			component.addProperty (name, valueVector);
		}
		return true;
	}

	public boolean isValid()
	{
		return isValid;
	}

	/**
	 * Returns the field itself, not a copy, so changes made by the caller show up here.
	 */
	public Vector getWindows()
	{
		if (isValid)
			return windowVector;
		else
			return null;
	}

	public Vector getComponent()
	{
		if (isValid)
			return componentVector;
		else
			return null;
	}

	public static void usage()
	{
		System.out.println ("Usage: java OracleInfoParser <oracle file> <oracle number>");
		System.out.println ("\t<oracle number> is between 0 and # of oralceInfo in the oracle file");
		System.exit(0);
	}

	/**
	 * Takes the oracle file path and a zero-based index into the Oracleinfo elements under the
	 * root's Testcase child; usage exits the process, so a wrong argument count or out-of-range
	 * index never reaches the parsing below.
	 */
	public static void main (String args[])
	{
		if (args.length != 2)
		{
			usage();
		}

		try
		{
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(new File(args[0]));
			Element root = doc.getRootElement();
			Element tc = root.getChild("Testcase");
			List oracleList = tc.getChildren("Oracleinfo");
			int oracleNumber = Integer.parseInt(args[1]);
			if (oracleNumber < 0)
				usage();
			if (oracleList.size() <= oracleNumber)
			{
				System.out.println ("Total OralceInfo " + oracleList.size());
				usage();
			}

			Element oracle = (Element) oracleList.get(oracleNumber);
			OracleInfoParser oracleParser = new OracleInfoParser(oracle);
			if (! oracleParser.isValid())
			{
				System.out.println ("Error: Parsing requested oracleInfo");
				System.exit(0);
			}

			Vector windowVector = oracleParser.getWindows();
			for (int i = 0; i < windowVector.size(); i++)
			{
				OracleInfoComponent comp = (OracleInfoComponent) windowVector.elementAt(i);
				comp.print();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
