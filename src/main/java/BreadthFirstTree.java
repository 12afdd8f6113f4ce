import java.util.Vector;

/**
 * The alternating paths from one free left node, grown a layer at a time. A node joins the next
 * layer only when its path is cheaper than every path found before to the same left or right
 * node, so the tree ends up holding the cheapest path to each node it reaches.
 */
public class BreadthFirstTree {
	BreadthFirstNode[] leftNodes;
	BreadthFirstNode[] rightNodes;
	Vector currentLayer=new Vector();
	Vector newLayer=new Vector();
	
	BreadthFirstTree(BreadthFirstNode root,int leftSize,int rightSize){
		leftNodes=new BreadthFirstNode[leftSize];
		rightNodes=new BreadthFirstNode[rightSize];
		// The root is the first best path to its own left index, so a path back to it of cost 0 or
		// more never enters a layer.
		leftNodes[root.getIndex()]=root;
		currentLayer.add(root);
	}
	
	public Vector getCurrentLayer(){
		return currentLayer;
	}
	
	/**
	 * Keeps the node out when a path as cheap reaches its index already.
	 */
	public void addNewLayerNode(BreadthFirstNode node){
		BreadthFirstNode[] nodes=rightNodes;
		if (node.getSign()<0)nodes=leftNodes;
		BreadthFirstNode best=nodes[node.getIndex()];
		// Ties keep the earlier node, so an equally cheap path never enters a later layer again.
		if (best!=null && best.getCost()<=node.getCost())return;
		nodes[node.getIndex()]=node;
		newLayer.add(node);
	}
	
	/**
	 * Makes the new layer the current one; false when it is empty.
	 */
	public boolean nextLayer(){
		currentLayer=newLayer;
		newLayer=new Vector();
		return currentLayer.size()>0;
	}
	
	/**
	 * The cheapest path found to the right node, or null when none reaches it.
	 */
	public BreadthFirstNode getRightNode(int index){
		return rightNodes[index];
	}
}
