/*
 * Selects whether AIDA data is fetched as a scalar double or a double array.
 */
package edu.stanford.slac.score.api;

public enum AidaDataType {
	
	AIDA_DOUBLE, AIDA_DOUBLEA;

}
