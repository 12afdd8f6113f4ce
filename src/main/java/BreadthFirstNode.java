import java.util.Vector;

/**
 * A node of an alternating path in MinimumWeightedBipartiteMatching. Sign -1 marks a left node
 * (the root, or one reached back over the current match), +1 a right node reached over an edge.
 * The path's cost adds each edge taken and subtracts each match given up.
 */
public class BreadthFirstNode {
	BreadthFirstNode parent;
	int sign;
	int index;
	int cost;
	Vector children=new Vector();
	
	BreadthFirstNode(BreadthFirstNode parent,int sign,int index,int weight){
		this.parent=parent;
		this.sign=sign;
		this.index=index;
		// The root keeps cost 0. E.g. from cost 5, an edge of weight 3 gives 8; giving up a match
		// of weight 2 then gives 6.
		if (parent!=null)cost=parent.getCost()+sign*weight;
	}
	
	public void addChild(BreadthFirstNode child){
		children.add(child);
	}
	
	public BreadthFirstNode getParent(){
		return parent;
	}
	
	public int getSign(){
		return sign;
	}
	
	public int getIndex(){
		return index;
	}
	
	public int getCost(){
		return cost;
	}
}
