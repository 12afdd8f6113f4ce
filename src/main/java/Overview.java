import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Small overview panel that shows the GUI objects and the currently visible
 * part of the viewport, and lets the user drag the visible area around.
 */


public class Overview extends JPanel 
implements MouseListener, MouseMotionListener, ChangeListener
{

	////////////////////////////////////////////////////////////////////
	//               the poster overview panel stuff
	////////////////////////////////////////////////////////////////////
	private int northPixel;
	private int southPixel;
	private int westPixel;
	private int eastPixel;
	
	private Vector allGUIObject;

	/**
	 * The width and height of the scaled poster in the overview, in pixels.
	 */
	private int width;
	private int height;
	/**
	 * The maximum width of the overview in pixels.
	 */
	private int maxWidth = 200;
		
	/**
	 * The maximum height of the overview in pixels.
	 */
	private int maxHeight = 100;	
	
	/**
	 * The dimension of the poster in pixels.
	 */
	private Dimension posterDimension;
	
	/**
	 * The scale to use in converting between poster and overview coordinates.
	 */
	private int scale;
	
	/**
	 * The offset of the top of the poster from the top of 
	 * the document coordinates.
	 */
	private int xOffset, yOffset;

	/////////////////////////////////////////////////////////////////////
	//       scroll lens stuff
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * The poster this overview belongs to.
	 */
	private Poster poster;
	
	/**
	 * The viewport which is supplying the location/scaling information.
	 */
	private JViewport viewport;
	
	private int viewX, viewY, viewXOffset, viewYOffset, posterScale, posterScaleBase;
	private int viewBoxX, viewBoxY, viewBoxDiffX, viewBoxDiffY, viewBoxWidth, viewBoxHeight, 
		viewDiffX, viewDiffY;
	private int currentX, currentY;
	private boolean isSelected;
	
	/**
	 * Constructor.
	 */
	Overview(){	
		addMouseListener(this);
		addMouseMotionListener(this);
		isSelected = false;
		setPreferredSize(new Dimension(this.maxWidth, this.maxHeight));
	}
	
	public void setAllObjects(Vector allGUIObject)
	{
		this.allGUIObject = allGUIObject; 
	}
	
	public void setPosterDimension() {
		calculateSize();
		// The added 1 keeps scale at least 1, so the divisions below never divide by zero and the
		// result always fits inside maxWidth by maxHeight. Example: a 450 by 120 pixel bounding
		// box gives max(450/200, 120/100) + 1 = max(2, 1) + 1 = 3, so the overview is 150 by 40.
		this.scale = Math.max((this.eastPixel-this.westPixel)/this.maxWidth, 
				(this.southPixel-this.northPixel)/this.maxHeight) + 1;
		this.width =  (this.eastPixel-this.westPixel)/this.scale;
		this.height =  (this.southPixel-this.northPixel)/this.scale;
		// The offsets are the bounding box's top-left corner, which calculateSize keeps at or
		// below zero.
		this.xOffset = this.westPixel;
		this.yOffset = this.northPixel;
	}
	
	
	public void setPosterScale(int delta)
	{
		this.posterScale = delta + this.posterScaleBase;
	}
	
	public void setPosterScaleBase(int base)
	{
		this.posterScaleBase = base;
	}
	
	/**
	 * Sets viewport for overview to focus on.
	 */
	public void setViewport(JViewport viewport) {
		this.viewport = viewport;
		this.viewport.addChangeListener(this);
	}
	
	
	/**
	 * Sets the poster for this overview.
	 */
	public void setPoster(Poster poster) {
		this.poster = poster;
	}
		
	public void mouseClicked(MouseEvent e) {
		
	}
	
	public void mousePressed(MouseEvent e) {
		int mouseX = e.getX();
		int mouseY = e.getY();
		// A drag starts only when the press lands inside the view box. The grab point is stored so
		// the box keeps its offset under the cursor while it is dragged.
		if ((mouseX >= this.viewBoxX) && (mouseX <= (this.viewBoxX + this.viewBoxWidth)) &&
				(mouseY >= this.viewBoxY) && 
				(mouseY <= (this.viewBoxY + this.viewBoxHeight))){
			this.isSelected = true;
			calculateView();
			this.viewBoxDiffX = e.getX() - this.viewBoxX;
			this.viewBoxDiffY = e.getY() - this.viewBoxY;
		}
	}
	
	public void mouseReleased(MouseEvent e) {
		this.isSelected = false;
	}
	
	public void mouseEntered(MouseEvent e) {
		
	}
	
	public void mouseExited(MouseEvent e) {
		
	}
	
	public void mouseDragged(MouseEvent e) {
		int newMouseX = e.getX();
		int newMouseY = e.getY();
		
		if (this.isSelected == true) {
			// The box is clamped so its left edge stays between 0 and maxWidth - viewBoxWidth.
			// Overview coordinates are then mapped back to document coordinates, the reverse of
			// calculateView.
			if ((newMouseX >= this.viewBoxDiffX) &&
					(newMouseX <= (this.maxWidth - this.viewBoxWidth + this.viewBoxDiffX))){
				this.viewX = (newMouseX - this.viewBoxDiffX)*this.scale*this.posterScaleBase/this.posterScale;
			}
			else if (newMouseX < this.viewBoxDiffX){
				this.viewX = 0;
			}
			else{
				// Past the right limit, the box's left edge stays at the limit.
				this.viewX = (this.maxWidth - this.viewBoxWidth)*this.scale
				*this.posterScaleBase/this.posterScale;
			}
			if ((newMouseY >= this.viewBoxDiffY) &&
					(newMouseY <= (this.maxHeight - this.viewBoxHeight + this.viewBoxDiffY))){
				this.viewY = (newMouseY - this.viewBoxDiffY)*this.scale*this.posterScaleBase/this.posterScale;
			}
			else if (newMouseY < this.viewBoxDiffY){
				this.viewY = 0;
			}
			else{
				this.viewY = (this.maxHeight - this.viewBoxHeight)*this.scale
				*this.posterScaleBase/this.posterScale;
			}
			// Moving the viewport fires stateChanged, which recalculates the view box from the new
			// position.
			this.viewport.setViewPosition(new Point(this.viewX, this.viewY));
		
			this.revalidate();
			this.repaint();
		}
	}
	
	public void mouseMoved(MouseEvent e) {

	}

	public void stateChanged(ChangeEvent e) {
		// Keeps the view box in step with scrolling or resizing done elsewhere in the viewport.
		calculateView();
		repaint();
	}
	
	private void calculateView() {
		if (viewport == null)
			return;
		Rectangle viewRect = viewport.getViewRect();
		this.viewX = (int)Math.round(viewRect.getX());
		this.viewY = (int)Math.round(viewRect.getY());
		this.viewXOffset = (int)Math.round(viewRect.getWidth());
		this.viewYOffset = (int)Math.round(viewRect.getHeight());
		// Converts document coordinates to overview coordinates by applying the poster zoom ratio
		// posterScale/posterScaleBase and then dividing by scale. Integer division truncates at
		// each step, so posterScaleBase and scale must both be nonzero.
		this.viewBoxX = this.viewX*this.posterScale/this.posterScaleBase/this.scale;
		this.viewBoxY = this.viewY*this.posterScale/this.posterScaleBase/this.scale;
		this.viewBoxWidth = this.viewXOffset*this.posterScale/this.posterScaleBase/this.scale;
		this.viewBoxHeight = this.viewYOffset*this.posterScale/this.posterScaleBase/this.scale;
	}
	
	public void update(Graphics g) {
		// The bounds and scale are recomputed on every paint, so objects that were moved or added
		// show up without any explicit call.
		calculateSize();
		setPosterDimension();
		setBackground(Color.white);
		
		g.drawRect(0,0,this.maxWidth,this.maxHeight);
		g.drawRect(1,1,this.maxWidth-2,this.maxHeight-2);
		g.setColor(Color.green);
		g.drawRect(0,0,this.width, this.height);
		g.drawRect(1,1,this.width-2, this.height-2);
		g.setColor(Color.blue);
			
		if (this.viewport != null) {
			g.drawRect(this.viewX*this.posterScale/this.posterScaleBase/this.scale, 
			this.viewY*this.posterScale/this.posterScaleBase/this.scale, 
			this.viewXOffset*this.posterScale/this.posterScaleBase/this.scale, 
			this.viewYOffset*this.posterScale/this.posterScaleBase/this.scale);
		}
		
		// Shifts the drawing by the bounding box's negative offsets so objects at negative
		// coordinates land inside the panel.
		g.translate(Math.abs(this.xOffset/this.scale), Math.abs(this.yOffset/this.scale));

		g.setColor(Color.red);
		for (int i = 0; i < this.allGUIObject.size(); i ++) {
			GUIObject oneGUIObj = (GUIObject)this.allGUIObject.elementAt(i);
			// Only objects whose type is "GUI" are drawn; the same filter sets the bounds in
			// calculateSize.
			if (oneGUIObj.getType().equals("GUI"))
				g.drawRect(oneGUIObj.getFinalX()/this.scale, 
						oneGUIObj.getFinalY()/this.scale, 
						oneGUIObj.getXOffset()/this.scale, 
						oneGUIObj.getYOffset()/this.scale);
		}
		g.setColor(Color.BLACK);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		update(g);		
	}

	/**
	* This function calculates the size of work area taking
	* into account all the GUI components.
	*/
	private void calculateSize() {
		// All four edges start at 0, so the origin is always inside the box: west and north can
		// only go to zero or below, and east and south to zero or above. With no objects, or none
		// of type "GUI", the box is empty and width and height become 0.
		this.eastPixel = 0;
		this.westPixel = 0;
		this.southPixel = 0;
		this.northPixel = 0;
		
		// allGUIObject must be set through setAllObjects before the first paint.
		for (int i = 0; i < this.allGUIObject.size(); i ++) {
			GUIObject oneGUIObj = (GUIObject)this.allGUIObject.elementAt(i);
			if (oneGUIObj.getType().equals("GUI")) {
				if (this.eastPixel < oneGUIObj.getFinalX() + oneGUIObj.getXOffset())
					this.eastPixel = oneGUIObj.getFinalX() + oneGUIObj.getXOffset();
				if (this.southPixel < oneGUIObj.getFinalY() + oneGUIObj.getYOffset())
					this.southPixel = oneGUIObj.getFinalY() + oneGUIObj.getYOffset();
				if (this.northPixel > oneGUIObj.getFinalY())
					this.northPixel = oneGUIObj.getFinalY();
				if (this.westPixel > oneGUIObj.getFinalX())
					this.westPixel = oneGUIObj.getFinalX();				
			}
		}				
	}
	
}
