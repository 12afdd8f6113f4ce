/*
 * Holds one recorded window, component or menu as a node in a tree. Its properties map keys to
 * vectors of strings, and it keeps a list of children and an optional parent. The comparers read
 * properties as joined strings and match components by getStrippedTitle. getPath builds the error
 * locations they report.
 */
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class OracleInfoComponent {
	static final int GUI=1;
	static final int Component=2;
	static final int Menu=3;
	int type;
	HashMap propertiesMap;
	Vector childrenVector;
	OracleInfoComponent parent=null;
	
	OracleInfoComponent(int type){
		this.type=type;
		propertiesMap = new HashMap();
		childrenVector= new Vector();
	}
	
	public void addProperty(String key,Vector value){
		propertiesMap.put(key,value);
	}
	
	public Vector getPropertyValue(String key){
		return (Vector)propertiesMap.get(key);
	}
	
	/**
	 * The joined string uses "_" as the delimiter unless one is given. A key with an empty vector
	 * gives "", whereas the one-argument form returns null.
	 */
	public String getPropertyValueString(String key,String deliminator){
		String deliminatorValue="_";
		if (deliminator!=null)deliminatorValue=deliminator;
		
		Vector vector=(Vector)propertiesMap.get(key);
		if (vector==null)return null;
		if (vector.size()==0)return "";
		String retval=(String)vector.elementAt(0);
		for (int i=1;i<vector.size();i++){
			retval+=deliminatorValue+(String)vector.elementAt(i);
		}
		return retval;
	}
	
	public Set getPropertiesKeySet(){
		return propertiesMap.keySet();
	}
	
	public int getComponentType(){
		return type;
	}
	
	public Vector getChildrenVector(){
		return childrenVector;
	}
	
	public boolean addChild(OracleInfoComponent child){
		if (childrenVector==null)return false;
		childrenVector.add(child);
		return true;
	}
	
	/**
	 * Only non-GUI components take a parent. getPath depends on that parent for them, so addParent
	 * must be called before getPath is used.
	 */
	public boolean addParent(OracleInfoComponent parent){
		if (type==OracleInfoComponent.GUI){
			// A standard gui has no parent.
			return false;
		}
		this.parent=parent;
		return true;	
	}
	
	public OracleInfoComponent getParent(){
		return this.parent;
	}
	
	/**
	 * A GUI's path is its stripped title. Any other component's path joins its parent's stripped
	 * title with its own raw, comma-joined title, for example "Main->OK".
	 */
	public String getPath(){
		if (type==GUI){
			return this.getStrippedTitle();
		}
		else{
			return this.getParent().getStrippedTitle()+"->"+this.getPropertyValueString("Title");
		}
	}
	
	/**
	 * Drops a numeric suffix after the last underscore and then a trailing _N or _R. For example,
	 * "Save_12" gives "Save", "_3" gives "NULL" and "Save_" gives "Save". "Btn_4_R" gives "Btn_4",
	 * because the digit check runs before the _R removal.
	 */
	public String getStrippedTitle(){
		String title = getPropertyValueString("Title");
		if (System.getProperty("DebugTitle")!=null){
			System.out.println("Stripping title "+title);
		}
		int lastIndex = title.lastIndexOf("_");
		if (lastIndex!=-1){
			// Found a possible number. Check if the rest are all numbers.

			int nonNumberFound=0;
			for (int i=lastIndex+1;nonNumberFound==0 && i<title.length();i++){
				if (title.charAt(i)>'9'|| title.charAt(i)<'0'){
					nonNumberFound=1; // Found a none-number
				}
			}
			if (nonNumberFound==0){
				// All numbers, truncate title from this position.
				if (lastIndex>0){
					title = title.substring(0, lastIndex);
				}
				else{
					title= "NULL";
				}
			}
			
		}
		if (title.endsWith("_N") || title.endsWith("_R")){
			title=title.substring(0,title.length()-2);
		}
		return title;
	}
	public void print(){
		switch (this.type){
		case GUI:
			System.out.println("GUI");
			System.out.println("Title "+getPropertyValueString("Title"));
			break;
		case Component:
			System.out.println("\tComponent");
			System.out.println("\tTitle "+getPropertyValueString("Title"));
			break;
		case Menu:
			System.out.println("Menu");
			break;
		}
		
		for(int i=0;i<childrenVector.size();i++){
			((OracleInfoComponent)childrenVector.elementAt(i)).print();
		}
		System.out.println("");
	}
	
	/**
	 * Joins the values with commas. Both a missing key and an empty vector give null.
	 */
	public String getPropertyValueString(String key){
		Vector vector=(Vector)propertiesMap.get(key);
		if (vector==null)return null;
		if (vector.size()==0)return null;
		String retval=(String)vector.elementAt(0);
		for (int i=1;i<vector.size();i++){
			retval+=","+(String)vector.elementAt(i);
		}
		return retval;
	}
}
