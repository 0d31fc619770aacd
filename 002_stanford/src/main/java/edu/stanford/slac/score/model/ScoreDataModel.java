/*
 * Runs one query for a region's snapshots, newest snap_time first, and keeps the rows as an array,
 * so the row index passed to getSnapshot follows that order. The snapshot id is kept as text and
 * the golden flag as stored.
 */
package edu.stanford.slac.score.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/** The snapshots of one SCORE region, newest first. */
public class ScoreDataModel {
	/** One snapshot row. */
	public static class Snapshot {
		private final String snap_id;
		private final Timestamp timestamp;
		private final String comment;
		private final String golden;

		public Snapshot(String snap_id, Timestamp timestamp, String comment, String golden) {
			this.snap_id = snap_id;
			this.timestamp = timestamp;
			// A null comment becomes empty so callers need not check for it.
			this.comment = comment == null ? "" : comment;
			this.golden = golden;
		}

		public String getSnap_id() {
			return snap_id;
		}

		public Timestamp getTimestamp() {
			return timestamp;
		}

		public String getComment() {
			return comment;
		}

		public String getGolden() {
			return golden;
		}
	}

	private final Snapshot[] snapshots;

	public ScoreDataModel(Connection con, String region) throws SQLException {
		List<Snapshot> list = new ArrayList<Snapshot>();
		PreparedStatement ps = con.prepareStatement(
				"SELECT snap_id, snap_time, comment, golden FROM score_snapshot WHERE region = ? ORDER BY snap_time DESC");
		try {
			ps.setString(1, region);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				list.add(new Snapshot(rs.getString(1), rs.getTimestamp(2), rs.getString(3), rs.getString(4)));
			}
		} finally {
			// Closing the statement in finally also closes its result set, even when reading a row
			// fails.
			ps.close();
		}
		snapshots = list.toArray(new Snapshot[list.size()]);
	}

	public Snapshot[] getSnapshots() {
		return snapshots;
	}

	public Snapshot getSnapshot(int row) {
		// An out-of-range row throws ArrayIndexOutOfBoundsException.
		return snapshots[row];
	}
}
