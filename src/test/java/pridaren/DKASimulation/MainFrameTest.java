/*
 * Opens a fresh main window on the Swing event thread before each test and drives it through its
 * menus, toolbar, owned windows and modal dialogs as a user would, then reads the result back from
 * the automaton that GetAutomat hands out. find and menuItem walk the component and menu trees by
 * type and text, and dialogWith polls the showing windows until a dialog appears. Actions that
 * open a modal dialog are queued with invokeLater, so the test thread stays free to find and click
 * that dialog. All other actions go through run, which returns only after the event thread has
 * handled them.
 */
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window as MainFrame.main opens it (needs a display, e.g. Xvfb).
 */
public class MainFrameTest {

    /**
     * Written with its full package name because this package has its own Rule type, used in
     * isDFA, which the bare name would clash with; JUnit needs the field to be public.
     */
    @org.junit.Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private MainFrame m_frame;

    /**
     * The automaton the frame held at setup; the DFA dialog test uses assertSame and assertNotSame
     * against it to see whether the frame took a new one.
     */
    private VisualAutomat m_a;

    @Before
    public void setUp() throws Exception {
        // invokeAndWait blocks until the frame is built, so m_frame is set when the next line
        // reads it.
        SwingUtilities.invokeAndWait(() -> m_frame = new MainFrame());
        m_a = m_frame.GetAutomat();
    }

    /**
     * Hides the window with its windows; disposing it would close again a DFA dialog that showed its
     * question, and ask it once more.
     */
    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> m_frame.setVisible(false));
    }

    // ------------------------------------------------------------------
    // Finding and using the controls
    // ------------------------------------------------------------------

    /** The first component of that type under c, with that text when text is not null. */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        // Depth-first in component order: each child is tested before its own children, so the
        // first match found high in the tree wins. A non-null text is only compared after a cast
        // to AbstractButton, so callers pass text only for button types.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a showing dialog that holds a component of that type (and button text). */
    private static JDialog dialogWith(Class<? extends Component> type, String text) throws Exception {
        // Up to 100 tries 100 ms apart, about ten seconds, because the dialog is opened by a task
        // queued with invokeLater and shows up later. isShowing skips hidden dialogs that
        // Window.getWindows still lists from earlier tests.
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, type, text) != null) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName() + " " + text);
    }

    private static void run(Runnable r) throws Exception {
        // The second, empty task runs only after any events that r queued before it, because the
        // event queue is first in, first out.
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Clicks the button of that text in a showing dialog, waiting for the dialog to open. */
    private static void click(String text) throws Exception {
        // The receiver of the method reference is evaluated at once, so the wait for the dialog
        // and the search for the button happen on the test thread; only doClick runs on the event
        // thread.
        run(find(dialogWith(AbstractButton.class, text), AbstractButton.class, text)::doClick);
    }

    /** The message of the showing message dialog, closed with OK. */
    private static String message() throws Exception {
        // The message is cast to String, so this only works for dialogs given a text message.
        // Clicking OK closes the modal dialog, which lets the queued action that opened it return.
        String message = (String) find(dialogWith(JOptionPane.class, null), JOptionPane.class, null).getMessage();
        click("OK");
        return message;
    }

    /** Chooses the file in the showing file chooser. */
    private static void chooseFile(File f) throws Exception {
        // approveSelection makes the chooser close as if the user had confirmed the file, so the
        // frame's open or save code goes on with it.
        JFileChooser chooser = find(dialogWith(JFileChooser.class, null), JFileChooser.class, null);
        run(() -> {
            chooser.setSelectedFile(f);
            chooser.approveSelection();
        });
    }

    private JMenuItem menuItem(Container menu, String text) {
        // Submenus are searched before the item itself is compared, so an item inside a submenu
        // wins over a submenu with the same text; separators are not JMenuItems and are skipped.
        for (Component c : ((JMenu) menu).getMenuComponents()) {
            JMenuItem found = c instanceof JMenu ? menuItem((JMenu) c, text) : null;
            if (found == null && c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                found = (JMenuItem) c;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the menu item of that text; later, for one that opens a modal dialog. */
    private void choose(String text, boolean later) throws Exception {
        JMenuItem item = null;
        // Searches the menus from left to right. For a text that is in no menu, item stays null
        // and forming item::doClick throws NullPointerException.
        for (int i = 0; item == null && i < m_frame.getJMenuBar().getMenuCount(); i++) {
            item = menuItem(m_frame.getJMenuBar().getMenu(i), text);
        }
        if (later) {
            // A modal dialog runs its own event loop inside doClick, so waiting here would block
            // the test thread that has to close the dialog.
            SwingUtilities.invokeLater(item::doClick);
        } else {
            run(item::doClick);
        }
    }

    private void press(String button, boolean later) throws Exception {
        // Takes the first toolbar button with that text, e.g. "Step".
        AbstractButton b = find(toolBar(), AbstractButton.class, button);
        if (later) {
            SwingUtilities.invokeLater(b::doClick);
        } else {
            run(b::doClick);
        }
    }

    private JToolBar toolBar() {
        return find(m_frame.getContentPane(), JToolBar.class, null);
    }

    private <T extends Window> T ownedWindow(Class<T> type) {
        // The state, rule and string windows are owned by the frame and already exist before they
        // are shown, so tests reach their fields directly. An AssertionError is thrown when no
        // owned window has that type.
        for (Window w : m_frame.getOwnedWindows()) {
            if (type.isInstance(w)) {
                return type.cast(w);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The titles in menu bar order; the language test compares them to check the translation.
     */
    private List<String> menuTexts() {
        List<String> texts = new ArrayList<String>();
        JMenuBar bar = m_frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            texts.add(bar.getMenu(i).getText());
        }
        return texts;
    }

    // ------------------------------------------------------------------
    // Automata
    // ------------------------------------------------------------------

    private VisualState state(String name, boolean first, boolean fin) {
        // New states sit 120 px apart on the row y = 80: the first at x = 60, the second at 180,
        // the third at 300. The new state is the last in the list.
        m_a.AddState(new Point(60 + 120 * m_a.GetStates().size(), 80), name);
        VisualState s = (VisualState) m_a.GetStates().get(m_a.GetStates().size() - 1);
        s.SetFirst(first);
        s.SetFinal(fin);
        return s;
    }

    /** A rule on the characters, an epsilon rule when chars is null. */
    private VisualRule rule(State from, State to, String chars) {
        // An empty bend point list gives a straight line from one state to the other.
        m_a.AddRule(from, to, new ArrayList<Point>());
        VisualRule r = (VisualRule) m_a.GetRules().get(m_a.GetRules().size() - 1);
        if (chars == null) {
            r.SetEpsilon(true);
        } else {
            r.SetString(chars);
        }
        return r;
    }

    /** q0 -a-> q1 (final), q0 -a-> q2: not a DFA. */
    private void twoRulesOnA() {
        VisualState q0 = state("q0", true, false);
        rule(q0, state("q1", false, true), "a");
        rule(q0, state("q2", false, false), "a");
    }

    private static boolean isDFA(VisualAutomat a) {
        // CheckDFA fills the two sets with the offending states and rules; here only its answer is
        // kept.
        return a.CheckDFA(new HashSet<State>(), new HashSet<Rule>());
    }

    // ------------------------------------------------------------------
    // The jobs
    // ------------------------------------------------------------------

    @Test
    public void startsWithLabelledMenusAndToolbar() throws Exception {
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
        // pack sizes the window to its contents
        run(m_frame::pack);
        assertEquals(m_frame.getPreferredSize(), m_frame.getSize());
    }

    @Test
    public void drawsWithTheMouse() throws Exception {
        View view = find(m_frame.getContentPane(), View.class, null);
        run(() -> {
            // Double-clicks (click count 2) on empty space at (60, 80) and (260, 80) add two
            // states.
            view.mouseClicked(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 60, 80, 2, false));
            view.mouseClicked(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 260, 80, 2, false));
            // painting sizes the states for hit testing
            view.paintImmediately(view.getVisibleRect());
            // Ctrl+press on the first state, on the empty point (160, 30), then on the second
            // state builds a rule between the two states with one bend at (160, 30), as the
            // assertions below check.
            for (Point p : new Point[]{new Point(60, 80), new Point(160, 30), new Point(260, 80)}) {
                view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK,
                        p.x, p.y, 1, false));
            }
        });
        assertEquals(2, m_a.GetStates().size());
        assertEquals("Stav", m_a.GetStates().get(1).GetText());
        VisualRule r = (VisualRule) m_a.GetRules().get(0);
        assertSame(m_a.GetStates().get(1), r.GetDest());
        assertEquals(Arrays.asList(new Point(160, 30)), r.GetPoints());

        run(() -> {
            // double-click on the rule's line adds a bend point, on a bend point removes it
            view.mouseClicked(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 190, 45, 2, false));
            view.mouseClicked(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 160, 30, 2, false));
        });
        assertEquals(Arrays.asList(new Point(190, 45)), r.GetPoints());

        run(() -> {
            // click selects, drag moves the selection, Delete removes it
            view.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 260, 80, 1, false));
            view.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 260, 80, 1, false));
            view.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 270, 100, 1, false));
        });
        assertEquals(new Point(270, 100), ((VisualState) m_a.GetStates().get(1)).GetPos());
        // A KEY_TYPED event whose key character is the Delete character; removing the state also
        // removes the rule that led to it.
        run(() -> view.keyTyped(new KeyEvent(view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED,
                (char) KeyEvent.VK_DELETE)));
        assertEquals(1, m_a.GetStates().size());
        assertTrue(m_a.GetRules().isEmpty());
    }

    @Test
    public void editsAStateAndARuleInTheirWindows() throws Exception {
        VisualState s = state("Stav", false, false);
        // A rule from the state back to itself, so both windows can be tried on one pair.
        VisualRule r = rule(s, s, "A");
        StateWindow sw = ownedWindow(StateWindow.class);
        run(() -> {
            // SelectState loads the state into its window; OK writes the fields back, while Cancel
            // (m_storno) leaves the state as it was.
            m_frame.SelectState(s);
            sw.m_text.setText("q0");
            sw.m_isFirst.setSelected(true);
            sw.m_isFinal.setSelected(true);
            sw.m_ok.doClick();
            // Cancel changes nothing
            m_frame.SelectState(s);
            sw.m_text.setText("other");
            sw.m_storno.doClick();
        });
        assertEquals("q0", s.GetText());
        assertTrue(s.IsFirst() && s.IsFinal() && !s.IsActive());

        RuleWindow rw = ownedWindow(RuleWindow.class);
        run(() -> {
            m_frame.SelectRule(r);
            // As the assertion shows, the character code 0x41 and the range come back from
            // GetString as characters, sorted.
            rw.m_text.setText("a-c,0x41");
            rw.m_ok.doClick();
        });
        assertEquals("A,a-c", r.GetString());
        assertFalse(r.IsEpsilon());
        run(() -> {
            m_frame.SelectRule(r);
            // Ticking the epsilon box makes it an epsilon rule even though the text still holds
            // characters.
            rw.m_isEpsilon.setSelected(true);
            rw.m_ok.doClick();
        });
        assertTrue(r.IsEpsilon());
    }

    @Test
    public void simulatesTheInputStringToAMessage() throws Exception {
        VisualState q0 = state("q0", true, false);
        rule(q0, state("q1", false, true), "a");
        StringWindow sw = ownedWindow(StringWindow.class);
        File word = m_folder.newFile("word.txt");
        FileWriter w = new FileWriter(word);
        w.write("aa");
        w.close();
        // Queued because Load opens a modal file chooser; chooseFile then picks the file, whose
        // text becomes the input string.
        SwingUtilities.invokeLater(sw.m_load::doClick);
        chooseFile(word);
        assertEquals("aa", sw.GetString());

        run(() -> sw.SetString("a"));
        // Step: reset, choose the rule, take it
        press("Step", false);
        // After two presses the single rule on a is active; the third press reads the last
        // character and ends with a modal message, so it is queued.
        press("Step", false);
        assertTrue(m_a.GetRules().get(0).IsActive());
        press("Step", true);
        assertEquals("The automaton accepted the input string.", message());

        run(() -> sw.SetString("b"));
        // Start runs to the end: no rule reads b, so the word is rejected.
        press("Start", false);
        assertEquals("The automaton rejected the input string.", message());
    }

    @Test
    public void checkDfaSelectsWhatIsNotDeterministic() throws Exception {
        VisualState q0 = state("q0", true, false);
        VisualState q1 = state("q1", false, true);
        // check shows a modal message, so it is queued. q1 has no incoming rule and cannot be
        // reached, so it is selected; the start state q0 is not.
        SwingUtilities.invokeLater(m_frame::check);
        assertEquals("The automaton is not a DFA. The offending states and rules are selected.", message());
        assertTrue(q1.isSelected() && !q0.isSelected());

        // With q1 now reachable by a and only one rule on a, the automaton becomes a DFA.
        rule(q0, q1, "a");
        SwingUtilities.invokeLater(m_frame::check);
        assertEquals("The automaton is a DFA.", message());
    }

    @Test
    public void removesEpsilonRulesAfterConfirmation() throws Exception {
        VisualState q0 = state("q0", true, false);
        rule(q0, state("q1", false, true), null);
        // The removal asks for confirmation first. Because the epsilon rule led from q0 to the
        // final q1, q0 becomes final once the rule is gone.
        press("Remove \u03b5", true);
        click("Yes");
        assertTrue(m_a.GetRules().isEmpty());
        assertTrue(q0.IsFinal());
    }

    @Test
    public void convertsToDfaInPlaceWithDetailsOff() throws Exception {
        // Turns details off, so DFA converts in place after a yes/no question instead of opening
        // the step-by-step dialog; an empty automaton only gets a message.
        press("Details", false);
        press("DFA", true);
        assertEquals("The automaton has no states.", message());

        twoRulesOnA();
        press("DFA", true);
        click("Yes");
        assertSame(m_a, m_frame.GetAutomat());
        assertTrue(isDFA(m_a));
        // The subset construction leaves two states, e.g. {q0} and the set {q1, q2} that a leads
        // to.
        assertEquals(2, m_a.GetStates().size());
    }

    @Test
    public void closingTheDfaDialogHandsTheChosenAutomatonToTheMainWindow() throws Exception {
        // With details on, DFA opens the step-by-step dialog. The frame only asks whether to take
        // the result when Close follows Finish, and it swaps in a new automaton only on Yes.
        twoRulesOnA();

        // Close before Finish: no question, the original stays
        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Close");
        assertSame(m_a, m_frame.GetAutomat());

        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Finish");
        click("Close");
        click("No");
        assertSame(m_a, m_frame.GetAutomat());
        assertFalse(isDFA(m_a));

        SwingUtilities.invokeLater(m_frame::convertToDFA);
        click("Step");
        click("Finish");
        click("Close");
        click("Yes");
        assertNotSame(m_a, m_frame.GetAutomat());
        assertTrue(isDFA(m_frame.GetAutomat()));
        assertEquals(2, m_frame.GetAutomat().GetStates().size());
    }

    @Test
    public void savesAndOpensXmlFiles() throws Exception {
        twoRulesOnA();
        // Makes the second rule an epsilon rule, so the reload can show that the flag survives the
        // file.
        m_a.GetRules().get(1).SetEpsilon(true);
        choose("Save...", true);
        // The name has no extension; the assertion shows the file is written as automaton.xml.
        chooseFile(new File(m_folder.getRoot(), "automaton"));
        File saved = new File(m_folder.getRoot(), "automaton.xml");
        assertTrue(saved.exists());

        m_a.Clear();
        choose("Open...", true);
        chooseFile(saved);
        assertEquals(3, m_a.GetStates().size());
        assertTrue(m_a.GetRules().get(1).IsEpsilon());

        choose("Open...", true);
        // An empty file cannot be read, and a path inside a missing folder cannot be written; each
        // failure ends in a message.
        chooseFile(m_folder.newFile("empty.xml"));
        assertEquals("The file could not be read.", message());
        choose("Save...", true);
        chooseFile(new File(m_folder.getRoot(), "missing/automaton.xml"));
        assertEquals("The file could not be written.", message());
    }

    @Test
    public void settingsChangeFontsLineWidthAndSnapping() throws Exception {
        choose("Normal...", true);
        // The font dialog's family list is its only JList, so it identifies the dialog.
        JDialog fonts = dialogWith(JList.class, null);
        run(() -> find(fonts, JList.class, null).setSelectedValue("Monospaced", false));
        click("OK");
        assertEquals("Monospaced", find(toolBar(), AbstractButton.class, "Step").getFont().getFamily());

        // Cancel changes nothing
        choose("Automaton...", true);
        dialogWith(JList.class, null);
        click("Cancel");
        // The automaton's state font stays Arial after Cancel.
        assertEquals("Arial", m_a.getFontStates().getName());

        choose("Line width...", true);
        // The line width dialog is found by its text field; the value 5 typed there becomes the
        // automaton's line width after OK.
        JTextField width = find(dialogWith(JTextField.class, null), JTextField.class, null);
        run(() -> width.setText("5"));
        click("OK");
        assertEquals(5, m_a.getLineWidth());

        // With snapping on, a window shown from the toolbar is placed against the right edge of
        // the frame.
        choose("Snap windows", false);
        press("String", false);
        Window sw = ownedWindow(StringWindow.class);
        assertEquals(m_frame.getX() + m_frame.getWidth(), sw.getX());
    }

    @Test
    public void showsHelpAndAbout() throws Exception {
        choose("Help", false);
        JEditorPane page = find(ownedWindow(Help.class), JEditorPane.class, null);
        // The help page may still be loading, so its text is polled for up to five seconds.
        for (int tries = 0; tries < 50 && !page.getText().contains("Ctrl+click"); tries++) {
            Thread.sleep(100);
        }
        assertTrue(page.getText().contains("Ctrl+click"));

        choose("About", false);
        JDialog about = dialogWith(pridaren.common.gui.JAboutDialog.class, null);
        List<String> labels = new ArrayList<String>();
        // The labels of the About dialog, in component order.
        for (Component c : find(about, pridaren.common.gui.JAboutDialog.class, null).getComponents()) {
            labels.add(((JLabel) c).getText());
        }
        assertEquals("[DKA Simulation, 1.0]", labels.toString());
        click("OK");
        assertFalse(about.isShowing());
    }

    @Test
    public void exitClosesTheWindow() throws Exception {
        assertEquals(JFrame.EXIT_ON_CLOSE, m_frame.getDefaultCloseOperation());
        // keep the test's JVM: only see that Exit closes the window
        List<WindowEvent> closing = new ArrayList<WindowEvent>();
        // The frame would exit the JVM on close; doing nothing instead, and counting windowClosing
        // events, lets the test see that Exit closes the window while the test JVM keeps running.
        m_frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        m_frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closing.add(e);
            }
        });
        choose("Exit", false);
        assertEquals(1, closing.size());
    }

    private void chooseLanguage(JMenuItem item) throws Exception {
        // The item's tool tip holds its language code, as the language menu is built; only "sk"
        // gives Slovak texts, and any other code is expected to give English.
        run(item::doClick);
        String expected = item.getToolTipText().equals("sk")
                ? "Simul\u00e1cia DKA [S\u00fabor, Automat, Nastavenia, Pomoc]"
                : "DKA Simulation [File, Automaton, Settings, Help]";
        assertEquals(expected, m_frame.getTitle() + " " + menuTexts());
    }

    @Test
    public void switchesTheInterfaceThroughEveryLanguage() throws Exception {
        // Item 2 of the fourth (Help) menu is the language submenu; it has exactly two languages.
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
        // Read from the classpath; if a bundle is missing, the stream is null and load throws.
        p.load(MainFrameTest.class.getResourceAsStream("/pridaren/DKASimulation/" + name + ".properties"));
        return p;
    }

    @Test
    public void everyKeyOfEachBundleIsInItsSlovakBundle() throws Exception {
        for (String name : new String[]{"DKASimulation", "Determinization", "gui/JAlgControlPanel",
                "gui/JDetAlgDialog"}) {
            // Each bundle and its Slovak bundle must hold the same keys; the bundle name is the
            // assertion message, so a failure names the bundle.
            assertEquals(name, bundle(name).keySet(), bundle(name + "_sk").keySet());
        }
    }
}
