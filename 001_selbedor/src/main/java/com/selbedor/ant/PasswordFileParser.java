/*
 * Reads the settings in two steps: setPasswordFileLocation must come before parsePasswordFile,
 * which fills the four fields that the getters then return. Before a successful parse, each getter
 * returns null.
 */
package com.selbedor.ant;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.tools.ant.BuildException;

/**
 * Reads the database connection settings from the password file named by the
 * Ant property build.passfile: a java.util.Properties file with the keys
 * server, database, username and password.
 */
class PasswordFileParser {
	private String location;
	private String server;
	private String databaseName;
	private String username;
	private String password;

	PasswordFileParser() {
	}

	void setPasswordFileLocation(String location) {
		this.location = location;
	}

	/**
	 * A missing location, an unreadable file or a missing key each ends in a BuildException, so
	 * the Ant build stops instead of connecting with partial settings.
	 */
	void parsePasswordFile() throws BuildException {
		if (location == null) {
			throw new BuildException("Password file not given: set the property build.passfile.");
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(location)) {
			p.load(in);
		} catch (IOException e) {
			throw new BuildException("Password file " + location + " cannot be read: " + e.getMessage(), e);
		}
		server = required(p, "server");
		databaseName = required(p, "database");
		username = required(p, "username");
		password = required(p, "password");
	}

	/**
	 * The value is trimmed, so trailing spaces after a value in the file are dropped. An empty
	 * value is returned as empty, not rejected.
	 */
	private String required(Properties p, String key) {
		String value = p.getProperty(key);
		if (value == null) {
			throw new BuildException("Password file " + location + " has no '" + key + "' entry.");
		}
		return value.trim();
	}

	String getServer() {
		return server;
	}

	String getDatabaseName() {
		return databaseName;
	}

	String getUsername() {
		return username;
	}

	String getPassword() {
		return password;
	}
}
