package pridaren.DKASimulation.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for the Details button at the toolbar
 */
public class DetailsAction extends AbstractAction {

    public DetailsAction(String text, String desc, Integer mnemonic)
    {
        super(text);
        putValue(SHORT_DESCRIPTION, desc);
        putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
    } // actionPerformed()
} // DetailsAction
