package pridaren.DKASimulation.gui;

import pridaren.DKASimulation.State;

/**
 * JStateList lists automaton states
 */
public class JStateList extends JNamedList {

    public State getSelectedState()
    {
        return null;
    } // getSelectedState()

    public void addState(State poNewState)
    {
    } // addState()
} // class JStateList
