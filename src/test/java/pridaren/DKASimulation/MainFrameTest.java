package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main window as MainFrame.main opens it (needs a display, e.g. Xvfb).
 */
public class MainFrameTest {

    private MainFrame m_frame;

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> m_frame = new MainFrame());
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> m_frame.dispose());
    }

    private List<String> menuTexts() {
        List<String> texts = new ArrayList<String>();
        JMenuBar bar = m_frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            texts.add(bar.getMenu(i).getText());
        }
        return texts;
    }

    private JToolBar toolBar() {
        for (Component c : m_frame.getContentPane().getComponents()) {
            if (c instanceof JToolBar) {
                return (JToolBar) c;
            }
        }
        throw new AssertionError("no toolbar");
    }

    @Test
    public void startsWithLabelledMenusAndToolbar() {
        assertEquals("DKA Simulation", m_frame.getTitle());
        assertEquals("[File, Automaton, Settings, Help]", menuTexts().toString());
        JMenuBar bar = m_frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            for (int j = 0; j < menu.getItemCount(); j++) {
                if (menu.getItem(j) != null) {
                    assertFalse(menu.getItem(j).getText().isEmpty());
                }
            }
        }
        List<String> buttons = new ArrayList<String>();
        for (Component c : toolBar().getComponents()) {
            if (c instanceof AbstractButton) {
                buttons.add(((AbstractButton) c).getText());
            }
        }
        assertEquals("[Reset, Start, Stop, Step, String, State, Rule, Remove \u03b5, DFA, Details]",
                buttons.toString());
    }
}
