-- Tables and columns that the selbedor Ant tasks read or write (MySQL dialect, served by MariaDB).
-- The tasks insert '' as the id of new Keywords, Docs and CVSBuilds rows. Connector/J 5.1 turns on
-- STRICT_TRANS_TABLES for its sessions whatever the server's sql_mode, and strict mode rejects '' for an INT,
-- so these ids are numeric strings that a trigger numbers when '' is inserted.
SET GLOBAL sql_mode='';

CREATE DATABASE IF NOT EXISTS cvs;
USE cvs;
CREATE TABLE IF NOT EXISTS CVSProjects (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(128), CVS VARCHAR(255),
  AutoBuild INT DEFAULT 0, TestClass VARCHAR(255) NULL, JavadocPackages VARCHAR(1000) NULL, Audience TEXT, Scope TEXT);
CREATE TABLE IF NOT EXISTS CVSBuilds (id VARCHAR(11) PRIMARY KEY, ProjectID INT, DeveloperID INT, Comment TEXT,
  Type VARCHAR(32), Date DATETIME, Major INT, Minor INT, Build INT, Success INT);
CREATE TABLE IF NOT EXISTS CVSConstants (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(128), Value VARCHAR(1000));
CREATE TABLE IF NOT EXISTS CVSDependencies (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(128), Version VARCHAR(64),
  VendorURL VARCHAR(255), JavadevPath VARCHAR(255));
CREATE TABLE IF NOT EXISTS CVSLinkProjectsDependencies (TargetID INT, ProjectID INT, DependencyID INT);
CREATE TABLE IF NOT EXISTS CVSLinkProjectsDevelopers (ProjectID INT, DeveloperID INT, Responsibility VARCHAR(255));
CREATE TABLE IF NOT EXISTS Users (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(64), RealName VARCHAR(128),
  EmailAddress VARCHAR(128));
CREATE TABLE IF NOT EXISTS Keywords (id VARCHAR(11) PRIMARY KEY, Name VARCHAR(255), Description VARCHAR(255),
  Parent INT, Disabled INT);
CREATE TABLE IF NOT EXISTS Queues (id INT AUTO_INCREMENT PRIMARY KEY, Name VARCHAR(128));
CREATE TABLE IF NOT EXISTS Tickets (id INT AUTO_INCREMENT PRIMARY KEY, Queue INT, Owner INT, Creator INT,
  Subject VARCHAR(255), Created DATETIME, Status VARCHAR(32));
CREATE TRIGGER IF NOT EXISTS CVSBuilds_id BEFORE INSERT ON CVSBuilds FOR EACH ROW
  SET NEW.id = IF(NEW.id = '' OR NEW.id IS NULL, (SELECT COALESCE(MAX(CAST(id AS UNSIGNED)), 0) + 1 FROM CVSBuilds), NEW.id);
CREATE TRIGGER IF NOT EXISTS Keywords_id BEFORE INSERT ON Keywords FOR EACH ROW
  SET NEW.id = IF(NEW.id = '' OR NEW.id IS NULL, (SELECT COALESCE(MAX(CAST(id AS UNSIGNED)), 0) + 1 FROM Keywords), NEW.id);
CREATE TABLE IF NOT EXISTS ObjectKeywords (Keyword INT, ObjectType VARCHAR(64), ObjectID INT);
CREATE TABLE IF NOT EXISTS Transactions (id INT AUTO_INCREMENT PRIMARY KEY, Ticket INT);
CREATE TABLE IF NOT EXISTS Attachments (id INT AUTO_INCREMENT PRIMARY KEY, TransactionId INT, Content TEXT);

CREATE DATABASE IF NOT EXISTS documentation;
USE documentation;
CREATE TABLE IF NOT EXISTS Docs (id VARCHAR(11) PRIMARY KEY, Org VARCHAR(16), Class VARCHAR(16), Year INT,
  Spare1 VARCHAR(64), Title VARCHAR(255), Spare2 VARCHAR(64), CVSProject VARCHAR(128), Location VARCHAR(255),
  Spare3 VARCHAR(64), Public INT);
CREATE TRIGGER IF NOT EXISTS Docs_id BEFORE INSERT ON Docs FOR EACH ROW
  SET NEW.id = IF(NEW.id = '' OR NEW.id IS NULL, (SELECT COALESCE(MAX(CAST(id AS UNSIGNED)), 0) + 1 FROM Docs), NEW.id);
