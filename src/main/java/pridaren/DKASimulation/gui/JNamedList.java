package pridaren.DKASimulation.gui;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * JNamedList is a list control with its own list model
 */
public class JNamedList extends JList {

    protected DefaultListModel m_model = new DefaultListModel();

    public JNamedList() {
        setModel(m_model);
    }
} // class JNamedList
