/*
 * Ant task that writes Ant buildfiles from build records kept in a MySQL database. With a project
 * name set, execute loads credentials, the optional build data file and that project's rows (id,
 * dependencies, test class, javadoc packages, last version), then writes a per-project Build.xml
 * that records the build in CVSBuilds before and after calling a shared buildfile for packaging.
 * Without a project name it reads every project and writes a master Build.xml that checks each one
 * out of CVS, then, for each auto-built project, runs this same class again as a nested task and
 * then runs the buildfile it produced. Each initialize method fills the fields its generate method
 * reads, so the two must run in that order. Both modes write Build.xml into the directory set
 * through setDir.
 */
package com.selbedor.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.apache.crimson.tree.XmlDocument;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuildfileGenerator extends Task implements Constants {
	/**
	 * Connection settings; if any of the four is still null when a generator starts,
	 * parsePasswordFile replaces all four from the password file.
	 */
	private String databaseName = null;
	private String server = null;
	private String password = null;
	private String username = null;
	
	/**
	 * Opened by whichever initialize method runs and used only during that initialization.
	 */
	private Connection conn = null;
	
	/**
	 * A non-null value selects per-project mode in execute; null selects master mode.
	 */
	private String project = null;
	/**
	 * Must be set before execute, because both generators call toString on it to build the output
	 * path.
	 */
	private File targetDir = null;
	/**
	 * Optional file whose first line holds the invoker name and an increment word, and whose
	 * second line holds the build comment.
	 */
	private File buildData = null;
	/**
	 * Written into the CVSBuilds INSERT through escapeSql, so a null value is stored as the text
	 * null.
	 */
	private String buildType = null;
	
	/**
	 * Meaning depends on mode: in master mode, one comma list of Ant target names per build
	 * project, always ending in init; in per-project mode, one jar path per dependency, where the
	 * prefix ./../../ marks a jar built by another project and ${build.javadev}/ marks an external
	 * library.
	 */
	private String dependencies[] = null;
	private String testClass = null;
	
	/**
	 * checkoutProjects, specificCVSLocations and buildCheckoutVersions are parallel arrays over
	 * all projects; buildProjects, buildBuildVersions and dependencies are parallel over the
	 * AutoBuild subset only.
	 */
	private String checkoutProjects[] = null;
	private String buildProjects[] = null;
	private String specificCVSLocations[] = null;
	private int buildCheckoutVersions[] = null;
	private int buildBuildVersions[] = null;
	/**
	 * Global CVS root, used for any project whose own CVS column is null or empty.
	 */
	private String cvsLocation = null;
	/**
	 * Comma-separated package list, built from the space-separated database value.
	 */
	private String javadocPackages = null;
	
	/**
	 * Defaults that parseBuildDataFile may overwrite; buildInvoker must match a Users row or
	 * initializeLocal fails.
	 */
	private String comment = "Automatic build.";
	private String buildInvoker = "builduser";
	/**
	 * major, minor and build start as the last recorded version and are then advanced in
	 * initializeLocal.
	 */
	private int major = 0;
	private int minor = 0;
	private int build = 0;
	/**
	 * Any other value leaves major and minor as they were, so only the build number advances.
	 */
	private short increment = 0;		// = 1 minor increment, = 2 major increment

	// projectID and buildInvokerID used during buildfile construction, they describe
	// the desired properties of the build
	private int projectID = 0;
	/**
	 * Stays 0 when no Users row matches, which initializeLocal treats as an error.
	 */
	private int buildInvokerID = 0;
	
	private HashMap constants = new HashMap();
	
	/**
	 * Ant entry point; the mode depends only on whether setProjectName was called.
	 */
	public void execute() throws BuildException {
		// setting parser to apache crimson
		System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
			DocumentBuilderFactoryImpl.class.getName());
		// The parser property set just above must be in place before either generator calls
		// DocumentBuilderFactory.newInstance, because the write step casts the resulting Document
		// to Crimson's XmlDocument.
		if (project != null) {
			System.out.println("Running generator for project: " + project);
			initializeLocal();
			generateBuildfile();
		} else {
			System.out.println("Running generator for all projects.");
			initializeMaster();
			generateMasterBuildfile();
		}
	}
	
	/**
	 * Builds the master buildfile from the arrays filled by initializeMaster, so it fails if that
	 * method has not run.
	 */
	private void generateMasterBuildfile() throws BuildException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element project = doc.createElement("project");
			project.setAttribute("name", "Master");
			project.setAttribute("default", "execute");
			project.setAttribute("basedir", ".");
			doc.appendChild(project);

			// Registers this class under the task name generatebuildfile, so each project target
			// below can call it with projectName set, which runs it in per-project mode.
			Element e = doc.createElement("taskdef");
			e.setAttribute("name", "generatebuildfile");
			e.setAttribute("classname", this.getClass().getName());
			project.appendChild(e);
			
			// The default target depends on every build project; for example buildProjects {Core,
			// Web} gives depends="Core,Web", and Ant runs those targets and their own depends
			// first.
			e = doc.createElement("target");
			e.setAttribute("name", "execute");
			{
				StringBuffer sb = new StringBuffer(200);
				for (int i = 0; i < buildProjects.length; i++) {
					sb.append(buildProjects[i]);
					if (i < buildProjects.length - 1)
						sb.append(",");
				}
				e.setAttribute("depends", new String(sb));
			}
			{
				// After all project targets finish, the shared checkout directory is removed; the
				// execute target itself is added to the project inside this block.
				Element ee = doc.createElement("delete");
				ee.setAttribute("dir", "${build.master.output}/CVSRoot");
				e.appendChild(ee);
				project.appendChild(e);
			}

			// create init target - it creates those output directories and invokes
			// checkout for them
			e = doc.createElement("target");
			// Every project target's depends list ends in init, so this target runs before any
			// project is built.
			e.setAttribute("name", "init");
			{
				// delete directory build.master.output/CVSRoot
				Element delEl = doc.createElement("delete");
				delEl.setAttribute("dir", "${build.master.output}/CVSRoot");
				e.appendChild(delEl);
			}
			// create required directories (Projects/<targetname>/<nnn>) and perform cvs checkout			
			for (int i = 0; i < checkoutProjects.length; i++) {
				Element e1 = doc.createElement("mkdir");
				e1.setAttribute("dir", "${build.master.output}/" + checkoutProjects[i] +
					"/" + buildCheckoutVersions[i]);
				e.appendChild(e1);
				e1 = doc.createElement("mkdir");
				e1.setAttribute("dir", "${build.master.output}/CVSRoot/" + checkoutProjects[i]);
				e.appendChild(e1);				
				Element e2 = doc.createElement("cvs");
				// A project's own CVS root wins when it is non-empty; otherwise the global CVS_URI
				// value is used.
				if (specificCVSLocations[i] != null && !specificCVSLocations[i].equals(""))
					e2.setAttribute("cvsRoot", specificCVSLocations[i]);
				else
					e2.setAttribute("cvsRoot", cvsLocation);
				e2.setAttribute("command", "-Q checkout");
				e2.setAttribute("package", checkoutProjects[i]);
				e2.setAttribute("dest", "${build.master.output}/CVSRoot");
				{
					// The passfile attribute is emitted only when the build.cvspassfile property
					// is set and non-empty.
					String cvsPassFileLocation = getProject().getProperty("build.cvspassfile");
					if (cvsPassFileLocation != null && !cvsPassFileLocation.equals(""))
						e2.setAttribute("passfile", cvsPassFileLocation);
				}
				e.appendChild(e2);
			}
			project.appendChild(e);

			// for every project build one target
			for (int i = 0; i < buildProjects.length; i++) {
				Element ee = doc.createElement("target");
				ee.setAttribute("name", buildProjects[i]);
				ee.setAttribute("depends", dependencies[i]);
				{
					// invoke BuildfileGenerator
					Element e1 = doc.createElement("generatebuildfile");
					e1.setAttribute("projectName", buildProjects[i]);
					e1.setAttribute("dir", "${build.master.output}/CVSRoot/" + buildProjects[i]);
					e1.setAttribute("buildType", "${build.type}");
					e1.setAttribute("buildData", "${build.data}");
					ee.appendChild(e1);
				}
				{
					// execute generated buildfile
					Element e2 = doc.createElement("ant");
					e2.setAttribute("antfile", "${build.master.output}/CVSRoot/" + buildProjects[i] + "/" + "Build.xml");
					e2.setAttribute("dir", "${build.master.output}/CVSRoot/" + buildProjects[i]);
					e2.setAttribute("target", "updateSQLFinal");
					Element e3 = doc.createElement("property");
					e3.setAttribute("name", "build.output");
					e3.setAttribute("value", "${build.master.output}/" + buildProjects[i] +
						"/" + buildBuildVersions[i]);
					e2.appendChild(e3);
					ee.appendChild(e2);
				}
				project.appendChild(ee);
			}

			// The cast to XmlDocument works only because execute forced the Crimson factory.
			String fname = targetDir.toString() + "/" + "Build.xml";
			System.out.println("Saving buildfile into: " + fname);
			try (FileOutputStream out = new FileOutputStream(fname)) {
				((XmlDocument) doc).write(out);
			}
		} catch (Exception e) {
			// Any failure, including a missing array or an I/O error, is turned into a
			// BuildException so Ant stops the build.
			e.printStackTrace();
			throw new BuildException("Buildfile generation failed: " + e);
		}
	}
	
	/**
	 * Builds the per-project buildfile from the fields filled by initializeLocal; updateSQLFinal
	 * is the default target, so running the file with no target records the build start, packages,
	 * and records success.
	 */
	private void generateBuildfile() throws BuildException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element project = doc.createElement("project");
			project.setAttribute("name", this.project);
			project.setAttribute("default", "updateSQLFinal");
			project.setAttribute("basedir", ".");
			doc.appendChild(project);
			
			Element e;
			// project.name = ant.project.name
			e = doc.createElement("property");
			e.setAttribute("name", "project.name");
			e.setAttribute("value", "${ant.project.name}");
			project.appendChild(e);
			
			// Optional properties are written only when the database gave a non-empty value.
			if (testClass != null && !"".equals(testClass)) {
				e = doc.createElement("property");
				e.setAttribute("name", "test.class");
				e.setAttribute("value", testClass);
				project.appendChild(e);
			}

			if (javadocPackages != null && !"".equals(javadocPackages)) {
				e = doc.createElement("property");
				e.setAttribute("name", "javadoc.packages");
				e.setAttribute("value", javadocPackages);
				project.appendChild(e);
			}
			
			// Each dependency jar becomes one pathelement of build.classpath, which is also
			// exposed as the build.classpath.ext property.
			e = doc.createElement("path");
			e.setAttribute("id", "build.classpath");
			for (int i = 0; i < dependencies.length; i++) {
				Element e1 = doc.createElement("pathelement");
				if (dependencies[i].startsWith("./../../"))
					e1.setAttribute("location", dependencies[i]);
				else
					e1.setAttribute("location", dependencies[i]);
				e.appendChild(e1);
			}
			project.appendChild(e);
			
			e = doc.createElement("property");
			e.setAttribute("name", "build.classpath.ext");
			e.setAttribute("refid", "build.classpath");
			project.appendChild(e);

			// Depends on updateSQL, so the pending CVSBuilds row is inserted before any packaging
			// starts.
			e = doc.createElement("target");
			e.setAttribute("name", "distribution");
			e.setAttribute("depends", "updateSQL");
			{
				// <ant antfile="../Java-Common/CosyBuild.xml" dir="." target="distribution"/>
				Element e1 = doc.createElement("ant");
				e1.setAttribute("antfile", "../Java-Common/CosyBuild.xml");
				e1.setAttribute("dir", ".");
				e1.setAttribute("target", "distribution");
				Element e3 = null;
				if (constants.get("COPYRIGHT") != null) {
					e3 = doc.createElement("property");
					e3.setAttribute("name", "build.copyright");
					e3.setAttribute("value", (String) constants.get("COPYRIGHT"));
					e1.appendChild(e3);
				} else {
					System.out.println("Link to the licence is not defined in CVSConstants table.");
				}
				e3 = doc.createElement("property");
				e3.setAttribute("name", "build.version");
				e3.setAttribute("value", "" + major + "." + minor + "." + build);
				e1.appendChild(e3);
				e.appendChild(e1);
			}
			{
				// The includes pattern *.none, together with whenempty=create, keeps the base
				// directory from adding files, so the archive holds only dependency jars; each
				// path is split at its last '/', e.g. ./../../Core/7/Core.jar gives dir
				// ./../../Core/7, includes Core.jar and prefix CSL.
				Element e1 = doc.createElement("zip");
				e1.setAttribute("destfile", "${build.output}/${project.name}-dep.zip");
				e1.setAttribute("basedir", ".");
				e1.setAttribute("includes", "*.none");
				e1.setAttribute("whenempty", "create");
				for (int i = 0; i < dependencies.length; i++) {
					Element e3 = doc.createElement("zipfileset");
					// Every path built by initializeLocal contains a '/', so lastIndexOf never
					// returns -1 here.
					String dir = dependencies[i].substring(0, dependencies[i].lastIndexOf('/'));
					String file = dependencies[i].substring(dependencies[i].lastIndexOf('/') + 1);
					e3.setAttribute("dir", dir);
					e3.setAttribute("includes", file);
					if (dependencies[i].startsWith("./../../"))
						e3.setAttribute("prefix", "CSL");
					else
						e3.setAttribute("prefix", "3rdparty");
					e1.appendChild(e3);
				}
				e.appendChild(e1);
			}
			{
				// Zips from the parent directory so each entry starts with the project's own
				// folder name; Documentation folders are left out.
				Element e1 = doc.createElement("zip");
				e1.setAttribute("destfile", "${build.output}/${project.name}-src.zip");
				e1.setAttribute("basedir", "./..");
				e1.setAttribute("includes", "${project.name}/**/*.*");
				e1.setAttribute("excludes", "**/Documentation/");
				e.appendChild(e1);
			}
			{
				// Defined inside the target so the unzip, copy and zip steps below share one
				// distribution folder.
				Element propEl = doc.createElement("property");
				propEl.setAttribute("name", "dist.dir");
				propEl.setAttribute("value", "${build.output}/${project.name}");
				e.appendChild(propEl);
			}
			// Unpacks the -dep.zip of each in-house dependency, e.g. Core.jar maps to Core-dep.zip
			// in the same directory; external jars get a fileset built but never attached.
			if (dependencies.length > 0) {
				Element e1 = doc.createElement("unzip");
				e1.setAttribute("dest", "${dist.dir}/lib");
				e1.setAttribute("overwrite", "true");
				for (int i = 0; i < dependencies.length; i++) {
					Element e3 = doc.createElement("fileset");
					String dir = dependencies[i].substring(0, dependencies[i].lastIndexOf('/'));
					String file = dependencies[i].substring(dependencies[i].lastIndexOf('/') + 1);
					file = file.substring(0, file.lastIndexOf('.'));
					file = file + "-dep.zip";
					e3.setAttribute("dir", dir);
					e3.setAttribute("includes", file);
					if (dependencies[i].startsWith("./../../"))
						e1.appendChild(e3);
				}
				e.appendChild(e1);
			}
			{
				// Unlike the lib step, this one always runs, because it also unpacks this
				// project's own -src.zip made above.
				Element e1 = doc.createElement("unzip");
				e1.setAttribute("dest", "${dist.dir}/src");
				e1.setAttribute("overwrite", "true");
				for (int i = 0; i < dependencies.length; i++) {
					Element e3 = doc.createElement("fileset");
					String dir = dependencies[i].substring(0, dependencies[i].lastIndexOf('/'));
					String file = dependencies[i].substring(dependencies[i].lastIndexOf('/') + 1);
					file = file.substring(0, file.lastIndexOf('.'));
					file = file + "-src.zip";
					e3.setAttribute("dir", dir);
					e3.setAttribute("includes", file);
					if (dependencies[i].startsWith("./../../"))
						e1.appendChild(e3);
				}
				Element e3 = doc.createElement("fileset");
				e3.setAttribute("dir", "${build.output}");
				e3.setAttribute("includes", "${project.name}-src.zip");
				e1.appendChild(e3);
				e.appendChild(e1);
			}
			{
				// Expects the project jar at ${build.output}/${project.name}.jar and copies it
				// into the distribution lib folder.
				Element e1 = doc.createElement("copy");
				e1.setAttribute("file", "${build.output}/${project.name}.jar");
				e1.setAttribute("todir", "${dist.dir}/lib");
				e1.setAttribute("overwrite", "true");
				e.appendChild(e1);
			}
			{
				// Zips the finished distribution folder from build.output as the final archive.
				Element e1 = doc.createElement("zip");
				e1.setAttribute("destfile", "${build.output}/${project.name}-dist.zip");
				e1.setAttribute("basedir", "${build.output}");
				e1.setAttribute("includes", "${project.name}/**/*.*");
				e1.setAttribute("excludes", "**/Documentation/");
				e.appendChild(e1);
			}
			project.appendChild(e);
			
			// First resets any of this project's rows still at Success = 2 to 0, then inserts the
			// new build with Success = 2, so one row per project holds that state.
			e = doc.createElement("target");
			e.setAttribute("name", "updateSQL");
			{
				Element e4 = doc.createElement("sql");
				e4.setAttribute("driver", "org.gjt.mm.mysql.Driver");
				e4.setAttribute("url", "jdbc:mysql://" + this.server + "/" + databaseName);
				e4.setAttribute("userid", this.username);
				e4.setAttribute("password", this.password);
				e4.appendChild(doc.createTextNode("UPDATE CVSBuilds SET Success = 0 WHERE Success = 2 AND ProjectID = " + projectID));
				e.appendChild(e4);
			}
			{
				Element e2 = doc.createElement("sql");
				e2.setAttribute("driver", "org.gjt.mm.mysql.Driver");
				e2.setAttribute("url", "jdbc:mysql://" + this.server + "/" + databaseName);
				e2.setAttribute("userid", this.username);
				e2.setAttribute("password", this.password);
				// Minute precision; the date is fixed when the buildfile is generated, not when it
				// runs.
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String date = formatter.format(new Date());
				// Values follow the CVSBuilds column order, with an empty id first; only the
				// comment and build type come from outside input, so only they go through
				// escapeSql.
				e2.appendChild(doc.createTextNode("INSERT INTO CVSBuilds VALUES ('', '" + projectID + "', \'" +
					buildInvokerID + "', '" + escapeSql(comment) + "','" + escapeSql(buildType) + "','" + date + "','" + major + "'," + "'" + minor + "','" +
					build + "','" + 2 + "')"));
				e.appendChild(e2);
			}
			project.appendChild(e);

			// Because it depends on distribution, the row is set to Success = 1 only when
			// packaging completed; the row is found by build number and project id.
			e = doc.createElement("target");
			e.setAttribute("name", "updateSQLFinal");
			e.setAttribute("depends", "distribution");
			{
				Element e2 = doc.createElement("sql");
				e2.setAttribute("driver", "org.gjt.mm.mysql.Driver");
				e2.setAttribute("url", "jdbc:mysql://" + this.server + "/" + databaseName);
				e2.setAttribute("userid", this.username);
				e2.setAttribute("password", this.password);
				e2.appendChild(doc.createTextNode("UPDATE CVSBuilds SET Success = 1 WHERE Build=" + build + " AND ProjectID=" +
					projectID));
				e.appendChild(e2);
			}
			project.appendChild(e);

			// Documentation target, delegated whole to the shared buildfile and not part of the
			// default chain.
			e = doc.createElement("target");
			e.setAttribute("name", "doc");
			{
				Element e1;
				e1 = doc.createElement("ant");
				e1.setAttribute("antfile", "../Java-Common/CosyBuild.xml");
				e1.setAttribute("dir", ".");
				e1.setAttribute("target", "doc");
				e.appendChild(e1);
			}
			project.appendChild(e);

			// Overwrites any existing Build.xml in the target directory.
			String fname = targetDir.toString() + "/" + "Build.xml";
			System.out.println("Saving buildfile into: " + fname);
			try (FileOutputStream out = new FileOutputStream(fname)) {
				((XmlDocument) doc).write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BuildException("Buildfile generation failed: " + e);
		}
	}
	
	public static final void main(String[] args) {
	}
	
	/**
	 * Fills every master-mode array from the database; generateMasterBuildfile depends on all of
	 * them being non-null.
	 */
	private void initializeMaster() throws BuildException {
		parsePasswordFile();
		try {
			// Creating the driver instance registers it with DriverManager, so the URL below can
			// be served.
			Class.forName("org.gjt.mm.mysql.Driver").newInstance();

			System.out.println("Connecting to the database...");
			conn = DriverManager.getConnection("jdbc:mysql://" + server + "/" + databaseName +
				"?user=" + username + "&password=" + password);
			
			Statement s = conn.createStatement();

			initializeConstants(s);

			// [ checkoutProjects ] compile list of all projects
			ArrayList IDlist = new ArrayList();
			// IDlist holds each project's id at the same index as its name and CVS root.
			ResultSet allProjects = s.executeQuery("SELECT Name, id, CVS FROM CVSProjects");
			ArrayList projectList = new ArrayList();
			ArrayList cvsLocationList = new ArrayList();
			while (allProjects.next()) {
				projectList.add(allProjects.getString(1));
				IDlist.add(new Integer(allProjects.getInt(2)));
				cvsLocationList.add(allProjects.getString("CVS"));
			}
			System.out.println("Compiled list of all projects: " + projectList);
			
			// compile server data so to start with checkout
			checkoutProjects = new String[projectList.size()];
			projectList.toArray(checkoutProjects);
			specificCVSLocations = new String[cvsLocationList.size()];
			cvsLocationList.toArray(specificCVSLocations);
			projectList.clear();

			// compile Version numbers for checkout (last build + 1)
			buildCheckoutVersions = new int[checkoutProjects.length];
			for (int i = 0; i < checkoutProjects.length; i++) {
				ResultSet lastBuild = s.executeQuery("SELECT CVSBuilds.Build FROM CVSBuilds, CVSProjects " +
					"WHERE CVSBuilds.ProjectID = " + IDlist.get(i) +
					" ORDER BY CVSBuilds.Build DESC LIMIT 0,1");
				if (!lastBuild.next()) {
					buildCheckoutVersions[i] = 1;
				} else {
					buildCheckoutVersions[i] = lastBuild.getInt(1) + 1;
				}				
			}

			// [ buildProjects ] and [ buildBuildVersions ] compile list of all projects which should be built
			IDlist = new ArrayList();
			ResultSet builds = s.executeQuery("SELECT Name, id, CVS FROM CVSProjects WHERE AutoBuild = 1");
			while (builds.next()) {
				projectList.add(builds.getString(1));
				IDlist.add(new Integer(builds.getInt(2)));
			}
			System.out.println("Compiled list of all projects to be built: " + projectList);

			// compile server data so to start with build
			buildProjects = new String[projectList.size()];
			projectList.toArray(buildProjects);

			// compile Version numbers for build (last build + 1)			
			buildBuildVersions = new int[buildProjects.length];
			for (int i = 0; i < buildProjects.length; i++) {
				ResultSet lastBuild = s.executeQuery("SELECT CVSBuilds.Build FROM CVSBuilds, CVSProjects " +
					"WHERE CVSBuilds.ProjectID = " + IDlist.get(i) +
					" ORDER BY CVSBuilds.Build DESC LIMIT 0,1");
				if (!lastBuild.next()) {
					buildBuildVersions[i] = 1;
				} else {
					buildBuildVersions[i] = lastBuild.getInt(1) + 1;
				}				
			}

			// [ dependencies ] resolving
			dependencies = new String[buildProjects.length];
			for (int i = 0; i < buildProjects.length; i++) {
				// find dependency ProjectIDs
				ResultSet dp = s.executeQuery("SELECT ProjectID FROM CVSLinkProjectsDependencies WHERE TargetID = " + IDlist.get(i) +
					" AND ProjectID != 0");
				StringBuffer sb = new StringBuffer(100);
				while (dp.next()) {
					int ix = dp.getInt(1);
					int index = IDlist.indexOf(new Integer(ix));
					if (index >= 0 && index < buildProjects.length) {
						sb.append(buildProjects[index]);
						sb.append(",");
					}
				}
				sb.append("init");
				dependencies[i] = new String(sb);
			}
			System.out.println("Resolved dependencies.");
			
			// [ cvsLocation ]
			ResultSet cvs = s.executeQuery("SELECT Value FROM CVSConstants WHERE Name LIKE 'CVS_URI'");
			cvs.next();
			cvsLocation = cvs.getString(1);
			System.out.println("Queried CVS location: " + cvsLocation);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new BuildException("Connection to database failed or there is no database driver: " + e);
		}		
	}
	
	/**
	 * Runs only when one of the four settings is missing, and then overwrites all four with values
	 * from the file named by the build.passfile property.
	 */
	private void parsePasswordFile() throws BuildException {
		if (server == null || databaseName == null || username == null || password == null) {
			PasswordFileParser pfp = new PasswordFileParser();
			pfp.setPasswordFileLocation(getProject().getProperty("build.passfile"));
			pfp.parsePasswordFile();
			server = pfp.getServer();
			databaseName = pfp.getDatabaseName();
			username = pfp.getUsername();
			password = pfp.getPassword();
		}
	}
	
	/**
	 * Without a file, the defaults stay in place; with one, it reads "<invoker> <minor|major>" and
	 * then the comment line.
	 */
	private void parseBuildDataFile() throws BuildException {
		if (buildData == null) {
			System.out.println("Build data file is not specified, using defaults...");
		} else {
			try {
				System.out.println("Parsing build data file...");
				// Any failure is only printed, and fields set before it remain: a first line with
				// one token sets buildInvoker, then nextToken throws, so comment and increment
				// keep their defaults.
				LineNumberReader lnr = new LineNumberReader(new FileReader(buildData));
				StringTokenizer st = new StringTokenizer(lnr.readLine(), " ");
				buildInvoker = st.nextToken();
				String inc = st.nextToken();
				comment = lnr.readLine();
				// The word is matched without regard to case; any other word leaves increment at
				// 0.
				if ("minor".equalsIgnoreCase(inc)) {
					increment = 1;
				} else
				if ("major".equalsIgnoreCase(inc)) {
					increment = 2;
				}					
			} catch (Exception e) {
				System.out.println("Failed to parse build data file: " + e + "\nUsing defaults...");
			}
		}
	}
	
	/**
	 * Uses columns 2 and 3 as name and value; a repeated name keeps the last row read.
	 */
	private void initializeConstants(Statement s) throws SQLException {
		ResultSet rs = s.executeQuery("SELECT * FROM CVSConstants");
		while (rs.next()) {
			constants.put(rs.getString(2), rs.getString(3));					
			System.out.println("Constant: name = " + rs.getString(2) + "   value = " + rs.getString(3));
		}
	}
		
	/**
	 * Credentials and build data are read first because the connection and the invoker lookup need
	 * them.
	 */
	private void initializeLocal() throws BuildException {
		parsePasswordFile();
		parseBuildDataFile();

		try {
			System.out.println("Connecting to the database...");
			Class.forName("org.gjt.mm.mysql.Driver").newInstance();
			conn = DriverManager.getConnection("jdbc:mysql://" + server + "/" + databaseName +
				"?user=" + username + "&password=" + password);
			Statement s = conn.createStatement();
			Statement s1, s2;

			// read selected constants from the database
			initializeConstants(s);

			// [ buildInvokerID ] Find out user ID from the database (find user name matching the given one)
			PreparedStatement psInvoker = conn.prepareStatement("SELECT id FROM Users WHERE Name LIKE ?");
			psInvoker.setString(1, buildInvoker);
			ResultSet bid = psInvoker.executeQuery();
			while (bid.next()) {
				buildInvokerID = bid.getInt(1);
			}
			if (buildInvokerID == 0) {
				// generate ERROR
				throw new BuildException("There is no registered user '" + buildInvoker + "' in the RT database.");
			}
			
			// [ projectID ] Find project ID
			PreparedStatement psProject = conn.prepareStatement("SELECT id FROM CVSProjects WHERE Name LIKE ?");
			psProject.setString(1, project);
			ResultSet id = psProject.executeQuery();
			while (id.next()) {
				projectID = id.getInt(1);
			}
			System.out.println("Project ID for project '" + project + "' is " + projectID + ".");

			// [ dependencies ] resolving
			// ask database for dependencies for the given project(ProjectName) and create build properties from them
			// dependencies to external libraries
			PreparedStatement ps3rdParty = conn.prepareStatement(
				"SELECT CVSDependencies.JavadevPath FROM CVSDependencies, CVSProjects, CVSLinkProjectsDependencies " +
				"WHERE CVSProjects.Name LIKE ? and CVSProjects.id = CVSLinkProjectsDependencies.TargetID " +
				"and CVSLinkProjectsDependencies.DependencyID = CVSDependencies.id"
				);
			ps3rdParty.setString(1, project);
			ResultSet list3rdParty = ps3rdParty.executeQuery();

			ArrayList temp = new ArrayList();
			while (list3rdParty.next())
				temp.add("${build.javadev}/" + list3rdParty.getString(1));
			System.out.println("Queried 3rd party dependencies: " + temp);

			// dependencies to internal libraries from other projects			
			PreparedStatement psCSLProjects = conn.prepareStatement(
				"SELECT CVSLinkProjectsDependencies.ProjectID FROM CVSProjects, CVSLinkProjectsDependencies " +
				"WHERE CVSProjects.Name LIKE ? AND CVSProjects.id = CVSLinkProjectsDependencies.TargetID"
				);
			psCSLProjects.setString(1, project);
			ResultSet listCSLProjects = psCSLProjects.executeQuery();

			while (listCSLProjects.next()) {
				int ix = listCSLProjects.getInt(1);
				if (ix == 0)
					continue;
				// Two extra statements are needed because listCSLProjects1 and versions must be
				// open at the same time while the outer result set is still being read.
				s1 = conn.createStatement();
				ResultSet listCSLProjects1 = s1.executeQuery(
					"SELECT Name FROM CVSProjects WHERE id="
					+ listCSLProjects.getInt(1)
					);

				s2 = conn.createStatement();
				ResultSet versions = s2.executeQuery(
					"SELECT Build FROM CVSBuilds WHERE ProjectID=" +
					listCSLProjects.getInt(1) +
					" AND Success=1 ORDER BY Build DESC LIMIT 0,1"
					);
				// The jar path uses the dependency's latest successful build, e.g. Core with last
				// success 7 gives ./../../Core/7/Core.jar; with no successful build, next returns
				// false and getInt throws, failing the whole method.
				versions.next();
				listCSLProjects1.next();
				temp.add("./../../" + listCSLProjects1.getString(1) + "/" + versions.getInt("Build") +
					"/" + listCSLProjects1.getString(1) + ".jar");
				s1.close();
			}
			System.out.println("Queried internal dependencies...");
			// External jars come first in the array, then in-house jars, in query order.
			dependencies = new String[temp.size()];
			temp.toArray(dependencies);
			
			// [ testClass ] test class if any
			PreparedStatement psTestClass = conn.prepareStatement(
				"SELECT TestClass FROM CVSProjects WHERE Name LIKE ?"
				);
			psTestClass.setString(1, project);
			ResultSet testClass = psTestClass.executeQuery();
			// The last matching row wins; no row leaves testClass null, so no test.class property
			// is written.
			while (testClass.next())
				this.testClass = testClass.getString(1);
			
			// [ javadocpackages ]
			PreparedStatement psJavadoc = conn.prepareStatement("SELECT JavadocPackages FROM CVSProjects WHERE Name LIKE ?");
			psJavadoc.setString(1, project);
			ResultSet jdcp = psJavadoc.executeQuery();
			while (jdcp.next())
				javadocPackages = jdcp.getString(1);
			// Trims, then turns each space into a comma: " a.b c.d " becomes "a.b,c.d".
			if (javadocPackages != null)
				javadocPackages = javadocPackages.trim().replace(' ', ',');
			
			// [ major, minor, build ] find last build
			ResultSet lastBuild = s.executeQuery(
				"SELECT CVSBuilds.id, CVSBuilds.Major, CVSBuilds.Minor, CVSBuilds.Build " +
				"FROM CVSBuilds, CVSProjects " +
				"WHERE CVSBuilds.ProjectID = " + projectID
				);
			// The row with the highest CVSBuilds.id supplies the last version; ids of 0 or below
			// are never chosen, so a project with no rows keeps 0.0.0.
			int maxint = 0;
			while (lastBuild.next()) {
				int ix = lastBuild.getInt(1);
				if (ix > maxint) {
					maxint = ix;
					major = lastBuild.getInt(2);
					minor = lastBuild.getInt(3);
					build = lastBuild.getInt(4);
				}
			}
			// increment build number; the first build of a project gets number 1
			build++;
			// With a last version of 1.3.41: major gives 2.0.42, minor gives 1.4.42, and no
			// increment gives 1.3.42.
			if (increment == 2) {
				major++;
				minor = 0;
			} else
			if (increment == 1) {
				minor++;
			}			
			System.out.println("New project version is: " + major + "." + minor + ", build " + build);

			// [ project note ]
			String parentKey = (String) constants.get("PARENT_PROJECT_KEYWORD");
			if (parentKey != null) {
				PreparedStatement psKeyword = conn.prepareStatement("SELECT * FROM Keywords WHERE Name LIKE ? "
					+ "AND Parent = " + parentKey);
				psKeyword.setString(1, project);
				ResultSet kwd = psKeyword.executeQuery();
				if (!kwd.next()) {
					System.out.println("Adding new project keyword.");
					PreparedStatement psInsert = conn.prepareStatement("INSERT INTO Keywords VALUES ('', ?" +
						",'CVS Project name added by automated build', " + parentKey + ", 0)");
					psInsert.setString(1, project);
					psInsert.executeUpdate();
				} else {
					System.out.println("Project keyword already exists in the RT database...");
				}
			} else {
				System.out.println("Top level RT keyword for CVS projects is not defined in CVSConstants table.");
			}
		} catch (Exception e) {
			// Every failure, including a bad driver, SQL error or missing invoker, ends as one
			// BuildException with this message.
			throw new BuildException("Connection to database failed or there is no database driver: " + e);
		}
	}

	// escapes a value for use inside a quoted MySQL string literal
	private static String escapeSql(String value) {
		// A null value becomes the text null; for example O'Brien\x becomes O''Brien\\x.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}

	public File getDir() {
		return targetDir;
	}

	/**
	 * @param dir The target directory to set.
	 */
	public void setDir(File dir) {
		// Ant maps the dir attribute here; the master buildfile sets it to each project's checkout
		// directory.
		this.targetDir = dir;
	}

	public String getProjectName() {
		return project;
	}

	/**
	 * @param project The project name to set.
	 */
	public void setProjectName(String project) {
		// Ant maps the projectName attribute here; setting it switches execute to per-project
		// mode.
		if (project == null) {
			throw new IllegalArgumentException("project is null");
		}
		this.project = project;
	}

	public java.lang.String getUsername() {
		return username;
	}

	/**
	 * @param username The username to set
	 */
	public void setUsername(java.lang.String username) {
		// The non-null setters give an explicit value, which stops parsePasswordFile from
		// replacing it only when all four settings are set.
		if (username == null) {
			throw new IllegalArgumentException("username");
		}
		this.username = username;
	}

	public java.lang.String getDatabaseName() {
		return databaseName;
	}

	public java.lang.String getServer() {
		return server;
	}

	public java.lang.String getPassword() {
		return password;
	}

	/**
	 * @param databaseName The database name to set.
	 */
	public void setDatabaseName(java.lang.String databaseName) {
		if (databaseName == null) {
			throw new IllegalArgumentException("databaseName is null");
		}
		this.databaseName = databaseName;
	}

	/**
	 * @param server The server to set.
	 */
	public void setServer(java.lang.String server) {
		if (server == null) {
			throw new IllegalArgumentException("server is null");
		}
		this.server = server;
	}

	/**
	 * @param password The password to set
	 */
	public void setPassword(java.lang.String password) {
		if (password == null) {
			throw new IllegalArgumentException("password is null");
		}
		this.password = password;
	}

	/**
	 * @param buildData The build data file to set.
	 */
	public void setBuildData(File buildData) {
		// Sets the file read by parseBuildDataFile; without it the defaults for invoker, comment
		// and increment are kept.
		if (buildData == null) {
			throw new IllegalArgumentException("buildData is null");
		}
		this.buildData = buildData;
	}

	/**
	 * @return buildData File.
	 */
	public File getBuildData() {
		return buildData;
	}

	/**
	 * @return buildType
	 */
	public String getBuildType() {
		return buildType;
	}

	/**
	 * @param buildType The buildType to set.
	 */
	public void setBuildType(String buildType) {
		// Null is accepted here and is stored as the text null in the generated INSERT.
		this.buildType = buildType;
	}
}
