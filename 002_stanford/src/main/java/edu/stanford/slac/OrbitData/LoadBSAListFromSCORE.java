package edu.stanford.slac.OrbitData;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.Message.Message;
import edu.stanford.slac.score.api.ScoreAPI;
import edu.stanford.slac.score.api.ScoreAPIRecord;

import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Creates an ArrayList of BSADatarecords from a snapshot loaded from SCORE
 *
 */

public class LoadBSAListFromSCORE {
    // constants values for the action argument
    public static final int loadGold = 1;
    public static final int loadOrbit = 2;
    private ArrayList<BSADataRecord> BSAList = null; // list of BSADataRecord to be filled


    private String comment = null;
    
    private static ScoreAPI scoreAPI = null;
    
    private String user = "Orbit Data";

    ArrayList<ScoreAPIRecord> savedData = null;

    /**
     * Retrieves the snapshot from SCORE and creates a new list of BSADataRecord.
     * @param Action retrieve action for "Golden snapshot" or for data from chooser.
     * @param parentFrame parent frame of the chooser.
     */
    public LoadBSAListFromSCORE(int Action, JFrame parentFrame) {

        switch (Action) {

        case loadGold:
            // retrieve the golden snapshot readbacks list of name-value pair (ScoreAPIRecord arrayList)
            // from a saved database data
        	scoreAPI = new ScoreAPI(user, OrbitData.scoreRegion);
        	scoreAPI.readGoldData();
        	savedData = scoreAPI.getData();
            break;

        case loadOrbit:
            // retrieve an orbit readbacks list of name-value pair (ScoreAPIRecord arrayList)
            // from a saved database data chosen by the user
        	scoreAPI = new ScoreAPI(user, OrbitData.scoreRegion);
        	scoreAPI.readDataFromChooser(parentFrame);
        	// the scoreAPI returns a ArrayList<ScoreAPIRecord>
        	savedData = scoreAPI.getData();
            break;

        }
        
    	if(savedData != null) {
            // retrieve the comment associated to that readbacks list
    		comment=scoreAPI.getComment();
    		Message.info("Comment retrieved from Score = " +comment);

    		Timestamp time = scoreAPI.getTimestamp();
    		// convert java.sql.timestamp in  SNS timestamp
    		gov.sns.ca.Timestamp hstTimestamp = new gov.sns.ca.Timestamp(time);

    		// Initialize the ArrayList<BSADataRecord>
    		BSAList = new ArrayList<BSADataRecord>(BSADataRecord.InitialArrayListSize);
    		//Create a BSADataRecord with the values extracted from ArrayList<ScoreAPIRecord>
    		if (savedData != null) {
    			for(ScoreAPIRecord element : savedData) {
    				BSADataRecord bsaRec = new BSADataRecord();
    				//add to BSADataRecord ArrayList
    				BSAList.add(bsaRec);
    				// set BSADataRecord values from ScoreAPIRecord value
    				bsaRec.hstValues[0]=element.getReadbackVal();
    				bsaRec.setRootName(element.getReadbackName());
    				bsaRec.setPhysicsName(element.getAliasName());
    				bsaRec.setArea(element.getArea());
    				// parse RootName to extract Attribute
    				int indLast = bsaRec.getRootName().lastIndexOf(":");
    				bsaRec.setAttribute("");
    				if(indLast>0) bsaRec.setAttribute(bsaRec.getRootName().substring(indLast+1)); 
    				//set Timestamp from the one read in Score
        			bsaRec.setHstTimestamp(hstTimestamp);
    			}
    		}
    		if (!BSAList.isEmpty())
    			Message.info("Timestamp = " + BSAList.get(0).getHstTimestamp());

    	} else
    		Message.warning("NO golden snapshot found! ");
    }

    // public method to retrieve the created ArrayList
    public ArrayList<BSADataRecord> getBSAList() {
        return BSAList;
    }
    // public method to retrieve the comment associated to that ArrayList
    public String getComment() {
        return comment;
    }

    public static void main(String[] args) {
    }
}
