/*
 * Keeps a list of record copies for one event definition, shaped by whether that definition
 * acquires scalars. Setting the list builds a fresh one, and the getter and setter share this
 * object's lock.
 */
package edu.stanford.slac.BSA;

import java.util.ArrayList;

public class BSADataList {

    private ArrayList<BSADataRecord> bsaDataList = null;
    private Edef edef = null;
    
    
    public BSADataList(Edef edef) {
        this.edef = edef;
    }
    
    /**
     * Returns null until setBsaDataList has been called. A list returned earlier is not changed by
     * a later set, because the set replaces it.
     */
    public synchronized ArrayList<BSADataRecord> getBsaDataList() {
        return bsaDataList;
    }

    public synchronized void setBsaDataList(ArrayList<BSADataRecord> bsaData) {
        bsaDataList = new ArrayList<BSADataRecord>();
        BSADataRecord bsarec = null;
        
        // The two loops differ only in the single-value flag: scalar acquisition keeps at most the
        // first value of each array.
        if(edef.isScalarAcq()) {
            for (BSADataRecord element : bsaData) {
                    bsarec 
                        = new BSADataRecord(
                                    element, true);
                    
                    // The copy constructor only sizes and seeds the arrays; this call fills them
                    // from the source.
                    bsarec.copyArrays(element);
                    bsaDataList.add(bsarec);
                     
            }
        } else {
            for (BSADataRecord element : bsaData) {
                    bsarec 
                        = new BSADataRecord(
                                    element, false);
                    
                    bsarec.copyArrays(element);
                    bsaDataList.add(bsarec);
                     
            }
        }
    }
    
}
