/*
 * Fixed set of keyword constants, with NONE first as ordinal zero.
 */
package edu.stanford.slac.Save2Logbook;

public enum KeywordEnum { NONE, LASER, GUN, INJECTOR, RF, DIAGNOSTICS, SOFTWARE, MAGNETS, VACUUM }
