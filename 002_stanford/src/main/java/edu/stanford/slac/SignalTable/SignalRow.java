/*
 * Holds one table row: a time label, the value formatted to three decimals, and a count.
 */
package edu.stanford.slac.SignalTable;

public class SignalRow {
    private String timeString;
    private String valueString;
    private int bsa_cnt;
    
    public SignalRow(String ts, double v, int cnt ) {
        timeString = ts;
        valueString = String.format("%.3f", v);
        bsa_cnt = cnt;
    }

}
