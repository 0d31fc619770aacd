package edu.stanford.slac.gfw;

import java.awt.Dimension;

/**
 * <code>GfwProperties</code> captures many of the Properties, i.e.,
 * constants, of the GFW.<p>
 * 
 */
public interface GfwProperties {
	
	/** captures the <code>BasicFrame</code> property constants */
	public interface Frame {
		
		/** the default size of the GFW */
		public static final Dimension DEFAULT_SIZE = new Dimension(1024,768);
		
		/** the minimum height of the message pane */
		public static final int MESSAGE_PANE_MIN_HEIGHT = 40;	// recommended min height of bottom pane
		
		/** captures the <code>BasicFrame</code> model value constants */
		public interface Model {
			
			/** the label for the design model */
			public static final String DESIGN_LABEL = "Design";
			
			/** the label for the extant model */
			public static final String EXTANT_LABEL = "Extant";
			
			/** the array index for the design model */
			public static final int DESIGN_INDEX = 0;
			
			/** the array index for the extant model */
			public static final int EXTANT_INDEX = 1;

		} // end of interface Model
		
	} // end of interface Frame
	
	/** captures the launch web help constants */
	public interface Help {

		/** the command format to launch firefox from java */
		public static final String WEB_COMMAND_FORMAT = "firefox %s";
		
		/** the default URL to use if none is provided */
		public static final String DEFAULT_URL = "http://www.google.com";
		
	} // end of interface Help

	/** captures the <code>StatusPanel</code> property constants */
	public interface StatusPanel {

		/** sets the size of the divide between user/pid/host */
		public static final int DIVIDER_SIZE = 3;

		/** sets the minimum height of the <code>StatusPanel</code> */
		public static final int MIN_HEIGHT = 60;

		/** the command format to launch jconsole from java */
		public static final String JCONSOLE_COMMAND_FORMAT = "jconsole %s";
		
	} // end of interface StatusPanel
	
} // end of interface GfwProperties
