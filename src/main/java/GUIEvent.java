/**
 * One event of an event graph: the widget that fires it.
 */
public class GUIEvent {
	GUIObject eventObject;
	
	GUIEvent(GUIObject eventObject){
		this.eventObject=eventObject;
	}
	
	public GUIObject getEventObject(){
		return eventObject;
	}
	
	/**
	 * The <Step> of a test case that fires the event on eventObject in window, or in the event's
	 * own base window when window is null. Each line is indented by level tabs.
	 */
	public String stepToStringWithIndentation(GUIObject eventObject,int level,GUIObject window){
		String indent="";
		// E.g. level 2 starts each line with two tabs.
		for (int i=0;i<level;i++){
			indent+="\t";
		}
		// The fallback is the base window of the eventObject passed in, which need not be this
		// event's own.
		if (window==null)window=eventObject.getBaseWindow();
		return indent+"<Step>\n"
			+indent+"<Window>"+window.getPropertyString("Title")+"</Window>\n"
			+indent+"<Component>"+eventObject.getPropertyString("Title")+"</Component>\n"
			+indent+"</Step>\n";
	}
}
