package pridaren.DKASimulation.gui;

import pridaren.DKASimulation.State;

/**
 * JStateList lists automaton states
 */
public class JStateList extends JNamedList {

    public State getSelectedState()
    {
        return (State) getSelectedValue();
    } // getSelectedState()

    public void addState(State poNewState)
    {
        m_model.addElement(poNewState);
    } // addState()
} // class JStateList
