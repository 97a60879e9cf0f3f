/*
 * Builds and drives the main window of a finite-automaton simulator. Every menu item, toolbar
 * button and the Swing timer reports to the single actionPerformed dispatcher, which routes each
 * source to simulation, editing, conversion, file or settings handlers. The scrollable View draws
 * the shared VisualAutomat, and three helper windows edit the input string, states and rules. A
 * running flag makes the first step after a finished run only reset the automaton. All visible
 * text comes from the DKASimulation resource bundle, so a language change re-reads every label,
 * and several JFrame calls go through reflection guarded by isApplet.
 */
package pridaren.DKASimulation;

import pridaren.DKASimulation.gui.DetailsAction;
import pridaren.DKASimulation.gui.JDetAlgDialog;
import pridaren.common.gui.FMFileFilter;
import pridaren.common.gui.GUIHelper;
import pridaren.common.gui.JAboutDialog;
import pridaren.common.gui.JFontChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * General frame for DKASimulation application
 *
 */
public class MainFrame extends JFrame implements ActionListener {

    /**
     * Only replaces the frame's own reference; the View keeps the automaton handed to it in the
     * constructor, so view and frame can disagree after this call unless the view is updated too.
     */
    public void SetAutomat(VisualAutomat a) {
        m_automat = a;
    }
    
    //-------------------------------------------------------------------------
    // Define GUI elements
    //-------------------------------------------------------------------------
    private JMenuBar menu;

    private JMenu menuFile;

    private JMenu menuAutomat;

    private JMenu menuSetting;

    private JMenu menuAbout;

    private JMenuItem menuFileExit;

    private JMenuItem menuFileSave;

    private JMenuItem menuFileLoad;

    private JMenuItem menuAboutAbout;

    private JMenuItem menuAboutHelp;

    private JMenu menuLanguages;

    private JMenuItem menuAutomatConvert;

    private JMenuItem menuAutomatString;

    private JMenuItem menuAutomatState;

    private JMenuItem menuAutomatRule;

    private JMenuItem menuAutomatStep;

    private JMenuItem menuAutomatStart;

    private JMenuItem menuAutomatStop;

    private JMenuItem menuAutomatReset;

    private JMenuItem menuAutomatCheck;

    private JMenuItem menuAutomatConvertToEpsilonFree;

    private JMenu menuFonts;

    private JMenuItem menuFontNormal;

    private JMenuItem menuFontAutomaton;

    private JMenuItem menuSettingLineWidth;

    private JMenuItem menuSettingTimer;

    /**
     * Built from detailsAction, like the toolbar check box chkDetails, so both share one selected
     * state held in the action's SELECTED_KEY value.
     */
    private JCheckBoxMenuItem menuSettingDetails;   
    
    /**
     * Has no listener; its checked state is read on demand by SnappingAllowed each time a helper
     * window or dialog is shown.
     */
    private JCheckBoxMenuItem menuSettingSnap;      

    private View m_view;

    private StateWindow m_state_window;

    private RuleWindow m_rule_window;

    private StringWindow m_string_window;

    private Help m_help_window;

    /**
     * The automaton that every command acts on; the constructor fills it with a
     * StepVisualAutomata, and FontChanged and check cast its states and rules to VisualState and
     * VisualRule.
     */
    private VisualAutomat m_automat;

    private JScrollPane m_scroll;

    /**
     * Gate for step(): false means the next step only resets. reset() sets it true, and a finished
     * run sets it false again.
     */
    private boolean m_automat_running;

    private boolean m_algorithm_running;

    /**
     * Fires actionPerformed with itself as source, which step() handles; its delay in milliseconds
     * starts at 500 and is changed by setTimerByDialog.
     */
    private javax.swing.Timer m_timer;

    /**
     * Passed to the automaton at startup and again whenever setLineWidthByDialog accepts a new
     * value; also the initial text of that dialog.
     */
    private int m_lineWidth = 2;

    /**
     * Initial selected state written into detailsAction by BuildMenu; GetDetailsSetting reads the
     * action, not this field.
     */
    private boolean m_details = true;

    private DetailsAction detailsAction;

    private JToolBar toolBar;

    private JSpinner spinInterval;

    /**
     * Each is assigned the new button returned by add2ToolBar; their texts and tooltips come only
     * from UpdateToolbarLabels.
     */
    private JButton btnStart, btnReset, btnRetezec, btnStop, btnKrok, btnEpsilon,
            btnDFA, btnStav, btnPrechod;

    private JCheckBox chkDetails;

    private JTextField txtDetails;

    private Font fontNormal;

    private Font fontAutomata;

    /**
     * Constructor, initiates all GUI elements
     */
    public MainFrame() {
        super();

        setSize(600, 550);

        SetTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));

        SetDefaultCloseOperation();

        // Must be created before BuildMenu and BuildToolBar, since both bind components to this
        // action and BuildMenu writes its SELECTED_KEY.
        detailsAction = new DetailsAction(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("DetailsActionLabel"),
                ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("DetailsActionTooltip"),
                KeyEvent.VK_D);

        // Initialize menu items
        BuildMenu();

        // Initilize toolbar buttons
        BuildToolBar();

        // Created after the menus and toolbar; nothing in their building reads the automaton, but
        // FontChanged, step and the other handlers do.
        m_automat = new StepVisualAutomata();

        m_view = new View(this);
        // The view receives its automaton reference once here.
        m_view.SetAutomat(m_automat);

        m_view.setBackground(Color.WHITE);

        m_scroll = new JScrollPane(m_view);
        m_scroll.setBackground(Color.WHITE);

        // The scroll pane goes into the content pane's default center area, while BuildToolBar
        // placed the toolbar at PAGE_START.
        getContentPane().add(m_scroll);

        // The three helper windows start hidden and must exist before any language or font change,
        // because those handlers call UpdateLabels and setFont on them.
        m_state_window = new StateWindow(this);
        m_state_window.setVisible(false);

        m_rule_window = new RuleWindow(this);
        m_rule_window.setVisible(false);

        m_string_window = new StringWindow(this);
        m_string_window.setVisible(false);

        // Help is not accessible in applet environment
        if (!isApplet()) {
            // Created only when isApplet is false; the Help menu handler uses this window
            // directly.
            m_help_window = new Help(this);
            m_help_window.setVisible(false);
        }

        m_automat_running = false;
        m_algorithm_running = false;

        // 500 ms delay with this frame as listener, so each tick becomes a step() call through
        // actionPerformed.
        m_timer = new javax.swing.Timer(500, this);

        fontNormal = new Font("Arial", Font.PLAIN, 12);
        fontAutomata = new Font("Arial", Font.BOLD, 16);

        // States and rules both start with the bold 16-point font; FontChanged later reapplies
        // fontAutomata to both and to each existing state and rule.
        m_automat.setFontStates(fontAutomata);
        m_automat.setFontRules(fontAutomata);

        m_automat.setLineWidth(m_lineWidth);

        // Runs after BuildMenu, since it fills the menuLanguages submenu created there.
        BuildLanguageMenu();

        this.setVisible(true);
    }

    VisualAutomat GetAutomat() {
        return m_automat;
    }
    
    enum FontTypes {
        Normal, Automata
    }
    
    /**
     * Opens the font chooser preset to the current font of the chosen kind and, unless cancelled,
     * stores the pick and reapplies all fonts; the default branch only guards against an enum
     * value with no case.
     */
    private void menuFontChoose(FontTypes type) {
        Font font = null;
        switch (type) {
            case Normal:
                font = fontNormal;
                break;
            case Automata:
                font = fontAutomata;
                break;
            default:
                font = fontNormal;
        }
        
        // In the applet case the chooser gets no parent component.
        JFontChooser chooser = new JFontChooser(isApplet() ? null : this);

        int result = chooser.showDialog(font);
        // Any result other than CANCEL_OPTION is taken as acceptance and reads chooser.getFont().
        if (result != JFontChooser.CANCEL_OPTION) {
            switch (type) {
                case Normal:
                    fontNormal = chooser.getFont();
                    break;
                case Automata:
                    fontAutomata = chooser.getFont();
                    break;
            }
            FontChanged();
        }
    }

    /**
     * Pushes fontNormal onto every toolbar control and the string window, and fontAutomata onto
     * the automaton's defaults and each existing state and rule, then repaints. Defaults alone
     * would not restyle elements already created.
     */
    private void FontChanged() {
        // Set font of buttons
        btnStart.setFont(fontNormal);
        btnStop.setFont(fontNormal);
        btnKrok.setFont(fontNormal);
        btnStav.setFont(fontNormal);
        btnReset.setFont(fontNormal);
        btnPrechod.setFont(fontNormal);
        btnRetezec.setFont(fontNormal);
        btnDFA.setFont(fontNormal);
        btnEpsilon.setFont(fontNormal);
        chkDetails.setFont(fontNormal);

        // Set font of layouts
        toolBar.setFont(fontNormal);

        // Set font of string window components
        m_string_window.setFont(fontNormal);
        // The string window's text component is repainted directly after the window font changes.
        m_string_window.m_text.repaint();

        // Set font of automata
        m_automat.setFontStates(fontAutomata);
        m_automat.setFontRules(fontAutomata);
        // Every state and rule is cast to its visual type, so the automaton must hold only
        // VisualState and VisualRule objects.
        for (State s : m_automat.m_states) {
            ((VisualState) s).setFont(fontAutomata);
        }

        for (Rule r : m_automat.m_rules) {
            ((VisualRule) r).setFont(fontAutomata);
        }

        m_view.repaint();
    }

    /**
     * Reads two comma-separated lists from the bundle, language codes and display names, and
     * passes them in parallel to GUIHelper with a listener that routes each pick to
     * menuLanguageActionPerformed.
     */
    private void BuildLanguageMenu() {
        String langss = ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("SupportedLanguages");

        String langssNames = ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("SupportedLanguagesNames");

        // Split is on plain commas, so any spaces around entries stay part of the codes and names.
        String[] langs = langss.split(",");
        String[] langsNames = langssNames.split(",");

        GUIHelper.BuildLanguageSubmenus(menuLanguages, langs, langsNames,
                new ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        menuLanguageActionPerformed(evt);
                    }
                });
    }

    /**
     * The chosen radio item's tooltip text is used as the locale string. The locale is set first
     * so the label refreshes that follow read the bundle after the change, then menus, toolbar,
     * the three helper windows and the title are relabelled.
     */
    private void menuLanguageActionPerformed(java.awt.event.ActionEvent evt) {
        JRadioButtonMenuItem rbmi = ((JRadioButtonMenuItem) evt.getSource());
        GUIHelper.SetLocaleByString(rbmi.getToolTipText());
        UpdateMenuLabels();
        UpdateToolbarLabels();
        m_string_window.UpdateLabels();
        m_state_window.UpdateLabels();
        m_rule_window.UpdateLabels();
        SetTitle(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));
    }


    //-------------------------------------------------------------------------
    // Update label names depending on language settings
    //-------------------------------------------------------------------------
    private void UpdateMenuLabels() {
        // Each label is looked up afresh with ResourceBundle.getBundle, so calling this after a
        // locale change picks up the new language; a missing key makes getString throw
        // MissingResourceException.
        menuFile.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFile"));
        menuAutomat.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomaton"));
        menuSetting.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuSetting"));
        menuAbout.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuHelp"));
        menuFileExit.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFileExit"));
        menuFileLoad.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFileOpen"));
        menuFileSave.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFileSave"));
        menuAboutAbout.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuHelpAbout"));
        menuAboutHelp.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuHelpHelp"));
        menuAutomatConvertToEpsilonFree.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatConvertToEpsilonFree"));
        menuAutomatCheck.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatCheck"));
        menuAutomatConvert.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatConvert"));
        menuAutomatString.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatString"));
        menuAutomatState.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatState"));
        menuAutomatRule.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatRule"));
        menuAutomatStep.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStep"));
        menuAutomatReset.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatReset"));
        menuAutomatStart.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStart"));
        menuAutomatStop.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuAutomatStop"));
        menuFonts.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFonts"));
        menuFontAutomaton.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFontAutomata"));
        menuFontNormal.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuFontNormal"));
        menuSettingLineWidth.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuSettingLineWidth"));
        menuSettingTimer.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuSettingTimer"));
        menuLanguages.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuLanguages"));
        // Changing the action's NAME and SHORT_DESCRIPTION relabels both the Details menu item and
        // the toolbar check box bound to it.
        detailsAction.putValue(Action.NAME,
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("DetailsActionLabel"));
        detailsAction.putValue(Action.SHORT_DESCRIPTION, 
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("DetailsActionTooltip"));
        menuSettingSnap.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuSettingSnap"));
        menuSettingSnap.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("MenuSettingSnapTooltip"));
    }

    private void UpdateToolbarLabels() {
        // Sets text and tooltip of every toolbar button from ToolBarButton... keys; called once by
        // BuildToolBar and again after each language change.
        btnReset.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonReset"));
        btnReset.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonResetTip"));
        btnStart.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStart"));
        btnStart.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStartTip"));
        btnStop.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStop"));
        btnStop.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStopTip"));
        btnKrok.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonKrok"));
        btnKrok.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonKrokTip"));
        btnRetezec.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonRetezec"));
        btnRetezec.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonRetezecTip"));
        btnStav.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStav"));
        btnStav.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonStavTip"));
        btnPrechod.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonPrechod"));
        btnPrechod.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonPrechodTip"));
        btnEpsilon.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonEpsilon"));
        btnEpsilon.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonEpsilonTip"));
        btnDFA.setText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonDFA"));
        btnDFA.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarButtonDFATip"));
        // txtDetails only gets a tooltip here; it has no text key.
        txtDetails.setToolTipText(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ToolBarDetailsTextFieldTooltip"));
    }

    /**
     * Creates all menus with empty text, wires each plain item to this frame's actionPerformed,
     * assembles the bar and fills labels through UpdateMenuLabels before installing it.
     */
    private void BuildMenu() {
        this.menu = new JMenuBar();

        menuFile = new JMenu();
        menuAutomat = new JMenu();
        menuSetting = new JMenu();
        menuAbout = new JMenu();

        // Empty caption with the K key as mnemonic; the real caption is set by UpdateMenuLabels.
        menuFileExit = new JMenuItem("", KeyEvent.VK_K);
        menuFileExit.addActionListener(this);

        menuFileLoad = new JMenuItem();
        menuFileLoad.addActionListener(this);

        menuFileSave = new JMenuItem();
        menuFileSave.addActionListener(this);

        menuAboutAbout = new JMenuItem();
        menuAboutAbout.addActionListener(this);

        menuAboutHelp = new JMenuItem();
        menuAboutHelp.addActionListener(this);

        menuLanguages = new JMenu();

        menuAutomatConvertToEpsilonFree = new JMenuItem();
        menuAutomatConvertToEpsilonFree.addActionListener(this);

        menuAutomatCheck = new JMenuItem();
        menuAutomatCheck.addActionListener(this);

        menuAutomatConvert = new JMenuItem();
        menuAutomatConvert.addActionListener(this);

        menuAutomatString = new JMenuItem();
        menuAutomatString.addActionListener(this);

        menuAutomatState = new JMenuItem();
        menuAutomatState.addActionListener(this);

        menuAutomatRule = new JMenuItem();
        menuAutomatRule.addActionListener(this);

        menuAutomatStep = new JMenuItem();
        menuAutomatStep.addActionListener(this);

        menuAutomatReset = new JMenuItem();
        menuAutomatReset.addActionListener(this);

        menuAutomatStart = new JMenuItem();
        menuAutomatStart.addActionListener(this);

        menuAutomatStop = new JMenuItem();
        menuAutomatStop.addActionListener(this);

        // The Automaton menu begins with a separator, then groups reset, run controls, editor
        // windows and check or conversion commands, each group separated.
        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatReset);

        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatStart);
        menuAutomat.add(menuAutomatStop);
        menuAutomat.add(menuAutomatStep);

        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatString);
        menuAutomat.add(menuAutomatState);
        menuAutomat.add(menuAutomatRule);

        menuAutomat.addSeparator();
        menuAutomat.add(menuAutomatCheck);
        menuAutomat.add(menuAutomatConvert);
        menuAutomat.add(menuAutomatConvertToEpsilonFree);

        menuFile.add(menuFileLoad);
        menuFile.add(menuFileSave);

        menuFile.addSeparator();
        menuFile.add(menuFileExit);

        menuAbout.add(menuAboutHelp);
        menuAbout.add(menuAboutAbout);
        menuAbout.add(menuLanguages);

        menuFonts = new JMenu();
        menuFontAutomaton = new JMenuItem();
        menuFontAutomaton.addActionListener(this);
        menuFontNormal = new JMenuItem();
        menuFontNormal.addActionListener(this);
        menuFonts.add(menuFontNormal);
        menuFonts.add(menuFontAutomaton);

        menuSettingLineWidth = new JMenuItem();
        menuSettingLineWidth.addActionListener(this);

        menuSettingTimer = new JMenuItem();
        menuSettingTimer.addActionListener(this);

        // Putting SELECTED_KEY on the action after this item exists still checks it, since the
        // item tracks the action's selected value; chkDetails, created later, takes the same
        // value.
        menuSettingDetails = new JCheckBoxMenuItem(detailsAction);
        // set state to true at startup
        detailsAction.putValue(Action.SELECTED_KEY, m_details);

        // Created without text or listener; UpdateMenuLabels supplies text and tooltip, and
        // SnappingAllowed reads its state.
        menuSettingSnap = new JCheckBoxMenuItem();

        menuSetting.add(menuFonts);
        menuSetting.add(menuSettingLineWidth);
        menuSetting.add(menuSettingTimer);
        menuSetting.add(menuSettingDetails);
        menuSetting.add(menuSettingSnap);

        menu.add(menuFile);
        menu.add(menuAutomat);
        menu.add(menuSetting);
        menu.add(menuAbout);

        // Labels are filled only after every item exists, since UpdateMenuLabels touches all of
        // them.
        UpdateMenuLabels();

        setJMenuBar(menu);
    }

    /**
     * The incoming button value is not used: a new JButton with the given caption and tooltip is
     * always created, added, wired to this frame and returned, so callers must store the result.
     */
    private JButton add2ToolBar(JButton button, String caption,
            String tooltip, JToolBar toolbar) {
        button = new JButton(caption);
        button.setToolTipText(tooltip);

        toolbar.add(button);

        // Add action listener
        button.addActionListener(this);
        return button;
    }

    /**
     * Same as the other overload but with empty text; labels are filled later by
     * UpdateToolbarLabels.
     */
    private JButton add2ToolBar(JButton button, JToolBar toolbar) {
        button = new JButton();
        toolbar.add(button);

        // Add action listener
        button.addActionListener(this);
        return button;
    }

    /**
     * Adds four run buttons, three editor buttons and two conversion buttons in separated groups,
     * then the Details check box bound to detailsAction, and docks the non-floating toolbar at the
     * top.
     */
    private void BuildToolBar() {
        toolBar = new JToolBar("ToolBar");

        btnReset = add2ToolBar(btnReset, toolBar);
        btnStart = add2ToolBar(btnStart, toolBar);
        btnStop = add2ToolBar(btnStop, toolBar);
        btnKrok = add2ToolBar(btnKrok, toolBar);

        toolBar.addSeparator();

        btnRetezec = add2ToolBar(btnRetezec, toolBar);
        btnStav = add2ToolBar(btnStav, toolBar);
        btnPrechod = add2ToolBar(btnPrechod, toolBar);

        toolBar.addSeparator();

        btnEpsilon = add2ToolBar(btnEpsilon, toolBar);
        btnDFA = add2ToolBar(btnDFA, toolBar);

        // Details button
        chkDetails = new JCheckBox(detailsAction);
        toolBar.add(chkDetails);
        // Empty border and zero margin keep the check box as compact as the buttons beside it.
        chkDetails.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDetails.setMargin(new Insets(0, 0, 0, 0));


        // Read-only field created here so UpdateToolbarLabels can set its tooltip.
        txtDetails = new JTextField();
        txtDetails.setEditable(false);

        // Labels are set only after all buttons exist, since the method touches each one.
        UpdateToolbarLabels();
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.PAGE_START);
    }

    /**
     * Main program, start GUI
     * @param args
     */
    public static void main(String[] args) {

        // Set system look and feel
        GUIHelper.SetSystemLookAndFeel();

        // Start program
        MainFrame frame = new MainFrame();
        // The constructor already made the frame visible; this call repeats it.
        frame.setVisible(true);
    }

    /**
     * Action handler for all menu and toolbar events
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Compares the event source by identity against each menu item, button and the timer, in
        // order, and runs the first match. Exit sends WINDOW_CLOSING to this frame, so the default
        // close operation, EXIT_ON_CLOSE when set through SetDefaultCloseOperation, ends the
        // program.
        if (e.getSource() == menuFileExit) {
            // Exit system - send windows closing event (Quit)
            dispatchEvent(new WindowEvent(
                    isApplet() ? null : this,
                    WindowEvent.WINDOW_CLOSING));
        } else if (e.getSource() == menuAboutAbout) {
            showAbout();
        } else if (e.getSource() == menuAutomatConvert) {
            convertToDFA();
        } else if (e.getSource() == btnStav) {
            ToggleState();
        } else if (e.getSource() == btnPrechod) {
            ToggleRule();
        } else if (e.getSource() == menuAutomatConvertToEpsilonFree) {
            convertToEpsilonFree();
        } else if (e.getSource() == menuAutomatString) {
            // Bring/show string window
            m_string_window.setSnappingToMainWindow(SnappingAllowed());
            // Snapping is refreshed from the Settings menu each time before a window is shown, so
            // a toggled option applies on the next opening.
            m_string_window.setVisible(true);
        } else if (e.getSource() == menuAutomatState) {
            m_state_window.setSnappingToMainWindow(SnappingAllowed());
            m_state_window.setVisible(true);
        } else if (e.getSource() == menuAutomatRule) {
            m_rule_window.setSnappingToMainWindow(SnappingAllowed());
            m_rule_window.setVisible(true);
        } else if (e.getSource() == menuAutomatStep) {
            // The menu Step item, the toolbar step button and each timer tick all call step().
            step();
        } else if (e.getSource() == menuAutomatStart) {
            startTimer();
        } else if (e.getSource() == menuAutomatStop) {
            stopTimer();
        } else if (e.getSource() == menuAutomatReset) {
            reset();
        } else if (e.getSource() == menuAboutHelp) {
            // Uses the help window, which the constructor creates only when isApplet is false.
            m_help_window.setVisible(true);
        } else if (e.getSource() == menuFileLoad) {
            load();
        } else if (e.getSource() == menuFileSave) {
            save();
        } else if (e.getSource() == m_timer) {
            step();
        } else if (e.getSource() == btnStart) {
            startTimer();
        } else if (e.getSource() == btnKrok) {
            step();
        } else if (e.getSource() == btnEpsilon) {
            convertToEpsilonFree();
        } else if (e.getSource() == btnStop) {
            stopTimer();
        } else if (e.getSource() == btnReset) {
            reset();
        } else if (e.getSource() == btnRetezec) {
            m_string_window.setSnappingToMainWindow(SnappingAllowed());
            m_string_window.setVisible(true);
        } else if (e.getSource() == btnDFA) {
            convertToDFA();
        } else if (e.getSource() == menuAutomatCheck) {
            check();
        } else if (e.getSource() == menuFontNormal) {
            menuFontChoose(FontTypes.Normal);
        } else if (e.getSource() == menuFontAutomaton) {
            menuFontChoose(FontTypes.Automata);
        } else if (e.getSource() == menuSettingLineWidth) {
            setLineWidthByDialog();
        } else if (e.getSource() == menuSettingTimer) {
            setTimerByDialog();
        }
    }

    /**
     * Asks for a width prefilled with the current value; cancel returns null and empty input is
     * skipped. Otherwise the text is parsed, so "3" sets width 3 on the automaton and repaints,
     * while "abc" throws NumberFormatException, is printed and leaves m_lineWidth unchanged
     * because the assignment never happens. No range is enforced here.
     */
    public void setLineWidthByDialog() {
        String inputValue = "";
        // Ask for line width and set to automat repaint
        if ((inputValue = (String) JOptionPane.showInputDialog(this,
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString(
                "SetLineWidthDialogQuestion"), ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString(
                "SetLineWidthDialogTitle"), JOptionPane.QUESTION_MESSAGE,
                new ImageIcon(), null, m_lineWidth)) != null && !inputValue.isEmpty()) {
            try {
                m_lineWidth = Integer.parseInt(inputValue);
                m_automat.setLineWidth(m_lineWidth);
                m_view.repaint();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * With no states it only shows an information message. With details on it removes epsilon
     * moves and then hands the automaton and view to JDetAlgDialog for the stepwise subset
     * construction, refreshing before showing and after setVisible returns. With details off it
     * asks first and, only on YES, converts to epsilon-free and then to DFA in one go.
     */
    public void convertToDFA() {
        if (m_automat.GetStates().isEmpty()) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(
                    "pridaren/DKASimulation/DKASimulation").getString("ErrEmptyAutomatonMessage"), ResourceBundle.getBundle(
                    "pridaren/DKASimulation/DKASimulation").getString("ErrEmptyAutomatonTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The details path asks for no confirmation; the epsilon-free conversion is applied as
        // soon as the command runs.
        if (GetDetailsSetting()) {
            // Convert to epsilon-free first
            m_automat.ConvertToEpsilonFree();
            // Refresh view
            RefreshView();
            // Convert epsilon-free to DFA step by step in the dialog
            JDetAlgDialog dlg = new JDetAlgDialog(this, m_automat, m_view);
            dlg.setSnappingToMainWindow(SnappingAllowed());
            dlg.updateFonts(fontNormal);
            dlg.setVisible(true);
            // Refresh view
            RefreshView();
        } else {
            // showConfirmDialog also returns NO, CANCEL or CLOSED; only YES_OPTION converts.
            if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle(
                    "pridaren/DKASimulation/DKASimulation").getString("DFAConversionQuestion")) == JOptionPane.YES_OPTION) {
                // Convert to epsilon-free first
                m_automat.ConvertToEpsilonFree();
                m_automat.ConvertEpsilonFreeToDFA();
                RefreshView();
            }
        }
    }

    /**
     * Runs the epsilon removal only when the user answers YES; any other answer leaves the
     * automaton untouched.
     */
    public void convertToEpsilonFree() {
        if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("EpsilonRemovalQuestion")) == JOptionPane.YES_OPTION) {
            m_automat.ConvertToEpsilonFree();
            RefreshView();
        }
    }

    public void showAbout() {
        // Builds a non-modal About dialog with a vertical BoxLayout stacking the about panel and
        // an OK button that disposes the dialog. BoxLayout ignores the BorderLayout constraint
        // passed to add, and pack replaces the 400x300 size with the preferred size.
        JDialog dlg = new JDialog(isApplet() ? null : this,
                ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString(
                "AboutDialogTitle"), false);
        dlg.setSize(400, 300);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JAboutDialog about = new JAboutDialog();
        about.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(about, BorderLayout.CENTER);
        JButton ok = new JButton(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("OK"));
        // The listener captures dlg, which works because the local variable is never reassigned.
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dlg.dispose();
            }
        });
        ok.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(ok, BorderLayout.CENTER);
        about.setLabelAppName(ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("ApplicationTitle"));
        about.setLabelVersion("1.0");
        dlg.getContentPane().add(panel);
        dlg.pack();
        dlg.setVisible(true);
    }

    /**
     * Selects the state to be edited in the "State window".
     *
     * Called from GUI form components (editable label)
     * @param s State to be edited in the "State window"
     */
    public void SelectState(VisualState s) {
        // Only passes the state to the state window; the window's visibility is not changed here.
        m_state_window.SetState(s);
    }

    /**
     * Selects the rule to be edited in the "Rule window".
     *
     * Called from GUI form components (editable rule)
     * @param r Rule to be edited in the "Rule window"
     */
    public void SelectRule(VisualRule r) {
        // Only passes the rule to the rule window; the window's visibility is not changed here.
        m_rule_window.SetRule(r);
    }

    public void ToggleState() {
        // Snapping is updated before each toggle so the current Settings choice applies when the
        // window reappears.
        m_state_window.setSnappingToMainWindow(SnappingAllowed());
        m_state_window.setVisible(!m_state_window.isVisible());
    }

    public void ToggleRule() {
        m_rule_window.setSnappingToMainWindow(SnappingAllowed());
        m_rule_window.setVisible(!m_rule_window.isVisible());
    }

    /**
     * Refresh view by calling repaint on the view, it is necessary to repaint
     * scroll panel as well.
     */
    public void RefreshView() {
        // Both the scroll pane and the view are repainted.
        m_scroll.repaint();
        m_view.repaint();
    }

    /**
     * Execute just one step.
     */
    private void step() {
        // Copies the string window's text into the automaton, then either resets or advances one
        // step. After stepping it copies the remaining string back, repaints and, once the
        // automaton is done or inactive, stops the timer, reports accept or reject from
        // IsAtFinalState and clears the running flag.
        if (m_automat != null) {
            // Load string to automat
            m_automat.SetString(m_string_window.GetString());
            // When automat is not running, reset it and start reading
            // the word with the next step.
            if (!m_automat_running) {
                // When not running this call only resets: reset() sets the flag, so with a fresh
                // frame the first Step resets and the second actually reads a symbol, and the same
                // holds for the first timer tick after a finished run.
                reset();
                return;
            }

            // Step through
            m_automat.Step();

            // Refresh string
            m_string_window.SetString(m_automat.GetString());

            // Refresh view
            RefreshView();

            // Is finish of automat reached?
            if (m_automat.IsDone() || !m_automat.IsActive()) {
                // Stop timer
                m_timer.stop();
                // If final state, display message with success
                // else display message with failure
                if (m_automat.IsAtFinalState()) {
                    // Clear any highlighting
                    m_automat.ClearRulesActivity();
                    // On acceptance rule highlighting is cleared before the message; on rejection
                    // it is left in place.
                    JOptionPane.showMessageDialog(this,
                            ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("AcceptedSentence"),
                            ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("AcceptedSentenceTitle"),
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(this,
                            ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RejectedSentence"),
                            ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RejectedSentenceTitle"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                // Cleared after the message, so the next step or tick starts with a reset instead
                // of stepping a finished automaton.
                m_automat_running = false;
            }
        }
    }

    /**
     * Starts timer.
     */
    private void startTimer() {
        // Starts periodic ticks at the current delay; each tick goes through actionPerformed to
        // step().
        m_timer.start();
    }

    /**
     * Stops timer.
     */
    private void stopTimer() {
        m_timer.stop();
    }

    /**
     * Reset all rules and states, so the automat will be in default state.
     */
    private void reset() {
        // Clears selection marks, for example those set by check(), before resetting the
        // automaton, then repaints and marks the run as started so the next step advances.
        m_automat.ClearSelection();
        m_automat.Reset();
        RefreshView();
        m_automat_running = true;
    }

    /**
     * Show file dialog and save actual automat to selected file
     * (".xml" is appended when the name has no extension).
     */
    private void save() {
        // Shows a save dialog with the FMFileFilter filter and writes the automaton through its
        // Save method, reporting a false result with an error dialog; cancel does nothing.
        JFileChooser dlg = new JFileChooser();
        dlg.addChoosableFileFilter(FMFileFilter.getFileFilter());

        int returnVal = dlg.showSaveDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String filename = dlg.getSelectedFile().getAbsolutePath();
            // ".xml" is appended only when the bare file name has no dot and is not empty: "auto"
            // becomes "auto.xml", while "auto.txt" and "my.auto" are kept as typed.
            if (dlg.getSelectedFile().getName().lastIndexOf('.') == -1
                    && !dlg.getSelectedFile().getName().isEmpty()) {
                filename = filename.concat(".xml");
            }
            // Save signals failure by returning false rather than throwing, so this check is the
            // only error report.
            if (!m_automat.Save(filename)) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(
                        "pridaren/DKASimulation/DKASimulation").getString("ErrSaveFile"), ResourceBundle.getBundle(
                        "pridaren/DKASimulation/DKASimulation").getString("ErrMessageDialogTitle"),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Display load dialog and load automat from selected file.
     */
    private void load() {
        // Shows an open dialog with the same filter and loads through the automaton's Load method;
        // a false result gives an error dialog.
        JFileChooser dlg = new JFileChooser();
        dlg.addChoosableFileFilter(FMFileFilter.getFileFilter());

        int returnVal = dlg.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (!m_automat.Load(dlg.getSelectedFile().getAbsolutePath())) {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle(
                        "pridaren/DKASimulation/DKASimulation").getString("ErrOpenFile"), ResourceBundle.getBundle(
                        "pridaren/DKASimulation/DKASimulation").getString("ErrMessageDialogTitle"),
                        JOptionPane.ERROR_MESSAGE);
            } else {
                // After a successful load the string window is refilled from the automaton and the
                // view repainted, so the window shows the loaded string instead of the previous
                // one.
                m_string_window.SetString(m_automat.GetString());
                m_view.repaint();
            }
        }
    }

    /**
     * Check whether automat definition applies for DFA.
     *
     * If it does not, a failure message is displayed and the offending
     * states and rules are marked as selected to be easily identified.
     *
     * Otherwise, a success message is displayed.
     */
    public void check() {
        // Collects offenders in two hash sets, so each state or rule is marked at most once even
        // if reported repeatedly.
        boolean ret;

        // Check DKA
        Set<State> states = new HashSet<State>();
        Set<Rule> rules = new HashSet<Rule>();
        // CheckDFA fills both sets and returns whether the automaton passes; the sets are read
        // only on failure.
        ret = m_automat.CheckDFA(states, rules);

        // Let user know about it
        if (!ret) {
            JOptionPane.showMessageDialog(this,
                    ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("FailNotDFA"),
                    ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("FailMessageDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);

            // Mark states and rules
            m_automat.ClearSelection();
            // Selection is cleared just before marking, so only the current offenders stay
            // highlighted; rules get text selection rather than full selection.
            for (State s : states) {
                VisualState vs = (VisualState) s;
                vs.SetSelect(true);
            }
            for (Rule r : rules) {
                VisualRule vr = (VisualRule) r;
                vr.SetTextSelect(true);
            }
            RefreshView();
        } else {
            JOptionPane.showMessageDialog(this,
                    ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SuccessItIsDFA"),
                    ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("SuccessMessageDialogTitle"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Asks for the timer delay in milliseconds, prefilled with the current delay; cancel and empty
     * input are ignored. "250" makes the next ticks fire every 250 ms, non-numeric text throws
     * NumberFormatException, and a negative value makes Timer.setDelay throw
     * IllegalArgumentException, both printed by the same catch without changing the delay.
     */
    private void setTimerByDialog() {
        String inputValue = "";

        if ((inputValue = (String) JOptionPane.showInputDialog(this,
                ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("SetTimerDialogQuestion"),
                ResourceBundle.getBundle(
                "pridaren/DKASimulation/DKASimulation").getString("SetTimerDialogTitle"),
                JOptionPane.QUESTION_MESSAGE,
                new ImageIcon(), null, m_timer.getDelay())) != null && !inputValue.isEmpty()) {
            try {
                m_timer.setDelay(Integer.parseInt(inputValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public boolean isApplet() {
        // Compares MainFrame's declared superclass with JApplet; with JFrame as the superclass it
        // returns false, so the reflective setters below run.
        return (MainFrame.class.getSuperclass().equals(JApplet.class));
    }

    public void SetTitle(String s) {
        if (!isApplet()) {
            try {
                // Looks up setTitle on the superclass by reflection and invokes it on this frame;
                // each reflection failure is only printed, leaving the title unchanged.
                Method m = MainFrame.class.getSuperclass().getMethod("setTitle",
                        new Class[]{String.class});
                if (m != null) {
                    m.invoke(this, new Object[]{s});
                }
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void SetResizable(boolean r) {
        if (!isApplet()) {
            try {
                // Same reflective pattern as SetTitle, passing the boolean boxed in an Object
                // array.
                Method m = MainFrame.class.getSuperclass().getMethod("setResizable",
                        new Class[]{boolean.class});
                if (m != null) {
                    m.invoke(this, new Object[]{r});
                }
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void SetDefaultCloseOperation() {
        if (!isApplet()) {
            try {
                Method m = MainFrame.class.getSuperclass().getMethod(
                        "setDefaultCloseOperation", new Class[]{int.class});
                if (m != null) {
                    // EXIT_ON_CLOSE is read as a public static field through MainFrame, resolving
                    // to the inherited constant; getInt ignores the instance argument for a static
                    // field.
                    Field f = MainFrame.class.getField("EXIT_ON_CLOSE");
                    m.invoke(this, new Object[]{f.getInt(this)});
                }
            } catch (NoSuchFieldException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (SecurityException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void pack() {
        // In the applet case pack does nothing; otherwise it runs the normal JFrame pack.
        if (!isApplet()) {
            super.pack();
        }
    }

    public boolean GetDetailsSetting() {
        // Reads the action's SELECTED_KEY value as text; BuildMenu must have stored a value first,
        // since a null value here would throw NullPointerException on toString.
        return detailsAction.getValue(Action.SELECTED_KEY).toString().equals("true");
    }
    
    public boolean SnappingAllowed() {
        // Reflects the Snap menu item at the moment of the call; callers pass it to windows and
        // dialogs just before showing them.
        return menuSettingSnap.isSelected();
    }
}
