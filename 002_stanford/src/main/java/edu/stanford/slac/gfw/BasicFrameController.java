package edu.stanford.slac.gfw;

import edu.stanford.slac.gfw.ui.BasicFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * <code>BasicFrameController</code> sets up the initial GUI, e.g., loading properties
 * and adding the message scroll pane, and adds Swing action listeners to the
 * GUI.<p>
 *
 */
public class BasicFrameController {

	/********************************** FIELDS ************************************/

	/** the basic frame that forms the container of the application */
	private final BasicFrame basicFrame;

	/********************************* METHODS ************************************/

    /**
     * initializes the basic frame GUI by loading application properties and adding
     * a message scroll pane with relay functionality
     */
    protected void initGUI() {
    	GfwUtil.setApplicationProperties(basicFrame);
    	GfwUtil.addMessageSupport(basicFrame);
    }

    /**
     * registers <code>winListener</code> as an AWT or Swing listener as
     * appropriate for the widget/event pairs
     *
     * @param winListener the instance that responds to user requests,
     *  i.e., events.
     */
    @SuppressWarnings("serial")
	protected void registerAsDelegateForSwingListeners(final BasicFrameListener winListener) {
        if (winListener == null) {
            return;
        }
        basicFrame.getBasicPanel().getTitleBarPanel().getToLogBookButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                winListener.toLogBookButtonPressed(e);
            }
        });
        basicFrame.getBasicPanel().getTitleBarPanel().getHelpButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                winListener.helpButtonPressed(e);
            }
        });
        basicFrame.getBasicPanel().getTitleBarPanel().getExitButton().addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                winListener.exitButtonPressed(e);
            }
        });
        basicFrame.getBasicPanel().getTopTabbedPane().addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent e) {
                winListener.topTabChanged(e);
            }
        });
        basicFrame.getBasicPanel().getBottomScrollPane().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(e.isPopupTrigger()){
                    winListener.bottomScrollPanePopupRequested(e);
                }
            }
        });
        basicFrame.getBasicPanel().getStatusPanel().getPidLabel().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(e.isPopupTrigger()){
                    winListener.basicPopupRequested(e);
                }
            }
        });
    	basicFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				winListener.basicFrameClosing(e);
			}
    	});
    }

	/****************************** CONSTRUCTORS **********************************/


    /**
     * Creates the controller for the <code>basicFrame</code> screen
     *
     * @param basicFrame the container of the application
     */
    public BasicFrameController(BasicFrame basicFrame) {
    	this.basicFrame = basicFrame;
    	initGUI();
    }
    
    //*********************************************
    //  getter basicFrame
    public BasicFrame getBasicFrame() {
    	return basicFrame;
    }

	/**
	 * Registers the <code>basicFrameListener</code> to respond to the appropriate
	 * AWT events.
	 *
	 * @param basicFrameListener the interested listener of the events
	 */
	public void addBasicFrameListener(BasicFrameListener basicFrameListener) {
		registerAsDelegateForSwingListeners(basicFrameListener);
	}

} // end of class BasicFrameController
