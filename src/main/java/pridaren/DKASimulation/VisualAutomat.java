/*
 * Extends the automaton with screen positions, fonts and a line width, so it can be drawn,
 * hit-tested, edited with the mouse and stored as XML. The overridden factory hooks CreateRule and
 * CreateGroupState, together with AddState and AddRule, build VisualState and VisualRule objects.
 * Each new object gets the automaton's current fonts and line width. Load rebuilds the automaton
 * from a file: states come first, and rules then find their end states by name. Save writes the
 * same layout back, so a saved file can be loaded again.
 */
package pridaren.DKASimulation;

import pridaren.common.Epsilon;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VisualAutomat extends Automat {

    /**
     * Fonts handed to each state or rule when it is created here; setting them later does not
     * change objects that already exist.
     */
    private Font m_fontStates;
    private Font m_fontRules;

    /**
     * Stroke width given to newly created states and rules; setLineWidth also pushes it to the
     * existing ones.
     */
    private int m_lineWidth;

    public VisualAutomat() {
        super();
    }

    /**
     * Takes only the fonts and line width of another; its states, rules and input string are not
     * carried over, for those see copy().
     */
    public VisualAutomat(VisualAutomat another) {
        super();
        setFontRules(another.getFontRules());
        setFontStates(another.getFontStates());
        m_lineWidth = another.m_lineWidth;
    }

    /**
     * States are painted first and rules after, so rule lines, arrowheads and labels lie over the
     * state shapes.
     */
    public void Draw(Graphics2D g) {
        Iterator i = m_states.iterator();
        while (i.hasNext()) {
            VisualState s = (VisualState) i.next();
            s.Draw(g);
        }

        Iterator ri = m_rules.iterator();
        while (ri.hasNext()) {
            VisualRule r = (VisualRule) ri.next();
            r.Draw(g);
        }

    }

    /**
     * Returns the first state in list order whose IsHit accepts the point, so where states overlap
     * the earlier one wins; null when none is hit.
     */
    public VisualState GetStateAt(Point pt) {
        Iterator i = m_states.iterator();
        while (i.hasNext()) {
            VisualState s = (VisualState) i.next();
            if (s.IsHit(pt)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Joins only the direct text-node children, so text inside nested elements or CDATA sections
     * is not included.
     */
    private String unmarshallText(Node textNode) {
        StringBuffer buf = new StringBuffer();
        NodeList nodes = textNode.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.TEXT_NODE) {
                buf.append(n.getNodeValue());
            }
        }
        return buf.toString();
    }

    /**
     * Clears the automaton, then reads every state element before any rule element, because rules
     * name their ends by a state's cislo attribute and the map resolves those names. Any failure
     * prints the stack trace and returns false; a missing or non-numeric coordinate or flag makes
     * parseInt throw, and states already read stay in the automaton.
     */
    public boolean Load(String filename) {
        try {
            Clear();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // externi entity se nenacitaji
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new File(filename));
            //vytahnem vsechny stavy
            NodeList list = doc.getElementsByTagName("state");
            // Maps each cislo name to the state built for it; a repeated name overwrites the
            // earlier entry, so rules then bind to the later state.
            Map<String, VisualState> map = new HashMap();
            for (int i = 0; i < list.getLength(); i++) {
                Element n = (Element) list.item(i);
                String name = n.getAttribute("cislo");
                VisualState state = new VisualState();
                state.setFont(getFontStates());
                state.setLineWidth(m_lineWidth);
                map.put(name, state);
                //souradnice stavu
                int x = Integer.parseInt(n.getAttribute("x"));
                int y = Integer.parseInt(n.getAttribute("y"));
                // first, final and active are stored as integers where any nonzero value means
                // true.
                int first = Integer.parseInt(n.getAttribute("first"));
                int fin = Integer.parseInt(n.getAttribute("final"));
                int active = Integer.parseInt(n.getAttribute("active"));
                state.SetPos(new Point(x, y));
                state.SetFirst(first != 0);
                state.SetFinal(fin != 0);
                state.SetActive(active != 0);
                state.SetText(unmarshallText(n));
                m_states.add(state);
            }
            //vytahnem vsechny pravidla
            list = doc.getElementsByTagName("rule");
            for (int i = 0; i < list.getLength(); i++) {
                Element n = (Element) list.item(i);
                String begin = n.getAttribute("begin");
                String end = n.getAttribute("end");
                VisualState s_begin = map.get(begin);
                VisualState s_end = map.get(end);
                //jestli je aktivni
                int active = Integer.parseInt(n.getAttribute("active"));
                //offset textu
                int x = Integer.parseInt(n.getAttribute("pos_x"));
                int y = Integer.parseInt(n.getAttribute("pos_y"));
                //vytahne znak
                String ch = n.getAttribute("char");
                int epsilon;
                //jestli dana polozka je epsilon pravidlo
                if (ch.equals(Epsilon.ascii()) || ch.equals(Epsilon.unicode())) {
                    epsilon = 1;
                    ch = "";
                } else {
                    epsilon = 0;
                }
                VisualRule r = new VisualRule();
                r.setFont(m_fontRules);
                r.setLineWidth(m_lineWidth);
                r.SetSrc(s_begin);
                r.SetDest(s_end);
                r.SetString(ch);
                r.SetEpsilon(epsilon != 0);
                r.SetTextOffset(new Point(x, y));
                r.SetActive(active != 0);
                //lomitka pravidla
                ArrayList<Point> pts = new ArrayList();
                NodeList nl_pts = n.getChildNodes();
                for (int j = 0; j < nl_pts.getLength(); j++) {
                    Node n_pt = nl_pts.item(j);
                    //mel by byt vzdy
                    if (n_pt.getNodeType() == Node.ELEMENT_NODE) {
                        Element e_pt = (Element) n_pt;
                        if (e_pt.getTagName().equals("point")) {
                            int p_x = Integer.parseInt(e_pt.getAttribute("x"));
                            int p_y = Integer.parseInt(e_pt.getAttribute("y"));
                            pts.add(new Point(p_x, p_y));
                        }
                    }
                }
                r.SetPoints(pts);
                m_rules.add(r);
            }
            //retezec
            list = doc.getElementsByTagName("string");
            // Only the first string element supplies the input string; without one SetString is
            // not called.
            if (list.getLength() > 0) {
                SetString(unmarshallText(list.item(0)));
            }
            return true;
        } catch (Exception x) {
            x.printStackTrace();
            return false;

        }
    }

    /**
     * Writes states as s1, s2, ... in list order, then rules that refer to those names, then the
     * input string; any exception returns false without a trace. Names are regenerated on every
     * save, so they need not match the names Load read.
     */
    public boolean Save(String filename) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            DOMImplementation di = db.getDOMImplementation();
            Document doc = di.createDocument(null, null, null);
            //koren automat
            Element automat = doc.createElement("automat");
            doc.appendChild(automat);
            //treba naplnit stavy
            int counter = 1;
            // Lets each rule look up the generated name of its source and destination state.
            Map<VisualState, String> map = new HashMap();
            for (State s : m_states) {
                VisualState vs = (VisualState) s;
                String name = "s" + Integer.toString(counter);
                map.put(vs, name);
                Element es = doc.createElement("state");
                es.setAttribute("cislo", name);
                es.setAttribute("x", Integer.toString(vs.GetPos().x));
                es.setAttribute("y", Integer.toString(vs.GetPos().y));
                es.setAttribute("first", (vs.IsFirst() ? "1" : "0"));
                es.setAttribute("final", (vs.IsFinal() ? "1" : "0"));
                es.setAttribute("active", (vs.IsActive() ? "1" : "0"));
                es.appendChild(doc.createTextNode(vs.GetText()));
                automat.appendChild(es);
                counter++;
            }
            //a pravidla
            for (Rule r : m_rules) {
                VisualRule vr = (VisualRule) r;
                String begin = map.get(vr.GetSrc());
                String end = map.get(vr.GetDest());
                Element er = doc.createElement("rule");
                er.setAttribute("begin", begin);
                er.setAttribute("end", end);
                er.setAttribute("active", vr.IsActive() ? "1" : "0");
                er.setAttribute("pos_x", Integer.toString(vr.GetTextOffset().x));
                er.setAttribute("pos_y", Integer.toString(vr.GetTextOffset().y));
                // Epsilon rules are written with the ASCII epsilon, which Load turns back into an
                // empty string with the flag set.
                String ch = (vr.IsEpsilon() ? Epsilon.ascii() : vr.GetString());
                er.setAttribute("char", ch);
                for (Point pt : vr.GetPoints()) {
                    Element ep = doc.createElement("point");
                    ep.setAttribute("x", Integer.toString(pt.x));
                    ep.setAttribute("y", Integer.toString(pt.y));
                    er.appendChild(ep);
                }
                automat.appendChild(er);
            }
            //retezec
            Element estring = doc.createElement("string");
            estring.appendChild(doc.createTextNode(GetString()));
            automat.appendChild(estring);
            DOMSource ds = new DOMSource(doc);
            StreamResult sr = new StreamResult(new File(filename));
            TransformerFactory tf = TransformerFactory.newInstance();
            // A Transformer created without a stylesheet copies the DOM tree to the file
            // unchanged.
            Transformer trans = tf.newTransformer();
            trans.transform(ds, sr);
            return true;
        } catch (Exception x) {
            return false;
        }
    }

    /**
     * A loop (src == dest) gets two bend points at the state's centre, since
     * VisualRule.DeletePointAt refuses to leave a loop with fewer than two. Other rules start
     * straight, with no bend points.
     */
    @Override
    protected Rule CreateRule(State src, State dest, SortedSet<Character> c) {
        List<Point> pts = new LinkedList();
        if (src == dest) {
            pts.add(((VisualState)src).GetPos());
            pts.add(((VisualState)src).GetPos());
        }
        return CreateRule(src, dest, c, pts);
    }

    /**
     * Returns null if either end is missing. The label offset is the vector from the source centre
     * to its surface point nearest the destination centre. With the source at (100,100) and that
     * surface point at (120,100) the offset is (20,0). VisualRule.Draw adds the offset to the
     * surface point, so the label starts at x 140.
     */
    protected Rule CreateRule(State src, State dest, SortedSet<Character> c, List<Point> pts) {
        if (src != null && dest != null) {
            VisualRule m = new VisualRule(src, dest, c, pts);
            m.setFont(m_fontRules);
            m.setLineWidth(m_lineWidth);
            Point name_pos = ((VisualState)src).GetPos();
            Point start = ((VisualState)src).GetNearestSurfacePoint(((VisualState)dest).GetPos());
            Point posun = new Point(start.x - name_pos.x, start.y - name_pos.y);
            m.SetTextOffset(posun);
            return m;
        } else {
            return null;
        }
    }

    /**
     * Merges states into one placed at the integer average of their positions, labelled with their
     * texts joined in set iteration order. For example, positions (0,0) and (11,5) give (5,2). An
     * empty set returns null before the division by size.
     */
    @Override
    protected State CreateGroupState(Set states) {
        if (states.isEmpty()) {
            return null;
        }
        String text = "";
        Point pt = new Point();
        Iterator i = states.iterator();
        while (i.hasNext()) {
            VisualState s = (VisualState) i.next();
            Point pos = s.GetPos();
            pt.setLocation(pt.x + pos.x, pt.y + pos.y);
            text = text + s.GetText();
        }
        pt.setLocation(pt.x / states.size(), pt.y / states.size());
        VisualState ret = new VisualState();
        ret.SetPos(pt);
        ret.SetText(text);
        ret.setFont(getFontStates());
        ret.setLineWidth(m_lineWidth);
        return ret;
    }

    /**
     * Builds the visual state here so that it carries this automaton's state font and line width
     * before the inherited AddState stores it.
     */
    public void AddState(Point pos, String text) {
        VisualState v = new VisualState();
        v.SetPos(pos);
        v.SetText(text);
        v.setFont(getFontStates());
        v.setLineWidth(m_lineWidth);
        super.AddState(v);
    }

    /**
     * Ignores calls with a missing end. The new rule's label is the first character, counting up
     * from 'A', for which IsThere finds nothing.
     */
    public void AddRule(State start, State dest, List<Point> pts) {
        if (start == null || dest == null) {
            return;
        }
        int i;
        for (i = 'A'; i <= 255; i++) {
            if (IsThere((char) i) == null) {
                break;
            }
        }
        SortedSet<Character> set = new TreeSet();
        set.add((char) i);
        Rule v = CreateRule(start, dest, set, pts);
        if (v != null) {
            super.AddRule(v);
        }
    }

    /**
     * Clears the selection on every state, every rule label and every bend point; point flags are
     * reset by index over each rule's current point list.
     */
    public void ClearSelection() {
        Iterator i = m_states.iterator();
        while (i.hasNext()) {
            VisualState s = (VisualState) i.next();
            s.SetSelect(false);
        }
        Iterator j = m_rules.iterator();
        while (j.hasNext()) {
            VisualRule r = (VisualRule) j.next();
            r.SetTextSelect(false);
            for (int k = 0; k < r.GetPoints().size(); k++) {
                r.SetPointSelect(k, false);
            }
        }
    }

    /**
     * @return the m_fontStates
     */
    public Font getFontStates() {
        return m_fontStates;
    }

    /**
     * @param m_fontStates the m_fontStates to set
     */
    public void setFontStates(Font m_fontStates) {
        this.m_fontStates = m_fontStates;
    }

    /**
     * @return the m_fontRules
     */
    public Font getFontRules() {
        return m_fontRules;
    }

    /**
     * @param m_fontRules the m_fontRules to set
     */
    public void setFontRules(Font m_fontRules) {
        this.m_fontRules = m_fontRules;
    }

    /**
     * Stores the width for states and rules created later and applies it to every existing one
     * now.
     */
    public void setLineWidth(int lineWidth) {
        this.m_lineWidth = lineWidth;
        for (State s : m_states) {
            ((VisualState) s).setLineWidth(lineWidth);
        }
        for (Rule r : m_rules) {
            ((VisualRule) r).setLineWidth(lineWidth);
        }
    }

    public int getLineWidth() {
        return m_lineWidth;
    }

    /**
     * Passes each of this automaton's state and rule objects to the new automaton's inherited
     * AddState(State) and AddRule(Rule). It then carries over the input string, line width and
     * fonts.
     */
    public VisualAutomat copy() {
        VisualAutomat a = new VisualAutomat();
        ListIterator i = GetStates().listIterator();
        while (i.hasNext()) {
            a.AddState((State) i.next());
        }
        i = GetRules().listIterator();
        while (i.hasNext()) {
            a.AddRule((Rule) i.next());
        }
        a.SetString(GetString());
        a.setLineWidth(this.m_lineWidth);
        a.setFontRules(this.getFontRules());
        a.setFontStates(this.getFontStates());

        return a;
    }
}
