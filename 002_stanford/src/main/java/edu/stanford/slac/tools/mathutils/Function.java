package edu.stanford.slac.tools.mathutils;

/*
Model a function.
*/
public abstract class Function implements Evaluatable
{
   /** Function evaluated at x. */
   public abstract float at( float x );
   /** First derivative */
   public float derivativeAt( float x ) {
      return 0.0f;
   }
}
