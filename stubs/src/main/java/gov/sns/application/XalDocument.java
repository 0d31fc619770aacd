/*
 * Stand-in for the XAL desktop application framework, which cannot be had:
 * only the members the project calls.
 */
package gov.sns.application;

import java.net.URL;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** A document with a main window whose menu holds the actions the document registers. */
public abstract class XalDocument {
    protected XalWindow mainWindow;
    private boolean hasChanges;

    protected abstract void makeMainWindow();

    public abstract void saveDocumentAs(URL url);

    /** Documents here are not read from a file. */
    public URL getSource() {
        return null;
    }

    public void setHasChanges(boolean changes) {
        hasChanges = changes;
    }

    /** Hook to register the document's actions. */
    protected void customizeCommands(Commander commander) {
    }

    public XalWindow getMainWindow() {
        return mainWindow;
    }

    /** Makes the main window, a menu with the registered actions in order, and shows it. */
    public void showDocument() {
        makeMainWindow();
        Commander commander = new Commander();
        customizeCommands(commander);
        JMenu menu = new JMenu("Actions");
        for (Action a : commander.getActions()) menu.add(a);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        mainWindow.setJMenuBar(bar);
        mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        mainWindow.setVisible(true);
    }
}
