package edu.stanford.slac.gfw;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.Save2Logbook.KeywordEnum;
import edu.stanford.slac.Save2Logbook.LocationEnum;
import edu.stanford.slac.Save2Logbook.LogbookEntry;
import edu.stanford.slac.Save2Logbook.SeverityEnum;
import edu.stanford.slac.gfw.ui.BasicFrame;
import edu.stanford.slac.gfw.ui.util.StatusPanel;
import edu.stanford.slac.swing.util.Swinger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

/**
 * <code>GfwUtil</code> is a collection of static methods that help with
 * functions appropriate to the generic frame work. <p>
 *
 * 
 */
public class GfwUtil {

	/**
	 * gets the user and pid information from the <code>pid</code>
	 * system property and sets the status bar of the basic frame;
	 * also sets the hostname label.
	 * @param basicFrame the container asking for user
	 * 	and pid
	 */
	public static void setApplicationProperties(BasicFrame basicFrame) {
		
		final StatusPanel statusPanel = basicFrame.getBasicPanel().getStatusPanel();
		String user = null;
		String pid = System.getProperty("pid");
		if (pid != null) {
			byte[] buffer = new byte[2000];
			String[] cmd = {"ps", "-o", "user=,pid=", "-p", pid};
			try {
				Process p = Runtime.getRuntime().exec(cmd);
				p.getInputStream().read(buffer);
			} catch (IOException e) {}
			StringTokenizer javaCommandST = new StringTokenizer(new String(buffer));	
			user = javaCommandST.nextToken();
			pid = javaCommandST.nextToken();
		}
		String host = null;
		try {
			host = InetAddress.getLocalHost().getHostName();
			if (host != null && host.contains("."))
				host = host.substring(0,host.indexOf("."));
		} catch (UnknownHostException e) {
			host = "unknown";
		}
		final String fUser = user;
		final String fPid = pid;
		final String fHost = host;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (fPid == null) {
					statusPanel.getUserLabel().setText("null");
					statusPanel.getUserLabel().setForeground(Color.RED);
					statusPanel.getPidLabel().setText("null");
					statusPanel.getPidLabel().setForeground(Color.RED);
				} else {
					statusPanel.getUserLabel().setText(fUser);		
					statusPanel.getUserLabel().setForeground(Color.BLACK);
					statusPanel.getPidLabel().setText(fPid);
					statusPanel.getPidLabel().setForeground(Color.BLACK);
				}
				statusPanel.getHostLabel().setText(fHost);
			}
		});
	}

    /**
     * creates a logbook entry for the top tabbed pane of the
     * <code>BasicFrame</code> that contains the source of <code>e</code>
     *
     * @param e the <code>ActionEvent</code> causing the request
     */
	public static void saveBasicFrameToLogBook(ActionEvent e, String author, String title, String comments){
        Component component = (Component)e.getSource();
    	Window	window = Swinger.getParentWindow(component);
    	if (!(window instanceof BasicFrame))
    		return;
    	BasicFrame basicFrame = (BasicFrame)window;
		@SuppressWarnings("unused")
		LogbookEntry logbookEntry = new LogbookEntry(
				true,							// addImmediately
				basicFrame.getBasicPanel().getTopTabbedPane(),			// content
				basicFrame,						// autoAppend
				null,							// title
				null,							// printSize
				author,
				title, 
				comments, 
				SeverityEnum.NONE, 				// severity
				LocationEnum.NOTSET, 			// location
				KeywordEnum.NONE 				// keywords
		);
	}

    /**
     * adds a 'message' support to a dedicated bottom scroll pane within the
     * <code>basicFrame</code>
     *
     * @param basicFrame the top level window of the application
     */
    public static void addMessageSupport(BasicFrame basicFrame) {
        Message.setSwingWidget(basicFrame.getBasicPanel().getMessageScrollPane().getTextPane());
    }
    
    /**
     * launches the default/provided URL using a predetermined web browser
     * @param helpUrl the URL to help the user
     */
    public static void launchWebHelp(String helpUrl) {
    	String command = String.format(GfwProperties.Help.WEB_COMMAND_FORMAT, helpUrl);
    	try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	/**
	 * launches jconsole for the application pid using the provided command
	 * @param pid the application PID
	 */
	public static void launchJConsole(String pid) {
        String command = String.format(GfwProperties.StatusPanel.JCONSOLE_COMMAND_FORMAT, pid);
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }

} // end of GfwUtil
