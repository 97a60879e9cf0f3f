/*
 * Tests saving an automaton to an XML file and loading it into a new automaton, with the two
 * compared through describe, and loading a file that is missing or cut short. A TemporaryFolder
 * rule gives each test a fresh directory for its files.
 */
package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Save and File > Open: VisualAutomat.Save and Load.
 */
public class VisualAutomatTest {

    /**
     * JUnit creates and deletes this folder around each test; the annotation needs its full name
     * because Rule in this package is the automaton's rule class.
     */
    @org.junit.Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Writes one line per state (text, first and final flags, position) and one per rule (source
     * and destination text, eps or characters, bend points), so two automata compare as a single
     * string. The casts expect the automaton to hold VisualState and VisualRule objects.
     */
    private static String describe(VisualAutomat a) {
        StringBuilder s = new StringBuilder();
        for (State st : a.GetStates()) {
            VisualState vs = (VisualState) st;
            s.append(vs.GetText()).append(vs.IsFirst() ? " first" : "").append(vs.IsFinal() ? " final" : "")
                    .append(" ").append(vs.GetPos()).append("\n");
        }
        for (Rule r : a.GetRules()) {
            VisualRule vr = (VisualRule) r;
            s.append(vr.GetSrc().GetText()).append("->").append(vr.GetDest().GetText())
                    .append(vr.IsEpsilon() ? " eps" : " " + vr.GetString()).append(" ").append(vr.GetPoints())
                    .append("\n");
        }
        return s.toString();
    }

    @Test
    public void savedAutomatonLoadsBackTheSame() throws Exception {
        VisualAutomat a = new StepVisualAutomata();
        a.AddState(new Point(40, 60), "q0");
        a.AddState(new Point(200, 60), "q1");
        // States are fetched by index in the order they were added, so q0 is index 0 and q1 is
        // index 1.
        State q0 = a.GetStates().get(0);
        State q1 = a.GetStates().get(1);
        q0.SetFirst(true);
        q1.SetFinal(true);
        a.AddRule(q0, q1, Arrays.asList(new Point(120, 20)));
        // A loop on q1 with two bend points, plus a rule back to q0 with none, puts zero, one and
        // two points into the saved file.
        a.AddRule(q1, q1, Arrays.asList(new Point(180, 120), new Point(220, 120)));
        a.AddRule(q1, q0, Arrays.asList(new Point[0]));
        // Rules are set by index in AddRule order: a range with a list, hex codes, and an epsilon
        // rule.
        a.GetRules().get(0).SetString("a-c,x");
        a.GetRules().get(1).SetString("0x41-0x43");
        a.GetRules().get(2).SetEpsilon(true);
        String file = new File(m_folder.getRoot(), "a.xml").getPath();
        assertTrue(a.Save(file));

        VisualAutomat b = new StepVisualAutomata();
        assertTrue(b.Load(file));
        // Equal descriptions mean states, flags, positions, characters and bend points all
        // survived the round trip; the next line also checks the epsilon flag directly.
        assertEquals(describe(a), describe(b));
        assertTrue(b.GetRules().get(2).IsEpsilon());
    }

    @Test
    public void loadOfAMissingOrMalformedFileFails() throws Exception {
        VisualAutomat a = new StepVisualAutomata();
        assertFalse(a.Load(new File(m_folder.getRoot(), "missing.xml").getPath()));
        File bad = m_folder.newFile("bad.xml");
        FileWriter w = new FileWriter(bad);
        // The file ends inside an unclosed state element, and the test expects Load to return
        // false for it.
        w.write("<automat><state cislo=\"s1\" x=\"a\"");
        w.close();
        assertFalse(a.Load(bad.getPath()));
    }
}
