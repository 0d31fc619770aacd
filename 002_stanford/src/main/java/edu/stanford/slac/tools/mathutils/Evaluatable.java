package edu.stanford.slac.tools.mathutils;

/** Interface for objects that can be evaluated at points. */
public interface Evaluatable
{
   /** f(x) */
   float at( float x );
}
