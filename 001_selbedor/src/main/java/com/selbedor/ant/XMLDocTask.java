package com.selbedor.ant;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.taskdefs.Replace;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Document task checks for documentation consistency.
 */
public class XMLDocTask extends Task implements Constants {
	
	private String project = null;
	private DocumentData[] SQLData = null;
	private DocumentData[] docData = null;
	private String username = null;
	private String password = null;
	private String server = null;
	
	/**
	 * Auxiliary class that will help with filtering (only *.xml files are accepted)
	 */
	private class Filter implements FilenameFilter
	{
		public boolean accept(File dir,String name)
		{
			if(name.endsWith(".xml")) return true;
			return false;
		}		
	}
	
	/**
	 * In this routine all the cosy docs (documentation saved as XML)
	 * are checked for consistency and gathered into the list. Checking
	 * is done by parsing each file into a DOM document.
	 */
	public void parseDocs() throws BuildException
	{
		File dir = new File((getProject().getBaseDir()).toString()+"/"+"Documentation");
		File files[] = dir.listFiles(new Filter());
		// Initialize DOM parser
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		ArrayList temp = new ArrayList();
		
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document d;
		
			for(int i=0;i<files.length;i++)
			{
				d = db.parse(files[i]);				
				// check if that's an actual document and pull out its root element
				Element cosydoc = (Element)(d.getElementsByTagName("cosydoc").item(0));
				if(cosydoc==null) continue;
				
				if(cosydoc.getAttribute("xmlns")==null || !cosydoc.getAttribute("xmlns").equals("urn:schemas-selbedor-com:Document"))
				{
					// if this is somebody's mistake, then ignore the document
					System.out.println("WARNING: Document '"+files[i]+"' has a 'cosydoc' tag but with wrong 'xmlns' attribute. Skipping...");
					continue;
				}
					
				// Prepare for filling in the info
				DocumentData dd = new DocumentData();
				// fetch <info> tag parts	
				Element einfo = (Element)(d.getElementsByTagName("info").item(0));
				if(einfo==null)
				{
					System.out.println("WARNING: Document '"+files[i]+"' is malformed, because it does not contain an 'info' tag. Skipping...");
					continue;
				}
				Element etitle = (Element)(d.getElementsByTagName("title").item(0));
				if(etitle==null)
				{
					System.out.println("WARNING: Document '"+files[i]+"' is malformed, because it does not contain a 'title' tag. Skipping...");
					continue;
				}
				Node titleNode = etitle.getFirstChild();
				String title = titleNode==null ? null : titleNode.getNodeValue();
				if(title==null)
				{
					System.out.println("WARNING: Document '"+files[i]+"' contains an empty title. Skipping...");
					continue;
				}
				dd.title = title;
				
				String project = einfo.getAttribute("project");
				if(project==null || "".equals(project))
				{
					System.out.println("WARNING: Document '"+files[i]+"' does not contain 'project' attribute in its 'info' tag. Skipping...");
					continue;
				}					
				// check if documentation project matches the project we are interested in.
				if(!project.equals(this.project))
				{
					System.out.println("WARNING: Document '"+files[i]+"' contains project attribute '"+project+"' although it is located in CVS project '"+this.project+". Skipping..:");
					continue;					
				}	
				dd.project = project;
				
				String type = einfo.getAttribute("class");
				if(type==null || "".equals(type))
				{
					System.out.println("WARNING: Document '"+files[i]+"' does not contain 'type' attribute in its 'info' tag. Skipping...");
					continue;
				}					
				if(type.length()!=3)
				{
					System.out.println("WARNING. Type of document '"+files[i]+"' does not have length 3. Skipping...");
					continue;			
				}
				dd.type = type;
				
				String serial = einfo.getAttribute("id");				
				
				if(serial!=null && !"".equals(serial))
				{
					// serial number has been specified.
					if(serial.equals("@@DOC_ID@@"))
					{
						System.out.println("Document '"+dd.title+"' has unspecified ID field and is scheduled for addition to SQL database.");							
					} else
					{
						// convert serial number string into integer
						try
						{
							dd.id = Integer.parseInt(serial);
						} catch(Exception e)
						{
							System.out.println("WARNING. ID of document '"+files[i]+"' is malformed, the serial number string does not represent a number. Skipping...");
							continue;					
						}
						// check serial number range
						if(dd.id<=0)
						{
							System.out.println("WARNING. ID of document '"+files[i]+"' is ouf of range, because it is equal or less than 0. Skipping...");
							continue;															
						}	
					}				
				}
								
				String year = einfo.getAttribute("year");
				if(year==null || "".equals(year))
				{
					System.out.println("WARNING. year of document '"+files[i]+"' is not specified. Skipping...");
					continue;
				} else
				{
					// document year is specified from XML
					// convert year string into integer
					try
					{
						dd.year = Integer.parseInt(year);
					} catch(Exception e)
					{
						System.out.println("WARNING. year of document '"+files[i]+"' is malformed, year string does not represent a number. Skipping...");
						continue;					
					}
					
					if(dd.year>2100 || dd.year<1999)
					{
						System.out.println("WARNING. year of document '"+files[i]+"' is "+dd.year+" and is possibly out of range. Continuing anyway...");
					}
				}				
				
				String conf = einfo.getAttribute("confidentiality");
				if(conf==null || "".equals(conf))
				{
					System.out.println("WARNING. info tag of document '"+files[i]+"' is malformed, because it does not contain 'confidentiality' attribute.");
					continue;					
				}
				if(!conf.equalsIgnoreCase("public") && !conf.equalsIgnoreCase("private"))
				{
					System.out.println("WARNING. info tag of document '"+files[i]+"' is malformed, because it does not contain a valid value for 'confidentiality' attribute.");
					continue;										
				} else
				{
					if(conf.equalsIgnoreCase("public"))
					{
						dd.confidential = false;	
					} else
					{
						dd.confidential = true;	
					}				
				}			
				
				String filename = files[i].getName();
				int index1 = -1;
				int index2 = -1;
				if(dd.confidential)
				{
					if(!filename.startsWith("!-"))
					{
						throw new BuildException("Document '"+files[i]+"' has XML confidential "
						    +"flag, but does not start with '"+"!-"+"'.");
					}	
					index1 = filename.indexOf('-');
					if(index1==-1) throw new BuildException("Document '"+filename+"' has a malformed name, because it is missing '-' delimeters.");
				} else
				{
					index1 = -1;
				}		
							
				index2 = filename.indexOf('-',index1+1);
				if(index2==-1 || index2==index1) throw new BuildException("Document '"+filename+"' has a malformed name because of irregular number of '-' separators.");
				
				// the name of the file is already split apart, lets see if all those substrings match
				type = filename.substring(index1+1,index2);
				if(!type.toUpperCase().equals(type)) throw new BuildException("Document '"+filename+"' has a malformed name: the type is not all in uppercase.");
				if(type.length()!=3) throw new BuildException("Document '"+filename+"' has a malformed name: the length of type is not 3 characters.");
				if(!type.equalsIgnoreCase(dd.type))
				{
					throw new BuildException("Inconsistent data for '"+filename+"'. Type deduced from filename is '"+type+"', type deduced from XML is '"+dd.type+"'.");					
				}				
				int index3 = filename.lastIndexOf('.');
				title = filename.substring(index2+1,index3);
				if(title==null || "".equals(title)) throw new BuildException("Title deduced from the filename of '"+filename+"' is empty."); 
				
				if(!dd.title.replace(' ','_').equals(title)) throw new BuildException("Inconsistent data for '"+filename+"'. Title deduced from filename is '"+title+"', title deduced from XML is '"+dd.title+"'.");
				
				dd.file = files[i];	
				
				if(filename.length()>64) throw new BuildException("Filename is longer than 64 characters: "+filename);	
								
				// if we came thus far, then everthing should be just peachy..
				temp.add(dd);											
			}									
		} catch(Exception e)
		{
			throw new BuildException("XML operation failed: "+e);
		}
			
		System.out.println("COSYDOC RESULTS: Found "+temp.size()+" cosydocs, skipped "+(files.length-temp.size())+" because of nonconformance.");
		docData = new DocumentData[temp.size()];
		temp.toArray(docData);
	}
	
	/**
	 * Updates the SQL entry of a document with the data parsed from its file.
	 * 
	 * @param d1	doc data retrieved from SQL
	 * @param d2	doc data parsed from XML stored in filesystem
	 * @param working	statement used for the updates
	 */
	private void synchronize(DocumentData d1,DocumentData d2,Statement working) throws SQLException
	{
		System.out.println("com.selbedor.ant.XMLDocsTask::synchronize():sync, before");
		if(d1.confidential!=d2.confidential) 
		{
			System.out.println("WARNING: Confidential flag differs in filesystem and SQL data for '"+d1.title+"'. Synchronizing...");
			int value = 0;
			if(d2.confidential) 
			{
				value = 0;
			} else
			{
				value = 1;
			}
			working.executeUpdate("UPDATE Docs SET Public = "+value+" WHERE id = "+d1.id);													
		}
		if(d1.title==null || !d1.title.equals(d2.title)) 
		{
			System.out.println("WARNING: Title differs in filesystem and SQL data for '"+d1.title+"' versus '"+d2.title+"'. Synchronizing...");
			PreparedStatement titleUpdate = working.getConnection().prepareStatement("UPDATE Docs SET Title = ? WHERE id = "+d1.id);
			titleUpdate.setString(1,d2.title);
			titleUpdate.executeUpdate();
			// update location in database
			String location = project+"/"+"Documentation"+"/"+d2.file.getName();
			PreparedStatement locationUpdate = working.getConnection().prepareStatement("UPDATE Docs SET Location = ? WHERE id = "+d1.id);
			locationUpdate.setString(1,location);
			locationUpdate.executeUpdate();
		}
		if(d1.type==null || !d1.type.equalsIgnoreCase(d2.type)) 
		{
			System.out.println("WARNING: Type (class) differs in filesystem and SQL data for '"+d1.title+"'. Synchronizing...");
			PreparedStatement typeUpdate = working.getConnection().prepareStatement("UPDATE Docs SET Class = ? WHERE id = "+d1.id);
			typeUpdate.setString(1,d2.type);
			typeUpdate.executeUpdate();
		}									
		// the id of an existing SQL entry stays as it is, only the year remains to be synchronized.
		if(d1.year!=d2.year) 
		{
			System.out.println("WARNING: Year differs in filesystem and SQL data for '"+d1.title+"'. Synchronizing...");
			working.executeUpdate("UPDATE Docs SET Year = "+d2.year+" WHERE id = "+d1.id);									
		}
		System.out.println("com.selbedor.ant.XMLDocsTask::synchronize():sync, after");
	}

	/**
	 * Checks if everything from SQL exists on disk and everything from disk
	 * exists in the SQL. This detects cosy docs that already exist.
	 * 
	 * At last, the function examines the files with the zero id field and adds them to SQL
	 * if they do not already exist there.
	 */
	public void parseSQL() throws BuildException
	{
		// first get the login details from the password file
		parsePasswordFile();
		
		Connection conn = null;
		try
		{
			System.out.println("Connecting to the database...");
					
			Class.forName("org.gjt.mm.mysql.Driver").newInstance();			
			conn = DriverManager.getConnection("jdbc:mysql://"+server+"/"+"documentation"+"?user="+username+"&password="+password);
			Statement working = conn.createStatement();
						
			System.out.println("Matching every SQL document with correct project tag to a file...");			
			PreparedStatement projectQuery = conn.prepareStatement("SELECT * FROM Docs WHERE CVSProject LIKE ?");
			projectQuery.setString(1,project);
			ResultSet db = projectQuery.executeQuery();
			ArrayList temp = new ArrayList();
			DocumentData dd;
			while(db.next()) 
			{
				dd = new DocumentData();
				dd.id = db.getInt("id");
				dd.title = db.getString("Title");
				dd.confidential = (!(db.getInt("Public")==1));
				dd.project = db.getString("CVSProject");
				dd.type = db.getString("Class");
				dd.year = db.getInt("Year");	
				temp.add(dd);											
			}
			SQLData = new DocumentData[temp.size()];
			temp.toArray(SQLData);	
			
			System.out.println("Checking consistency: SQL->FileSystem.");	
			
			DocumentData d1,d2;
			for(int i=0;i<SQLData.length;i++)
			{
				d1 = null;
				d2 = null;
				for(int j=0;j<docData.length;j++)
				{					
					// test if both lists contain the current hypothesis:
					if(SQLData[i].id==docData[j].id) 
					{
						if(d1!=null || d2!=null) throw new BuildException("ERROR: There are two files in the filesystem with the same ID: '"+d2.title+"' and '"+docData[j].title+"'.");
						d1 = SQLData[i];
						d2 = docData[j];						
					}				
				}
				if(d1!=null && d2!=null)
				{
					// hypothesis holds, lets move on...
					// check if data from SQL matches the one
					// in the XML file. if it does, nice
					// otherwise, update SQL with the data
					// from the file.
					synchronize(d1,d2,working);	
					// mark both entries as matched.
					d1.OK = true;
					d2.OK = true;
				} else
				{
					// the document is not found in the filesystem, so it is removed from the SQL database.
					System.out.println("Warnning: Document with id '"+SQLData[i].id+"' is present in the SQL for project '"+project+"' but cannot be found in the filesystem.");	
					PreparedStatement delete = conn.prepareStatement("DELETE FROM Docs WHERE id = "+SQLData[i].id+" AND CVSProject =?");
					delete.setString(1,project);
					delete.executeUpdate();
					delete.close();
				}				
			}	
			System.out.println("Checking consistency: FileSystem->SQL.");
			// wrap up...
			for(int i=0;i<docData.length;i++)
			{
				if(docData[i].OK) continue;
				
				// the document data which is registered in SQL will be stored in doc data
				if(docData[i].id!=0) 
				{
					// we know that the SQL entry has to match the file on disk that is
					// already restructured to the correct filename, so we have to perform
					// the synchronization here as well.			
					ResultSet rs = working.executeQuery("SELECT * FROM Docs WHERE id = "+docData[i].id);
					if(!rs.next()) throw new BuildException("ERROR: Document on the filesystem '"+docData[i].title+"' contains an ID which is not present in the database.");								
					if(rs.getString("Title")==null || !rs.getString("Title").equals(docData[i].title)) throw new BuildException("ERROR: Document on the filesystem '"+docData[i].title+"' contains ID which is assigned to '"+rs.getString("Title")+"' in project '"+rs.getString("CVSProject")+"'.");
					// encountered a document from documentation which has entry in the SQL of documentation
					PreparedStatement projectUpdate = conn.prepareStatement("UPDATE Docs SET CVSProject = ? WHERE id="+docData[i].id);
					projectUpdate.setString(1,project);
					projectUpdate.executeUpdate();
					dd = new DocumentData();
					dd.confidential = (!(rs.getInt("Public")==1));
					dd.id = rs.getInt("id");
					dd.project = project;
					dd.title = rs.getString("Title");
					dd.type = rs.getString("Class");
					dd.year = rs.getInt("Year");
					synchronize(dd,docData[i],working);	
				} else
				{									
					// the document does not have a reference in the SQL database yet.
					// analyze if the document name already exists in the database for some project				
					PreparedStatement titleQuery = conn.prepareStatement("SELECT * FROM Docs WHERE Title LIKE ?");
					titleQuery.setString(1,docData[i].title);
					ResultSet rs = titleQuery.executeQuery();
					if(rs.next()) 
					{
						// a document with the existing title found					
						System.out.println("WARNING: Document with the same title already exists in SQL for project '"+rs.getString("CVSProject")+"'. Title is '"+docData[i].title+"'. Skipping...");
						continue;						
					}
					
					int conf = 0;
					if(docData[i].confidential)
					{
						conf = 0;
					} else
					{
						conf = 1;
					}
					// can insert the document data to the SQL.
					String location = project+"/"+"Documentation"+"/"+docData[i].file.getName();
					if(docData[i].year==0)
					{
						Calendar c = new GregorianCalendar();
						docData[i].year = c.get(Calendar.YEAR);	
					}
					PreparedStatement insert = conn.prepareStatement("INSERT INTO Docs VALUES ('', 'CSL', ?, "+docData[i].year+", '', ?,'', ?, ?, '0', "+conf+")");
					insert.setString(1,docData[i].type.toUpperCase());
					insert.setString(2,docData[i].title);
					insert.setString(3,project);
					insert.setString(4,location);
					insert.executeUpdate();
					System.out.println("Added document '"+location+"' to SQL.");										
					// lets read back our row that we have just added
					PreparedStatement readBack = conn.prepareStatement("SELECT * FROM Docs WHERE Title LIKE ? AND CVSProject LIKE ?");
					readBack.setString(1,docData[i].title);
					readBack.setString(2,project);
					ResultSet rs1 = readBack.executeQuery();
					// should be no more than one row				
					if(rs1.next()) 
					{
						// access SQL id and then put it into XML file.
						int id = rs1.getInt("id");
						System.out.println("New assigned ID is '"+createID(docData[i].year,id)+"'.");
						// database was updated so modify XML
						docData[i].id = id;
						modifyXML(docData[i]);
					} else throw new BuildException("Update confirm failed: Have added a new document to SQL and cannot select it back. Document title '"+docData[i].title+"'.");									
				}							
			}										
		} catch(Exception e)
		{
			throw new BuildException("SQL operation failed: "+e);
		} finally
		{
			try { if(conn!=null) conn.close(); } catch(SQLException e) { }
		}
	}
	
	/**
	 * Replaces the ID placeholder in the document file with the document's new ID.
	 * 
	 * @param data	document that needs to be modified.
	 */
	private void modifyXML(DocumentData data) throws BuildException
	{
		assert(data!=null);
		
		try {
			Replace rep = new Replace();
			rep.setProject(getProject());
			rep.setToken("@@DOC_ID@@");
			rep.setFile(data.file);
			rep.setValue(""+data.id);
			rep.execute();
		} catch(Exception e)
		{
			throw new BuildException("XML exception trying to assign a new ID to document '"+data.title+"'. Exception: "+e);
		}
	}
	
	/**
	 * Constructs ID number string for document. ID number string contains the item year number, and id number.
	 * 
	 * @param year	year stored in document.
	 * @param id	unique integer id for the document.
	 * @return ID number for the document
	 */
	private String createID(int year,int id)
	{
		return "csl-doc"+":"+year+"-"+id;
	}
	
	/**
	 * Reads the login details from the password file given by the
	 * 'build.passfile' property, unless all of them are already set.
	 */
	private void parsePasswordFile() throws BuildException
	{
		if(server==null || username==null || password==null)
		{
			PasswordFileParser pfp = new PasswordFileParser();
			pfp.setPasswordFileLocation(getProject().getProperty("build.passfile"));
			pfp.parsePasswordFile();
			server = pfp.getServer();
			username = pfp.getUsername();
			password = pfp.getPassword();
		}
	}
	
    /**
     * sets the CVS project specifier, for instance: "iiop"
     * 
     * @param project the project in question.
     */
    public void setTargetProject(String project)
    {
        this.project = project; 
    }

    /**
     *  returns CVS target project.
     *
     * @return the CVS target project.
     */
    public String getTargetProject()
    {
		return project;
    }

	public void execute() throws BuildException
	{
	    System.setProperty("javax.xml.parsers.DocumentBuilderFactory",DocumentBuilderFactoryImpl.class.getName());
	    
		System.out.println("Checking documentation for '"+project+"', folder '"+getProject().getBaseDir()+"'.");		
		
		parseDocs();
		parseSQL();	
	}

}
