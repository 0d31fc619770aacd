/*
 * Computes float and double epsilon once, when the class loads, by halving from 0.5 until adding
 * the value to 1 no longer changes 1.
 */
package edu.stanford.slac.tools.mathutils;

/*
 * Returns float and double epsilon values.
 */
public final class Epsilon{
   private static final float floatEpsilon;
   private static final double doubleEpsilon;

   static{
      {
         float fTemp;
         // The loop stops at the first power of two that 1 absorbs, half the gap above 1: 2^-24
         // for float, 2^-53 for double.
         for( fTemp = 0.5f; 1.0f+fTemp > 1.0f; fTemp /= 2.0f );
         floatEpsilon = fTemp;
      }
      {
         double dTemp;
         for( dTemp = 0.5; 1.0+dTemp > 1.0; dTemp /= 2.0 );
         doubleEpsilon = dTemp;
      }
   }

   public static float floatValue() {
      return floatEpsilon;
   }

   public static double doubleValue() {
      return doubleEpsilon;
   }
}
