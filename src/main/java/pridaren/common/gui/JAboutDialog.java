/*
 * Lays out an About panel as a padded vertical column, with the application name in large bold
 * type above the version and both centred; the two setters supply the texts after construction.
 */
package pridaren.common.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content of an About dialog: the application name and its version.
 */
public class JAboutDialog extends JPanel {

    private JLabel m_appName = new JLabel();

    private JLabel m_version = new JLabel();

    public JAboutDialog() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
        // deriveFont keeps the label's own font family and only sets bold style and 18-point size.
        m_appName.setFont(m_appName.getFont().deriveFont(Font.BOLD, 18f));
        m_appName.setAlignmentX(Component.CENTER_ALIGNMENT);
        m_version.setAlignmentX(Component.CENTER_ALIGNMENT);
        add(m_appName);
        add(m_version);
    }

    public void setLabelAppName(String name) {
        m_appName.setText(name);
    }

    public void setLabelVersion(String version) {
        m_version.setText(version);
    }
}
