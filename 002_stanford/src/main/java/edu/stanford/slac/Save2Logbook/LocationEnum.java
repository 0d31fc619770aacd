/*
 * Fixed set of location constants, with NOTSET first as ordinal zero.
 */
package edu.stanford.slac.Save2Logbook;

public enum LocationEnum { NOTSET, LASER, GUN, L0, INJECTOR, LINAC, L1, BC1, L2, BC2}
