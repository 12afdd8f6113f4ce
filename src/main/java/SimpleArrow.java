/*
 * Draws a straight line between two stored points, then fills a 30-degree wedge of an arc_size
 * circle centred at the second point, opening back toward the first point.
 */
import java.awt.Graphics;

public class SimpleArrow {
	int pos1X;
	int pos1Y;
	int pos2X;
	int pos2Y;
	
	SimpleArrow(int x1, int y1, int x2, int y2) {
		this.pos1X = x1;
		this.pos1Y = y1;
		this.pos2X = x2;
		this.pos2Y = y2;
	}

	public void paint(Graphics g, int arrow_size) {
		int head_w = arrow_size;
		int head_h = arrow_size;
		int apex = 30;

		g.drawLine(this.pos1X, this.pos1Y, this.pos2X, this.pos2Y);
		
		double vecLine = Math.sqrt((double)(this.pos2X-this.pos1X)*(this.pos2X-this.pos1X)+
				(double)(this.pos2Y-this.pos1Y)*(this.pos2Y-this.pos1Y));
		double lineAngle = (this.pos2Y - this.pos1Y)/vecLine;
		lineAngle = Math.asin(lineAngle);
		lineAngle = Math.toDegrees(lineAngle);
		// A rightward flat line gives lineAngle 0, so theta1 = 180 - 0 - 15 = 165 and the wedge
		// spans 165 to 195 degrees; a leftward one gives -15 to 15.
		int theta1;
		if (this.pos2X-this.pos1X > 0)
			theta1 = 180 -(int)lineAngle - apex/2;
		else
			theta1 = (int)lineAngle - apex/2;
		
		g.fillArc(this.pos2X-head_w/2, this.pos2Y-head_h/2+1, head_w, head_h, theta1, apex);
	}
	
	public static void main(String args[]){
	}



}
