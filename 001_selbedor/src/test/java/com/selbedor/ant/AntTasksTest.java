/*
 * Integration tests that run the BuildfileGenerator, WebGeneratorTask and XMLDocTask Ant tasks
 * against a database reached through a jdbc:mysql URL, with connection settings read from the
 * properties file named by the selbedor.passfile system property. Before each test, fixture.sql is
 * loaded into the cvs database and a new temporary directory becomes the Ant base directory. Each
 * test builds a Project, runs a task, and checks both the files the task writes and the rows it
 * changes. The last test checks that a missing passfile, an unreachable server or a missing folder
 * each ends in a BuildException.
 */
package com.selbedor.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the three Ant tasks against MariaDB with the fixture rows; the password file comes from -Dselbedor.passfile. */
class AntTasksTest {
    /**
     * Read once when the class loads. Every test that connects needs this property set.
     */
    private static final String PASSFILE = System.getProperty("selbedor.passfile");
    private Path dir;

    /**
     * Reads server, username and password from the passfile on each call and opens a connection to
     * the named database, with useSSL=false added as a URL parameter.
     */
    private static Connection connect(String db) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(PASSFILE)) {
            p.load(in);
        }
        // Loading the driver class lets DriverManager find a driver for the jdbc:mysql URL.
        Class.forName("org.gjt.mm.mysql.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + p.getProperty("server") + "/" + db + "?useSSL=false",
                p.getProperty("username"), p.getProperty("password"));
    }

    /**
     * Returns the first column of the first row as a string, or null when the query returns no
     * rows. The connection is closed again after every call.
     */
    private static String query(String db, String sql) throws Exception {
        try (Connection c = connect(db); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @BeforeEach
    void fixture() throws Exception {
        String sql = new String(getClass().getResourceAsStream("fixture.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection c = connect("cvs"); Statement s = c.createStatement()) {
            // The (?m) flag makes ^ and $ match at each line, so every line starting with -- is
            // blanked before the text is split on semicolons. Blank fragments, such as the one
            // after the last semicolon, are skipped.
            for (String stmt : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!stmt.isBlank()) s.execute(stmt);
            }
        }
        // Each test gets its own temporary directory, so files from one test never meet another.
        dir = Files.createTempDirectory("ant");
    }

    /**
     * init() prepares the project before use. build.passfile is how the tasks are given the
     * password file here, and passing null leaves it unset so a test can check the
     * missing-passfile failure.
     */
    private Project project(String passfile) {
        Project p = new Project();
        p.init();
        p.setBaseDir(dir.toFile());
        if (passfile != null) p.setProperty("build.passfile", passfile);
        return p;
    }

    @Test
    void buildfileGeneratorWritesLocalAndMasterBuildFiles() throws Exception {
        try (Connection c = connect("cvs"); Statement s = c.createStatement()) {
            // Any Demo keyword is removed first, so the assertion below sees the row the generator
            // inserts and not a leftover one.
            s.execute("DELETE FROM Keywords WHERE Name = 'Demo'");
        }
        BuildfileGenerator local = new BuildfileGenerator();
        local.setProject(project(PASSFILE));
        local.setDir(dir.toFile());
        local.setProjectName("Demo");
        local.execute();
        String build = Files.readString(dir.resolve("Build.xml"));
        assertTrue(build.contains("updateSQL") && build.contains("INSERT INTO CVSBuilds"), build);
        // The generator must have registered Demo as a keyword whose parent is 1 in the cvs
        // database.
        assertEquals("Demo", query("cvs", "SELECT Name FROM Keywords WHERE Parent = 1"));

        // Without setProjectName the same task writes a master Build.xml. That file must delete
        // ${build.master.output}/CVSRoot and refer to generatebuildfile.
        Path master = Files.createDirectories(dir.resolve("master"));
        BuildfileGenerator all = new BuildfileGenerator();
        all.setProject(project(PASSFILE));
        all.setDir(master.toFile());
        all.execute();
        String xml = Files.readString(master.resolve("Build.xml"));
        assertTrue(xml.contains("<delete dir=\"${build.master.output}/CVSRoot\""), xml);
        assertTrue(xml.contains("generatebuildfile"), xml);
    }

    @Test
    void webGeneratorWritesTheProjectPageAndResolvesNews() throws Exception {
        // The task writes index.xml into this folder, so the folder is created first.
        Path page = Files.createDirectories(dir.resolve("web/Demo"));
        WebGeneratorTask web = new WebGeneratorTask();
        web.setProject(project(PASSFILE));
        web.setDir(page.toFile());
        web.setTargetProject("Demo");
        web.execute();
        String index = Files.readString(page.resolve("index.xml"));
        assertTrue(index.contains("Jane Doe") && index.contains("Demo 1.0 is out") && index.contains("junit"), index);
        // Running the task also sets ticket 1 to resolved in the database.
        assertEquals("resolved", query("cvs", "SELECT Status FROM Tickets WHERE id = 1"));
        // A second run, after attachment row 1 is deleted and index.xml removed, must still
        // produce the news text.
        try (Connection c = connect("cvs"); Statement s = c.createStatement()) {
            s.execute("DELETE FROM Attachments WHERE id = 1");
        }
        Files.delete(page.resolve("index.xml"));
        web.execute();
        assertTrue(Files.readString(page.resolve("index.xml")).contains("Demo 1.0 is out"));
    }

    @Test
    void xmlDocTaskAddsNewDocumentsAndWritesTheirId() throws Exception {
        Path docs = Files.createDirectories(dir.resolve("Documentation"));
        File doc = docs.resolve("MAN-User_Guide.xml").toFile();
        // The id attribute holds the @@DOC_ID@@ placeholder. After execute, it must equal the id
        // of the Docs row the task inserted for this title and project.
        Files.writeString(doc.toPath(), "<?xml version=\"1.0\"?>\n<cosydoc xmlns=\"urn:schemas-selbedor-com:Document\">"
                + "<info project=\"Demo\" class=\"MAN\" id=\"@@DOC_ID@@\" year=\"2026\" confidentiality=\"public\"/>"
                + "<title>User Guide</title></cosydoc>\n");
        XMLDocTask task = new XMLDocTask();
        task.setProject(project(PASSFILE));
        task.setTargetProject("Demo");
        task.execute();
        String id = query("documentation", "SELECT id FROM Docs WHERE Title = 'User Guide' AND CVSProject = 'Demo'");
        assertTrue(Files.readString(doc.toPath()).contains("id=\"" + id + "\""), Files.readString(doc.toPath()));
    }

    @Test
    void missingPasswordFileDatabaseOrFolderFailsTheBuild() throws Exception {
        XMLDocTask noPass = new XMLDocTask();
        // This project has no build.passfile, and the Documentation folder exists, so the failure
        // can only come from the missing passfile.
        noPass.setProject(project(null));
        noPass.setTargetProject("Demo");
        Files.createDirectories(dir.resolve("Documentation"));
        assertThrows(BuildException.class, noPass::execute);

        Path bad = dir.resolve("bad.pass");
        // The server is port 1 on the loopback address, so the connection fails and the task must
        // turn that failure into a BuildException.
        Files.writeString(bad, "server=127.0.0.1:1\ndatabase=cvs\nusername=x\npassword=y\n");
        WebGeneratorTask web = new WebGeneratorTask();
        web.setProject(project(bad.toString()));
        web.setDir(dir.toFile());
        web.setTargetProject("Demo");
        assertThrows(BuildException.class, web::execute);

        // A target folder that does not exist must fail both the single-project run and the master
        // run. The name is passed as the assertion message.
        for (String name : new String[] {"Demo", null}) {
            BuildfileGenerator generator = new BuildfileGenerator();
            generator.setProject(project(PASSFILE));
            generator.setDir(dir.resolve("missing").toFile());
            if (name != null) generator.setProjectName(name);
            assertThrows(BuildException.class, generator::execute, String.valueOf(name));
        }
    }
}
