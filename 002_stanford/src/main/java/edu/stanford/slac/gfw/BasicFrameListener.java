package edu.stanford.slac.gfw;

import edu.stanford.slac.gfw.ui.BasicFrame;
import edu.stanford.slac.gfw.ui.BasicPopupMenu;
import edu.stanford.slac.swing.util.Swinger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;

/**
 * <code>BasicFrameListener</code> implements the
 * listener interface for the basic application container and provides
 * implementations for most of the methods typically applications want to
 * do. In the instances where specificity is necessary, the implementations
 * are empty and may be overridden by the application.<p>
 *
 */
public abstract class BasicFrameListener {

    /**
     * help button was pressed, default behavior: launch the web help
     * @param e the event originating when the UI component was pressed
     */
    public void helpButtonPressed(ActionEvent e) {
    	GfwUtil.launchWebHelp(helpUrl);
    }

	/**
	 * exit button was pressed
	 * @param e the event originating when the UI component was pressed
	 */
	public void exitButtonPressed(ActionEvent e){
		System.exit(0);
	}

	/**
	 * the tab containing the present visible component changed
	 * @param e the change event
	 */
	public void topTabChanged(ChangeEvent e) {}

	/**
	 * the bottom scroll pane wishes to display its popup menu
	 * @param e the mouse event causing the request
	 */
	public void bottomScrollPanePopupRequested(MouseEvent e) {}

	/**
	 * the frame is closing, i.e., the run method is ending or the OS
	 * was asked to shutdown
	 * @param e the window event indicating that the frame is closing
	 * */
	public void basicFrameClosing(WindowEvent e) {}
	
    /**
     * creates the basic popup menu and attaches the required listeners
     */
    protected BasicPopupMenu getBasicPopupMenu() {
		
    	BasicPopupMenu basicPopupMenu = new BasicPopupMenu();

        basicPopupMenu.getJConsoleMenuItem().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                BasicFrameListener.this.jConsoleMenuItemPressed(e);
            }
        });
        
        return basicPopupMenu;
    }
    

	/**
	 * the user requested the popup menu for the status panel
	 * @param e the mouse event causing the request
	 */
	public void basicPopupRequested(MouseEvent e) {
		getBasicPopupMenu().show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * the user pressed the jconsole menu item, launch jconsole using the
	 * pid that is displayed on the UI
	 * @param e the action event
	 */
	public void jConsoleMenuItemPressed(ActionEvent e) {
		JMenuItem menuItem = (JMenuItem)e.getSource();
		BasicPopupMenu basicPopupMenu = (BasicPopupMenu)menuItem.getParent();
        BasicFrame basicFrame = (BasicFrame)Swinger.getParentWindow(basicPopupMenu.getInvoker());
        String pid = basicFrame.getBasicPanel().getStatusPanel().getPidLabel().getText();
        try {
        	Integer.parseInt(pid);
        } catch (NumberFormatException ex) {
        	pid = new String();
        }
        GfwUtil.launchJConsole(pid);
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	private String helpUrl = GfwProperties.Help.DEFAULT_URL;

	
	/**
	 * the user wishes to save the application state to the logbook, default
	 * behavior is to add it automatically with no user interaction
	 * @param e the event originating when the UI component was pressed
	 */
	public void toLogBookButtonPressed(ActionEvent e) {
		GfwUtil.saveBasicFrameToLogBook(e,null,null,null);
	}


} // end of class BasicFrameListener
