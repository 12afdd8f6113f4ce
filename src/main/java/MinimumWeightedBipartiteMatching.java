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
		int sign=0;
		boolean noFreeNodes=false;
		boolean foundNewNode=false;
		
		while (noFreeNodes==false){
			// BreadthFirstSearch until there are no free left nodes, or there are no further nodes to expand.
			int previousEdgeWeight=-1;
			foundNewNode=false;
			// Each free left node roots its own tree, and the scan stops at the first tree that
			// adds a node. The outer loop ends once a full pass adds none.
			for (int idx=0;foundNewNode==false && idx<leftSize;idx++){
				if (leftMatches[idx]==-1){
					// This is a free node.
					sign=-1;
					BreadthFirstNode root = new BreadthFirstNode(null,sign,idx,-1);
					BreadthFirstTree tree = new BreadthFirstTree(root,leftSize,rightSize);	

					// Expand a layer for all current nodes.
					Vector currentLayer=tree.getCurrentLayer();
					for (int j=0;j<currentLayer.size();j++){
						BreadthFirstNode current = (BreadthFirstNode) currentLayer.elementAt(j);
						int currentIndex=current.getIndex();
						// Only columns with a real edge become children. Their sign flips for each
						// child added, not per layer.
						for (int k=0;k<rightSize;k++){
							if (graph[currentIndex][k]!=-1){
								// Add a node
								sign*=-1;
								BreadthFirstNode child= new BreadthFirstNode(current,sign,k,graph[currentIndex][k]);
								current.addChild(child);
								if (tree.addNewLayerNode(child)){
									// Succesful, no updates needed.
									foundNewNode=true;
								}
							}
						}
					}

				}
			}// over possible new starting frees
			if (foundNewNode==false){
				noFreeNodes=true;
			}
		}
		
		return isSuccessful;
	}
	
	private int[] breadthFirstSearch(){
		
		
		
		return null;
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
