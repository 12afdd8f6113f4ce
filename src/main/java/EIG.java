import java.util.Vector;

/**
 * Generates the event graph of a GUI file: one event per widget, and an edge i->j when j's base
 * window is the window left open after i, that is i's invokee, or else i's base window.
 */
public class EIG {
	EventGraph eventGraph;
	
	public void generateEG(Vector objects){
		eventGraph=new EventGraph();
		for (int i=0;i<objects.size();i++){
			GUIObject object=(GUIObject)objects.elementAt(i);
			// Only widgets become events, so event i is the ith widget in file order.
			if (object.getType().equals("Component")){
				eventGraph.addEvent(new GUIEvent(object));
			}
		}
		for (int i=0;i<eventGraph.getEGSize();i++){
			GUIObject event=eventGraph.getEvent(i).getEventObject();
			GUIObject openWindow=event.getInvokeeObject();
			if (openWindow==null)openWindow=event.getBaseWindow();
			for (int j=0;j<eventGraph.getEGSize();j++){
				// Windows are compared by identity; a widget that opens nothing leads to every
				// widget of its own window, itself included.
				if (eventGraph.getEvent(j).getEventObject().getBaseWindow()==openWindow){
					eventGraph.addEdge(i,j);
				}
			}
		}
	}
	
	public EventGraph getEventGraph(){
		return eventGraph;
	}
}
