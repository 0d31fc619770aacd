/*
 * Holds the state of one magnet around an Electromagnet node. The constructor derives the MAD,
 * EPICS and AIDA names, S position, type and design BDES, and checks the magnet against
 * ExcludedQuads. Every other value starts at zero and is filled in by callers through setters.
 * Fields are converted between the node's units and kG BDES units through the node's "fieldSet"
 * channel transform and its polarity. Bmag for each plane is computed on demand.
 */
package edu.stanford.lcls.xal.tools.lem;

import gov.sns.tools.ArrayValue;
import gov.sns.xal.smf.impl.Electromagnet;

public class Magnet {

	/**
	 * Both field conversions read this node's "fieldSet" channel and polarity, so it must be set
	 * before either is called.
	 */
	Electromagnet mag;
	int cavInd = 0;
	
	double energy0 = 0.0;
	double energy = 0.0;
	double betaX0 = 0.0;
	double betaY0 = 0.0;
	int ivbType = 1;
	boolean selected = false;
	
	double kl0 = 0.0;
	double kl = 0.0;
	
	double design_energy = 0.0;
	double design_bdes = 0.0;
	double design_betax = 0.0;
	double design_betay = 0.0;
	double design_kl = 0.0;

	double extant_bdes = 0.0;
	double extant_edes = 0.0;
	double extant_kl = 0.0;
	
	String madName = "";
	String epicsName = "";
	String aidaName = "";
	String aidaBdesName = "";	// aida BDES name
	String type = "";
	double s = 0.0;		// S position in meter
	
	double bdes0 = 0.0, bdes = 0.0;	// in kG
	
	String region = "";
	
	double bmagX = 0.0;
	double bmagY = 0.0;
	double bmax = 0.0;
	double bmin = 0.0;
	
	boolean isEpics = true;	// true if the PV is an EPICS PV, not AIDA
	boolean designInd = false;
	boolean excludedMagInd = false;		// true if a magnet needs to be excluded
	
	public Magnet(Electromagnet mag) {
		this.mag = mag;
		
		madName = mag.getId();
		epicsName = mag.getEId();

		aidaName = epicsName;
		// Only names that start with LI or CA are rearranged, and they need at least ten
		// characters or substring throws. The characters at index 4 and 9 are dropped and replaced
		// by colons, so "LIAB:CDEF:GHI" becomes "CDEF:LIAB:GHI".
		if (aidaName.startsWith("LI") || aidaName.startsWith("CA")) {
			// reorder the first two name fields for the AIDA name
			String name1 = aidaName.substring(0, 4);
			String name2 = aidaName.substring(5, 9);
			String name3 = aidaName.substring(10);
			aidaName = name2 + ":" + name1 + ":" + name3;
			// Rearranged names get the suffix "//BDES" and are marked non-EPICS. Every other name
			// gets ":BDES//VAL" and keeps isEpics true.
			aidaBdesName = aidaName + "//BDES";
			isEpics = false;
		} else {
			aidaBdesName = aidaName + ":BDES//VAL";			
		}
		
		s = mag.getSDisplay();
		type = mag.getType();
		// This must come after mag is assigned, because b_xal2lcls reads the node's channel. The
		// design field is stored here in kG BDES units.
		design_bdes = b_xal2lcls(mag.getDesignField());
		
		// A MAD name that matches any entry sets the excluded flag and clears the design flag. The
		// loop does not stop early, so repeated matches give the same result.
		for (int i = 0; i < ExcludedQuads.quadList.length; i++) {
			if (madName.equals(ExcludedQuads.quadList[i])) {
				excludedMagInd = true;
				designInd = false;		// IMPORTANT!
			}
		}
	}
	
	public Electromagnet getNode() {
		return mag;
	}
	
	public double getDesign_bdes() {
		return design_bdes;
	}
	
	public double getDesign_energy() {
		return design_energy;
	}
	
	public double getDesign_betax() {
		return design_betax;
	}
	
	public double getDesign_betay() {
		return design_betay;
	}
	
	public double getDesign_kl() {
		return design_kl;
	}
	
	public double getExtant_bdes() {
		return extant_bdes;
	}
	
	public double getExtant_edes() {
		return extant_edes;
	}
	
	public double getExtant_kl() {
		return extant_kl;
	}
	
	public String getMadName() {
		return madName;
	}
	
	public String getEpicsName() {
		return epicsName;
	}
	
	public String getAidaName() {
		return aidaName;
	}
	
	public String getAidaBdesName() {
		return aidaBdesName;
	}
	
	public double getEnergy0() {
		return energy0;
	}
	
	public double getEnergy() {
		return energy;
	}
	
	public double getBetaX0() {
		return betaX0;
	}
	
	public double getBetaY0() {
		return betaY0;
	}
	
	public double getBdes0() {
		return bdes0;
	}
	
	public double getBdes() {
		return bdes;
	}
	
	public double getKl0() {
		return kl0;
	}
	
	public double getKl() {
		return kl;
	}
	
	public String getRegion() {
		return region;
	}
	
	public double getS() {
		return s;
	}
	
	public int getIvbType() {
		return ivbType;
	}

	public String getType() {
		return type;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setExcludedInd(boolean ind) {
		excludedMagInd = ind;
	}
	
	public boolean isExcludedMagnet( ) {
		return excludedMagInd;
	}
	
	public boolean isDesign() {
		return designInd;
	}
	
	public void setEnergy0(double energy0) {
		this.energy0 = energy0;
	}
	
	public void setEnergy(double energy) {
		this.energy = energy;
	}
	
	public void setBdes0(double bdes0) {
		this.bdes0 = bdes0;
	}
	
	public void setBdes(double bdes) {
		this.bdes = bdes;
	}
	
	public void setBetaX0(double betaX0) {
		this.betaX0 = betaX0;
	}
	
	public void setBetaY0(double betaY0) {
		this.betaY0 = betaY0;
	}
	
	public void setDesign_energy(double energy) {
		this.design_energy = energy;
	}
	
	public void setDesign_bdes(double bdes) {
		this.design_bdes = bdes;
	}
	
	public void setDesign_betax(double betax) {
		this.design_betax = betax;
	}
	
	public void setDesign_betay(double betay) {
		this.design_betay = betay;
	}
	
	public void setDesign_kl(double kl) {
		this.design_kl = kl;
	}
	
	public void setExtant_bdes(double bdes) {
		this.extant_bdes = bdes;
	}
	
	public void setExtant_edes(double edes) {
		this.extant_edes = edes;
	}
	
	public void setExtant_kl(double kl) {
		this.extant_kl = kl;
	}
	
	public void setKl0(double kl0) {
		this.kl0 = kl0;
	}
	
	public void setKl(double kl) {
		this.kl = kl;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setivbType(int iType) {
		ivbType = iType;
	}
	
	/**
	 * The value is wrapped in an ArrayValue, passed through the "fieldSet" channel's raw
	 * conversion, and multiplied by the node's polarity.
	 */
	public double b_xal2lcls(double b_xal) {
		double b_lcls = 0.0;
		ArrayValue x_new = ArrayValue.doubleStore(b_xal);
		ArrayValue bdesRaw = mag.getChannel("fieldSet").getValueTransform().convertToRaw(x_new);
		// electromagnet unit is kG
		b_lcls = bdesRaw.doubleValue()*mag.getPolarity();		
		return b_lcls;
	}
	
	/**
	 * This is the reverse path of b_xal2lcls: it applies convertFromRaw to the BDES value, then
	 * the same polarity factor.
	 */
	public double b_lcls2xal(double b_lcls) {
		double b_xal = 0.0;
		ArrayValue x_new = ArrayValue.doubleStore(b_lcls);
		ArrayValue bdesRaw = mag.getChannel("fieldSet").getValueTransform().convertFromRaw(x_new);
		// electromagnet unit is kG
		b_xal = bdesRaw.doubleValue()*mag.getPolarity();		
		return b_xal;
	}
	
	public double getBMax( ) {
		return bmax;
	}

	public double getBMin( ) {
		return bmin;
	}
	
	/**
	 * Computes 1 + 0.5 * design_betax^2 * (kl - design_kl)^2 and caches it in bmagX. The result is
	 * exactly 1 when kl equals design_kl and is never below 1. For example, a beta of 10 and a kl
	 * difference of 0.1 give 1 + 0.5 * 100 * 0.01 = 1.5.
	 */
	public double getBmagX() {
		bmagX = 1 + 0.5*Math.pow(getDesign_betax(), 2)*Math.pow(getKl() - getDesign_kl(), 2);
		return bmagX;
	}
	
	/**
	 * Uses the same formula with design_betay; both planes use the same kl difference.
	 */
	public double getBmagY() {
		bmagY = 1 + 0.5*Math.pow(getDesign_betay(), 2)*Math.pow(getKl() - getDesign_kl(), 2);
		return bmagY;
	}
	
	public void setBMax(double max) {
		bmax = max;
	}

	public void setBMin(double min) {
		bmin = min;
	}

	public void useDesign(boolean flag) {
		designInd = flag;
	}

	public int getCavInd() {
		return cavInd;
	}

	public void setCavInd(int ind) {
		cavInd = ind;
	}
}
