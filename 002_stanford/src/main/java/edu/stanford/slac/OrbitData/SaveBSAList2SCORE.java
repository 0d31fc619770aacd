/*
 * Sends a list of BSA readbacks to SCORE as soon as an instance is constructed, and records in
 * success whether the save went through. The one-argument constructor asks the user for a comment
 * through ScoreAPI; the two-argument one uses the comment it is given. The ScoreAPI instance is
 * kept in a static field, so each construction replaces it for the whole class.
 */
package edu.stanford.slac.OrbitData;

import edu.stanford.slac.BSA.BSADataRecord;
import edu.stanford.slac.Message.Message;
import edu.stanford.slac.score.api.ScoreAPI;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * <p>Title: SaveBSAList2SCORE</p>
 *
 * <p>Description: Saves a list of BSA data records to SCORE.</p>
 *
 */
public class SaveBSAList2SCORE {
	private ArrayList<BSADataRecord> BSADataList = null;
	public static ScoreAPI scoreAPI = null;
	private String comment = "Unknown";
	private String user = "Orbit Data";

	private boolean success = true;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public SaveBSAList2SCORE(ArrayList<BSADataRecord> BSAList) {
		BSADataList = BSAList;
		run(true);
	}

	public SaveBSAList2SCORE(ArrayList<BSADataRecord> BSAList, String comment) {
		BSADataList = BSAList;
		this.comment = comment;
		run(false);
	}


	private void run(boolean showGUI) {

		Message.info(user + " SaveBSAList2SCORE " + comment);

		scoreAPI = new ScoreAPI(user, OrbitData.scoreRegion);
		if (showGUI) {
		scoreAPI.promptForComment();
		comment = scoreAPI.getComment();
		}

		// Records with no history values are skipped; each other record adds its first value under
		// its root name.
		for (BSADataRecord element : BSADataList) {
			if (element.hstValues.length > 0) {
				scoreAPI.addReadback(element.getRootName(), element.hstValues[0]);
			}
		}

		// Defaults to the first record's timestamp, which the first orbit CA timestamp replaces
		// when one exists; an empty list fails here on get(0).
		Timestamp bsaTime = BSADataList.get(0).getHstTimestamp().getSQLTimestamp();

		ArrayList<gov.sns.ca.Timestamp> ts = OrbitData.getOrbitTimestamps(BSADataList);
		if (!ts.isEmpty() && ts.get(0) != null) {
			bsaTime = ts.get(0).getSQLTimestamp();
			Message.debug("About to save to Score using CA timestamp = " + ts.get(0));

		}
		Message.debug("About to save to Score using SQL timestamp = " + bsaTime);

		Timestamp time = scoreAPI.saveData(comment, false, bsaTime);

		// Only a null return marks the save as failed, so callers read isSuccess after
		// construction.
		if (time == null) {
			Message.fatal(
					"Orbit not saved to SCORE! There may already be an existing orbit with same timestamp");
			success = false;
		}
	}


	public static void main(String[] args) {


	}
}
