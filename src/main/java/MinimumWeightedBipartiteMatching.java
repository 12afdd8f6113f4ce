import java.util.Vector;

public class MinimumWeightedBipartiteMatching {

	/**
	 * Weight matrix indexed [left][right]; a value of -1 marks a pair with no edge.
	 */
	int[][] graph;
	int[] leftMatches;
	int[] rightMatches;
	boolean isSuccessful=false;
	int leftSize=-1;
	int rightSize=-1;
	
	MinimumWeightedBipartiteMatching(int[][] graph){
		this.graph=graph;
	}
	
	/**
	 * Rejects a null or empty matrix, and any ragged one. Every row must be non-null and as long
	 * as row 0, which sets the right-side size.
	 */
	public boolean match(){
	
		if (graph==null){
			isSuccessful=false;
			return isSuccessful;
		}
		leftSize=graph.length;
		// Checking graph[0] here means rightSize is taken from a real row. A matrix with rows but
		// zero columns is refused rather than matched.
		if (leftSize==0 || graph[0]==null || graph[0].length==0){
			isSuccessful=false;
			return isSuccessful;
		}
		rightSize=graph[0].length;

		for (int idx=0;idx<leftSize;idx++){
			if (graph[idx]==null || graph[idx].length!=rightSize){
				isSuccessful=false;
				return isSuccessful;
			}
		}
		
		// -1 in leftMatches and rightMatches means unmatched. The getters also return -1 for bad
		// indices, so callers cannot tell the two cases apart.
		leftMatches = new int[leftSize];
        for (int idx=0;idx<leftSize;idx++){
        	leftMatches[idx]=-1;
        }
        rightMatches = new int[rightSize];
        for (int idx=0;idx<rightSize;idx++){
        	rightMatches[idx]=-1;
        }
		boolean noFreeNodes=false;
		boolean foundNewNode=false;
		
		while (noFreeNodes==false){
			// BreadthFirstSearch until there are no free left nodes, or there are no further nodes to expand.
			foundNewNode=false;
			// Each free left node roots its own tree, and the scan stops at the first tree that
			// reaches a free right node, which is then matched. The outer loop ends once a full
			// pass matches none.
			for (int idx=0;foundNewNode==false && idx<leftSize;idx++){
				if (leftMatches[idx]==-1){
					// This is a free node.
					BreadthFirstNode root = new BreadthFirstNode(null,-1,idx,-1);
					BreadthFirstTree tree = new BreadthFirstTree(root,leftSize,rightSize);	
					// Flip the cheapest path: each right node on it takes the left node before it.
					for (BreadthFirstNode node=breadthFirstSearch(tree);node!=null;node=node.getParent().getParent()){
						leftMatches[node.getParent().getIndex()]=node.getIndex();
						rightMatches[node.getIndex()]=node.getParent().getIndex();
						foundNewNode=true;
					}
				}
			}// over possible new starting frees
			if (foundNewNode==false){
				noFreeNodes=true;
			}
		}
		
		isSuccessful=true;
		for (int idx=0;idx<leftSize;idx++){
			if (leftMatches[idx]==-1)isSuccessful=false;
		}
		return isSuccessful;
	}
	
	/**
	 * Grows the tree a layer at a time, left nodes over their edges and right nodes back over
	 * their match, and returns the end of the cheapest path to a free right node, or null.
	 */
	private BreadthFirstNode breadthFirstSearch(BreadthFirstTree tree){
		do{
			// Expand a layer for all current nodes.
			Vector currentLayer=tree.getCurrentLayer();
			for (int j=0;j<currentLayer.size();j++){
				BreadthFirstNode current = (BreadthFirstNode) currentLayer.elementAt(j);
				int currentIndex=current.getIndex();
				if (current.getSign()<0){
					// Only columns with a real edge become children.
					for (int k=0;k<rightSize;k++){
						if (graph[currentIndex][k]!=-1){
							// Add a node
							BreadthFirstNode child= new BreadthFirstNode(current,1,k,graph[currentIndex][k]);
							current.addChild(child);
							tree.addNewLayerNode(child);
						}
					}
				}
				else if (rightMatches[currentIndex]!=-1){
					// A matched right node leads back to its left node, giving that match up.
					int left=rightMatches[currentIndex];
					BreadthFirstNode child= new BreadthFirstNode(current,-1,left,graph[left][currentIndex]);
					current.addChild(child);
					tree.addNewLayerNode(child);
				}
			}
		}while (tree.nextLayer());
		
		BreadthFirstNode end=null;
		for (int k=0;k<rightSize;k++){
			BreadthFirstNode node=tree.getRightNode(k);
			if (rightMatches[k]==-1 && node!=null && (end==null || node.getCost()<end.getCost())){
				end=node;
			}
		}
		return end;
	}
	public boolean isSuccessful(){
		return isSuccessful;
	}
	
	
	/**
	 * Returns -1 before match() has built the arrays, for an index out of range, and for an
	 * unmatched node.
	 */
	public int getLeftMatch(int index){
		if (leftMatches==null ||index<0 || index >=leftMatches.length)return -1;
		return leftMatches[index];
	}
	
	public int getRightMatch(int index){
		if (rightMatches==null ||index<0 || index >=rightMatches.length)return -1;
		return rightMatches[index];
	}
	
	/**
	 * Bounds come from the match arrays, so match() must have got past validation before this is
	 * called.
	 */
	public int getEdge(int leftIndex,int rightIndex){
		if (leftIndex<0 || rightIndex<0 ||leftIndex>=leftMatches.length || rightIndex>=rightMatches.length)return -1;
		return graph[leftIndex][rightIndex];
	}
}
