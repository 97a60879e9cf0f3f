package pridaren.common.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the file choosers: folders and XML files.
 */
public class FMFileFilter extends FileFilter {

    public static FileFilter getFileFilter() {
        return new FMFileFilter();
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return "XML (*.xml)";
    }
}
