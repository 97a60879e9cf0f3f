package pridaren.DKASimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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

    private void chooseLanguage(JMenuItem item) throws Exception {
        SwingUtilities.invokeAndWait(item::doClick);
        String expected = item.getToolTipText().equals("sk")
                ? "Simul\u00e1cia DKA [S\u00fabor, Automat, Nastavenia, Pomoc]"
                : "DKA Simulation [File, Automaton, Settings, Help]";
        assertEquals(expected, m_frame.getTitle() + " " + menuTexts());
    }

    @Test
    public void switchesTheInterfaceThroughEveryLanguage() throws Exception {
        JMenu languages = (JMenu) m_frame.getJMenuBar().getMenu(3).getItem(2);
        assertEquals(2, languages.getItemCount());
        for (int i = 0; i < languages.getItemCount(); i++) {
            chooseLanguage(languages.getItem(i));
        }
        // English again, now that the default locale is Slovak
        chooseLanguage(languages.getItem(0));
    }

    private static Properties bundle(String name) throws Exception {
        Properties p = new Properties();
        p.load(MainFrameTest.class.getResourceAsStream("/pridaren/DKASimulation/" + name + ".properties"));
        return p;
    }

    @Test
    public void everyKeyOfEachBundleIsInItsSlovakBundle() throws Exception {
        for (String name : new String[]{"DKASimulation", "Determinization", "gui/JAlgControlPanel",
                "gui/JDetAlgDialog"}) {
            assertEquals(name, bundle(name).keySet(), bundle(name + "_sk").keySet());
        }
    }

    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, text) != null) {
                return button((Container) child, text);
            }
        }
        return null;
    }

    /** Clicks the button of that text in a showing dialog, waiting for the dialog to open. */
    private static void click(String text) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && button(w, text) != null) {
                    SwingUtilities.invokeAndWait(button(w, text)::doClick);
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with " + text);
    }

    private boolean isDFA(VisualAutomat a) {
        return a.CheckDFA(new HashSet<State>(), new HashSet<Rule>());
    }

    @Test
    public void closingTheDfaDialogHandsTheChosenAutomatonToTheMainWindow() throws Exception {
        VisualAutomat a = m_frame.GetAutomat();
        a.AddState(new Point(50, 50), "q0");
        a.AddState(new Point(150, 50), "q1");
        a.AddState(new Point(150, 150), "q2");
        a.GetStates().get(0).SetFirst(true);
        a.GetStates().get(1).SetFinal(true);
        a.AddRule(a.GetStates().get(0), a.GetStates().get(1), new ArrayList<Point>());
        a.AddRule(a.GetStates().get(0), a.GetStates().get(2), new ArrayList<Point>());
        for (Rule r : a.GetRules()) {
            r.SetString("a");
        }

        // Close before Finish: no question, the original stays
        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Close");
        assertSame(a, m_frame.GetAutomat());

        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Finish");
        click("Close");
        click("No");
        assertSame(a, m_frame.GetAutomat());
        assertFalse(isDFA(a));

        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Finish");
        click("Close");
        click("Yes");
        assertNotSame(a, m_frame.GetAutomat());
        assertTrue(isDFA(m_frame.GetAutomat()));
        assertEquals(2, m_frame.GetAutomat().GetStates().size());
    }
}
