/*
 * Holds two ordered lists of OracleInfoComponent objects, a left one and a right one, under a
 * title string. Nodes are appended with addLeft or addRight and read back one by one by index or
 * as the whole vector.
 */
import java.util.Vector;

public class OracleInfoPartition
{
	Vector leftNodeVector;
	Vector rightNodeVector;

	String titleString;

	OracleInfoPartition(String title)
	{
		titleString = title;
		leftNodeVector = new Vector();
		rightNodeVector = new Vector();
	}
	public void addLeft (OracleInfoComponent node)
	{
		leftNodeVector.add(node);
	}
	public OracleInfoComponent getLeftNode (int index)
	{
		// An index outside 0 to size minus one returns null instead of throwing.
		if (leftNodeVector == null || index >= leftNodeVector.size() || index < 0)
			return null;
		return (OracleInfoComponent)leftNodeVector.elementAt(index);
	}
	public Vector getLeftVector()
	{
		return leftNodeVector;
	}

	public void addRight (OracleInfoComponent node)
	{
		rightNodeVector.add(node);
	}
	public OracleInfoComponent getRightNode (int index)
	{
		if (rightNodeVector == null || index >= rightNodeVector.size() || index < 0)
			return null;
		return (OracleInfoComponent)rightNodeVector.elementAt(index);
	}
	public Vector getRightVector()
	{
		return rightNodeVector;
	}
	public String getTitle()
	{
		return titleString;
	}
}
