import java.util.Vector;

/**
 * Gives the windows of a GUI file as OracleInfoComponents, each window with its widgets as its
 * children, so that a GUI file is compared as an Oracleinfo is.
 */
public class GUIToOracleInfoConvertor {
	Vector windowVector;
	
	GUIToOracleInfoConvertor(Vector objects){
		// A null input leaves the convertor invalid, with getWindows null.
		if (objects==null)return;
		windowVector=new Vector();
		for (int i=0;i<objects.size();i++){
			GUIObject object=(GUIObject)objects.elementAt(i);
			// The parser has already linked each window and its widgets both ways.
			if (object.getType().equals("GUI")){
				// Only windows are added; their widgets come with them as their children.
				windowVector.add(object.component);
			}
		}
	}
	
	public boolean isValid(){
		return windowVector!=null;
	}
	
	public Vector getWindows(){
		return windowVector;
	}
}
