/*
 * Draws an automaton and turns mouse and keyboard input into edits. Double-clicks add states or
 * bend points, Ctrl-clicks build a rule from a start state through bend points to an end state,
 * drags move what is selected, and the Delete key removes it. Selection flags live on the states
 * and rules: mousePressed sets them, and mouseDragged and keyTyped read them. Dragging also
 * updates the preferred size so an enclosing scroll pane can reach every state.
 */
package pridaren.DKASimulation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

public class View extends JComponent
implements MouseListener, MouseMotionListener, KeyListener {
	
	
	private VisualAutomat m_automat;
	private MainFrame m_parent;
	private boolean m_bDragging = false;
	private List<Point> m_pt_list = new LinkedList<Point>();
	/**
	 * Start state of a rule being built with Ctrl-clicks, or null when none is in progress.
	 * m_pt_list holds its bend points in click order.
	 */
	VisualState firststate = null;
	Point mousepos = new Point();

	private Dimension preferredSize = new Dimension(0,0);
	

	/**
	 * Creates a View object
	 * @param parent
	 */
	View (MainFrame parent) {
		m_parent = parent;

	     addMouseListener(this);
	     addMouseMotionListener(this);
	     addKeyListener(this);
	}

	public VisualAutomat GetAutomat()
	{
		return m_automat;
	}
	
	public void SetAutomat(VisualAutomat automat) {
		m_automat = automat;
	}
	
	protected void paintComponent(Graphics g)
	{
	     Graphics2D g2d = (Graphics2D) g.create();
	     
	     Color old = g.getColor();

	     // The background is painted first so the rubber band and the automaton draw over it.
	     g.setColor(Color.WHITE);
	     g.fillRect(0,0,getParent().getWidth(), getParent().getHeight());
	     g.setColor(old);

	     // Rubber band: a polyline from the start state through each bend point, ending at the
	     // last position seen by mouseMoved.
	     if (firststate!=null)
	     {
	         Point pt = firststate.GetPos();
	         Iterator<Point> pointIt = m_pt_list.iterator();
	         while(pointIt.hasNext())
	         {
	        	 Point pt2 = pointIt.next();
	                 g.drawLine(pt.x,pt.y,pt2.x,pt2.y);
	                 
	                 pt=pt2;
	        }
	        g.drawLine(pt.x,pt.y,mousepos.x,mousepos.y);
	     }

	     m_automat.Draw(g2d);
	     
	     g2d.dispose();
	}



	
	
	
	/**
	 * Reaction to mouse click event in view
	 */
	public void mouseClicked (MouseEvent e)
	{
		if(m_automat == null) return;
	    // Taking focus here lets keyTyped receive the Delete key.
	    requestFocusInWindow();

	    if(e.getClickCount()==2) // if its double click
	    {
	    	mouseDoubleClicked(e);
	    	return;
	    }
	}

	public void mouseDoubleClicked(MouseEvent e)
	{
		if(m_automat == null) return;

		// The first match wins. A bend point under the pointer is deleted. Otherwise rules are
		// checked in list order, where a hit on a rule's line inserts a bend point and a hit on
		// its label toggles the rule. Otherwise a state there is toggled, or a new state is
		// created.
		Point pos = e.getPoint();

		List rules = m_automat.GetRules();
		Iterator ruleIt = rules.iterator();
		while(ruleIt.hasNext())
		{
			VisualRule rule = (VisualRule)ruleIt.next();
			int hit = rule.IsPointHit(pos);
			if (hit >= 0)
			{
				rule.DeletePointAt(pos);
				repaint();
				return;
			}
		}

		ruleIt = rules.iterator();
		while(ruleIt.hasNext())
		{
			VisualRule rule = (VisualRule)ruleIt.next();
			if (rule.IsHit(pos))
			{
				rule.InsertPointAt(pos);
				repaint();
				return;
			}
			else
			{
				if (rule.IsTextHit(pos))
				{
					m_parent.ToggleRule();
					return;
				}
			}
		}

		
		
		VisualState state = m_automat.GetStateAt(pos);

		if (state == null)
		{
			m_automat.AddState(pos, "Stav");

			repaint();
		}
		else
		{
			m_parent.ToggleState();
		}
	}

	public void mouseEntered (MouseEvent e)
	{
	}

	public void mouseExited (MouseEvent e)
	{
	}
	
	/**
	 * Handles mousePress events in view
	 */
	public void mousePressed (MouseEvent e) {
		if(m_automat == null) return;

		requestFocusInWindow();
		Point pos = e.getPoint();

		boolean bControl = (e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK;
		boolean bShift = (e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) == MouseEvent.SHIFT_DOWN_MASK;

		// Shift adds to the selection. m_bDragging stays true until a plain mouse move follows a
		// drag, and in that case the selection is kept as well.
		if (!bShift && !m_bDragging) m_automat.ClearSelection();

		VisualState state = m_automat.GetStateAt(pos);

		// A Ctrl-click on a state with no rule in progress starts a rule, a Ctrl-click on an empty
		// spot adds a bend point, and a Ctrl-click on a second state completes the rule through
		// AddRule. A click without Ctrl abandons any rule in progress.
		if(bControl)
		{
			if (state != null && firststate == null)
			{
				firststate = state;
				m_pt_list.clear();
			}
			else
				if (state != null && firststate != null)
				{
					m_automat.AddRule(firststate, state, m_pt_list);

					firststate = null;
					m_pt_list.clear();
				}
				else
					if (state == null && firststate != null)
					{
						m_pt_list.add(pos);
					}
		}
		else
		{
			m_pt_list.clear();
			firststate = null;
		}

		// The first rule whose label is under the pointer is selected and the method returns,
		// which skips state selection. Each earlier rule that missed calls SelectRule(null).
		List rules = m_automat.GetRules();
		Iterator ruleIt = rules.iterator();
		while(ruleIt.hasNext())
		{
			VisualRule rule = (VisualRule)ruleIt.next();
			if (rule.IsTextHit(pos))
			{
				rule.SetTextSelect(true);
				m_parent.SelectRule(rule);
				repaint();
				return;
			}
			else
			{
				m_parent.SelectRule(null);
			}

			// A non-negative hit is the bend point's index, and that point is selected so a drag
			// can move it.
			int hit = rule.IsPointHit(pos);
			if (hit >= 0)
				rule.SetPointSelect(hit, true);
		}

		// With Ctrl held, state selection is left unchanged because the click belongs to rule
		// building.
		if (!bControl && state != null)
		{
			state.SetSelect(true);
			m_parent.SelectState(state);
		}
		else if(!bControl && state == null)
			m_parent.SelectState(null);

		repaint();
	}

	
	@Override
	public void mouseReleased(MouseEvent e) {
	}

	
	private Point mm_point = null;

	/**
	 * react to drag event - move objects
	 */
	public void mouseDragged(MouseEvent e)
	{
		m_bDragging = true;

	    // mm_point holds the previous pointer position from mouseMoved or the last drag step. It
	    // is null only before any such event, which gives a zero delta. For example, (10, 10)
	    // followed by (15, 12) gives a delta of (5, 2).
	    if(mm_point == null) mm_point = e.getPoint();
	    Point point = mm_point;

	    List states = m_automat.GetStates();
	    Point delta = new Point(e.getPoint().x - point.x, e.getPoint().y - point.y);

	    Iterator stateIt = states.iterator();
	    while(stateIt.hasNext())
	    {
	    	VisualState v = (VisualState)stateIt.next();
	    	if (v.isSelected())
	    		v.SetPos(new Point(v.GetPos().x + delta.x, v.GetPos().y + delta.y));
	    }

	    List rules = m_automat.GetRules();
	    Iterator ruleIt = rules.iterator();
	    while(ruleIt.hasNext())
	    {
	    	VisualRule rule = (VisualRule)ruleIt.next();
	    	if (rule.GetTextSelect())
	    		rule.SetTextOffset(new Point(rule.GetTextOffset().x + delta.x, rule.GetTextOffset().y + delta.y));

	    	List points = rule.GetPoints();
	    	int index=0;
	    	Iterator pointIt = points.iterator();
	    	while (pointIt.hasNext())
	    	{
	    		// Bend points are shifted in place on the Point objects returned by GetPoints.
	    		// index runs alongside them for GetPointSelect.
	    		Point pt = (Point)pointIt.next();
	    		if(rule.GetPointSelect(index))
	    		{
	    			pt.x = pt.x + delta.x;
	    			pt.y = pt.y + delta.y;
	    		}

	    		index++;
	    	}
	    }

	    mm_point = e.getPoint();

	    updatePreferredSize();
	    
	    repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
		mousepos = e.getPoint();
		m_bDragging = false;
		mm_point = e.getPoint();
	}

	/**
	 * handle delete key pressed
	 */
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_DELETE )
		{
			List<Rule> rules_to_delete = new LinkedList<Rule>();
			List<Rule> rules = m_automat.GetRules();
		
			Iterator<Rule> ruleIt = rules.iterator();
			while(ruleIt.hasNext())
			{
				VisualRule rule = (VisualRule)ruleIt.next();
				for (int pointIndex = 0; pointIndex < rule.GetPointsSize(); pointIndex++) {
					if (rule.GetPointSelect(pointIndex)) {
						// Stepping the index back re-checks the point that slid into this slot.
						// With points [a, b, c] and b and c selected, deleting b at 1 leaves c at
						// 1, which is checked next.
						rule.DeletePoint(pointIndex);
						pointIndex--;
					}
				}

				if (rule.GetTextSelect()) rules_to_delete.add(rule);
			}

			List<State> states_to_delete = new LinkedList<State>();
			List<State> states = m_automat.GetStates();
			
			Iterator<State> stateIt = states.iterator();
			while(stateIt.hasNext())
			{
				VisualState s = (VisualState)stateIt.next();
				if (s.isSelected()) states_to_delete.add(s);
			}
			
			// Deletion waits until both scans finish, so the automaton's lists are not changed
			// while they are iterated. Rules are deleted before states.
			ruleIt = rules_to_delete.iterator();
			while(ruleIt.hasNext()) m_automat.DeleteRule(ruleIt.next());

			stateIt = states_to_delete.iterator();
			while(stateIt.hasNext())
				m_automat.DeleteState(stateIt.next());
			
			repaint();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	@Override
	public Dimension getPreferredSize() {
		return this.preferredSize;
	}

	/**
	 * updatates automat preferered size w.r.t states position
	 */
	private void updatePreferredSize() {
		// Bounds start at 0, so the origin is always inside them. Each state extends its full
		// width and height on every side of its position.
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		for (State s : m_automat.GetStates()) {
			VisualState vs = (VisualState)s;
			Point pt = vs.GetPos();
			if (pt.x - vs.GetWidth() < left)
				left = (pt.x - vs.GetWidth());
			if (pt.x + vs.GetWidth() > right)
				right = (pt.x + vs.GetWidth());
			if (pt.y - vs.GetHeight() < top)
				top = (pt.y - vs.GetHeight());
			if (pt.y + vs.GetHeight() > bottom)
				bottom = (pt.y + vs.GetHeight());
		}
		
		// Content left of or above 0 is shifted back. For example, a state at (-20, 50) with width
		// 30 gives left = -50, so everything moves 50 in x and that state lands at (30, 50).
		int xoff = left < 0 ? -left : 0;
		int yoff = top < 0 ? -top: 0;
		
		if (xoff > 0 || yoff > 0) {
			for (State s : m_automat.GetStates()) {
				VisualState vs = (VisualState)s;
				vs.MoveBy(xoff, yoff);
			}

			for (Rule rule : m_automat.GetRules()) 
			{
				VisualRule vr = (VisualRule)rule;
				vr.MoveBy(xoff, yoff);
			}
		}
		
		// The size covers the shifted right and bottom bounds, and revalidate makes the enclosing
		// layout use it.
		this.preferredSize = new Dimension(right + xoff, bottom + yoff);
		revalidate();
	}
}
