/*
 * Orders records by z position ascending, breaking ties by physics name and attribute joined with
 * a space.
 */
package edu.stanford.slac.BSA;

import java.util.Comparator;

public class BSADataRecordComparator implements Comparator {

    public int compare(Object o1, Object o2) {

        BSADataRecord b1 = (BSADataRecord) o1;
        
        BSADataRecord b2 = (BSADataRecord) o2;
        
        double loc1 = b1.getSCoord();
        
        double loc2 = b2.getSCoord();
        
        // For two records at 10.0 named "Q1 X" and "Q1 Y", the result is negative. Two NaN
        // positions fail this equality test, and Double.compare then returns 0.
        if(loc1 == loc2) {
            String s1 = ((BSADataRecord) o1).getPhysicsName() + " " + ((BSADataRecord) o1).getAttribute();
            String s2 = ((BSADataRecord) o2).getPhysicsName() + " " + ((BSADataRecord) o2).getAttribute();
            
            return s1.compareTo(s2);
        } else {
            return Double.compare(loc1, loc2);
        }

    }
}
