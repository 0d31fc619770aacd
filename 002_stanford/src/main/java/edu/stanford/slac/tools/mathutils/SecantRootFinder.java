package edu.stanford.slac.tools.mathutils;

/*
Secant method: x(n+1) = x(n) - f(x(n)) (x(n) - x(n-1)) / (f(x(n)) - f(x(n-1))).
*/
public class SecantRootFinder extends RootFinder
{
   /** x(n) as the iteration goes; xnp1 starts at the second point. */
   public SecantRootFinder( Function f, float x0, float x1 ) {
      super( f );
      xn = x0;
      xnp1 = x1;
   }

   public boolean step() throws IterationCountExceededException, PositionUnchangedException {
      if ( ++iterations > maxIterations )
         throw new IterationCountExceededException( "more than " + maxIterations + " steps" );
      float fPrev = f.at( xn );
      float fCur = f.at( xnp1 );
      if ( fCur == fPrev )
         throw new PositionUnchangedException( "flat secant at x=" + xnp1 );
      float next = xnp1 - fCur * ( xnp1 - xn ) / ( fCur - fPrev );
      xn = xnp1;
      xnp1 = next;
      return f.at( xnp1 ) == 0.0f
         || Math.abs( xnp1 - xn ) <= 4 * Epsilon.floatValue() * Math.max( 1.0f, Math.abs( xnp1 ) );
   }
}
