/*
 * Compares two lists of recorded components, one from each oracle, and returns a vector of
 * ErrorStatus entries describing their differences. checkSameContainer groups both lists by
 * stripped title, and checkSameComponent scores every candidate pair within a group.
 * MinimumWeightedBipartiteMatching then picks the pairing with the fewest errors, and the errors
 * of the chosen pairs are gathered. The two methods recurse into each other: a GUI pair's children
 * are compared as a new container, with the parent's path as the prefix.
 */
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class OracleInfoComparer {

	File standardDir;
	File enhancedDir;
	OracleInfoComparer(File standardDir,File enhancedDir){
		this.standardDir=standardDir;
		this.enhancedDir=enhancedDir;
	}
	
	/**
	 * Components whose titles differ only by a numeric or _N/_R suffix land in the same partition,
	 * so only same-title candidates are ever paired. A partition may have components on only one
	 * side.
	 */
	public Vector checkSameContainer(Vector standard, Vector enhanced, int standardLine,int enhancedLine,String path){
		Vector errorVector= new Vector();	//Used to store any errors found during the check.
		HashMap titleMap=new HashMap();
		
		// Partition children by title name and compare like to like
		for(int i=0;i<standard.size();i++){
			OracleInfoComponent current=(OracleInfoComponent)standard.elementAt(i);
			String currentTitle=current.getStrippedTitle();
			
			OracleInfoPartition partition = (OracleInfoPartition)titleMap.get(currentTitle);
			if (partition==null){
				partition=new OracleInfoPartition(currentTitle);
				titleMap.put(currentTitle,partition);
			}
			partition.addLeft(current);
		}
		for(int i=0;i<enhanced.size();i++){
			OracleInfoComponent current=(OracleInfoComponent)enhanced.elementAt(i);
			String currentTitle=current.getStrippedTitle();
			
			OracleInfoPartition partition = (OracleInfoPartition)titleMap.get(currentTitle);
			if (partition==null){
				partition=new OracleInfoPartition(currentTitle);
				titleMap.put(currentTitle,partition);
			}
			partition.addRight(current);
		}
		
		// A partition with nothing on one side gives the matcher an empty matrix or empty rows, so
		// match() fails and that title is reported once with -18; its components are not listed
		// one by one.
		Set keySet=titleMap.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()){
			String currentTitle=(String)it.next();
			OracleInfoPartition partition = (OracleInfoPartition)titleMap.get(currentTitle);
			if (partition==null)continue;
			Vector leftVector=partition.getLeftVector();
			Vector rightVector=partition.getRightVector();
			
			//Produce a matching matrix and run minimum weighted bipartite matching on it
			Vector [][]matchingVectorMatrix= new Vector[leftVector.size()][rightVector.size()];
			int [][]matchingIntMatrix= new int[leftVector.size()][rightVector.size()];
			for (int i=0;i<leftVector.size();i++){
				for (int j=0;j<rightVector.size();j++){
					matchingVectorMatrix[i][j]=null;
					matchingIntMatrix[i][j]=-1;
				} 	
			}
			
			int []leftRemapVector=new int [leftVector.size()];
			for (int i=0;i<leftVector.size();i++){
				leftRemapVector[i]=-1;
			}
			int []rightRemapVector=new int [rightVector.size()];
			for (int i=0;i<rightVector.size();i++){
				rightRemapVector[i]=-1;
			}

			
			// Iterate through and run checkSame component on each left-right combination, this will produce
			// N^2 checkSame component calls, max.
			for (int i=0;i<leftVector.size();i++){
				OracleInfoComponent left=(OracleInfoComponent)leftVector.elementAt(i);
				boolean perfectMatch=false;
				for (int j=0;perfectMatch==false && j<rightVector.size();j++){
					if (rightRemapVector[j]!=-1)continue;// Already matched!
					OracleInfoComponent right=(OracleInfoComponent)rightVector.elementAt(j);
					matchingVectorMatrix[i][j]=checkSameComponent(left,right,standardLine, enhancedLine);
					if (matchingVectorMatrix[i][j]!=null){
						if (matchingVectorMatrix[i][j].size()==0){
							// Found a perfect match
							perfectMatch=true;
							rightRemapVector[j]=i;
							leftRemapVector[i]=j;
							matchingIntMatrix[i][j]=0;
						}
						else	
						matchingIntMatrix[i][j]=matchingVectorMatrix[i][j].size();
					}
				}
				
			}// over possible left-componenet comparisons.
			// Dumps the cost grid for the title, with E for a pair that was skipped or
			// incompatible. For example, the row "0 E" means left 0 matched right 0 perfectly and
			// right 1 was never tried.
			System.out.println(currentTitle);
			for (int i=0;i<leftVector.size();i++){
				for (int j=0;j<rightVector.size();j++){
					if (matchingVectorMatrix[i][j]==null){
						System.out.print("E ");
					}
					else{
						System.out.print(matchingVectorMatrix[i][j].size()+" ");
					}
				}
				System.out.println("");
			}
			
			MinimumWeightedBipartiteMatching matching = new MinimumWeightedBipartiteMatching(matchingIntMatrix);
			boolean isSuccessful=matching.match();
			if (!isSuccessful){
				// Error at the current level
				errorVector.add(new ErrorStatus(-18,standardLine,enhancedLine,path+"->"+currentTitle));
				continue;
			}
			// The matcher succeeds only when every left index is matched, so getLeftMatch gives a
			// real column here and that pair's errors are added.
			for (int i=0;i<leftVector.size();i++){
				int index=matching.getLeftMatch(i);
				Vector currentVector=matchingVectorMatrix[i][index];
				if (currentVector==null){
					OracleInfoComponent left = (OracleInfoComponent)leftVector.elementAt(i);
					errorVector.add(new ErrorStatus(-16, standardLine, enhancedLine, left.getPath()));
				}
				else
				errorVector.addAll(currentVector);
			}
			// Right components left unmatched are extra in the enhanced oracle and are reported
			// with -17.
			for (int i=0;i<rightVector.size();i++){
				if (matching.getRightMatch(i)==-1){
					OracleInfoComponent right = (OracleInfoComponent)rightVector.elementAt(i);
					errorVector.add(new ErrorStatus(-17,standardLine, enhancedLine,right.getPath()));					
				}
			}

		}// for each set of title-partitioned components.
		
		return errorVector;
	}
	
	private Vector checkSameComponent(OracleInfoComponent standard,OracleInfoComponent enhanced, int standardLine,int enhancedLine){
		
		// Null means the two components cannot be paired at all: a null input, differing types, or
		// a side without a Title. The matcher treats such a pair as having no edge.
		if (standard==null || enhanced==null)return null;
		
		if (standard.getComponentType()!=enhanced.getComponentType()){
			return null;
		}

		
		String standardTitle=standard.getPropertyValueString("Title");
		String enhancedTitle=enhanced.getPropertyValueString("Title");
		
		if (standardTitle==null || enhancedTitle==null){
			return null;
		}

		Vector errorVector= new Vector();
		// Iterate through each property 
		Set standardSet=standard.getPropertiesKeySet();
		Set enhancedSet=enhanced.getPropertiesKeySet();
		
		Vector sameVector=new Vector();
		Iterator it1 = standardSet.iterator();
		while (it1.hasNext()){
			String current = (String)it1.next();
			if (enhancedSet.contains(current)){
				sameVector.add(current);
			}
			else{
				errorVector.add(new ErrorStatus(-11, standardLine, enhancedLine, standard.getPath()+"->"+current));
			}

		}
		
		// At this point errorVector holds only the -11 entries, one per standard key absent from
		// enhanced. For example, standard {A,B,C} against enhanced {A,B} gives 3-2-1=0, so the
		// extras scan is skipped; against {A,B,D} it gives -1, so D is found and reported with
		// -12.
		if ((standardSet.size()-enhancedSet.size()-errorVector.size())!=0){
			// Check if there are extra enhanced properties
			it1 = enhancedSet.iterator();
			while (it1.hasNext()){
				String current = (String)it1.next();
				if (!standardSet.contains(current)){
					errorVector.add(new ErrorStatus(-12,standardLine,enhancedLine, enhanced.getPath()+"->"+current));
				}
			}
		}
		
		// The values of shared keys are joined with the default "_" delimiter before comparing. A
		// value missing on either side is reported as -13 or -14 instead of -15.
		for (int i =0;i<sameVector.size();i++){
			String current =(String)sameVector.elementAt(i);
			String standardValue=standard.getPropertyValueString(current,null);
			String enhancedValue=enhanced.getPropertyValueString(current,null);
			if (standardValue==null){
				errorVector.add(new ErrorStatus(-13, standardLine, enhancedLine,
						standard.getPath()+"->"+current+'='+
												" Missing value in oracle 1"));				
			}
			else
			if (enhancedValue==null){
				errorVector.add(new ErrorStatus(-14,standardLine,enhancedLine,
						enhanced.getPath()+"->"+current+'='+
												" Missing value in oracle 2"));				
			}
			else
			if (!standardValue.equals(enhancedValue)){
				errorVector.add(new ErrorStatus(-15,standardLine,enhancedLine, standard.getPath()+"->"+current+"="+standardValue+"|"+enhancedValue));
			}
		}
		
		// Recurse on children if any
		if (standard.getComponentType()==OracleInfoComponent.GUI){
			// The children's errors are added to this pair's count, so a GUI pair's cost also
			// reflects how well its children match.
			Vector current = checkSameContainer(standard.getChildrenVector(),enhanced.getChildrenVector(),
					standardLine,enhancedLine, standard.getPath());
			errorVector.addAll(current);
		}
		
		return errorVector;
	}
}
