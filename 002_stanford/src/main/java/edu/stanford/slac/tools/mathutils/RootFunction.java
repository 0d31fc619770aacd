package edu.stanford.slac.tools.mathutils;

/*
Polynomial function with coefficients in ascending order of power.
*/
public class RootFunction extends Function {
   double[] coeff;

   public RootFunction(double[] coeff ) {
      this.coeff = coeff;
   }
   /** Function evaluated at x. */
   public float at( float x ){
      double val = 0;
      for ( int i = 0; i < coeff.length; i++ ) {
         val += coeff[i] * Math.pow(x,i);
      }
      return (float) val;
   }
   /** First derivative */
   public float derivativeAt( float x ) {
      double val = 0;
      if ( coeff.length > 1 ) {
         for ( int i = 1; i < coeff.length; i++ ) {
            val += i * coeff[i] * Math.pow(x,i-1);
         }
      }
      return (float) val;
   }
}
