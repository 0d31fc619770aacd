-- Test rows for the Ant tasks; reloaded before each test (statements split on ';').
DELETE FROM cvs.CVSProjects;
DELETE FROM cvs.CVSBuilds;
DELETE FROM cvs.CVSConstants;
DELETE FROM cvs.CVSDependencies;
DELETE FROM cvs.CVSLinkProjectsDependencies;
DELETE FROM cvs.CVSLinkProjectsDevelopers;
DELETE FROM cvs.Users;
DELETE FROM cvs.Keywords;
DELETE FROM cvs.Queues;
DELETE FROM cvs.Tickets;
DELETE FROM cvs.ObjectKeywords;
DELETE FROM cvs.Transactions;
DELETE FROM cvs.Attachments;
DELETE FROM documentation.Docs;
INSERT INTO cvs.CVSConstants VALUES (1, 'CVS_URI', ':pserver:builduser@cvs.example:/cvsroot'), (2, 'COPYRIGHT', 'http://builds.example/licence.html'), (3, 'PARENT_PROJECT_KEYWORD', '1'), (4, 'PARENT_AUTOUSER_KEYWORD', '6');
INSERT INTO cvs.Users VALUES (1, 'builduser', 'Build User', 'build@example.org'), (2, 'jdoe', 'Jane Doe', 'jdoe@example.org'), (3, 'ksoze', 'Keyser Soze', 'ks@example.org');
INSERT INTO cvs.CVSProjects VALUES (1, 'Demo', 'Demo', 1, NULL, NULL, 'physicists', 'A demo project'), (2, 'Lib', 'Lib', 0, NULL, 'com.selbedor.lib', 'developers', 'A library');
INSERT INTO cvs.CVSLinkProjectsDevelopers VALUES (1, 2, 'author');
INSERT INTO cvs.CVSBuilds VALUES (1, 1, 2, 'first release', 'release', '2026-01-01 10:00', 1, 0, 1, 1), (2, 2, 2, 'lib release', 'release', '2026-01-01 09:00', 2, 1, 5, 1);
INSERT INTO cvs.CVSDependencies VALUES (1, 'junit', '3.8', 'http://junit.example', 'junit/junit.jar');
INSERT INTO cvs.CVSLinkProjectsDependencies VALUES (1, 0, 1), (1, 2, 0);
INSERT INTO cvs.Keywords VALUES (1, 'CVS Project', 'projects', 0, 0), (2, 'Demo', 'Demo project', 1, 0), (3, '4: normal', 'bug', 0, 0), (4, '1: enhancement', 'feature', 0, 0), (5, 'AddNews', 'news', 6, 0), (6, 'AutoUser', 'automatic users', 0, 0);
INSERT INTO cvs.Queues VALUES (1, 'Bug'), (2, 'KeyserBuild');
INSERT INTO cvs.Tickets VALUES (1, 2, 3, 2, 'Demo 1.0 released', '2026-01-02 12:00', 'new');
INSERT INTO cvs.ObjectKeywords VALUES (5, 'Ticket', 1), (2, 'Ticket', 1);
INSERT INTO cvs.Transactions VALUES (1, 1), (2, 1);
INSERT INTO cvs.Attachments VALUES (1, 1, 'headers'), (2, 2, 'Demo 1.0 is out')
