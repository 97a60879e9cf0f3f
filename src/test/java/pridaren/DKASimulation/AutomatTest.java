package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The automaton jobs on a StepVisualAutomata, built as the view and the rule window build it.
 */
public class AutomatTest {

    private StepVisualAutomata m_a = new StepVisualAutomata();

    /**
     * AddState names the state as given, and the new state is read back as the last of GetStates;
     * x steps by 50 per state so no two states share a position.
     */
    private State state(String name, boolean first, boolean fin) {
        m_a.AddState(new Point(50 * m_a.GetStates().size(), 50), name);
        State s = m_a.GetStates().get(m_a.GetStates().size() - 1);
        s.SetFirst(first);
        s.SetFinal(fin);
        return s;
    }

    /** A rule on the characters in Rule.SetString's syntax, an epsilon rule when chars is null. */
    private Rule rule(State from, State to, String chars) {
        // An empty bend-point list gives a straight rule, which is read back as the last of
        // GetRules.
        m_a.AddRule(from, to, new ArrayList<Point>());
        Rule r = m_a.GetRules().get(m_a.GetRules().size() - 1);
        if (chars == null) {
            r.SetEpsilon(true);
        } else {
            r.SetString(chars);
        }
        return r;
    }

    /** Steps as MainFrame.step does: Reset, then Step until the word is read or no state is active. */
    static boolean accepts(Automat a, String word) {
        a.SetString(word);
        a.Reset();
        // do-while: Step runs at least once, even for the empty word, before IsDone can end the
        // loop.
        do {
            a.Step();
        } while (!a.IsDone() && a.IsActive());
        return a.IsAtFinalState();
    }

    /** The words of {a, b} up to length 3 that the automaton accepts. */
    static String language(Automat a) {
        List<String> words = new ArrayList<String>();
        List<String> accepted = new ArrayList<String>();
        words.add("");
        // The list grows while it is walked, so words come breadth-first: by length, then a before
        // b, 1 + 2 + 4 + 8 = 15 words. The fixed order lets language strings from before and after
        // a conversion be compared.
        for (int i = 0; i < words.size(); i++) {
            if (accepts(a, words.get(i))) {
                accepted.add(words.get(i));
            }
            // Only words shorter than 3 get children, which caps the walk at length 3.
            if (words.get(i).length() < 3) {
                words.add(words.get(i) + "a");
                words.add(words.get(i) + "b");
            }
        }
        return accepted.toString();
    }

    private boolean isDFA(Automat a) {
        // Fresh sets, since only the verdict is wanted here and not the offending states and
        // rules.
        return a.CheckDFA(new HashSet<State>(), new HashSet<Rule>());
    }

    private boolean hasEpsilonRule(Automat a) {
        for (Rule r : a.GetRules()) {
            if (r.IsEpsilon()) {
                return true;
            }
        }
        return false;
    }

    /** (a|b)*ab, with an epsilon rule: q0 -a,b-> q0, q0 -a-> q1, q1 -eps-> q2, q2 -b-> q3 (final). */
    private void endsWithAB() {
        State q0 = state("q0", true, false);
        State q1 = state("q1", false, false);
        State q2 = state("q2", false, false);
        State q3 = state("q3", false, true);
        rule(q0, q0, "a-b");
        rule(q0, q1, "a");
        rule(q1, q2, null);
        rule(q2, q3, "b");
    }

    @Test
    public void simulationAcceptsAndRejectsWords() {
        State q0 = state("q0", true, false);
        State q1 = state("q1", false, false);
        State q2 = state("q2", false, true);
        rule(q0, q1, null);
        rule(q1, q2, "a");
        rule(q2, q2, "b");
        // through the epsilon rule
        assertTrue(accepts(m_a, "abb"));
        // Reading the word consumes it, so GetString is empty once the word is read.
        assertEquals("", m_a.GetString());
        // ends in a state that is not final
        assertFalse(accepts(m_a, ""));
        // a character with no rule
        assertFalse(accepts(m_a, "ba"));
        // After 'b' finds no rule, no state stays active.
        assertFalse(m_a.IsActive());
        // the empty word where the epsilon closure of the start holds a final state
        rule(q0, q2, null);
        assertTrue(accepts(m_a, ""));
    }

    @Test
    public void checkDfaAcceptsADfa() {
        State q0 = state("q0", true, false);
        State q1 = state("q1", false, true);
        rule(q0, q1, "a");
        rule(q1, q0, "a-b");
        Set<State> states = new HashSet<State>();
        Set<Rule> rules = new HashSet<Rule>();
        assertTrue(m_a.CheckDFA(states, rules));
        assertTrue(states.isEmpty() && rules.isEmpty());
    }

    @Test
    public void checkDfaNamesTheOffendingStatesAndRules() {
        State q0 = state("q0", true, false);
        State q1 = state("q1", true, false);
        State q2 = state("q2", false, false);
        State q3 = state("unreachable", false, false);
        Rule epsilon = rule(q0, q2, null);
        Rule a1 = rule(q1, q2, "a-c");
        Rule a2 = rule(q1, q1, "c");
        rule(q1, q0, "d");
        Set<State> states = new HashSet<State>();
        Set<Rule> rules = new HashSet<Rule>();
        assertFalse(m_a.CheckDFA(states, rules));
        // two start states and an unreachable state
        assertEquals(new HashSet<State>(Arrays.asList(q0, q1, q3)), states);
        // an epsilon rule, and two rules from one state on 'c'
        assertEquals(new HashSet<Rule>(Arrays.asList(epsilon, a1, a2)), rules);
    }

    @Test
    public void convertToEpsilonFreeKeepsTheLanguage() {
        endsWithAB();
        State q0 = m_a.GetStates().get(0);
        // An extra epsilon rule from the start q0 to the final q3 makes the empty word accepted,
        // so removing epsilon rules must carry that over to q0.
        rule(q0, m_a.GetStates().get(3), null);
        String before = language(m_a);
        m_a.ConvertToEpsilonFree();
        assertFalse(hasEpsilonRule(m_a));
        // its epsilon closure holds the final q3
        assertTrue(q0.IsFinal());
        assertEquals(before, language(m_a));
    }

    @Test
    public void convertEpsilonFreeToDfaKeepsTheLanguage() {
        endsWithAB();
        m_a.ConvertToEpsilonFree();
        String before = language(m_a);
        // The words up to length 3 that end in ab, in the order language lists them.
        assertEquals("[ab, aab, bab]", before);
        assertFalse(isDFA(m_a));
        m_a.ConvertEpsilonFreeToDFA();
        assertTrue(isDFA(m_a));
        assertEquals(before, language(m_a));
    }

    @Test
    public void determinizationSteppedAsTheDialogStepsIt() {
        endsWithAB();
        m_a.ConvertToEpsilonFree();
        String before = language(m_a);
        // Copies, so the end can show that determinization left m_a's own states and rules alone.
        List<State> states = new LinkedList<State>(m_a.GetStates());
        List<Rule> rules = new LinkedList<Rule>(m_a.GetRules());

        Determinization d = new Determinization(m_a);
        d.reset();
        int steps = 0;
        while (!d.isFinished()) {
            assertFalse(d.GetPhaseDescription().isEmpty());
            d.getPhase().next();
            assertTrue(d.GetAllStatesInfo().contains("Q_d = "));
            steps++;
        }
        assertTrue(steps > 7);
        assertTrue(isDFA(d.getResultingA()));
        assertEquals(before, language(d.getResultingA()));
        assertEquals(states, m_a.GetStates());
        assertEquals(rules, m_a.GetRules());

        // previewing each phase with getNext() foretells next() and changes nothing
        d.reset();
        while (!d.isFinished()) {
            // The preview is taken first and must match what next() then returns.
            String next = d.getPhase().getNext().toString();
            assertEquals(next, d.getPhase().next().toString());
        }
        assertEquals(before, language(d.getResultingA()));
    }

    @Test
    public void determinizationDescribesTheRuleThatATerminalJoins() {
        State q0 = state("q0", true, false);
        State q1 = state("q1", false, true);
        rule(q0, q1, "a");
        // q0 reaches q1 on both a and c, which the description should join into one rule.
        rule(q0, state("q2", false, true), "b");
        rule(q0, q1, "c");
        Determinization d = new Determinization(m_a);
        d.reset();
        StringBuilder info = new StringBuilder();
        while (!d.isFinished()) {
            d.getPhase().next();
            info.append(d.GetAllStatesInfo());
        }
        // The collected text is the failure message, so a failing run shows what was described.
        assertTrue(info.toString(), info.toString().contains("q0.a,c->q1"));
    }
}
