/*
 * A non-modal dialog holds a free-form text that the user types or loads from a file; other code
 * reads it with GetString and sets it with SetString. The Load button passes a chosen file to
 * NahratZeSouboru, which fills the text area. OK disposes the dialog. UpdateLabels re-reads every
 * caption from the resource bundle, and when snapping is on, showing the dialog places it beside
 * its parent.
 */
package pridaren.DKASimulation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StringWindow extends JDialog implements ActionListener {
	
	JLabel m_title;
	JTextArea m_text;
	JButton m_load;
	JButton m_ok;
	Font m_font;

	/**
	 * Creates new window
	 * @param parent
	 */
	public StringWindow(MainFrame parent) {
		// In an applet the dialog gets no owner frame. The final false keeps it non-modal, so the
		// main window stays usable while it is open.
		super(parent.isApplet() ? null : parent, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowTitle"), false);
		setSize(400,200);
		m_font = new Font("Arial", Font.PLAIN, 12);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		m_title = new JLabel(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowStringLabel"));
		m_title.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(m_title, 0.0f);
		
		m_text = new JTextArea();
		m_text.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_text.setLineWrap(true); 
		m_text.setWrapStyleWord(true);
		m_text.setFont(m_font);
		JScrollPane scrollPane = new JScrollPane(m_text, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		panel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.X_AXIS));

		m_load = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowLoadButton"));
		m_load.addActionListener(this);
		m_load.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelButtons.add(m_load);
		
		m_ok = new JButton(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		m_ok.addActionListener(this);
		m_ok.setAlignmentX(Component.RIGHT_ALIGNMENT);
		panelButtons.add(m_ok);
		
		panel.add(panelButtons);

		getContentPane().add(panel);
	}

	/**
	 * handles buttons in window
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==m_load)
		{
			// Any exception from loading, including a missing file, is shown in an error dialog
			// instead of reaching the event thread.
			try	{
				NahratZeSouboru();
			}
			catch(Exception exc){
				JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrOpenFile"), ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrMessageDialogTitle"), JOptionPane.ERROR_MESSAGE);
			}
		}
		if(e.getSource()==m_ok)
			dispose();
	}

	public String GetString()
	{
		return m_text.getText();
	}

	public void SetString(String str)
	{
		m_text.setText(str);
	}

	/**
	 * gets user's file from filechooser and inserts it into string
	 * @throws IOException
	 */
	private void NahratZeSouboru() throws IOException
	{
		JFileChooser chooser = new JFileChooser();

		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File inputFile = new File(chooser.getSelectedFile().getAbsolutePath());
			FileReader reader = new FileReader(inputFile);
			int ch;

			StringBuffer text = new StringBuffer();

			try {
				// The area is cleared before reading, so if a read fails partway it stays empty
				// while the caller shows the error.
				m_text.setText(""); // clear the text
				// Reads one char at a time until read returns -1 at the end of the stream,
				// decoding with the platform default charset, as this FileReader constructor does.
				while ((ch = reader.read()) != -1)
					text.append((char)ch);
				m_text.append(text.toString());
				m_text.setCaretPosition(m_text.getDocument().getLength());
			} catch (EOFException e) {
				// Nothing to do
			}
			reader.close();
		}
	}

	/**
	 * Overrides the dialog's setFont without calling super, so only the text area gets the font
	 * and the label and buttons keep theirs.
	 */
	public void setFont(Font font) {
		m_font = font;
		m_text.setFont(font);
	}
	
	/**
	 * updates strings on buttons
	 */
	public void UpdateLabels()
	{
		// Bundles are looked up again on each call, so changing the default locale before calling
		// this swaps every caption.
		this.setTitle(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowTitle"));
		m_title.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowStringLabel"));
		m_load.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("StringWindowLoadButton"));
		m_ok.setText(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("OK"));
		repaint();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The dialog is placed before the superclass shows it, so it appears already in place with
		// its top-left corner at the parent's top-right. For example, a parent at (100, 50) that
		// is 600 wide puts the dialog at (700, 50).
		if (visible && snapToMainWindow()) {
			Point pt = getParent().getLocation();
			setLocation( pt.x + getParent().getWidth(), pt.y);
		}
		super.setVisible(visible);
	}
	
	/**
	 * False by default, so the dialog keeps its own location until setSnappingToMainWindow(true)
	 * is called.
	 */
	private boolean m_snapToMainWindow = false;
	
	public boolean snapToMainWindow() {
		return m_snapToMainWindow;
	}

	public void setSnappingToMainWindow(boolean m_SnapToMainWindow) {
		this.m_snapToMainWindow = m_SnapToMainWindow;
	}
}
