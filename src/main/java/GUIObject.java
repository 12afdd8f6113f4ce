/**
 * A window or a widget of a GUI file, with its place on the poster. Its properties are kept in the
 * OracleInfoComponent that OracleInfoParser read it into.
 */
public class GUIObject {
	OracleInfoComponent component;
	/**
	 * The window a widget belongs to; null for a window.
	 */
	GUIObject window;
	/**
	 * The window that the Invokee property names, or null.
	 */
	GUIObject invokeeObject;
	int finalX;
	int finalY;
	
	GUIObject(OracleInfoComponent component,GUIObject window,boolean isAbsoluteCoordinate){
		this.component=component;
		this.window=window;
		// An absent X or Y counts as 0; a value that is not an integer makes the constructor throw
		// NumberFormatException.
		finalX=getIntProperty("X");
		finalY=getIntProperty("Y");
		// With relative coordinates a widget's X and Y count from its window's.
		if (window!=null && !isAbsoluteCoordinate){
			// The window's final position is already absolute, so a window must be built before
			// its widgets. E.g. window X 650 and widget X 660 give 1310.
			finalX+=window.getFinalX();
			finalY+=window.getFinalY();
		}
	}
	
	private int getIntProperty(String name){
		String value=getPropertyString(name);
		if (value==null)return 0;
		return Integer.parseInt(value.trim());
	}
	
	public String getType(){
		// Any type other than GUI counts as a widget.
		if (component.getComponentType()==OracleInfoComponent.GUI)return "GUI";
		return "Component";
	}
	
	/**
	 * The values joined with ",", or null when the property is absent.
	 */
	public String getPropertyString(String name){
		return component.getPropertyValueString(name);
	}
	
	public int getFinalX(){
		return finalX;
	}
	
	public int getFinalY(){
		return finalY;
	}
	
	public int getXOffset(){
		return getIntProperty("Width");
	}
	
	public int getYOffset(){
		return getIntProperty("Height");
	}
	
	/**
	 * The window this object belongs to; a window's own is itself.
	 */
	public GUIObject getWindow(){
		if (window==null)return this;
		return window;
	}
	
	public GUIObject getBaseWindow(){
		return getWindow();
	}
	
	public GUIObject getInvokeeObject(){
		return invokeeObject;
	}
}
