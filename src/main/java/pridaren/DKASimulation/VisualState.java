package pridaren.DKASimulation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * VisualState class represents visualization data for State class
 */
public class VisualState extends State
{
	//anisotropic axis
	int m_a; //x-axis
	int m_b; //y-axis
	private BasicStroke m_lineStroke;
	private Font m_font;
	Point m_pos= new Point(); //center
	private boolean bSelected;

	public VisualState()
	{
		super(); //call super constructor

		//set defaults
		SetSelect(false);
		m_font= new Font("SansSerif", Font.BOLD, 16);
		m_lineStroke= new BasicStroke(2f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
	}

	/**
	 * Renders the VisualState to a given graphics
	 * @param g graphics to render to
	 */
	public void Draw(Graphics2D g)
	{
		String text= GetText();
		if (text.length()==0) {
			text="null";
		}

		g.setFont(m_font);
		g.setStroke(m_lineStroke);

		FontRenderContext frc= g.getFontRenderContext();
		TextLayout layout= new TextLayout(text, m_font,frc);
		Rectangle2D bounds=layout.getBounds();

		//add additional 10% + stroke width
        float lw=m_lineStroke.getLineWidth();
		int w= (int) (bounds.getWidth()*1.1+2*lw);
        int h= (int) (bounds.getHeight()*1.1+2*lw);
        int ilw= (int)lw;

		m_a=(int) (Math.sqrt(2)*w)/2+2;
		m_b=(int) (Math.sqrt(2)*h)/2+2;

		if(m_a< m_b)
		{
			m_a= m_b; //ensure the x-axis is not shorter than the y-axis
		}

		if (IsActive()) {
			g.setPaint(Color.red);
		}
		
		if (isSelected()) {
			g.setPaint(Color.green);
		}
		
		// draw final state border
		if (IsFinal()) {
			Ellipse2D ellipse = new Ellipse2D.Float(m_pos.x - m_a - 2*ilw, m_pos.y - m_b - 2*ilw, m_a * 2 + 4*ilw,
					m_b * 2 + 4*ilw);
			g.draw(ellipse);
		}
		
		Ellipse2D ellipse= new Ellipse2D.Float(m_pos.x-m_a, m_pos.y-m_b,m_a*2,m_b*2);
		g.draw(ellipse);

		// if initial state of automat then draw small line
		if (IsFirst())
		{
			// TODO: магические цифры!!!
			Point pt= GetNearestSurfacePoint(new Point(m_pos.x-m_a,m_pos.y-m_a));
			g.drawLine(pt.x-10, pt.y-10, pt.x, pt.y);
		}

        layout.draw(g, m_pos.x-w/2+ilw, m_pos.y+h/2-ilw);
		g.setPaint(Color.black);
	} // Draw()

	/**
	 * Hit-Testing for VisualState
	 *
	 * @param p
	 *            Point to test
	 * @return true if VectorGraphicsObject should be selected
	 */
	public boolean IsHit(Point p)
	{
		Point pt= GetPos();
		float sx=pt.x;
		float sy=pt.y;

		// check for point within ellipse
		float px=p.x;
		float py=p.y;

		return (((px-sx)*(px-sx)/(m_a*m_a) + (py-sy)*(py-sy)/(m_b*m_b))<=1);
	}

	/**
	 * Sets the position of the VisualState
	 * @param pt new position
	 */
	public void SetPos(Point pt)
	{
		// center point
		m_pos= (Point) pt.clone();
	}

	/**
	 * @return position of the VisualState
	 */
	public Point GetPos()
	{
		return (Point) m_pos.clone();
	}

	/**
	 * Determines the point on the surface of an object which is nearest
	 * to a given point. If the given point lies within the object it is reflected outside.
	 * If the given point is the same as the position of the object the returned point
	 * will match this point as well.
	 * @param pt Point outside, inside or equal to this object
	 * @return Point on the surface of the ellipse that is nearest to the controlpoint
	 * given as a parameter.
	 */
	Point GetNearestSurfacePoint(Point pt)
	{
		Point center = GetPos();
				
		if (center==null) {
			return null;
		}

		float a=m_a;
		float b=m_b;
		float x, y;

		x=a*b*(pt.x-center.x)/(float)Math.sqrt(a*a*(pt.y-center.y)*(pt.y-center.y)+
				b*b*(pt.x-center.x)*(pt.x-center.x));

		y=a*b*(pt.y-center.y)/(float)Math.sqrt(a*a*(pt.y-center.y)*(pt.y-center.y)+
				b*b*(pt.x-center.x)*(pt.x-center.x));

		if(x*(pt.x-center.x)<0) {
			x=-x;
		}
		if(y*(pt.y-center.y)<0) {
			y=-y;
		}

		return new Point((int)x+center.x, (int)y+center.y);
	}

	public void SetSelect(boolean sel) {
		bSelected=sel;
	}

	public boolean isSelected() {
		return bSelected;
	}

	public int GetWidth() {
		return m_a;
	}

	public int GetHeight() {
		return m_b;
	}

	public void MoveBy(int x, int y) {
		m_pos.x+= x;
		m_pos.y+= y;
	}

    public BasicStroke getLineStroke() {
        return m_lineStroke;
    }

    public void setLineStroke(BasicStroke m_lineStroke) {
        this.m_lineStroke = m_lineStroke;
    }

    public Font getFont() {
        return m_font;
    }

    public void setFont(Font m_font) {
        this.m_font = m_font;
    }

    void setLineWidth(int lineWidth) {
	    m_lineStroke= new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }

	@Override
	public String toString() {
		return GetText()+"_"+super.toString();
	}
} // class VisualState
