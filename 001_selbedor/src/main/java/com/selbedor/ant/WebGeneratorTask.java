/*
 * Builds a project web page description for an Ant build by reading the project's developers,
 * latest builds, dependencies, news and documents from MySQL databases, then writing them to
 * index.xml as one cosydoc XML document. execute runs parseDatabase first, which fills the shared
 * fields and data arrays, then generateOutput, which only reads those fields. Along the way
 * parseDatabase deletes older numbered build directories next to the output directory and marks
 * the tickets it uses as news as resolved. Setters take the output directory and target project
 * name from the build file.
 */
package com.selbedor.ant;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.apache.crimson.tree.XmlDocument;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Delete;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ant task whose dir and targetProject attributes must be set before execute, since both feed the
 * database queries and the output path.
 */
public class WebGeneratorTask extends Task implements Constants {
	/**
	 * Database id of the target project, found by name in parseDatabase and used as ProjectID or
	 * TargetID in every later per-project query.
	 */
	private int id = 0;
	private String project = null;
	private String scope = null;
	private String audience = null;
	private String builder = null;
	/**
	 * These arrays stay null until parseDatabase fills them; generateOutput reads their lengths,
	 * so it must run after a successful parse.
	 */
	private DeveloperData[] 	devs = null;
	private BuildData[]			builds = null;
	private DependencyData[]	deps = null;
	private NewsData[]			news = null;
	private XMLData[]			xmls = null;
	/**
	 * Folder that receives index.xml; its parent holds the numbered build directories, and
	 * "../../CVSRoot" from here holds the documentation sources.
	 */
	private File dir = null;
	/**
	 * Keyword and queue ids looked up in parseDatabase and joined into the bug and feature request
	 * links of generateOutput.
	 */
	private int bugQueue = 0;
	private int projectKey = 0;
	private int enhancement = 0;
	private int bug = 0;
	/**
	 * Highest build number among the latest release, stable and nightly builds; starts at 0,
	 * prefixes the document links, and decides which old build directory is kept.
	 */
	private int latestBuild = 0;
	private File javadev = null;
	/**
	 * True when the project row has a non-empty JavadocPackages value, which adds an API Javadoc
	 * link to the documentation section.
	 */
	private boolean javadoc = false;
	
	/**
	 * Name to value pairs from the CVSConstants table, loaded before any query that reads them,
	 * such as the news query.
	 */
	private HashMap constants = new HashMap();
	
	public WebGeneratorTask() {
	}
	
	/**
	 * Order matters: generateOutput only serialises what parseDatabase has put into the fields.
	 */
	public void execute() throws BuildException {
		// Selects the Crimson parser factory so that the Document made in generateOutput is a
		// Crimson XmlDocument, which the cast before writing requires.
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
			DocumentBuilderFactoryImpl.class.getName());
		
		parseDatabase();
		generateOutput();
	}
	
	/**
	 * One distribution entry; the log and zip paths are relative to the builds directory and start
	 * with the build number.
	 */
	private class BuildData {
		public String version = null;
		public String buildlog = null;		// path relative to the builds directory
		public String testlog = null;		// path relative to the builds directory, or null
		public String type = null;			// 'release', 'stable' or 'nightly'
		public String zipfile = null;
		public String comment = null;
	}
	
	private class DeveloperData {
		public String name = null;
		public String id = null;
		public String mailto = null;
		public String responsibility = null;
	}
	
	private class DependencyData {
		public String type = null;				// either 'selbedor' or '3rdparty'
		public String name = null;
		public String desc = null;						// no use atm.
		public String version = null;
		public String url = null;
		public String jarfile = null;
	}
	
	private class NewsData {
		public String date = null;
		public String developer = null;
		public String subject = null;
		public String description = null;
	}
	
	private class XMLData {
		public String link = null;
		public String description = null;
		public String summary = null;
	}
	
	/**
	 * Builds the DOM top-down from the filled fields, appending child elements to cosydoc in the
	 * fixed order of title, audience, scope, info, modification, developers, distributions,
	 * dependencies, news and the three sections, then writes it to dir/index.xml.
	 */
	private void generateOutput() {
		/*
		 * <?xml version="1.0" encoding="UTF-8"?>
		 *	<cosydoc xmlns="urn:schemas-selbedor-com:Project">
		 *	 <title>CommonComponent</title>
		 *	 <audience></audience>
		 *
		 *		<scope>Underlying APT infrastructure for any APT project.</scope>
		 *		<modification by="..." date="2004-02-18">Automagically generated.
		 *		</modification>
		 * 
		 *		<distribution id="3.4.0" testlog="3.4.0/Build/com/selbedor/epics/
		 *		adaptor/adaptive_channel_access/manual/TestResult.html" 
		 *		type="stable" url="3.4.0/CommonComponent-20040213.zip">
		 *		
		 *
		 *	</cosydoc>
		 */
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document d = db.newDocument();

			Element cosydoc = d.createElement("cosydoc");
			cosydoc.setAttribute("xmlns", "urn:schemas-selbedor-com:Project");
			
			Element e = d.createElement("title");
			e.appendChild(d.createTextNode(this.project));
			cosydoc.appendChild(e);
			
			e = d.createElement("audience");
			e.appendChild(d.createTextNode(this.audience));
			cosydoc.appendChild(e);
			
			e = d.createElement("scope");
			e.appendChild(d.createTextNode(this.scope));
			cosydoc.appendChild(e);
			
			e = d.createElement("info");
			e.setAttribute("file", "index");
			e.setAttribute("url", "http://builds.example/builds/" + this.project);
			e.setAttribute("class", "project");
			cosydoc.appendChild(e);
			
			e = d.createElement("modification");
			e.setAttribute("by", "Keyser Soze");
			// The modification date is the day of generation, formatted like yyyy-MM-dd.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			e.setAttribute("date", sdf.format(new Date()));
			
			e.appendChild(d.createTextNode("Automagically generated."));
			cosydoc.appendChild(e);
			
			// One developer element per linked developer, in the order the link rows came back.
			for (int i = 0; i < this.devs.length; i++) {
				e = d.createElement("developer");
				e.setAttribute("id", this.devs[i].id);
				e.setAttribute("name", this.devs[i].name);
				e.setAttribute("email", this.devs[i].mailto);
				e.setAttribute("responsibility", this.devs[i].responsibility);
				cosydoc.appendChild(e);
			}
			
			// Distribution order follows parseDatabase: latest release, latest stable, then the
			// nightly and its full variant; a type with no successful build adds nothing.
			for (int i = 0; i < this.builds.length; i++) {
				e = d.createElement("distribution");
				e.setAttribute("id", this.builds[i].version);
				

				e.setAttribute("buildlog", this.builds[i].buildlog);
				// The testlog attribute is left out when the project has no TestClass, since
				// getTestFile then returned null.
				if (this.builds[i].testlog != null) 
					e.setAttribute("testlog", this.builds[i].testlog);
				e.setAttribute("type", this.builds[i].type);
				e.setAttribute("url", this.builds[i].zipfile);
				e.appendChild(d.createTextNode(this.builds[i].comment));
				cosydoc.appendChild(e);	
			}
			
			// Project dependencies always have a url; external ones take VendorURL, which may be
			// null, so the attribute is only set when present.
			for (int i = 0; i < this.deps.length; i++) {
				e = d.createElement("dependency");
				e.setAttribute("type", this.deps[i].type);
				e.setAttribute("name", this.deps[i].name);
				e.setAttribute("version", this.deps[i].version);
				if (this.deps[i].url != null)
					e.setAttribute("url", this.deps[i].url);
				e.setAttribute("archive", this.deps[i].jarfile);
				cosydoc.appendChild(e);
			}
			
			for (int i = 0; i < this.news.length; i++) {
				e = d.createElement("news");
				e.setAttribute("date", this.news[i].date);
				e.setAttribute("developer", this.news[i].developer);
				e.setAttribute("title", this.news[i].subject);
				e.appendChild(d.createTextNode(this.news[i].description));
				cosydoc.appendChild(e);
			}
			
			// The documentation section holds one link per document row plus the Javadoc link,
			// each text being the document title.
			e = d.createElement("section");
			e.setAttribute("id", "documentation");

			for (int i = 0; i < this.xmls.length; i++) {
				Element ee = d.createElement("a");
				ee.setAttribute("href", this.xmls[i].link);
				// A null summary means parsing the source document failed; an empty one means it
				// lacked a single scope element, and still gets an empty attribute.
				if (this.xmls[i].summary != null)
					ee.setAttribute("comment", this.xmls[i].summary);
				ee.appendChild(d.createTextNode(this.xmls[i].description));
				e.appendChild(ee);
			}
			
			cosydoc.appendChild(e);
			
			e = d.createElement("section");
			e.setAttribute("id", "bugzilla");
			Element ee = d.createElement("a");
			ee.appendChild(d.createTextNode("Submit a bug"));
			// SelectedKeywords carries the project keyword then the priority keyword between @
			// signs, e.g. queue 3, projectKey 57, bug 12 gives Queue=3&SelectedKeywords=@57@12@.
			ee.setAttribute("href", "http://tickets.example/Ticket/CreateWithParams.html?Queue=" + bugQueue + "&SelectedKeywords=@" + projectKey + "@" + bug + "@");
			e.appendChild(ee);
			cosydoc.appendChild(e);

			e = d.createElement("section");
			e.setAttribute("id", "featureRequest");
			ee = d.createElement("a");
			ee.appendChild(d.createTextNode("Submit a feature request"));
			ee.setAttribute("href", "http://tickets.example/Ticket/CreateWithParams.html?Queue=" + bugQueue + "&SelectedKeywords=@" + projectKey + "@" + enhancement + "@");
			e.appendChild(ee);
			cosydoc.appendChild(e);
			
			d.appendChild(cosydoc);

			// The writer is closed by try-with-resources once the Crimson document has written
			// itself.
			try (FileWriter out = new FileWriter(
				dir.toString() + "/" + "index.xml"
			)) {
				((XmlDocument)d).write(out);
			}
		}
		catch (Exception e) {
			// Any failure, including a null field or a non-Crimson document, stops the build with
			// the cause in the message.
			throw new BuildException("Exception while generating project xml file: " + e);
		}
	}
	
	public File getDir() {
		return dir;
	}

	public void setDir(File dir) {
		this.dir = dir;
	}

	public String getTargetProject() {
		return project;
	}

	public void setTargetProject(String project) {
		this.project = project;
	}
	
	/**
	 * Fills every field that generateOutput reads, using one connection to the project database
	 * and a second to the documentation database; any query failure or missing required row ends
	 * in a BuildException.
	 */
	private void parseDatabase() throws BuildException {
		PasswordFileParser pfp = new PasswordFileParser();
		// Server, database name and credentials all come from the password file named by the
		// build.passfile property.
		pfp.setPasswordFileLocation(getProject().getProperty("build.passfile"));
		pfp.parsePasswordFile();
		
		Connection conn=null;
		try {
				System.out.println("Connecting to the database...");
				// Loads the MySQL driver class so DriverManager can resolve the jdbc:mysql URL
				// below.
				Class.forName ("org.gjt.mm.mysql.Driver").newInstance();
				conn = DriverManager.getConnection("jdbc:mysql://" + pfp.getServer() +
					"/" + pfp.getDatabaseName() + "?user=" + pfp.getUsername() + "&password=" + pfp.getPassword());
		}catch (Exception e) {
			throw new BuildException("Exception while connecting to the SQL database: " + e);
		}
		
		try {
			Statement s = conn.createStatement();
			ResultSet rs;
			PreparedStatement ps;

            // get constants first
            initializeConstants(s);

			// LIKE with the bound name lets SQL wildcards in the project name match; only the
			// first matching row is used.
			ps = conn.prepareStatement("SELECT * FROM CVSProjects WHERE Name LIKE ?");
			ps.setString(1, this.project);
			rs = ps.executeQuery();
			if (!rs.next())
				throw new BuildException("Project '" + this.project + "' does not exist in the database.");
			this.id = rs.getInt("id");
			System.out.println("SQL Project ID is " + this.id);
			
			this.audience = rs.getString("Audience");
			this.scope = rs.getString("Scope");
			
			ArrayList temp = new ArrayList();
			
			// Each link row carries a DeveloperID and a Responsibility; the user's real name,
			// login name and email come from a separate Users lookup per row.
			rs = s.executeQuery("SELECT * FROM CVSLinkProjectsDevelopers WHERE ProjectID = " + this.id);
			while (rs.next()) {
				DeveloperData dd = new DeveloperData();
				dd.responsibility = rs.getString("Responsibility");
				
				Statement s1 = conn.createStatement();
				ResultSet rs1 = s1.executeQuery("SELECT * FROM Users WHERE id = " + rs.getInt("DeveloperID"));
				// A link to a missing user aborts the whole task instead of skipping that
				// developer.
				if (!rs1.next())
					throw new BuildException("User with id " + rs.getInt("DeveloperID") + " does not exist in the database.");
				dd.name = rs1.getString("RealName");
				dd.id = rs1.getString("Name");
				System.out.println("Found developer '" + dd.name + "'.");
				dd.mailto = rs1.getString("EmailAddress");

				temp.add(dd);
			}
			
			this.devs = new DeveloperData[temp.size()];
			temp.toArray(this.devs);
			temp.clear();

			// Entries in the parent of dir are the candidate build directories; each build number
			// found below is removed from this list so that directory is never deleted.
			File f = new File(getDir(), "..");
			ArrayList files = new ArrayList(Arrays.asList(f.list()));
			
			// query for latest release build
			rs = s.executeQuery("SELECT * FROM CVSBuilds WHERE ProjectID = " + this.id 
				+ " AND Type LIKE 'release' AND Success != 0 ORDER BY Build DESC LIMIT 0,1");
			// LIMIT 0,1 returns at most the newest successful release build, so this loop runs
			// once or not at all; the stable and nightly loops follow the same pattern.
			while (rs.next()) {
				BuildData bd = new BuildData();
				int build = rs.getInt("Build");
				// When this build beats the highest seen so far, builder becomes the real name of
				// the user who started it.
				if (build > latestBuild) {
					latestBuild = build;

					int bid = rs.getInt("DeveloperID");
					Statement s1 = conn.createStatement();
					ResultSet rs1 = s1.executeQuery("SELECT RealName FROM Users WHERE id =" + bid);
					if (!rs1.next())
						throw new BuildException("The user that invoked the build, id '" + bid + "' in CVSBuilds table, does not exist in RT table.");
					builder = rs1.getString("RealName");
				}
				
				// The list holds directory names as strings, so the build number is turned into a
				// string to match, e.g. 42 removes "42".
				files.remove(build + "");
				
				bd.buildlog = build + "/Build/buildlog.txt";
				bd.comment = rs.getString("Comment");
				// getTestFile depends only on the project, so every build gets the same test page
				// path, prefixed here with its build number.
				bd.testlog = this.getTestFile(conn);
				if (bd.testlog != null)
					bd.testlog = build + "/" + bd.testlog;
				bd.type = rs.getString("Type");
				// Version is Major.Minor.Build, e.g. 3, 4 and 17 give "3.4.17".
				bd.version = rs.getString("Major") + "." + rs.getString("Minor") + "." + rs.getString("Build");
				
				java.sql.Date d = rs.getDate("Date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String time = sdf.format(d);
				// Zip name is build/project-yyyyMMdd.zip, using the build's recorded date.
				bd.zipfile = build + "/" + this.project + "-" + time + ".zip";
				System.out.println("Found release latest build: " + bd.zipfile);
				
				temp.add(bd);
			}
			
			// query for latest stable build
			rs = s.executeQuery("SELECT * FROM CVSBuilds WHERE ProjectID = " + this.id
			+ " AND Type LIKE 'stable' AND Success != 0 ORDER BY Build DESC LIMIT 0,1");
			// Same steps as the release loop, for the newest successful stable build.
			while (rs.next()) {
				BuildData bd = new BuildData();
				int build = rs.getInt("Build");

				files.remove(build + "");

				if (build > latestBuild) {
					latestBuild = build;

					int bid = rs.getInt("DeveloperID");
					Statement s1 = conn.createStatement();
					ResultSet rs1 = s1.executeQuery("SELECT RealName FROM Users WHERE id =" + bid);
					if (!rs1.next())
						throw new BuildException("The user that invoked the build, id '" + bid + "' in CVSBuilds table, does not exist in RT table.");
					builder = rs1.getString("RealName");
				}
				
				bd.buildlog = build + "/Build/buildlog.txt";
				bd.comment = rs.getString("Comment");
				bd.testlog = this.getTestFile(conn);
				if (bd.testlog != null)
					bd.testlog = build + "/" + bd.testlog;
				bd.type = rs.getString("Type");
				bd.version = rs.getString("Major") + "." + rs.getString("Minor") + "." + rs.getString("Build");
				
				java.sql.Date d = rs.getDate("Date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String time = sdf.format(d);
				bd.zipfile = build + "/" + this.project + "-" + time + ".zip";
				System.out.println("Found stable latest build: " + bd.zipfile);
				
				temp.add(bd);
			}			
			
			// query for latest nightly build
			rs = s.executeQuery("SELECT * FROM CVSBuilds WHERE ProjectID = " + this.id
			+ " AND Type LIKE 'nightly' AND Success != 0 ORDER BY Build DESC LIMIT 0,1");
			// Same steps for the newest successful nightly build, which also yields a second entry
			// below.
			while (rs.next()) {
				BuildData bd = new BuildData();
				int build = rs.getInt("Build");

				files.remove(build + "");

				if (build > latestBuild) {
					latestBuild = build;

					int bid = rs.getInt("DeveloperID");
					Statement s1 = conn.createStatement();
					ResultSet rs1 = s1.executeQuery("SELECT RealName FROM Users WHERE id =" + bid);
					if (!rs1.next())
						throw new BuildException("The user that invoked the build, id '" + bid + "' in CVSBuilds table, does not exist in RT table.");
					builder = rs1.getString("RealName");
				}
				
				bd.buildlog = build + "/Build/buildlog.txt";
				bd.comment = rs.getString("Comment");
				bd.testlog = this.getTestFile(conn);
				if (bd.testlog != null)
					bd.testlog = build + "/" + bd.testlog;
				bd.type = rs.getString("Type");
				bd.version = rs.getString("Major") + "." + rs.getString("Minor") + "." + rs.getString("Build");
				
				java.sql.Date d = rs.getDate("Date");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String time = sdf.format(d);
				bd.zipfile = build + "/" + this.project + "-" + time + ".zip";
				System.out.println("Found nightly latest build: " + bd.zipfile);
				
				temp.add(bd);

				// The second nightly entry points at the project-dist.zip archive of the same
				// build and tags its version with "(full)".
				bd = new BuildData();

				bd.buildlog = build + "/Build/buildlog.txt";
				bd.comment = rs.getString("Comment");
				bd.testlog = this.getTestFile(conn);
				if (bd.testlog != null)
					bd.testlog = build + "/" + bd.testlog;
				bd.type = rs.getString("Type");
				bd.version = rs.getString("Major") + "." + rs.getString("Minor") + "." + rs.getString("Build") + "(full)";
				bd.zipfile = build + "/" + this.project + "-" + "dist" + ".zip";
				temp.add(bd);				
			}
			
			this.builds = new BuildData[temp.size()];
			temp.toArray(this.builds);
			temp.clear();

			
			// here activate removal of too old builds
			
			int i=0;
			// Deletes each remaining numeric directory except the one numbered latestBuild minus
			// one; with latestBuild 42, "41" is kept and "40" is removed, while "42" was already
			// taken out of the list.
			try {
			for (i=0; i<files.size(); i++) {
				String fname = (String)files.get(i);
				File ff = new File(getDir(), "../" + fname);
				try {
					int ii = Integer.parseInt(fname);
					if (this.latestBuild == (ii+1)) 
						continue;
				} catch (Exception ee) {
					// Names that are not integers are never deleted.
					continue;
				}
				if (ff.exists() && ff.isDirectory()) {
					System.out.println("Removing old build: " + ff);
					Delete d = new Delete();
					d.setDescription("delete");
					d.setProject(getProject());
					d.setDir(ff);
					d.execute();
				}
			}
			} catch (Exception ex) {
				// A deletion failure stops the clean-up loop but only prints the error, so the
				// page is still generated.
				System.err.println(ex);
			}
			
			// query for external dependencies
			rs = s.executeQuery("SELECT CVSDependencies.* FROM CVSDependencies, CVSLinkProjectsDependencies "
			+ "WHERE CVSLinkProjectsDependencies.TargetID = " + this.id + " AND CVSDependencies.id = "
			+"CVSLinkProjectsDependencies.DependencyID AND CVSLinkProjectsDependencies.ProjectID = 0");
			// External libraries are link rows with ProjectID 0; their archive link goes through
			// dependentFile.php with the dependency id.
			while (rs.next()) {
				DependencyData dd = new DependencyData();
				
				dd.name = rs.getString("Name");
				dd.type = "3rdparty";
				dd.jarfile = "../dependentFile.php?id=" + rs.getInt("id");
				dd.version = rs.getString("Version");
				dd.url = rs.getString("VendorURL");
				System.out.println("Found external jar dependency: " + dd.name);
				
				temp.add(dd);
			}
			
			// query for selbedor project dependencies
			rs = s.executeQuery("SELECT * FROM CVSLinkProjectsDependencies WHERE TargetID = " + this.id
			 + " AND ProjectID != 0");
			// Links with a non-zero ProjectID point at other projects in CVSProjects; each must
			// exist and have at least one successful build, or the task fails.
			while (rs.next()) {
				Statement s1 = conn.createStatement();
				ResultSet rs1 = s1.executeQuery("SELECT * FROM CVSProjects WHERE id = " + rs.getInt("ProjectID"));
				if (!rs1.next())
					throw new BuildException("Project with id " + rs.getInt("ProjectID") + " does not exist in the database");
				
				DependencyData dd = new DependencyData();
				dd.name = rs1.getString("Name");
				Statement s2 = conn.createStatement();
				ResultSet rs2 = s2.executeQuery("SELECT Build FROM CVSBuilds WHERE Success = 1 AND ProjectID = " + rs1.getInt("id")
					+ " ORDER BY Build DESC LIMIT 0,1");
				if (!rs2.next())
					throw new BuildException("There is no successfull dependency build '" + rs1.getString("Name") + "'.'");
				int bld = rs2.getInt("Build");
				dd.type = "selbedor";
				// The jar path uses that project's newest successful build, e.g. project Foo with
				// build 12 gives ../Foo/12/Foo.jar.
				dd.jarfile = "../" + dd.name + "/" + bld + "/" + dd.name + ".jar";
				dd.version = "Latest";
				dd.url = "../" + dd.name;
				System.out.println("Found Selbedor project dependency: " + dd.name);
				
				temp.add(dd);
			}
			
			this.deps = new DependencyData[temp.size()];
			temp.toArray(this.deps);
			temp.clear();
			
			// discover if there was javadoc generation for this project
			ps = conn.prepareStatement("SELECT JavadocPackages FROM CVSProjects WHERE Name LIKE ?");
			ps.setString(1, project);
			rs = ps.executeQuery();
			// A missing project row or an empty or null JavadocPackages value means no Javadoc
			// link.
			if (!rs.next()) {
				javadoc = false;
			} else {
				String ss = rs.getString("JavadocPackages");
				if (ss == null || "".equals(ss)) {
					javadoc = false;
				} else javadoc = true;
			}
			
			// detect in which bug queue is this project
			rs = s.executeQuery("SELECT id FROM Queues WHERE Name LIKE 'Bug'");
			// The bug and feature request links share this queue; only the keywords differ.
			if (!rs.next())
				throw new BuildException("Bug queue 'Bug' does not exist.");
			bugQueue = rs.getInt("id");
			
			// get CVSProject keyword key
			rs = s.executeQuery("SELECT id FROM Keywords WHERE Name LIKE 'CVS Project'");
			if (!rs.next())
				throw new BuildException("Keyword 'CVS Project' does not exist.");
			// Project keywords are children of the CVS Project keyword, so the project's own
			// keyword is looked up under this parent.
			int parentid = rs.getInt("id");
			
			// get specific project keyword
			ps = conn.prepareStatement("SELECT id FROM Keywords WHERE Name LIKE ? AND Parent = " + parentid);
			ps.setString(1, project);
			rs = ps.executeQuery();
			if (!rs.next())
				throw new BuildException("Project keyword '" + project + "' does not exist.");
			projectKey = rs.getInt("id");
			
			// get normal bug priority keyword
			rs = s.executeQuery("SELECT id FROM Keywords WHERE Name LIKE '4: normal'");
			if (!rs.next())
				throw new BuildException("Bug keyword '4: normal' does not exist.");
			// The 4: normal and 1: enhancement keyword ids pick the priority in the two submit
			// links.
			bug = rs.getInt("id");
			
			// get enhancement bug priority keyword 
			rs = s.executeQuery("SELECT id FROM Keywords WHERE Name LIKE '1: enhancement'");
			if (!rs.next())
				throw new BuildException("Enhancement keyword '1: enhancement' does not exist.");
			enhancement = rs.getInt("id");		
			
			// query for news
			rs = s.executeQuery("SELECT Tickets.* FROM ObjectKeywords, Users, Tickets, Keywords, Queues "
				+ "WHERE ObjectKeywords.Keyword = Keywords.id AND Keywords.Name LIKE 'AddNews' AND Keywords.Parent = "
				+ constants.get("PARENT_AUTOUSER_KEYWORD") + " AND ObjectKeywords.ObjectType LIKE 'Ticket' AND ObjectKeywords.ObjectID = Tickets.id "
				+ "AND Tickets.Queue = Queues.id AND Queues.Name LIKE '" + "KeyserBuild" + "' AND Tickets.Owner = Users.id "
				+ "AND Users.Name LIKE '" + "ksoze" + "' ORDER BY id DESC");
			
			// Candidate news are tickets tagged AddNews under the PARENT_AUTOUSER_KEYWORD constant
			// in a fixed queue and owner, newest id first.
			temp.clear();
			int count = 0;
			while (rs.next()) {
				PreparedStatement s1 = conn.prepareStatement("SELECT ObjectKeywords.* FROM ObjectKeywords, Keywords "
					+ "WHERE ObjectKeywords.ObjectID = ?"
					+ " AND ObjectKeywords.ObjectType LIKE 'Ticket' AND ObjectKeywords.Keyword = Keywords.id "
					+ "AND Keywords.Name LIKE ?");

				// The check comes before the increment, so at most eleven news items are gathered.
				if (count > 10)
					break;
				
				s1.setInt(1, rs.getInt("Tickets.id"));
				s1.setString(2, project);
				ResultSet rs1 = s1.executeQuery();
				// Tickets without a keyword named like the project belong to other projects and do
				// not count.
				if (!rs1.next()) {
					continue;
				}
				
				count++;
				
				NewsData nd = new NewsData();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
				nd.date = sdf.format(rs.getDate("Created"));

				Statement s2 = conn.createStatement();
				ResultSet rs2 = s2.executeQuery("SELECT Attachments.Content FROM Attachments, Transactions "
					+ "WHERE Attachments.TransactionId = Transactions.id AND Transactions.Ticket = " 
					+ rs.getString("id") + " ORDER BY Attachments.id ASC");
				// Attachments are read in id order, so the text is the second attachment when
				// there is one, else the first, else N/A.
				if (rs2.next()) {
					// the second attachment holds the text; a single one is the text itself
					nd.description = rs2.getString("Attachments.Content");
					if (rs2.next())
						nd.description = rs2.getString("Attachments.Content");
				} else {
					nd.description = "N/A";
				}
				
				Statement s3 = conn.createStatement();
				ResultSet rs3 = s3.executeQuery("SELECT Name FROM Users WHERE id=" + rs.getString("Creator"));
				if (rs3.next()) {
					nd.developer = rs3.getString("Name");
				} else {
					nd.developer = "N/A";
				}
				
				nd.subject = rs.getString("Subject");
				
				System.out.println("Added news: " + nd.developer + ": " + nd.subject);
				
				Statement s4 = conn.createStatement();
				// Each ticket used as news is set to resolved as it is added.
				s4.executeUpdate("UPDATE Tickets SET Status = 'resolved' WHERE id=" + rs.getString("id"));
				
				temp.add(nd);
			}
			
			this.news = new NewsData[temp.size()];
			temp.toArray(this.news);
			temp.clear();
			
			// get information about documents about this project
			
			Connection conn1 = null;
			// Document rows live in a separate database named documentation on the same server
			// with the same credentials.
			try {
				System.out.println("Connecting to documentation database...");
				Class.forName ("org.gjt.mm.mysql.Driver").newInstance();
				conn1 = DriverManager.getConnection("jdbc:mysql://" + pfp.getServer() +
					"/" + "documentation" + "?user=" + pfp.getUsername() + "&password=" + pfp.getPassword());
			}catch (Exception ex) {
				throw new BuildException("Exception while connecting to the SQL database: " + ex);
			}	

			ps = conn1.prepareStatement("SELECT * FROM Docs WHERE CVSProject LIKE ?");
			ps.setString(1, this.project);
			rs = ps.executeQuery();
			// Each Docs row whose CVSProject matches gives a link to the HTML page built from its
			// XML source inside the latest build.
			while (rs.next()) {
				XMLData xd = new XMLData();
				xd.description = rs.getString("Title");
				xd.link = rs.getString("Location");
				// The link swaps the xml suffix for html, keeps the path from Documentation onward
				// and prefixes latestBuild, e.g. p/Documentation/a.xml with build 42 becomes
				// 42/Documentation/a.html.
				xd.link = xd.link.substring(0, xd.link.length() - "xml".length()) + "html";
				xd.link = xd.link.substring(xd.link.indexOf("Documentation"));
				xd.link = latestBuild + "/" + xd.link;

				try {
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					// The source XML is read from the CVSRoot tree two levels above dir, using the
					// stored Location.
					Document dd = db.parse(new File(getDir(), "../../CVSRoot/" + rs.getString("Location")));

					NodeList nl = dd.getElementsByTagName("scope");
					// The summary is the first child node value of the document's single scope
					// element; zero or several scope elements give an empty summary.
					if (nl.getLength() != 1) {
						xd.summary = "";
					} else {
						Node n = nl.item(0).getFirstChild();
						xd.summary = n.getNodeValue();
						xd.summary = xd.summary.replaceAll("<*>", "");
					} 
				} catch (Exception eex) {
					System.err.println("WARNING: Could not extract summary for '" + xd.link + "', reason: " + eex);
				}
					System.out.println("Found document: " + xd.description);
				
				temp.add(xd);
			}
			
			// The Javadoc link points into the latest build's Documentation/javadoc folder.
			if (this.javadoc) {
				XMLData xd = new XMLData();
				xd.description = "API Javadoc";
				xd.link = latestBuild + "/Documentation/javadoc/index.html";
				temp.add(xd);
			}
			
			this.xmls = new XMLData[temp.size()];
			temp.toArray(this.xmls);
		}catch (Exception ee) {
			throw new BuildException("Exception while querying SQL database: " + ee);
		}
	}

	/**
	 * Maps the project's TestClass to a page path by turning dots into slashes, e.g. com.x.FooTest
	 * gives Build/com/x/FooTest.html; null or empty gives null.
	 */
	private String getTestFile(Connection c) throws SQLException {
		assert c != null;
			PreparedStatement s = c.prepareStatement("SELECT TestClass FROM CVSProjects WHERE Name LIKE ?");
			s.setString(1, this.project);
			ResultSet rs = s.executeQuery();
			// Assumes the project row exists, which parseDatabase has already checked before any
			// build query.
			rs.next();
			String tc = rs.getString("TestClass");
			if (tc == null || "".equals(tc)) 
				return null;
			else return "Build/" + tc.replace('.', '/') + ".html";
	}

    /**
     * Loads every CVSConstants row into the constants map, reading the second column as name and
     * the third as value, so a repeated name keeps its last value.
     */
    private void initializeConstants(Statement s) throws SQLException {
        ResultSet rs = s.executeQuery("SELECT * FROM CVSConstants");
        while (rs.next()) {
            constants.put(rs.getString(2), rs.getString(3));
            System.out.println("Constant: name = " + rs.getString(2) + "   value = " + rs.getString(3));
        }
    }

	public void setJavadev(File javadev) {
		this.javadev = javadev;
	}

	public File getJavadev() {
		return this.javadev;
	}

}
