/*
 * A non-modal dialog for editing one VisualRule: a text field for the character list, plus epsilon
 * and active check boxes. SetRule loads a rule into the fields, first writing the current field
 * values back to any rule already loaded. OK writes the fields into the rule and asks the main
 * frame to redraw, while Cancel drops the rule without writing. UpdateLabels reloads every caption
 * from the resource bundle, and setVisible can place the dialog beside the main window.
 */
package pridaren.DKASimulation;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * za dodawanie nowej reguly (strzalki) miedzy State
 */
public class RuleWindow extends JDialog implements ActionListener {
	JLabel m_title;
	JTextField m_text;
	JCheckBox m_isEpsilon;
	JCheckBox m_isActive;
	JButton m_ok, m_storno;
	JLabel m_activeLabel, m_epsilonLabel;
	/**
	 * The rule being edited; null when nothing is loaded or after Cancel.
	 */
	VisualRule m_pRule = null;
	MainFrame m_parent;

	public RuleWindow(MainFrame parent) {
		// When the main frame runs as an applet, the dialog gets no owner frame.
		super(parent.isApplet() ? null : parent, 
				ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowTitle"),
				false);
		setSize(200, 180);
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		m_title = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowCharacters"));
		m_title.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(m_title);
		m_text = new JTextField();
		panel.add(m_text);
		panel.add(m_epsilonLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowEpsilon")));
		m_isEpsilon = new JCheckBox();
		panel.add(m_isEpsilon);
		panel.add(m_activeLabel = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowActive")));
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
	 * edycji reguly miedzy State.
	 * @param e actionvent
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_ok) 
		{
			if( m_pRule != null )
			{
				m_pRule.SetString( m_text.getText());
				m_pRule.SetEpsilon( m_isEpsilon.isSelected());
				m_pRule.SetActive( m_isActive.isSelected());
			}
			// The view is refreshed even when no rule is loaded.
			m_parent.RefreshView();
			setVisible(false);
		} 
		else if (e.getSource() == m_storno)
		{
			// Dropping the reference stops the next SetRule from writing the discarded field
			// values into this rule.
			m_pRule = null;
			setVisible(false);
		}
	}
	public void SetRule( VisualRule r )
	{
		// Unless Cancel cleared it, the previous rule receives whatever the fields now hold, even
		// if OK was never pressed.
		if( m_pRule != null )
		{
			m_pRule.SetString( m_text.getText());
			m_pRule.SetEpsilon( m_isEpsilon.isSelected());
			m_pRule.SetActive( m_isActive.isSelected());
		}

		m_pRule = r;
		if( r != null) 
		{
			m_text.setText( r.GetString());
			m_isEpsilon.setSelected( r.IsEpsilon() );
			m_isActive.setSelected( r.IsActive() );
		} 
		else
		{
			// With no rule, the fields are blanked so values from the previous rule do not remain
			// on screen.
			m_text.setText( "" );
			m_isEpsilon.setSelected( false );
			m_isActive.setSelected( false );
		}
	}
	/**
	 * Bundles are looked up again on each call, so the captions follow the current default locale.
	 */
	public void UpdateLabels() {
		setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowCharacters"));
		m_epsilonLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowEpsilon"));
		m_activeLabel.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("RuleWindowActive"));
      m_ok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
      m_storno.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("Cancel"));
	}

  @Override
  public void setVisible(boolean b) {
    // Snapping puts the dialog just right of the parent, centred on it vertically. For a parent at
    // (100,50) sized 600x400 and a dialog 180 high, the dialog goes to (700,160).
    if (b && snapToMainWindow()) {
      Point pt = getParent().getLocation();
      setLocation(pt.x + getParent().getWidth(),
              pt.y + getParent().getHeight()/2 - getHeight()/2);
    }

    super.setVisible(b);
  }

  /**
   * Off by default and switched only through setSnappingToMainWindow.
   */
  private boolean m_snapToMainWindow = false;

  public boolean snapToMainWindow() {
    return m_snapToMainWindow;
  }

  public void setSnappingToMainWindow(boolean m_snapToMainWindow) {
    this.m_snapToMainWindow = m_snapToMainWindow;
  }

}
