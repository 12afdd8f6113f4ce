import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads a GUI file into GUIObjects: each window, then its widgets, in file order. The <GUI>
 * elements of a GUI file are laid out as those of an <Oracleinfo>, so OracleInfoParser reads them.
 */
public class GUIParser {
	Vector guiObjects;
	
	/**
	 * The file is read relative to baseURL when one is given, else from the file system.
	 */
	GUIParser(String fileName,boolean isAbsoluteCoordinate,URL baseURL){
		try{
			SAXBuilder builder = new SAXBuilder();
			Document doc;
			// Without baseURL, fileName is a file path; with one, it is resolved against baseURL
			// as a URL.
			if (baseURL==null)
				doc = builder.build(new File(fileName));
			else
				doc = builder.build(new URL(baseURL,fileName));
			Element root = doc.getRootElement();
			// OracleInfoParser takes only an element named Oracleinfo.
			root.setName("Oracleinfo");
			Vector windows = new OracleInfoParser(root).getWindows();
			
			Vector objects = new Vector();
			HashMap windowMap = new HashMap();
			for (int i=0;i<windows.size();i++){
				OracleInfoComponent window=(OracleInfoComponent)windows.elementAt(i);
				// Each window is built before its widgets, because a widget's relative position
				// adds its window's.
				GUIObject windowObject=new GUIObject(window,null,isAbsoluteCoordinate);
				objects.add(windowObject);
				// A later window with the same title replaces the earlier one here.
				windowMap.put(windowObject.getPropertyString("Title"),windowObject);
				Vector children=window.getChildrenVector();
				for (int j=0;j<children.size();j++){
					objects.add(new GUIObject((OracleInfoComponent)children.elementAt(j),windowObject,isAbsoluteCoordinate));
				}
			}
			// Invokee names, by Title, the window that a widget opens.
			for (int i=0;i<objects.size();i++){
				GUIObject object=(GUIObject)objects.elementAt(i);
				// An Invokee that names no window title leaves invokeeObject null.
				object.invokeeObject=(GUIObject)windowMap.get(object.getPropertyString("Invokee"));
			}
			guiObjects=objects;
		}catch (Exception e){
			System.out.println("Error: cannot read GUI file "+fileName+": "+e);
		}
	}
	
	/**
	 * Null when the file could not be read.
	 */
	public Vector getGUIObjects(){
		return guiObjects;
	}
}
