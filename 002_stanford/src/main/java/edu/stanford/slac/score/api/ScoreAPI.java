/*
 * Loads one snapshot of a region from the SCORE database into data, comment and timestamp. The
 * snapshot is either the gold one or one the user picks in a modal table. It also writes queued
 * readbacks back as a new snapshot. Each database call opens its own JDBC connection through
 * connect and closes it before returning. Readbacks queued by addReadback stay pending until
 * saveData commits them, so a failed save can be retried with the same list. SQL failures go to
 * Message.error instead of being thrown, and getData stays null after a failed read; a single AIDA
 * client is created lazily and shared by all instances.
 */
package edu.stanford.slac.score.api;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.aida.lib.da.DaObject;
import edu.stanford.slac.score.model.ScoreDataModel;

/**
 * Reads and saves snapshots of one region in the SCORE database, reached
 * through the JDBC URL, user and password in the system properties
 * score.jdbc.url, score.jdbc.user and score.jdbc.password.
 */
public class ScoreAPI {
	/**
	 * Shared by every ScoreAPI; it stays null until a getDAInstance call succeeds.
	 */
	private static DaObject da;

	private final String user;
	private final String region;
	/**
	 * Null until a load completes, and set back to null at the start of each read, so a failed or
	 * cancelled read never leaves an older snapshot here.
	 */
	private ArrayList<ScoreAPIRecord> data;
	private String comment = "";
	private Timestamp timestamp;
	/**
	 * Readbacks queued for the next saveData; the list is cleared only after a commit.
	 */
	private final ArrayList<ScoreAPIRecord> pending = new ArrayList<ScoreAPIRecord>();

	public ScoreAPI(String user, String region) {
		this.user = user;
		this.region = region;
	}

	/**
	 * Opens a new connection on each call; with no URL configured it fails at once with an
	 * SQLException, which the callers report.
	 */
	private static Connection connect() throws SQLException {
		String url = System.getProperty("score.jdbc.url");
		if (url == null) {
			throw new SQLException("system property score.jdbc.url is not set");
		}
		return DriverManager.getConnection(url, System.getProperty("score.jdbc.user"),
				System.getProperty("score.jdbc.password"));
	}

	/** Loads the region's gold snapshot, if there is one. */
	public void readGoldData() {
		data = null;
		try (Connection con = connect()) {
			// An empty id means the region has no gold snapshot, and data then stays null.
			String id = new ChooserTableModel(new ScoreDataModel(con, region)).getGoldenSnap_id();
			if (!id.isEmpty()) {
				load(con, Integer.parseInt(id));
			}
		} catch (SQLException e) {
			Message.error("SCORE gold snapshot of " + region + " not read: " + e.getMessage());
		}
	}

	/** Lets the user pick a snapshot in a modal chooser and loads it. */
	public void readDataFromChooser(JFrame parent) {
		data = null;
		try (Connection con = connect()) {
			final ChooserTableModel model = new ChooserTableModel(new ScoreDataModel(con, region));
			final JTable table = new JTable(model);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			final JDialog dialog = new JDialog(parent, "SCORE snapshots of " + region, true);
			// A one-element array lets the button lambda hand the chosen row back. It stays -1 on
			// Cancel, on closing the window, or on OK with no row selected, since getSelectedRow
			// then returns -1.
			final int[] chosen = {-1};
			JButton ok = new JButton("OK");
			ok.addActionListener(e -> {
				chosen[0] = table.getSelectedRow();
				dialog.dispose();
			});
			JButton cancel = new JButton("Cancel");
			cancel.addActionListener(e -> dialog.dispose());
			JPanel buttons = new JPanel(new FlowLayout());
			buttons.add(ok);
			buttons.add(cancel);
			dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
			dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			dialog.pack();
			// The dialog is modal, so this call blocks until a button disposes it; the connection
			// stays open meanwhile for the load that follows.
			dialog.setVisible(true);
			if (chosen[0] >= 0) {
				load(con, model.getSelectedSnap_id(chosen[0]));
			}
		} catch (SQLException e) {
			Message.error("SCORE snapshots of " + region + " not read: " + e.getMessage());
		}
	}

	/**
	 * Reads the snapshot header first, then its readbacks; data is assigned only after both
	 * queries succeed, so an exception in between leaves it null.
	 */
	private void load(Connection con, int snapId) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT snap_time, comment FROM score_snapshot WHERE snap_id = ?")) {
			ps.setInt(1, snapId);
			ResultSet rs = ps.executeQuery();
			// An unknown id returns without touching data, timestamp or comment, which keep
			// whatever they held before.
			if (!rs.next()) {
				return;
			}
			timestamp = rs.getTimestamp(1);
			comment = rs.getString(2) == null ? "" : rs.getString(2);
		}
		ArrayList<ScoreAPIRecord> records = new ArrayList<ScoreAPIRecord>();
		// The LEFT JOIN keeps readbacks that have no score_signal row for the region. COALESCE
		// then falls back to the readback name as alias and an empty area, the same values
		// addReadback uses.
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT r.readback_name, r.readback_val, COALESCE(s.alias_name, r.readback_name), COALESCE(s.area, '')"
				+ " FROM score_readback r JOIN score_snapshot n ON n.snap_id = r.snap_id"
				+ " LEFT JOIN score_signal s ON s.region = n.region AND s.readback_name = r.readback_name"
				+ " WHERE r.snap_id = ?")) {
			ps.setInt(1, snapId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				records.add(new ScoreAPIRecord(rs.getString(1), rs.getDouble(2), rs.getString(3), rs.getString(4)));
			}
		}
		data = records;
	}

	public ArrayList<ScoreAPIRecord> getData() {
		return data;
	}

	public String getComment() {
		return comment;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void promptForComment() {
		// The user name is shown as the dialog title; cancelling gives an empty comment instead of
		// null.
		String text = JOptionPane.showInputDialog(null, "Comment for the SCORE snapshot of " + region, user, JOptionPane.QUESTION_MESSAGE);
		comment = text == null ? "" : text;
	}

	public void addReadback(String name, double value) {
		pending.add(new ScoreAPIRecord(name, value, name, ""));
	}

	/** Saves the pending readbacks as a snapshot at time t; null if it failed (e.g. the time is taken). */
	public Timestamp saveData(String comment, boolean golden, Timestamp t) {
		try (Connection con = connect()) {
			// All statements run in one transaction, so clearing the old gold flag, inserting the
			// snapshot and inserting its readbacks commit or roll back together.
			con.setAutoCommit(false);
			try {
				if (golden) {
					// When saving as gold, every earlier snapshot of the region loses its flag
					// first, so the new row is the one marked Y.
					try (PreparedStatement ps = con.prepareStatement("UPDATE score_snapshot SET golden = 'N' WHERE region = ?")) {
						ps.setString(1, region);
						ps.executeUpdate();
					}
				}
				int snapId;
				// The comment parameter is stored, not the field set by promptForComment; the time
				// is written as the Timestamp's toString text.
				try (PreparedStatement ps = con.prepareStatement(
						"INSERT INTO score_snapshot (region, snap_time, comment, golden) VALUES (?, ?, ?, ?)",
						Statement.RETURN_GENERATED_KEYS)) {
					ps.setString(1, region);
					ps.setString(2, t.toString());
					ps.setString(3, comment);
					ps.setString(4, golden ? "Y" : "N");
					ps.executeUpdate();
					// The generated key of the new snapshot row is what links each readback to it.
					ResultSet keys = ps.getGeneratedKeys();
					keys.next();
					snapId = keys.getInt(1);
				}
				try (PreparedStatement ps = con.prepareStatement(
						"INSERT INTO score_readback (snap_id, readback_name, readback_val) VALUES (?, ?, ?)")) {
					// With nothing pending, the snapshot row is still saved, but with no
					// readbacks.
					for (ScoreAPIRecord r : pending) {
						ps.setInt(1, snapId);
						ps.setString(2, r.getReadbackName());
						ps.setDouble(3, r.getReadbackVal());
						ps.addBatch();
					}
					ps.executeBatch();
				}
				con.commit();
				// Cleared only after the commit, so after a failure the same readbacks remain
				// queued.
				pending.clear();
				return t;
			} catch (SQLException e) {
				// Undoes the partial writes before the outer catch reports the failure and returns
				// null.
				con.rollback();
				throw e;
			}
		} catch (SQLException e) {
			Message.error("SCORE snapshot of " + region + " at " + t + " not saved: " + e.getMessage());
			return null;
		}
	}

	/** The one shared AIDA client; null if AIDA cannot be reached. */
	public static synchronized DaObject getDAInstance() {
		// A failed construction leaves da null, so each later call tries again and reports again.
		if (da == null) {
			try {
				da = new DaObject();
			} catch (Exception e) {
				Message.error("AIDA not reachable: " + e.getMessage());
			}
		}
		return da;
	}
}
