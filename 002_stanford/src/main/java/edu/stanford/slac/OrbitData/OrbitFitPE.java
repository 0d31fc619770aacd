package edu.stanford.slac.OrbitData;

import Jama.Matrix;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.math.MatrixMath;

import gov.sns.tools.math.Vector;

public class OrbitFitPE {

    // fitting is done with the equation Q R = S where R are the free variables

    private Matrix Q;
    private double[] s;
    private double[] sigma;
    private double[] y;
    private double[] dy;
    private double[] R;
    private double[] dR;
	private double chisq;
	private Matrix V;

    /**
     * <p>
     * Constructor for OrbitFitPE.
     * </p>
     * 
     * @param Q
     *            a {@link Jama.Matrix} object.
     * @param s
     *            an array of double.
     * @param sigma
     *            an array of double.
     */
    public OrbitFitPE(Matrix Q, double s[], double sigma[]) {
        this.Q = Q;
        this.s = s;
        this.sigma = sigma;
    }


    /**
     * Least square orbit fitting.
     * 
     * @throws Exception
     */
    public void calcFit() throws Exception {

        // [ny mx]=size(Q);
        // Solution covariance matrix
        // V(mx,mx)

        
    	boolean renorm = false;

        try {
            // Vector of ones (n)
            Vector onesVN = new Vector(Q.getRowDimension(), 1.0);
            Vector onesVn = new Vector(Q.getColumnDimension(), 1.0);

            Matrix ones_nM = onesVn.transpose();

            // instantiate sigma vector
            Vector sigmaV = new Vector(s.length, 1.0);

            // if sigma are supplied use it
            renorm = true;
            if (sigma != null) {
                sigmaV = new Vector(sigma);
                renorm = false;
            }
            Vector sV = new Vector(s);

            if (sigma != null && s.length != sigma.length)
                Message.error("Number of sigmas must be same as number of points.");

            if (Q.getColumnDimension() > Q.getRowDimension())
                Message.error("Not enough points to fit this curve.");

            // e=ones(ny,1)./(s.*s);
            
            Matrix sigmaM2 = sigmaV.arrayTimes(sigmaV);
            
            Matrix eM = onesVN.arrayRightDivide(sigmaM2);


            
            // E=ones(mx,1)*e';
            Matrix EM = eM.times(ones_nM);

            // G=Q.*E;
            // t=Q'*G;

            Matrix GM = Q.arrayTimes(EM);
            // degrees of freedom
            int ndf;
            if( s.length == Q.getColumnDimension()) {
        		ndf=1;
        	} else { 
        		ndf = s.length - Q.getColumnDimension();
        	}
            // covariance matrix 
            V = Q.transpose().times(GM);
            
            try {
            	V = V.inverse();
            } catch (Exception t) {
                t.printStackTrace();
                throw new Exception(t);
            }

            // t=V*G';
            Matrix t = V.times(GM.transpose());
            // dR=sqrt(diag(V));
            Matrix dRM = MatrixMath.sqrt(MatrixMath.diag(V));

            // %dy=sqrt(diag(Q*V*Q'));
            // T=Q*t;
            Matrix T = Q.times(t);
            // dy=sqrt(diag(T.*T*diag(sigma2)));
            
            Matrix dy2 = T.arrayTimesEquals(T).times(sigmaM2);
            Matrix dyM = MatrixMath.sqrt(dy2);
            // R=t*s;
            Matrix RM = t.times(sV);
            // y=Q*R;
            Matrix yM = Q.times(RM);
            // chi=(s-y)./sigma;
            Matrix chiM = sV.minusEquals(yM).arrayRightDivide(sigmaV);
            // chisq=chi'*chi/ndf;
            Matrix chisqM = chiM.transpose();
            chisqM = chisqM.times(chiM).times(1.0/(ndf)); //constant multiplied matrix
            
        	chisq = chisqM.get(0,0);
        	
            if(renorm) {
            	chiM=MatrixMath.sqrt(chisqM);
            	dRM=dRM.times(chiM);
            	dyM=dyM.times(chiM);
            	V=V.times(chisq);
            	chisq=1.0;
            }

            // cleanup and initialize class data members	       
            Vector Rv = new Vector(RM); R = Rv.getColumnPackedCopy();
            Vector dRv = new Vector(dRM); dR = dRv.getColumnPackedCopy();
            Vector yv = new Vector(yM); y = yv.getColumnPackedCopy();
            Vector dyv = new Vector(dyM); dy = dyv.getColumnPackedCopy();
            
			
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception(ex);
        }

    }

    /**
     * <p>
     * Getter for the field <code>y</code>.
     * </p>
     * 
     * @return an array of double.
     */
    public double[] getY() {
        return y;
    }

    /**
     * <p>
     * Getter for the field <code>dy</code>.
     * </p>
     * 
     * @return an array of double.
     */
    public double[] getDy() {
        return dy;

    }

    /**
     * <p>
     * Getter for the field <code>R</code>.
     * </p>
     * 
     * @return an array of double.
     */
    public double[] getR() {
        return R;
    }

    /**
     * <p>
     * getDR.
     * </p>
     * 
     * @return an array of double.
     */
    public double[] getDR() {
        return dR;
    }


	public double getChisq() {
		return chisq;
	}
	
    public Matrix getV() {
        return V;
    }

   
}
