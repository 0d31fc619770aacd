package edu.stanford.slac.evgui.model;

import edu.stanford.slac.evgui.EvguiProperties;

import java.io.Serializable;

/**
 * Container for beam rates settings
 */
public class RateGroup implements Serializable {
	private static final long serialVersionUID = -1147728216034294221L;
	
	/** Index corresponds to timeslot index in a single rate (0..5) */
	public final boolean displayedTimeslots[] = new boolean[EvguiProperties.NR_TIMESLOTS];
	
	/** Index corresponds to timeslot index in a single rate (0..5) */
	public final boolean usedTimeslots[] = new boolean[EvguiProperties.NR_TIMESLOTS];
	
	private String name;
	private boolean isSelectedForUpload;
	
	public RateGroup(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return <tt>true</tt> if the rate group is selected to be uploaded to EVG, <tt>false</tt> otherwise
	 */
	public boolean isSelectedForUpload() {
		return isSelectedForUpload;
	}
	
	public void setSelectedForUpload(boolean isSelectedForUpload) {
		this.isSelectedForUpload = isSelectedForUpload;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RateGroup) {
			RateGroup other = (RateGroup)obj;
			
			return name.equals(other.name);
		}
		
		return false;
	}
}
