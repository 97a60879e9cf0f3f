/*
 * Tests that the Swing lists JStateList and JRuleList keep the states and rules added to them in
 * their models and that JStateList returns the state at the selected index.
 */
package pridaren.DKASimulation.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import pridaren.DKASimulation.Rule;
import pridaren.DKASimulation.State;

import org.junit.Test;

/**
 * gui.JStateList and gui.JRuleList.
 */
public class ListControlsTest {

    @Test
    public void stateListHoldsTheAddedStatesAndGivesTheSelectedOne() {
        JStateList list = new JStateList();
        State q0 = new State();
        State q1 = new State();
        list.addState(q0);
        list.addState(q1);
        assertEquals(2, list.getModel().getSize());
        // With no row selected the result is null; selecting index 1 then gives the very object
        // added second.
        assertNull(list.getSelectedState());
        list.setSelectedIndex(1);
        assertSame(q1, list.getSelectedState());
    }

    @Test
    public void ruleListHoldsTheAddedRules() {
        JRuleList list = new JRuleList();
        Rule r = new Rule();
        list.addRule(r);
        assertEquals(1, list.getModel().getSize());
        // The model holds the Rule object itself, not a copy or its text.
        assertSame(r, list.getModel().getElementAt(0));
    }
}
