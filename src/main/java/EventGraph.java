import java.util.Vector;

/**
 * The events of a GUI, by index, and the edges between them: an edge {i,j} says that event j may
 * follow event i.
 */
public class EventGraph {
	Vector events=new Vector();
	Vector edges=new Vector();
	
	public void addEvent(GUIEvent event){
		// An event's index is its place in the order added.
		events.add(event);
	}
	
	public void addEdge(int from,int to){
		// Indexes are not checked here, and a repeated edge is stored twice.
		edges.add(new int[]{from,to});
	}
	
	public int getEGSize(){
		return events.size();
	}
	
	public GUIEvent getEvent(int index){
		return (GUIEvent)events.elementAt(index);
	}
	
	/**
	 * Each edge is an int[] of two event indexes, from and to.
	 */
	public Vector getEdges(){
		return edges;
	}
}
