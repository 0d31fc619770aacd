/*
 * Builds the linear response matrices that fit orbit parameters to BPM readings. The main
 * constructor sorts the devices into model devices (non-marker types with an EId) and BPMs,
 * fetches one flattened 6x6 matrix per model element through an AIDA query into rMats, then
 * applies the initial point and fit range and forms r1s, r3s and fitMatrix. Each BPM gives one
 * x-plane row in r1s and one y-plane row in r3s over seven columns, and fitMatrix stacks r1s above
 * r3s. retrieveModel must run before formFitMatrices, and each public setter re-runs only the
 * steps tied to the value it changes.
 */
package edu.stanford.slac.OrbitData;

import Jama.Matrix;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.aida.lib.da.DaReference;
import edu.stanford.slac.aida.lib.util.common.DaValue;
import edu.stanford.slac.err.Err;

import gov.sns.xal.smf.AcceleratorNode;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds the orbit fit settings and computes the fit matrices
 * (r1s, r3s and fitMatrix) from the model once all the required
 * parameters are set.
 */
public class OrbitFitSettings {

	private String initialFitPoint;
	private String firstDeviceInFit;
	private String lastDeviceInFit;
	private String aidaRMATQuery = null;
	private boolean fitXPosition = false;
	private boolean fitXAngle = false;
	private boolean fitXKickAngle = false;
	private boolean fitYPosition = false;
	private boolean fitYAngle = false;
	private boolean fitYKickAngle = false;
	private boolean fitEnergy = false;

	/**
	 * Both constructors replace this list with the caller's, so the initial capacity is never
	 * used.
	 */
	private ArrayList<AcceleratorNode> devices = new ArrayList<>(1000);

	/**
	 * Stays NaN when no device matches the initial point; any comparison with NaN is false, so
	 * every BPM then counts as upstream and its kick columns stay zero.
	 */
	private double z0 = Double.NaN;
	private String dev0EId = null;
	/**
	 * EId of the first model device; an initial point with this EId needs no matrix conversion in
	 * formFitMatrices.
	 */
	private String firstEId = null;

	/**
	 * Parallel to fitDevices: entry i is the z offset of fitDevices.get(i).
	 */
	private double[] zPositions;

	private ArrayList<AcceleratorNode> bpmDevices = new ArrayList<>(1000);
	/*
	 * these will be determined by the selected locations of the
	 * first & last devices in fit
	 */
	private ArrayList<AcceleratorNode> fitDevices = new ArrayList<>(1000);
	
	// modelDevices are the non-marker devices that have an EId
	private ArrayList<AcceleratorNode> modelDevices = new ArrayList<>(1000);

	/**
	 * One row per model device, in modelDevices order, with 36 columns that reshape reads
	 * row-major as a 6x6 matrix.
	 */
	private Matrix rMats = null;
	private Matrix fitMatrix = null;
	private Matrix r1s = null;
	private Matrix r3s = null;
	
	private DaObject       da;
	/**
	 * Width of r1s, r3s and fitMatrix; the Col constants below name its column slots.
	 */
	private final static int ColDimension = 7;
	private final static int XPCol = 0;
	private final static int YACol = 3;
	private final static int ECol = 4;
	private final static int XKACol = 5;
	private final static int YKACol = 6;
    /**
     * 36 = ModDimension * ModDimension, the flattened length of one element's 6x6 matrix.
     */
    private final static int ModArrayLen = 36;
    private final static int ModDimension = 6;
    private final static int ModXRow = 0;
    private final static int ModYRow = 2;
    private final static int ModXPCol = 0;
    private final static int ModXACol = 1;
    private final static int ModYACol = 3;
    private final static int ModECol = 5;

	
	/**
	 * Static, so it is shared by all instances; getDa sets it on each call.
	 */
	static Err  err_; 

	/**
	 * The order is required: findModelDevices must fill modelDevices before get(0), which throws
	 * IndexOutOfBoundsException when no device qualifies, and retrieveModel must fill rMats before
	 * setupOrbitFit forms the matrices.
	 */
	public OrbitFitSettings(ArrayList<AcceleratorNode> devices, String aidaRMATQuery, boolean fitXPosition,
			boolean fitXAngle, boolean fitXKickAngle, boolean fitYPosition, boolean fitYAngle, boolean fitYKickAngle,
			boolean fitEnergy, String initialFitPoint, String firstDeviceInFit, String lastDeviceInFit) {

		super();
		this.devices = devices;
		this.aidaRMATQuery = aidaRMATQuery;
		this.fitXPosition = fitXPosition;
		this.fitXAngle = fitXAngle;
		this.fitXKickAngle = fitXKickAngle;
		this.fitYPosition = fitYPosition;
		this.fitYAngle = fitYAngle;
		this.fitYKickAngle = fitYKickAngle;
		this.fitEnergy = fitEnergy;
		this.firstDeviceInFit = firstDeviceInFit;
		this.lastDeviceInFit = lastDeviceInFit;
		this.initialFitPoint = initialFitPoint;
		findModelDevices(devices);
		findBPMDevices(devices);
		firstEId = modelDevices.get(0).getEId();
		retrieveModel();
		setupOrbitFit();
	}

	/**
	 * Fetches no model and forms no matrices, so getFitMatrix returns null until retrieveModel and
	 * setupOrbitFit or formFitMatrices are called.
	 */
	public OrbitFitSettings(ArrayList<AcceleratorNode> devices, String aidaRMATQuery) {
		super();
		this.devices = devices;
		this.aidaRMATQuery = aidaRMATQuery;
		findModelDevices(devices);
		findBPMDevices(devices);
		firstEId = modelDevices.get(0).getEId();
	}
	
	/**
	 * setInitialPoint must come before formFitMatrices, which reads dev0EId and z0; the fit range
	 * and z positions do not enter the matrices.
	 */
	private void setupOrbitFit() {
		setInitialPoint(modelDevices, initialFitPoint);
		findFitDevices(modelDevices, firstDeviceInFit, lastDeviceInFit);
		setZPositions(fitDevices);
		formFitMatrices();
	}

	/**
	 * A device matches by its toString name or by its EId, and the first match wins; resetting
	 * both fields first means an unmatched name leaves z0 NaN and dev0EId null.
	 */
	private void setInitialPoint(ArrayList<AcceleratorNode> devices, String deviceName) {
		z0 = Double.NaN;
		dev0EId = null;
		for (AcceleratorNode dev : devices) {
			if (dev.toString().equals(deviceName) || (dev.getEId() != null && dev.getEId().equals(deviceName))) {
				dev0EId = dev.getEId();
				z0 = dev.getZOffset();
				break;
			}
		}
	}

	private void setZPositions(ArrayList<AcceleratorNode> devices) {
		zPositions = new double[devices.size()];
		for (int i = 0; i < devices.size(); i++) {
			zPositions[i] = devices.get(i).getZOffset();
		}
	}

	/**
	 * Collects the first matching device, then only BPMs until the last device, then the last
	 * device itself. Example: A, B(BPM), C, D(BPM), E with first "A" and last "D" gives A, B, D.
	 * If the last device is never found, the result is the first device plus every later BPM.
	 */
	private void findFitDevices(ArrayList<AcceleratorNode> devices, String firstDevice, String lastDevice) {
		fitDevices.clear();
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).toString().equals(firstDevice)	|| (devices.get(i).getEId() != null && devices.get(i).getEId().equals(firstDevice))) {
				fitDevices.add(devices.get(i));
				// Advances past the first device so it is not tested again as the last one.
				i++;
				while (i < devices.size() && !devices.get(i).toString().equals(lastDevice) 
						&& (devices.get(i).getEId() == null	|| (devices.get(i).getEId() != null	&& !devices.get(i).getEId().equals(lastDevice)))) {
					if (devices.get(i).getType().equals("BPM")) {
						fitDevices.add(devices.get(i));
					}
					i++;
				}
				
				// i is in range only if the scan stopped on the last device; break ends the search
				// after the first matched range.
				if (i < devices.size()) {
					if (devices.get(i).toString().equals(lastDevice)
							|| (devices.get(i).getEId() != null && devices.get(i).getEId().equals(lastDevice))) {
						fitDevices.add(devices.get(i));
					}
					break;
				}
			}
		}
	}

	private void findBPMDevices(ArrayList<AcceleratorNode> devices) {
		bpmDevices.clear();
		for (AcceleratorNode dev : devices) {
			if (dev.getType().equals("BPM")) {
				bpmDevices.add(dev);
			}
		}
	}
	
	/**
	 * "MARK" is compared case-sensitively, while the other excluded types ignore case.
	 */
	private void findModelDevices(ArrayList<AcceleratorNode> devices) {
		String type = null;
		modelDevices.clear();
		for (AcceleratorNode dev : devices) {
			type = dev.getType();
			if (!(type.equals("MARK") || type.equalsIgnoreCase("marker")|| type.equalsIgnoreCase("LRG")
					|| type.equalsIgnoreCase("Bnch") || type.equalsIgnoreCase("ECOL"))) {
				if (dev.getEId() != null){
					modelDevices.add(dev);
				}
			}
		}
	}
	
	/**
	 * If DaObject construction throws, da stays null and retrieveModel returns false.
	 */
	private void getDa() {
		err_ = Err.getInstance("OrbitDisplay");
		try{
			da = new DaObject();
		}catch(Exception e){
			Message.error("error getting daObject");
			Message.error( e.getMessage());
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Returns false when no DaObject can be made, when there are no model devices or no query, or
	 * when the fetch throws. It returns true even if the fetch yields null, and rMats then stays
	 * all zero.
	 */
	public boolean retrieveModel(){	
		DaValue v = null;
		Vector<String> elementNamesvec = null;
		Vector<Double> elementRvec = null;
		ArrayList<Vector<Double>> rVecs = new ArrayList<>(40);
		Double[] elementRs = null;
		if (da == null) getDa();
		if (da == null  || modelDevices.size() <= 0 || aidaRMATQuery == null) return false;
		Message.debug("OrbitFitSettings:Getting Model");
		long msstart = System.currentTimeMillis();
		// Allocated before the fetch, so a failed fetch leaves an all-zero rMats rather than null.
		rMats = new Matrix(modelDevices.size(),OrbitFitSettings.ModArrayLen);		
		try{
			DaReference daR = new DaReference(aidaRMATQuery, da);
			daR.setType(0);
			v = daR.getDaValue();			
		}catch(Exception e){
			Message.error("OrbitFitSettings:error getting model");
			Message.error( e.getMessage());
			e.printStackTrace();
			da.reset(); 
			return false;
		}
		if (v != null) {
			int columnsN = v.size();
			if (columnsN >= 1) {
				// Column 1 of the result holds the element names, and columns 5 through 40 hold
				// the 36 matrix entries of each element.
				elementNamesvec = (Vector<String>)v.get(1);
				int nsz = elementNamesvec.size();
				String[] elementNames = new String[nsz];
				elementNamesvec.toArray(elementNames);
				for (int i = 5; i < ModArrayLen+5; i++) {
					elementRvec = (Vector<Double>)v.get(i);
					int rsz = elementRvec.size();
					elementRs = new Double[rsz];
					elementRvec.toArray(elementRs);
					rVecs.add(elementRvec);
				}
				for (int n=0; n < modelDevices.size(); n++){
					// Model devices are matched by toString name; a device missing from the result
					// keeps a zero row in rMats.
					int r = elementNamesvec.indexOf(modelDevices.get(n).toString());
					if ( r > -1) {
						for (int i = 0; i < rVecs.size(); i++)	{
							rMats.set(n, i, rVecs.get(i).get(r).doubleValue());
						}
					}
				}
			}
			long msend = System.currentTimeMillis();
			long msdiff = msend - msstart;
			if (msdiff > 100) Message.info("getting rMats took " + msdiff + "ms");
		}
		// The DaObject is reset after each successful query, as it is after a failed one.
		da.reset();
		return true;
	}
	
	/**
	 * Unpacks a 1x36 row row-major into a 6x6 matrix; for example entry j = 8 goes to row 8 / 6 =
	 * 1, column 8 % 6 = 2.
	 */
	private Matrix reshape(Matrix r) {
		double[][] rm = new double[ModDimension][ModDimension];
		for (int j = 0; j < r.getColumnDimension(); j++) {
			int row = j / ModDimension;
			int col = j % ModDimension;
			rm[row][col] = r.get(0, j);
		}
		return new Matrix(rm);
	}

	
	public void formFitMatrices() {
		Matrix t;
		Matrix rMat = null;
		Matrix fpAB;
		Matrix fpABinv = null;
		boolean conversionReqd = true;

		r1s = new Matrix(bpmDevices.size(), ColDimension);
		r3s = new Matrix(bpmDevices.size(), ColDimension);
		fitMatrix = new Matrix(2 * bpmDevices.size(), ColDimension);
		// without a model (retrieveModel failed) the matrices stay zero
		if (rMats == null) return;

		// an initial point that matches no model device needs no conversion
		if (dev0EId != null && ! dev0EId.equals(firstEId)) {
			for (int i = 0; i < modelDevices.size(); i++) {
				if (modelDevices.get(i).getEId().equals(dev0EId)) {
					// When the initial point is not the first model element, each BPM's matrix is
					// later multiplied by the inverse of this one. For matrices that run from a
					// common start, this gives the transport from the initial point to the BPM.
					fpAB = reshape(rMats.getMatrix(i, i, 0, ModArrayLen-1));
					try {
						// A singular matrix makes inverse() throw, and fpABinv then stays null.
						fpABinv = fpAB.inverse();						
					} catch (Exception e) {
						Message.error("OrbitFitSettings:error inverting Ra->b for "+dev0EId);
						Message.error( e.getMessage());
						e.printStackTrace();
					}
					break;
				}
			}
		} else {
			conversionReqd = false;
		}
		
		int j = 0;
		Matrix T;
		for (int i = 0; i < bpmDevices.size(); i++) {

			// Matches through AcceleratorNode.equals; j indexes rows of rMats.
			j = modelDevices.indexOf(bpmDevices.get(i));
			// a BPM without an EId is no model device and keeps a zero row
			if (j < 0) continue;
			
			// kick angles only act on devices downstream of the initial point
			int dstr = 0;
			// dstr is 0 or 1 and multiplies only the two kick-angle columns below.
			if (modelDevices.get(j).getZOffset() >= z0) {
				dstr = 1;
			}
			try {
				T = rMats.getMatrix(j, j, 0, ModArrayLen-1);
				t = reshape(T); 
				if (conversionReqd){
					rMat = t.times(fpABinv);
				} else{
					rMat = t;
				}
			} catch (Exception e) {
				Message.error("OrbitFitSettings:error converting matrix for "+modelDevices.get(j).getEId());
				Message.error( e.getMessage());
				e.printStackTrace();
			}
			try {
				// Columns 0 to 3 copy the first four entries of model row 0 (x) or row 2 (y), the
				// energy column takes model column 5, and the two kick columns reuse model columns
				// 1 and 3 scaled by dstr, so a BPM upstream of z0 gets zeros there.
				r1s.setMatrix(i, i, XPCol, YACol, rMat.getMatrix(ModXRow, ModXRow, ModXPCol, ModYACol));
				r1s.set(i,ECol,rMat.get(ModXRow,ModECol));
				r1s.set(i,XKACol,dstr * rMat.get(ModXRow, ModXACol));
				r1s.set(i,YKACol,dstr * rMat.get(ModXRow, ModYACol));
				r3s.setMatrix(i, i, XPCol, YACol, rMat.getMatrix(ModYRow, ModYRow, ModXPCol, ModYACol));
				r3s.set(i,ECol,rMat.get(ModYRow,ModECol));
				r3s.set(i,XKACol,dstr * rMat.get(ModYRow, ModXACol));
				r3s.set(i,YKACol,dstr * rMat.get(ModYRow, ModYACol));
			} catch (Exception e) {
				Message.error("OrbitFitSettings:error forming r1s & r3s");
				Message.error( e.getMessage());
				e.printStackTrace();
			}
		}

		int cdim = r1s.getColumnDimension();
		int rdimr1= r1s.getRowDimension();
		int rdimr3 = r3s.getRowDimension();
		
		// Rebuilt as a 2N x 7 matrix with x rows first; for example 3 BPMs give a 6x7 matrix with
		// r1s in rows 0 to 2 and r3s in rows 3 to 5.
		fitMatrix = new Matrix(rdimr1+rdimr3, cdim);
		fitMatrix.setMatrix(0, rdimr1-1, 0, cdim-1, r1s);
		fitMatrix.setMatrix(rdimr1, rdimr1+rdimr3-1, 0, cdim-1, r3s);		
	}
	

	/**
	 * Returns the internal list itself, so caller changes affect this object.
	 */
	public synchronized ArrayList<AcceleratorNode> getFitDevices() {
		return fitDevices;
	}

	public synchronized double[] getZPositions() {
		return zPositions;
	}

	public synchronized double getZ0() {
		return z0;
	}

	public synchronized String getDev0EId() {
		return dev0EId;
	}

	public synchronized ArrayList<AcceleratorNode> getBpmDevices() {
		return bpmDevices;
	}

	/**
	 * The fit flags are only stored here, and changing one rebuilds no matrix.
	 */
	public synchronized boolean isFitXPosition() {
		return fitXPosition;
	}

	public synchronized void setFitXPosition(boolean fitXPosition) {
		this.fitXPosition = fitXPosition;
	}

	public synchronized boolean isFitXAngle() {
		return fitXAngle;
	}

	public synchronized void setFitXAngle(boolean fitXAngle) {
		this.fitXAngle = fitXAngle;
	}

	public synchronized boolean isFitXKickAngle() {
		return fitXKickAngle;
	}

	public synchronized void setFitXKickAngle(boolean fitXKickAngle) {
		this.fitXKickAngle = fitXKickAngle;
	}

	public synchronized boolean isFitYPosition() {
		return fitYPosition;
	}

	public synchronized void setFitYPosition(boolean fitYPosition) {
		this.fitYPosition = fitYPosition;
	}

	public synchronized boolean isFitYAngle() {
		return fitYAngle;
	}

	public synchronized void setFitYAngle(boolean fitYAngle) {
		this.fitYAngle = fitYAngle;
	}

	public synchronized boolean isFitYKickAngle() {
		return fitYKickAngle;
	}

	public synchronized void setFitYKickAngle(boolean fitYKickAngle) {
		this.fitYKickAngle = fitYKickAngle;
	}

	public synchronized boolean isFitEnergy() {
		return fitEnergy;
	}

	public synchronized void setFitEnergy(boolean fitEnergy) {
		this.fitEnergy = fitEnergy;
	}

	/**
	 * Rebuilds the matrices for the new initial point with the rMats already loaded; the fit range
	 * is left as it was.
	 */
	public synchronized void setInitialFitPoint(String initialFitPoint) {

		this.initialFitPoint = initialFitPoint;
		setInitialPoint(modelDevices, initialFitPoint);
		formFitMatrices();
	}

	/**
	 * Unlike setupOrbitFit, this searches the full device list rather than modelDevices, and it
	 * does not rebuild the matrices.
	 */
	public synchronized void setFirstDeviceInFit(String firstDeviceInFit) {
		this.firstDeviceInFit = firstDeviceInFit;
		findFitDevices(devices, firstDeviceInFit, lastDeviceInFit);
		setZPositions(fitDevices);
	}

	public synchronized void setLastDeviceInFit(String lastDeviceInFit) {
		this.lastDeviceInFit = lastDeviceInFit;
		findFitDevices(devices, firstDeviceInFit, lastDeviceInFit);
		setZPositions(fitDevices);
	}

	public synchronized ArrayList<AcceleratorNode> getDevices() {
		return devices;
	}

	public String getAidaRMATQuery() {
		return aidaRMATQuery;
	}


	public synchronized String getInitialFitPoint() {
		return initialFitPoint;
	}

	public synchronized String getFirstDeviceInFit() {
		return firstDeviceInFit;
	}

	public synchronized String getLastDeviceInFit() {
		return lastDeviceInFit;
	}

	public synchronized Matrix getFitMatrix() {
		return fitMatrix;
	}

	/**
	 * Re-runs the setup on the rMats already loaded; retrieveModel is not called again.
	 */
	public void setupOrbitFit(String initialFitPoint,
			String firstDeviceInFit, String lastDeviceInFit) {
		this.firstDeviceInFit = firstDeviceInFit;
		this.lastDeviceInFit = lastDeviceInFit;
		this.initialFitPoint = initialFitPoint;
		setupOrbitFit();
		
	}

	/**
	 * Stores all flags and fit points, then re-runs the same setup as the three-argument
	 * setupOrbitFit; the flags do not change the matrices it builds.
	 */
	public void setFitParameters(boolean fitXPosition, boolean fitXAngle,
			boolean fitXKickAngle, boolean fitYPosition, boolean fitYAngle,
			boolean fitYKickAngle, boolean fitEnergy, String initialFitPoint,
			String firstDeviceInFit, String lastDeviceInFit) {
			this.fitXPosition = fitXPosition;
			this.fitXAngle = fitXAngle;
			this.fitXKickAngle = fitXKickAngle;
			this.fitYPosition = fitYPosition;
			this.fitYAngle = fitYAngle;
			this.fitYKickAngle = fitYKickAngle;
			this.fitEnergy = fitEnergy;
			this.firstDeviceInFit = firstDeviceInFit;
			this.lastDeviceInFit = lastDeviceInFit;
			this.initialFitPoint = initialFitPoint;
			setupOrbitFit();
	}

}
