package edu.stanford.slac.UniqueFileName;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class will return a unique file name based upon the current system time down to seconds.
 * It will default to data directory, application name, and extension if one is not provided.
 * This is example based upon a current time of March 14 2013 12:06:37
 *     Output is PATH YYYY/YYYY-MM/YYYY-MM-DD/APP-name-2013.03.14-120637.ext 
 *   
 *   main outputs
 *   V0.3 Unique file name is ./2013/2013-03/2013-03-14/Untitled-2013.03.14-120637.unk
 *   V0.3 Unique Matlab file name is ./2013/2013-03/2013-03-14/Untitled-2013.03.14-120637.mat
 *   V0.3 Unique Matlab file name is ./2013/2013-03/2013-03-14/Orbit-2013.03.14-120637.mat
 *   V0.3 Unique file name is ./SCORE-2013.03.14-120637.scr
 *   
 * @see #get() returns a unique file name based upon the system time
 *   
 **/ 
  
public class UniqueFileName { 
    private String Version = "V0.3";
    private String Dir;
    private Boolean userDir;
    private String AppName;
    private String Extension;
    private Date now;
    
    public UniqueFileName(String dir, String appName, String extension) {
        this.Extension = extension;
        this.AppName = appName;
        this.Dir = dir;
        this.userDir = true;
        this.now = Calendar.getInstance().getTime();
    }
    
    public UniqueFileName(String appName, String extension){
        this.Extension = extension;
        this.AppName = appName;
        this.Dir = defaultDir();
        this.now = Calendar.getInstance().getTime();
    }
    
    public UniqueFileName(String extension){
        this.Extension = extension;
        this.AppName = "Untitled";
        this.Dir = defaultDir();
        this.now = Calendar.getInstance().getTime();
    } 
    
    public UniqueFileName(){
        this.Extension = "unk";
        this.AppName = "Untitled";
        this.Dir = defaultDir();
        this.now = Calendar.getInstance().getTime();
    }
    
    private String defaultDir(){
        // default directory is '.' unless the data environment variables are set
        this.userDir = false;
        String dir = ".";
        try {
            String physicsData = System.getenv("PHYSICS_DATA");
            if (physicsData != null)
                dir = physicsData;
        }
        catch ( SecurityException se ) { };
        
        if(this.Extension.equals("mat") )
            try {
                String matlabData = System.getenv("MATLABDATAFILES");
                if (matlabData != null)
                    dir = matlabData + File.separatorChar 
                            + "data";
            }
            catch ( SecurityException se ) { };
        return dir;
    }
    
    public void setDir(String dir){
        this.Dir = dir;
    }
    
    public void setAppName(String appName){
        this.AppName = appName;
    }
    
    public void setExtension(String extension){
        this.Extension = extension;
    }
    
    public void setDate(Date d){
        this.now = d;
    }
        
    public Date getDate(){
        return this.now;
    }
    
    public String get() {
        String FileName = null;
        
        SimpleDateFormat formatter;
        String year;
        String month;
        String day;
        String time;
        
        formatter = new SimpleDateFormat("yyyy"); 
        year = formatter.format(now.getTime());
        formatter = new SimpleDateFormat("MM"); 
        month = formatter.format(now.getTime());
        formatter = new SimpleDateFormat("dd"); 
        day = formatter.format(now.getTime());
        formatter = new SimpleDateFormat("HHmmss"); 
        time = formatter.format(now.getTime());
      
        
        FileName = "Untitled.unk";
        
        if(userDir){
            FileName = this.Dir + File.separatorChar +
            this.AppName + "-" +
            year + "." +
            month + "." +             
            day + "-" +
            time + "." +
            this.Extension ; 
        }
        else {
            FileName = this.Dir + File.separatorChar +
            year + File.separatorChar +
            year + "-" + 
            month + File.separatorChar +
            year + "-" +
            month + "-" +
            day + File.separatorChar + 
            this.AppName + "-" +
            year + "." +
            month + "." +             
            day + "-" +
            time + "." + 
            this.Extension ;
        }         
        return FileName;
    }// end get() method
    
    public String getVersion() {
        return this.Version ;
    }
    
    public static void main(String[] args) {
        UniqueFileName myFileName = null; 
        myFileName = new UniqueFileName();
        System.out.println(myFileName.getVersion() + " Unique file name is " + myFileName.get());

        myFileName = new UniqueFileName("mat");
        System.out.println(myFileName.getVersion() + " Unique Matlab file name is " + myFileName.get());

        myFileName = new UniqueFileName("Orbit", "mat");
        System.out.println(myFileName.getVersion() + " Unique Matlab file name is " + myFileName.get());
        
        myFileName = new UniqueFileName(".", "SCORE", "scr");
        System.out.println(myFileName.getVersion() + " Unique file name is " + myFileName.get());
    }
}
