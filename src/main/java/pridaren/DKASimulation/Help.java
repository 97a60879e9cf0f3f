/*
 * Shows help.html from the working directory in a non-modal dialog and follows links clicked
 * inside it. If loading throws an IOException, the pane is replaced by an HTML error page built
 * from the resource bundle, with the attempted path filled in. Frame-targeted links go to the HTML
 * document, and other links reload the pane with the link's URL.
 */
package pridaren.DKASimulation;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class Help extends JDialog implements HyperlinkListener {
	JEditorPane m_editor;
	
	public Help(MainFrame parent) {
			// When the main frame runs as an applet, the dialog gets no owner frame.
			super(parent.isApplet() ? null : parent, 
					ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("HelpWindowTitle"),
					false);
			setSize(500, 400);
	    // Starts as the bare name so the error text still has a path if the URL conversion below
	    // throws.
	    String abspath = "help.html";
	    try {
				m_editor = new JEditorPane();
				m_editor.setEditable(false);
				File f = new File("help.html");
				// setPage takes a URL string, so the relative file is first resolved against the
				// current directory.
				abspath = f.toURI().toURL().toString();
    		m_editor.setPage(abspath);
		    
		    m_editor.addHyperlinkListener(this);
	    }
			catch (IOException x) {
				// The fallback pane gets no hyperlink listener.
				m_editor = new JEditorPane("text/html", "<html><body><h1>"
						+ ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrHelpMissingTitle")
						+ "</h1><p>"
						+ String.format(ResourceBundle.getBundle("pridaren/DKASimulation/DKASimulation").getString("ErrHelpMissingText"), abspath)
						+ "</p></body></html>");
			}
	    JScrollPane pane = new JScrollPane( m_editor );
	    getContentPane().add(pane);
	}
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			JEditorPane pane = (JEditorPane) e.getSource();
			// Frame links are passed to the document so that only the target frame changes.
			if (e instanceof HTMLFrameHyperlinkEvent) {
				HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
				HTMLDocument doc = (HTMLDocument)pane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			} else {
				try {
					pane.setPage(e.getURL());
				} 
				catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

}
