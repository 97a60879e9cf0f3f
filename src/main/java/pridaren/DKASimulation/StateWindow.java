/*
 * A non-modal dialog for editing one VisualState: its name, plus starting, final and active check
 * boxes. SetState loads a state into the controls, but first writes the current controls back to
 * any state already loaded, so moving to another state keeps earlier edits. OK writes the controls
 * into the loaded state and redraws the main frame, and Cancel forgets the state without writing.
 * UpdateLabels re-reads every caption from the resource bundle, and setVisible can dock the dialog
 * to the main window's right edge.
 */
package pridaren.DKASimulation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @brief Narzedzie pozwalajace na dodawanie okna dialogowego odpowiadajacego
 * za edycje node (uzytkownik wybiera, czy node bedzie 
 * poczatkowy, akceptujacy, aktywny)
 */
public class StateWindow extends JDialog implements ActionListener {
	JLabel m_title;
	JTextField m_text;
	JCheckBox m_isFirst;
	JCheckBox m_isFinal;
	JCheckBox m_isActive;
	JButton m_ok, m_storno;
	JLabel m_startLabel, m_finalLabel, m_activeLabel;
	/**
	 * The state being edited; null when none is loaded or after Cancel.
	 */
	VisualState m_pState = null;
	MainFrame m_parent;

	public StateWindow(MainFrame parent) {
		// An applet-hosted main frame cannot own the dialog, so it is created without an owner.
		super(parent.isApplet() ? null : parent, 
				ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowTitle"),
				false);
		setSize(200, 220);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		m_title = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowNameLabel"));
		panel.add(m_title);
		m_text = new JTextField();
		panel.add(m_text);
		panel.add(m_startLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowStartingLabel")));
		m_isFirst = new JCheckBox();
		panel.add(m_isFirst);
		panel.add(m_finalLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowFinalLabel")));
		m_isFinal = new JCheckBox();
		panel.add(m_isFinal);
		panel.add(m_activeLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowActive")));
		m_isActive = new JCheckBox();
		panel.add(m_isActive);

		JPanel btnpanel = new JPanel();
		btnpanel.setLayout(new BoxLayout(btnpanel, BoxLayout.LINE_AXIS ));
		btnpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		btnpanel.add(Box.createHorizontalGlue());
		m_ok = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		m_ok.addActionListener(this);
		btnpanel.add(m_ok);
		btnpanel.add(Box.createRigidArea(new Dimension(10, 0)));
		m_storno = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
		m_storno.addActionListener(this);
		btnpanel.add(m_storno);
		
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(btnpanel, BorderLayout.PAGE_END);

		m_parent = parent;
	}

	/**
	 * @brief Metoda obsluguje przyciski (ok, storno) w oknie dialogowym 
	 * edycji State
	 * @param e actionvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Events are routed by source button, since one listener serves both OK and Cancel.
		if (e.getSource() == m_ok) 
		{
			if( m_pState != null )
			{
				m_pState.SetText( m_text.getText());
				m_pState.SetFinal( m_isFinal.isSelected());
				m_pState.SetFirst( m_isFirst.isSelected());
				m_pState.SetActive( m_isActive.isSelected());
			}
			// The redraw happens whether or not a state was loaded.
			m_parent.RefreshView();
			setVisible(false);
		} 
		else if (e.getSource() == m_storno)
		{
			// Cleared here so that SetState will not later copy the abandoned values into this
			// state.
			m_pState = null;
			setVisible(false);
		}
	}
	public void SetState( VisualState s )
	{
		// A state still loaded at this point takes the control values as they stand now, even when
		// OK was never pressed.
		if( m_pState != null )
		{
			m_pState.SetText( m_text.getText());
			m_pState.SetFinal( m_isFinal.isSelected());
			m_pState.SetFirst( m_isFirst.isSelected());
			m_pState.SetActive( m_isActive.isSelected());
		}

		m_pState = s;
		// A null argument clears the controls, so a stale name and stale flags do not stay
		// visible.
		if( s != null) 
		{
			m_text.setText( s.GetText());
			m_isFinal.setSelected( s.IsFinal());
			m_isFirst.setSelected( s.IsFirst());
			m_isActive.setSelected( s.IsActive());
		} 
		else
		{
			m_text.setText( "");
				m_isFinal.setSelected( false );
				m_isFirst.setSelected( false );
				m_isActive.setSelected( false );
		}
	}

	/**
	 * Each call fetches the bundle again, so a change of default locale shows up in every caption
	 * and in both buttons.
	 */
	public void UpdateLabels() {
		setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowNameLabel"));
		m_startLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowStartingLabel"));
		m_finalLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowFinalLabel"));
		m_activeLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StateWindowActive"));
      m_ok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
      m_storno.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
	}

  @Override
  public void setVisible(boolean b) {
    // Docking puts the dialog right of the parent with their bottom edges level. For a parent at
    // (100,50) sized 600x400 and a dialog 220 high, the dialog goes to (700,230).
    if (b && snapToMainWindow()) {
      Point pt = getParent().getLocation();
      setLocation(pt.x + getParent().getWidth(),
              pt.y + getParent().getHeight() - getHeight());
    }

    super.setVisible(b);
  }

  /**
   * False unless the owner turns it on through setSnappingToMainWindow.
   */
  private boolean m_snapToMainWindow = false;

  public boolean snapToMainWindow() {
    return m_snapToMainWindow;
  }

  public void setSnappingToMainWindow(boolean m_snapToMainWindow) {
    this.m_snapToMainWindow = m_snapToMainWindow;
  }

}
