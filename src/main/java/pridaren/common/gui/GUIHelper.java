package pridaren.common.gui;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

/**
 * Helper methods for the look and feel and the language of the user interface.
 */
public class GUIHelper {

    public static void SetSystemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds one radio button item per language to the menu; its tool tip holds
     * the language code.
     *
     * @param menu     menu to fill
     * @param codes    language codes
     * @param names    language names, in the order of the codes
     * @param listener listener called when a language is chosen
     */
    public static void BuildLanguageSubmenus(JMenu menu, String[] codes, String[] names,
            ActionListener listener) {
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < codes.length; i++) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(names[i]);
            item.setToolTipText(codes[i]);
            item.setSelected(codes[i].equals(Locale.getDefault().getLanguage()));
            item.addActionListener(listener);
            group.add(item);
            menu.add(item);
        }
    }

    /**
     * Makes the language the default locale, so that resource bundles answer in it.
     *
     * @param code language code, e.g. "en"
     */
    public static void SetLocaleByString(String code) {
        Locale.setDefault(new Locale(code));
    }
}
