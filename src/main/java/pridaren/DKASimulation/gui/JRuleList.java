package pridaren.DKASimulation.gui;

import pridaren.DKASimulation.Rule;

/**
 * JRuleList displays list of automaton rules
 */
public class JRuleList extends JNamedList
{

  public void addRule(Rule rule)
  {
    m_model.addElement(rule);
  } // void addRule()

} // class JRuleList
