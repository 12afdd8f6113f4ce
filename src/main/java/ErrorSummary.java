import java.util.Vector;

/**
 * The log of every ErrorStatus added, in order, with three counts: correct (code 0 or more),
 * missing component (-16 and -17) and mismatch (any other negative code).
 */
public class ErrorSummary {
	Vector errorLog=new Vector();
	int correctCount=0;
	int missingComponentCount=0;
	int mismatchCount=0;
	
	public void addErrorStatus(ErrorStatus status){
		errorLog.add(status);
		int code=status.getErrorCode();
		if (code>=0){
			correctCount++;
		}
		else if (code==-16 || code==-17){
			missingComponentCount++;
		}
		else{
			mismatchCount++;
		}
	}
	
	public void addErrorSummary(ErrorSummary summary){
		// The other summary's log goes after this one's, keeping both orders.
		errorLog.addAll(summary.getErrorLog());
		correctCount+=summary.getCorrectCount();
		missingComponentCount+=summary.getMissingComponentCount();
		mismatchCount+=summary.getMismatchCount();
	}
	
	/**
	 * The share of counted statuses that are differences; 0 when nothing was counted.
	 */
	public float getErrorScore(){
		int errors=mismatchCount+missingComponentCount;
		if (errors+correctCount==0)return 0;
		// E.g. 2 mismatches, 1 missing and 7 correct give 3 / 10 = 0.3.
		return (float)errors/(errors+correctCount);
	}
	
	public Vector getErrorLog(){
		return errorLog;
	}
	
	public int getCorrectCount(){
		return correctCount;
	}
	
	public int getMissingComponentCount(){
		return missingComponentCount;
	}
	
	public int getMismatchCount(){
		return mismatchCount;
	}
}
