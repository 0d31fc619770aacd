/*
 * Fixed set of severity constants, with NONE first as ordinal zero.
 */
package edu.stanford.slac.Save2Logbook;

public enum SeverityEnum { NONE, FATAL, ERROR, WARN, INFO, IDEA, DOCU, MEASURE, TODO, DONE, FIXED, DELETE, WOW }
