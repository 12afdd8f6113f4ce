/**
 * One result of a comparison: a code (0 or more means correct, below 0 a difference), the stage
 * and level of the Oracleinfo it was found in, and a message naming what differed.
 */
public class ErrorStatus {
	int errorCode;
	/**
	 * Stage and level stay -1 when the status is made from a code alone.
	 */
	int errorStage=-1;
	int errorLevel=-1;
	/**
	 * Empty rather than null when no message is given.
	 */
	String errorMessage="";
	
	ErrorStatus(int code){
		this.errorCode=code;
	}
	
	ErrorStatus(int code,int stage,int level){
		this(code);
		this.errorStage=stage;
		this.errorLevel=level;
	}
	
	ErrorStatus(int code,int stage,int level,String message){
		this(code,stage,level);
		this.errorMessage=message;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	
	public int getErrorStage(){
		return errorStage;
	}
	
	public int getErrorLevel(){
		return errorLevel;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
}
