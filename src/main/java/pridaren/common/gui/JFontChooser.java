package pridaren.common.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog to choose the family, style and size of a font.
 */
public class JFontChooser {

    public static final int OK_OPTION = JOptionPane.OK_OPTION;

    public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;

    private JFrame m_parent;

    private Font m_font;

    public JFontChooser(JFrame parent) {
        m_parent = parent;
    }

    /**
     * Shows the dialog.
     *
     * @param current font the dialog starts at
     * @return OK_OPTION when a font was chosen, CANCEL_OPTION when the dialog was cancelled or closed
     */
    public int showDialog(Font current) {
        JList<String> families = new JList<String>(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        families.setSelectedValue(current.getFamily(), true);
        // the indexes are the values of Font.PLAIN, BOLD, ITALIC and BOLD | ITALIC
        JComboBox<String> styles = new JComboBox<String>(new String[]{"Plain", "Bold", "Italic", "Bold Italic"});
        styles.setSelectedIndex(current.getStyle());
        JSpinner size = new JSpinner(new SpinnerNumberModel(current.getSize(), 1, 200, 1));

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(new JScrollPane(families), BorderLayout.CENTER);
        JPanel south = new JPanel();
        south.add(styles);
        south.add(size);
        panel.add(south, BorderLayout.PAGE_END);

        if (JOptionPane.showConfirmDialog(m_parent, panel, "Font", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return CANCEL_OPTION;
        }
        String family = families.isSelectionEmpty() ? current.getFamily() : families.getSelectedValue();
        m_font = new Font(family, styles.getSelectedIndex(), (Integer) size.getValue());
        return OK_OPTION;
    }

    /**
     * @return the font chosen by the last showDialog
     */
    public Font getFont() {
        return m_font;
    }
}
