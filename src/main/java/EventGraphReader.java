import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads an EFG file: one <Event> per event, in index order, whose <Title> names a widget of the
 * GUI file and whose <Next>s name the events that may follow it.
 */
public class EventGraphReader {
	EventGraph eventGraph;
	boolean isSuccess=false;
	
	/**
	 * fileName is a path or a URL. Reading fails on a file that cannot be parsed, and on a Title
	 * or Next that names nothing.
	 */
	EventGraphReader(String fileName,Vector objects){
		try{
			List eventList=new SAXBuilder().build(fileName).getRootElement().getChildren("Event");
			HashMap componentMap=new HashMap();
			for (int i=0;i<objects.size();i++){
				GUIObject object=(GUIObject)objects.elementAt(i);
				if (object.getType().equals("Component")){
					// Widgets are keyed by Title; a later widget with the same title replaces an
					// earlier one.
					componentMap.put(object.getPropertyString("Title"),object);
				}
			}
			eventGraph=new EventGraph();
			HashMap indexMap=new HashMap();
			for (int i=0;i<eventList.size();i++){
				// Event i is the ith <Event>, so edges use file order; Title and Next are trimmed
				// before the lookup.
				String title=((Element)eventList.get(i)).getChildTextTrim("Title");
				GUIObject object=(GUIObject)componentMap.get(title);
				if (object==null){
					System.out.println("Error: no component named "+title);
					// isSuccess stays false, and the graph may already hold some of the events.
					return;
				}
				eventGraph.addEvent(new GUIEvent(object));
				// A title given twice maps to its last index.
				indexMap.put(title,new Integer(i));
			}
			for (int i=0;i<eventList.size();i++){
				List nextList=((Element)eventList.get(i)).getChildren("Next");
				for (int j=0;j<nextList.size();j++){
					String next=((Element)nextList.get(j)).getTextTrim();
					Integer index=(Integer)indexMap.get(next);
					if (index==null){
						System.out.println("Error: no event named "+next);
						return;
					}
					eventGraph.addEdge(i,index.intValue());
				}
			}
			isSuccess=true;
		}catch (Exception e){
			System.out.println("Error: cannot read event graph file "+fileName+": "+e);
		}
	}
	
	public boolean isSuccess(){
		return isSuccess;
	}
	
	public EventGraph getEventGraph(){
		return eventGraph;
	}
}
