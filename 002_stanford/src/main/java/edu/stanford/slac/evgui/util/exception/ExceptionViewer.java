/*
 * Collects exceptions into one shared dialog, one tab per exception, and creates the dialog on
 * demand on the Swing event thread. Callers use the static addException, which lazily builds the
 * single viewer. Each exception becomes a panel with a timestamped summary and a hidden stack
 * trace. Closing the window clears the viewer's dialog reference, so the next exception opens a
 * new dialog with tab numbering restarted at 1.
 */
package edu.stanford.slac.evgui.util.exception;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ExceptionViewer {
  private static ExceptionViewer _instance;
  
  /**
   * The frame that a new dialog is positioned relative to; when it is null, Swing centers the
   * dialog on the screen.
   */
  public static JFrame REF_FRAME = null;
  public static DateFormat DATE_FORMAT = new SimpleDateFormat("MMM-dd HH:mm:ss.SSS");

  
  private ExceptionDialog exceptionDialog;
  
  
  /**
   * Call this method to add Exception to the ExceptionViewer
   * 
   * @param e
   */
  public static void addException(Exception e) {
    if ( _instance == null ) {
      _instance = new ExceptionViewer();
    }
    _instance.doAddException(e);
  }
  
  /**
   * Converts stack trace of a given Throwable to the String
   * 
   * @param e
   * @return a String object representing stack trace of given Throwable
   */
  public static String getStackTrace(Exception e) {
    StringWriter sw = new StringWriter();
    final PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    pw.flush();
    pw.close();
    sw.flush();
    // Returns null only if closing the StringWriter throws.
    try {
      sw.close();
      return sw.toString();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return null;
  }
  
  /**
   * Returns the reference to the ExceptionDialog
   */
  protected ExceptionDialog getExceptionDialog() {
    return exceptionDialog;
  }

  /**
   * Sets the reference to the ExceptionDialog
   */
  protected void setExceptionDialog(ExceptionDialog exceptionDialog) {
    this.exceptionDialog = exceptionDialog;
  }

  void doAddException(Exception e) {
    // The panel is built on the caller's thread; only dialog creation and tab changes are deferred
    // to the event thread.
    final JPanel ePanel = createExceptionPanel(e);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // on the event thread, where the dialog is closed and its tabs are added
        if (exceptionDialog == null) {
          createNewExceptionDialog();
        }
        // Tabs are numbered by the current tab count, so a third IOException is titled "3)
        // IOException ".
        final String tabName  = String.format("%d) %s ", exceptionDialog.tabbedPane
            .getTabCount() + 1, e.getClass().getSimpleName());
        ExceptionViewer.this.getExceptionDialog().tabbedPane.addTab(tabName,
            ePanel);
        // Resizes on every addition, replacing the dialog's own 600 by 400 size.
        ExceptionViewer.this.getExceptionDialog().setSize(480, 320);
        ExceptionViewer.this.getExceptionDialog().setVisible(true);
      }
    });
  }
  
  private void createNewExceptionDialog() {
    exceptionDialog = new ExceptionDialog();
    exceptionDialog.setLocationRelativeTo(REF_FRAME);
    // The dialog disposes itself on close, and dropping the reference here makes doAddException
    // build a fresh one.
    exceptionDialog.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        ExceptionViewer.this.setExceptionDialog(null);
      }
    });
  }
  
  private JPanel createExceptionPanel(Exception e) {
    String mainMessage = String.format("%s\n %s", DATE_FORMAT.format(new Date()), e.toString());
    final String stackTrace = getStackTrace(e);
    final ExceptionPanel ePanel = new ExceptionPanel();
    ePanel.mainTextArea.setText(mainMessage);
    ePanel.detailsArea.setText(stackTrace);
    ePanel.detailsButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButton detailsButton = ePanel.detailsButton;
        // The toggle state is read from the button text, so the two labels must keep their "Hide"
        // and "Show" prefixes.
        if ( detailsButton.getText().toLowerCase().startsWith("hide") ) {
          ePanel.detailsScrollPane.setVisible(false);
          detailsButton.setText("Show Details");  
        } else {
          ePanel.detailsScrollPane.setVisible(true);
          detailsButton.setText("Hide Details");          
        }
        // Re-lays out the panel so the scroll pane appears or disappears.
        ePanel.validate();
      }
    });
    
    return ePanel;
  }
  
  /**
   * Hide constructor to create just one instance of this class
   */
  private ExceptionViewer() {}
}
