package pridaren.DKASimulation.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for Input String toggle button in the toolbar
 */
public class InputStringAction extends AbstractAction {

    public InputStringAction(String text, String desc, Integer mnemonic)
    {
        super(text);
        putValue(SHORT_DESCRIPTION, desc);
        putValue(MNEMONIC_KEY, mnemonic);
    }

    public void actionPerformed(ActionEvent e) {
    } // actionPerformed()
} // InputStringAction
