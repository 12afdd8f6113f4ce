import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class OracleInfoComparerSimple {

	File standardDir;
	File enhancedDir;
	/**
	 * Property names never compared. Each ignored property counts as a correct (code 0) entry
	 * instead.
	 */
	String[] ignoreList;
	/**
	 * Expected-error strings in the form "code,-1,-1,message". Statuses matching one are dropped
	 * instead of reported.
	 */
	Vector knownErrorVector;
	OracleInfoComparerSimple(String []ignoreList,Vector knownErrorVector,File standardDir,File enhancedDir){
		this.standardDir=standardDir;
		this.enhancedDir=enhancedDir;
		this.ignoreList=ignoreList;
		this.knownErrorVector=knownErrorVector;
	}
	
	
	/**
	 * Pairs standard and enhanced siblings and sums the chosen pairs' summaries. Perfect matches
	 * are taken first, then the rest greedily by lowest error score.
	 */
	public ErrorSummary checkSameContainer(Vector standard, Vector enhanced, int standardLine,int enhancedLine){
		ErrorSummary errorSummary= new ErrorSummary();	//Used to store any errors found during the check.
		//Produce a matching matrix of error summaries
		ErrorSummary [][]matchingErrorSummaryMatrix= new ErrorSummary[standard.size()][enhanced.size()];

		for (int i=0;i<standard.size();i++){
			for (int j=0;j<enhanced.size();j++){
				matchingErrorSummaryMatrix[i][j]=null;
			} 	
		}
		
		int []leftRemapVector=new int [standard.size()];
		for (int i=0;i<standard.size();i++){
			leftRemapVector[i]=-1;
		}
		int []rightRemapVector=new int [enhanced.size()];
		for (int i=0;i<enhanced.size();i++){
			rightRemapVector[i]=-1;
		}

		
		// Iterate through and run checkSame component on each left-right combination, this will produce
		// N^2 checkSame component calls, max.
		for (int i=0;i<standard.size();i++){
			OracleInfoComponent left=(OracleInfoComponent)standard.elementAt(i);
			
			//Check if left is a known missing component, if it is, skip to next component.
			if (checkExpectedError(new ErrorStatus(-16,-1,-1,left.getPath()))){
				continue;
			}
			
			boolean perfectMatch=false;
			for (int j=0;perfectMatch==false && j<enhanced.size();j++){
				OracleInfoComponent right=(OracleInfoComponent)enhanced.elementAt(j);
				if (checkExpectedError(new ErrorStatus(-17,-1,-1,right.getPath()))){
					continue;
				}
				if (rightRemapVector[j]!=-1)continue;// Already matched!
				
				matchingErrorSummaryMatrix[i][j]=checkSameComponent(left,right,standardLine, enhancedLine);
				if (matchingErrorSummaryMatrix[i][j]!=null){
					// A zero score claims the pair at once and stops scanning this row, so that
					// right entry is not offered to later rows.
					if (matchingErrorSummaryMatrix[i][j].getErrorScore()==0){
						// Found a perfect match
						perfectMatch=true;
						rightRemapVector[j]=i;
						leftRemapVector[i]=j;
						errorSummary.addErrorSummary(matchingErrorSummaryMatrix[i][j]);
					}
				}
			}
			
		}// over possible left-componenet comparisons.
		if (System.getProperty("Debug")!=null){
			System.out.println(standard.size()+"x"+enhanced.size());
			for (int i=0;i<standard.size();i++){
				for (int j=0;j<enhanced.size();j++){
					if (matchingErrorSummaryMatrix[i][j]==null){
						System.out.print("E ");
					}
					else{
						System.out.print(matchingErrorSummaryMatrix[i][j].getErrorScore()+" ");
					}
				}
				System.out.println("");
			}
		}
		// Greedily match the remaining free pairs, lowest error score first.
		boolean finished=false;
		// Each pass picks the lowest-scoring comparable pair whose two sides are both free, then
		// fixes it. -1 in minimum means no such pair remains.
		while (!finished){
			int min_i=-1;
			int min_j=-1;
			float minimum=-1;
			for (int i=0;i<leftRemapVector.length;i++){
				if (leftRemapVector[i]==-1){
					for (int j=0;j<rightRemapVector.length;j++){
						if (rightRemapVector[j]==-1){
							// Left and Right are Free
							//Now, compare the current value with matching values.
							if (matchingErrorSummaryMatrix[i][j]!=null&&
								(min_i==-1 ||minimum> matchingErrorSummaryMatrix[i][j].getErrorScore())){
								//Set new minimum
								min_i=i;
								min_j=j;
								minimum=matchingErrorSummaryMatrix[i][j].getErrorScore();
							}
						}
					}
				}
			}
			if (minimum==-1){
				finished=true;
				continue;
			}
			// set the correct matching
			leftRemapVector[min_i]=min_j;
			rightRemapVector[min_j]=min_i;
			// Perfect matches were added when found: the search only looks at pairs still free on
			// both sides.
			errorSummary.addErrorSummary(matchingErrorSummaryMatrix[min_i][min_j]);
		}
		
		
		// Left and right may both keep unassigned nodes: those on the left are missing, those on
		// the right extra.
		for (int i=0;i<leftRemapVector.length;i++){
			if (leftRemapVector[i]==-1){
				OracleInfoComponent left=(OracleInfoComponent)standard.elementAt(i);
				ErrorStatus status = new ErrorStatus(-16, standardLine, enhancedLine, left.getPath());
				if (!checkExpectedError(status)){
					errorSummary.addErrorStatus(status);
				}
			}
		}
		for (int j=0;j<rightRemapVector.length;j++){
			if (rightRemapVector[j]==-1){
				OracleInfoComponent right=(OracleInfoComponent)enhanced.elementAt(j);
				ErrorStatus status = new ErrorStatus(-17, standardLine, enhancedLine, right.getPath());
				
				if (!checkExpectedError(status)){
					errorSummary.addErrorStatus(status);
				}
			}				
		}

		if (System.getProperty("Debug")!=null){
			System.out.print("=>"+errorSummary.getMismatchCount());
			System.out.print("+"+errorSummary.getMissingComponentCount());
			System.out.print("|"+errorSummary.getCorrectCount());
			System.out.println("="+errorSummary.getErrorScore());
		}
									
		return errorSummary;
	}
	
	/**
	 * The line numbers are fixed at -1 in the key so expected errors match regardless of where
	 * they occurred.
	 */
	private boolean checkExpectedError(ErrorStatus status){
		if (knownErrorVector==null || status==null)return false;
		
		String errorString=""+status.getErrorCode()+","+-1+","+ -1+","+status.getErrorMessage();
		if (System.getProperty("Debug")!=null){
			System.out.println("CheckExpectedError:"+errorString);
		}
		
		if (knownErrorVector.contains(errorString)){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Null when the pair is not comparable (null argument, different type, or a child container
	 * that returned null). Otherwise it is a summary in which every compared property adds one
	 * status, code 0 meaning correct.
	 */
	private ErrorSummary checkSameComponent(OracleInfoComponent standard,OracleInfoComponent enhanced, int standardLine,int enhancedLine){

		ErrorSummary errorSummary = new ErrorSummary();
		if (standard==null || enhanced==null)return null;
		
		if (standard.getComponentType()!=enhanced.getComponentType()){
			return null;
		}

		// Iterate through each property 
		Set standardSet=standard.getPropertiesKeySet();
		Set enhancedSet=enhanced.getPropertiesKeySet();
		
		Vector sameVector=new Vector();
		Iterator it1 = standardSet.iterator();
		int missingCount=0;
		while (it1.hasNext()){
			String current = (String)it1.next();
			if (enhancedSet.contains(current)){
				sameVector.add(current);
			}
			else{
				ErrorStatus status = new ErrorStatus(-11, standardLine, enhancedLine, 
						standard.getPath()+"->"+current);
					
				// missingCount counts expected misses too, as the extras check below needs every
				// key that is not shared.
				missingCount++;
				if (!checkExpectedError(status)){
					errorSummary.addErrorStatus(status);
				}
			}

		}
		
		if ((standardSet.size()-enhancedSet.size()-missingCount)!=0){
			// Check if there are extra enhanced properties
			it1 = enhancedSet.iterator();
			while (it1.hasNext()){
				String current = (String)it1.next();
				if (!standardSet.contains(current)){
					ErrorStatus status = new ErrorStatus(-12,standardLine,enhancedLine, 
							enhanced.getPath()+"->"+current);
					
					if (!checkExpectedError(status)){
						errorSummary.addErrorStatus(status);
					}
				}
			}
		}
		
		for (int i =0;i<sameVector.size();i++){
			String current =(String)sameVector.elementAt(i);
			
			// Properties on the ignore list are not compared.
			if (ignoreList!=null){
				int t=0;
				for (t=0;t<ignoreList.length;t++){
					if (ignoreList[t].equals(current)){
						//This is on the ignore list.
						break;
					}
				}
				// t reaches ignoreList.length only when no entry matched.
				if (t!=ignoreList.length){
					errorSummary.addErrorStatus(new ErrorStatus(0));
					continue;
				}
			}
			
			String standardValue=null;
			String enhancedValue=null;
			// Titles are compared stripped, so numeric and _N/_R suffixes do not count as
			// differences.
			if (current.equals("Title")){
				standardValue=standard.getStrippedTitle();
				enhancedValue=enhanced.getStrippedTitle();
			}
			else{
				standardValue=standard.getPropertyValueString(current,null);
				enhancedValue=enhanced.getPropertyValueString(current,null);
			}
			
			// X and Y of a GUI always count as correct, whatever their values.
			if ( (current.equals("X") || current.equals("Y"))
					&&standard.getComponentType()==OracleInfoComponent.GUI
					){
				errorSummary.addErrorStatus(new ErrorStatus(0));
			}
			else
			if (standardValue==null){
				errorSummary.addErrorStatus(new ErrorStatus(-13, standardLine, enhancedLine,
						standard.getPath()+"->"+current+'='+
												" Missing value in oracle 1"));				
			}
			else
				if (enhancedValue==null){
					errorSummary.addErrorStatus(new ErrorStatus(-14,standardLine,enhancedLine,
						enhanced.getPath()+"->"+current+'='+
					" Missing value in oracle 2"));				
				}
				else
					if (!standardValue.equals(enhancedValue)){
						ErrorStatus status = new ErrorStatus(-15,standardLine,enhancedLine, 
								standard.getPath()+"->"+current+"="+standardValue+"|"+enhancedValue);
						
						if (!checkExpectedError(status)){
							errorSummary.addErrorStatus(status);
						}
					}
					else{
						// This is a match			
						errorSummary.addErrorStatus(new ErrorStatus(0));
					}
		}
		
		// Recurse on children if any
		if (standard.getComponentType()==OracleInfoComponent.GUI){
			ErrorSummary current = checkSameContainer(standard.getChildrenVector(),enhanced.getChildrenVector(),
					standardLine,enhancedLine);
			if (current==null)return null;
			errorSummary.addErrorSummary(current);
		}
		
		return errorSummary;
	}
}
