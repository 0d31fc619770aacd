/*
 * Keeps an accelerator sequence and all of its "emag" nodes, fetched once in the constructor; the
 * type list and region-end name are only stored.
 */
package edu.stanford.lcls.xal.tools.lem;

import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;

import java.util.List;

public class MagnetInfo {
	
	final String[] mTypes = {"XBEND", "YBEND", "QUAD", "SOLE", "XCOR", "YCOR"};
	String L2end = "Q24901B";		// the end of L2EX region
	AcceleratorSeq accSeq = null;
	
	List<AcceleratorNode> allMagnets = null;
	
	public MagnetInfo(AcceleratorSeq accSeq) {
		this.accSeq = accSeq;
		allMagnets = accSeq.getAllNodesOfType("emag");
	}

}
