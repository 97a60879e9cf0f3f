/*
 * Draws a transition as a polyline from the source state's surface, through optional bend points,
 * to the destination's surface, ending in an arrowhead and a label. It also answers hit tests on
 * the line, the bend points and the label for editing. m_points and bSelectedPoint are parallel
 * lists holding one selection flag per bend point, and every method that adds or removes a point
 * changes both at the same index. The label's width and height are measured during Draw and
 * cached, so IsTextHit relies on an earlier Draw.
 */
package pridaren.DKASimulation;

import pridaren.common.Epsilon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class VisualRule extends Rule {

    /**
     * Bend points in order from source to destination; GetPoints hands out this live list.
     */
    protected ArrayList<Point> m_points;
    /**
     * Selection flag per bend point, with the same index and length as m_points.
     */
    protected ArrayList<Boolean> bSelectedPoint;
    private Font m_font;
    /**
     * Label position relative to the first segment's start on the source surface, not an absolute
     * point.
     */
    protected Point m_offset;
    /**
     * Label bounds from the last Draw; both stay 0 until then, so IsTextHit can only match a
     * zero-size box before the first paint.
     */
    protected int w, h;
    private BasicStroke m_lineStroke;
    /**
     * When set, Draw paints the whole rule green, overriding the red used for an active rule.
     */
    protected boolean bTextSelected;

    /**
     * Defaults to a bold 16-point sans serif font and a 2-pixel stroke; VisualAutomat replaces
     * both when it builds rules.
     */
    public VisualRule() {
        super();
        m_points = new ArrayList();
        bSelectedPoint = new ArrayList();
        m_offset = new Point(0, 0);
        bTextSelected = false;
        setFont(new Font("SansSerif", Font.BOLD, 16));
        m_lineStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }

    public VisualRule(State src, State dst, SortedSet<Character> c) {
        super(src, dst, c);
        m_points = new ArrayList();
        bSelectedPoint = new ArrayList();
        m_offset = new Point(0, 0);
        bTextSelected = false;
        setFont(new Font("SansSerif", Font.BOLD, 16));
        m_lineStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }

    public VisualRule(State src, State dst, SortedSet<Character> c, java.util.List<Point> pts) {
        super(src, dst, c);
        m_points = new ArrayList();
        bSelectedPoint = new ArrayList();
        m_offset = new Point(0, 0);
        bTextSelected = false;
        setFont(new Font("SansSerif", Font.BOLD, 16));
        m_lineStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        SetPoints(pts);
    }

    /**
     * Copies each point with clone, so later changes to the caller's points or list do not move
     * this rule's bend points; all selection flags start false.
     */
    public void SetPoints(List<Point> pts) {
        m_points = new ArrayList();
        bSelectedPoint = new ArrayList();
        Iterator i = pts.iterator();
        while (i.hasNext()) {
            Point pt = (Point) i.next();
            m_points.add((Point) pt.clone());
            bSelectedPoint.add(false);
        }
    }

    public void Draw(Graphics2D g) {
        VisualState src = (VisualState)GetSrc();
        VisualState dst = (VisualState)GetDest();
        g.setStroke(m_lineStroke);
        //pocatecni bod je buh vi kde..proste niekde v automatu
        Point start;
        Point end;
        //pokud nejake lomitka jsou a blize tomu je
        if (m_points.size() != 0) {
            start = src.GetNearestSurfacePoint(m_points.iterator().next());
        } else {
            //kdyz nejake nejsou
            start = src.GetNearestSurfacePoint(dst.GetPos());
        }
        // Colour precedence: black by default, red when active, green when the label is selected.
        Paint paint = Color.black;
        if (IsActive()) {
            paint = Color.red;
        }
        if (bTextSelected) {
            paint = Color.green;
        }
        g.setPaint(paint);
        int ind = 0;
        Iterator j = m_points.iterator();
        //vsechny lomitka
        while (j.hasNext()) {
            end = (Point) j.next();
            g.drawLine(start.x, start.y, end.x, end.y);
            // A selected bend point's marker is drawn green, and the rule's paint is restored for
            // the next segment.
            if (bSelectedPoint.get(ind)) {
                g.setPaint(Color.green);
            }
            // The 5-pixel square spans end.x-2 to end.x+2, matching the ±2 tolerance of
            // IsPointHit.
            g.drawRect(end.x - 2, end.y - 2, 5, 5);
            g.setPaint(paint);
            start = end;
            ind++;
        }
        //koncovej bod
        if (m_points.size() != 0) {
            // The last segment ends on the destination surface nearest the last bend point, which
            // start now holds.
            end = dst.GetNearestSurfacePoint(start);
        } else {
            end = dst.GetNearestSurfacePoint(src.GetPos());
        }
        g.drawLine(start.x, start.y, end.x, end.y);
        //nakresleni sipky
        Point vec = new Point(start.x - end.x, start.y - end.y);
        double len = Math.sqrt((double) vec.x * vec.x + vec.y * vec.y) / getLineWidth() * 2;
        if (len > 0) {
            double arrow_size = 10;
            // Each barb is the back-pointing vector rotated by +π/8 and −π/8, that is 22.5° either
            // side of the line.
            double arrow_angle = Math.PI / 8;
            double dx = arrow_size * vec.x / len;
            double dy = arrow_size * vec.y / len;
            double px = dx * Math.cos(arrow_angle) + dy * Math.sin(arrow_angle);
            double py = -dx * Math.sin(arrow_angle) + dy * Math.cos(arrow_angle);
            g.drawLine(end.x, end.y, (int) (end.x + px), (int) (end.y + py));
            px = dx * Math.cos(-arrow_angle) + dy * Math.sin(-arrow_angle);
            py = -dx * Math.sin(-arrow_angle) + dy * Math.cos(-arrow_angle);
            g.drawLine(end.x, end.y, (int) (end.x + px), (int) (end.y + py));
        }
        //vypis textu pravidla
        String text;
        if (IsEpsilon()) {
            text = Epsilon.unicode();
        } else {
            text = GetString();
        }
        FontRenderContext frc = g.getFontRenderContext();
        // TextLayout rejects an empty string, so a rule with no characters is measured and drawn
        // as a single space.
        TextLayout layout = new TextLayout(text.isEmpty() ? " " : text, getFont(), frc);
        Rectangle2D r = layout.getBounds();
        w = (int) r.getWidth();
        h = (int) r.getHeight();

        g.setPaint(paint);
        //nas zajimaji jen vzdalenost nejblizsiho lomitka
        if (m_points.size() != 0) {
            Iterator i = m_points.iterator();
            start = src.GetNearestSurfacePoint((Point) i.next());
        } else {
            start = src.GetNearestSurfacePoint(dst.GetPos());
        }
        // Adding h puts the baseline one text height below start+offset, so the glyphs roughly
        // fill the box IsTextHit tests from start+offset.
        layout.draw(g, start.x + GetTextOffset().x, start.y + GetTextOffset().y + h);
        g.setPaint(Color.black);
    }

    // vzdalenost bodu od usecky, 1000 kdyz kolmice nepada na usecku
    static float distance(Point start, Point end, Point pt) {
        // Projects pt onto the segment; U is 0 at start and 1 at end. Example: start (0,0), end
        // (10,0), pt (5,3) gives U = 50/100 = 0.5, foot (5,0) and a result of 3. A zero-length
        // segment returns 0.
        Point Intersection = new Point();
        Point pom = new Point(start.x - end.x, start.y - end.y);
        float LineMag = (float) Math.sqrt((double) pom.x * pom.x + pom.y * pom.y);
        if (LineMag == 0) {
            return 0;
        }
        float U = (((pt.x - start.x) * (end.x - start.x)) + ((pt.y - start.y) * (end.y - start.y))) / (LineMag * LineMag);
        if (U < 0 || U > 1) {
            return 1000;   // closest point does not fall within the line segment
        }
        Intersection.x = start.x + (int) (U * (end.x - start.x));
        Intersection.y = start.y + (int) (U * (end.y - start.y));
        pom.x = Intersection.x - pt.x;
        pom.y = Intersection.y - pt.y;
        return (float) Math.sqrt((double) pom.x * pom.x + pom.y * pom.y);
    }

    public List<Point> GetPoints() {
        return m_points;
    }

    public int GetPointsSize() {
        return m_points.size();
    }

    /**
     * True when pt lies within 3 pixels of any segment, walked in the same order Draw uses; past a
     * segment's ends distance returns 1000, so that segment cannot match.
     */
    public boolean IsHit(Point pt) {
        VisualState src = (VisualState)GetSrc();
        VisualState dst = (VisualState)GetDest();
        Point start;
        Point end;
        if (m_points.size() != 0) {
            start = src.GetNearestSurfacePoint(m_points.iterator().next());
        } else {
            start = src.GetNearestSurfacePoint(dst.GetPos());
        }
        Iterator<Point> j = m_points.iterator();
        while (j.hasNext()) {
            end = j.next();
            if (distance(start, end, pt) < 3) {
                return true;
            }
            start = end;
        }
        if (m_points.size() != 0) {
            end = dst.GetNearestSurfacePoint(start);
        } else {
            end = dst.GetNearestSurfacePoint(src.GetPos());
        }
        if (distance(start, end, pt) < 3) {
            return true;
        }
        return false;
    }

    /**
     * Index of the first bend point whose ±2 pixel square (bounds included) contains pt, or -1
     * when none does.
     */
    public int IsPointHit(Point pt) {
        int counter = 0;
        Iterator<Point> j = m_points.iterator();
        while (j.hasNext()) {
            Point point = j.next();
            if (pt.x >= point.x - 2 && pt.x <= point.x + 2 && pt.y >= point.y - 2 && pt.y <= point.y + 2) {
                return counter;
            }
            counter++;
        }
        return -1;
    }

    public boolean IsTextHit(Point pt) {
        VisualState src = (VisualState)GetSrc();
        VisualState dst = (VisualState)GetDest();
        Point pos;
        if (m_points.size() != 0) {
            pos = src.GetNearestSurfacePoint(m_points.iterator().next());
        } else {
            pos = src.GetNearestSurfacePoint(dst.GetPos());
        }
        int px = pos.x + GetTextOffset().x;
        int py = pos.y + GetTextOffset().y;
        if (pt.x >= px && pt.x <= px + w && pt.y >= py && pt.y <= py + h) {
            return true;
        }
        return false;
    }

    /**
     * Uses strict bounds, so with integer coordinates pt must be within 1 pixel of a bend point on
     * each axis; only the first such point is removed, together with its flag.
     */
    public void DeletePointAt(Point pt) {
        //smycka musi mit aspon dva body
        if (GetSrc() == GetDest() && m_points.size() <= 2) {
            return;
        }
        int counter = 0;
        Iterator<Point> j = m_points.iterator();
        while (j.hasNext()) {
            Point point = j.next();
            if (pt.x > point.x - 2 && pt.x < point.x + 2 && pt.y > point.y - 2 && pt.y < point.y + 2) {
                j.remove();
                bSelectedPoint.remove(counter);
                return;
            }
            counter++;
        }
    }

    /**
     * Only the upper bound is checked; the point and its flag are removed at the same index so the
     * lists stay aligned.
     */
    public void DeletePoint(int index) {
        if (index >= bSelectedPoint.size()) {
            return;
        }
        m_points.remove(index);
        bSelectedPoint.remove(index);
    }

    /**
     * Walks the segments the same way IsHit does and inserts pt at the index of the first segment
     * within 3 pixels, so it lands between that segment's ends. pt itself is stored, not a copy.
     * Returning right after the insert stops the iterator from running over the changed list.
     */
    public void InsertPointAt(Point pt) {
        VisualState src = (VisualState)GetSrc();
        VisualState dst = (VisualState)GetDest();
        Point start;
        Point end;
        if (m_points.size() != 0) {
            start = src.GetNearestSurfacePoint(m_points.iterator().next());
        } else {
            start = src.GetNearestSurfacePoint(dst.GetPos());
        }
        int count = 0;
        Iterator<Point> j = m_points.iterator();
        while (j.hasNext()) {
            end = j.next();
            if (distance(start, end, pt) < 3) {
                m_points.add(count, pt);
                bSelectedPoint.add(count, false);
                return;
            }
            start = end;
            count++;
        }
        if (m_points.size() != 0) {
            end = dst.GetNearestSurfacePoint(start);
        } else {
            end = dst.GetNearestSurfacePoint(src.GetPos());
        }
        if (distance(start, end, pt) < 3) {
            m_points.add(count, pt);
            bSelectedPoint.add(count, false);
        }
    }

    /**
     * Stores a copy, and GetTextOffset returns one, so no caller can move the label by mutating a
     * Point.
     */
    public void SetTextOffset(Point pt) {
        m_offset = (Point) pt.clone();
    }

    public Point GetTextOffset() {
        return (Point) m_offset.clone();
    }

    public void SetTextSelect(boolean sel) {
        bTextSelected = sel;
    }

    public boolean GetTextSelect() {
        return bTextSelected;
    }

    /**
     * Out-of-range indexes are ignored, so ClearSelection can loop over the point count without
     * extra checks.
     */
    public void SetPointSelect(int index, boolean sel) {
        if (index < 0 || index >= bSelectedPoint.size()) {
            return;
        }
        bSelectedPoint.set(index, sel);
    }

    public boolean GetPointSelect(int index) {
        if (index < 0 || index >= bSelectedPoint.size()) {
            return false;
        }
        return bSelectedPoint.get(index);
    }

    /**
     * Moves only bend points; the ends follow the states and the label offset is relative, so they
     * need no shift.
     */
    public void MoveBy(int x, int y) {

        for (Point pt : m_points) {
            pt.x += x;
            pt.y += y;
        }
    }

    /**
     * @return the m_font
     */
    public Font getFont() {
        return m_font;
    }

    /**
     * @param m_font the m_font to set
     */
    public void setFont(Font m_font) {
        this.m_font = m_font;
    }

    /**
     * Replaces the stroke; getLineWidth truncates its float width back to int, and Draw uses that
     * value to size the arrowhead.
     */
    public void setLineWidth(int lineWidth) {
        m_lineStroke = new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    }

    public int getLineWidth() {
        return m_lineStroke != null ? (int) m_lineStroke.getLineWidth() : 0;
    }

    /**
     * Describes the rule as the inherited text, then source state text, label string, "->" and
     * destination state text.
     */
    @Override
    public String toString() {
        return super.toString() + ": " + GetSrc().GetText() + GetString() + "->" + GetDest().GetText();
    }
}
