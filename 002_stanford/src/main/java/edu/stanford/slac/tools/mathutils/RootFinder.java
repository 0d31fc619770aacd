package edu.stanford.slac.tools.mathutils;

/*
Base of iterative root finders: holds the function, the iteration count and
the two newest estimates.
*/
public abstract class RootFinder
{
   /** Thrown when more than the iteration limit of steps have been taken. */
   public static class IterationCountExceededException extends Exception {
      public IterationCountExceededException( String msg ) { super( msg ); }
   }

   /** Thrown when a step cannot move the estimate. */
   public static class PositionUnchangedException extends Exception {
      public PositionUnchangedException( String msg ) { super( msg ); }
   }

   protected Function f;
   protected int iterations = 0;
   protected int maxIterations = 100;
   /** x(n) */
   protected float xn;
   /** x(n+1) */
   protected float xnp1;

   protected RootFinder( Function f ) {
      this.f = f;
   }

   /** One step; true when converged. */
   public abstract boolean step() throws IterationCountExceededException, PositionUnchangedException;

   /** Newest estimate x(n+1). */
   public float getXnp1() {
      return xnp1;
   }
}
