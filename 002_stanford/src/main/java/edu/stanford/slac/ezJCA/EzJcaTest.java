package edu.stanford.slac.ezJCA;

import edu.stanford.slac.javainterfaces.Observer;
import edu.stanford.slac.javainterfaces.Subject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public class EzJcaTest implements Observer
  {
  ChannelMonitorWrapper chanMon = null;
  private long msstart;
  private long msdiff;
  private boolean connected = false;
  private String channelName;
  private static long updateCount = 0;
  private static boolean printLines = false;
  
  
  public void EzJcaTest () {
    
  }
  
  
  public double ezJcaTestGetChannel(String pv)
    {
    long msstart = System.currentTimeMillis();
    ChannelGet chanGet = new ChannelGet(pv);
    double testval = chanGet.getDoubleValue();
    long mstop = System.currentTimeMillis();
    long msdiff = mstop - msstart;
    System.out.println();
    System.out.println("Took " + msdiff + " ms to ChannelGet value =" + testval );
    System.out.println(pv + " returned double value = " + testval);
    System.out.println("\t status = " + chanGet.getStatus());
    System.out.println("\t severity = " + chanGet.getSeverity());
    System.out.println("\t timestamp = " + chanGet.getTimestamp());
    return testval;
    }
  
  public void ezJcaTestPutChannel(String pv)
    {
    long msstart = System.currentTimeMillis();
    ChannelGet chanGet = new ChannelGet(pv);
    double testval = chanGet.getDoubleValue();
    long msstart2 = System.currentTimeMillis();
    new ChannelPut(pv,testval);
    long mstop = System.currentTimeMillis();
    long msdiff = mstop - msstart;
    System.out.println();
    System.out.println("Exercising sequential ChannelGet and ChannelPut for same channel...");
    System.out.println("\t get status = " + chanGet.getStatus());
    System.out.println("\t get severity = " + chanGet.getSeverity());
    System.out.println("Took " + msdiff + " ms to ChannelGet and put same channel =" + pv + " with value =" + testval );
    System.out.println("Took " + (mstop - msstart2) + " ms to ChannelPut Channel =" + pv + " with value =" + testval );
    }
  
  
  public void ezJcaTestChannelMonitor(String pv)
    {
    msstart = System.currentTimeMillis();
    chanMon = new ChannelMonitorWrapper(pv,true,this);
    }
  
  
  /* update (Observer interface) is called whenever the channel access update for this.chanMon is received.
   * The first update records the time to connect and sets this.connected.
   * Every update increments updateCount.
   */
  public void update(Subject theChanged) 
    {
    if(!this.connected) {
    this.msdiff = (System.currentTimeMillis() - msstart);
    this.connected = true;
    }
    updateCount = updateCount + 1;
    } //END update
  
  /* mergeSort sorts the array given to it by msdiff, placing the values in order from lowest to largest
   * and returns the array.
   */
  public static EzJcaTest[] mergeSort(EzJcaTest[] array)
    {
    if(array.length > 1) //base case
      {
      //creates correctly sized arrays to fill
      int elementsInA1 = array.length / 2;
      int elementsInA2 = array.length - elementsInA1;
      EzJcaTest arr1[] = new EzJcaTest[elementsInA1];
      EzJcaTest arr2[] = new EzJcaTest[elementsInA2];
      //fills two temporary arrays with values from the larger array
      for(int i = 0; i < elementsInA1; i++)
        arr1[i] = array[i];
      for(int i = elementsInA1; i < (elementsInA1 + elementsInA2); i++)
        arr2[i - elementsInA1] = array[i];
      
      //recursive call to split the two arrays
      arr1 = mergeSort(arr1);
      arr2 = mergeSort(arr2);
      
      //sets counters to 0, then sorts values into one array
      int i = 0;
      int j = 0;
      int k = 0;
      while(arr1.length != j && arr2.length != k) //will stop when one list is exhausted of values
        if(arr1[j].msdiff <= arr2[k].msdiff)
          {
          array[i] = arr1[j];
          i++;
          j++;
          }
        else
          {
          array[i] = arr2[k];
          i++;
          k++;
          }
      //adds the remaining elements of the larger list to the array (they have already been sorted)
      while(arr1.length != j)
        {
        array[i] = arr1[j];
        i++;
        j++;
        }
      while(arr2.length != k)
        {
        array[i] = arr2[k];
        i++;
        k++;
        }
      return array;
      } //END IF
    else
      return array; //base case
    } //END mergeSort
  
  /* main takes one optional argument, filename, a txt file that contains lines of text - channel names.
   * Lines may be blank. The method loads the file and creates EzJcaTest objects from it.
   * Once this has finished, both the result of the overall test and the "ten" slowest
   * responding channels will be printed.
   */
  public static void main(String[] args)
    {
    if(args.length == 0) //checks for a file argument, opens FileChooser if none given
      {
      //the file chooser starts in the current directory
      args = new String[1];
      JFileChooser chooser = new JFileChooser("."); 
      int returnVal = chooser.showOpenDialog(null);
      if(returnVal == JFileChooser.APPROVE_OPTION) 
        args[0] = chooser.getSelectedFile().getParent() + "/" + chooser.getSelectedFile().getName();
      System.out.println("You chose to open this file:" + '\n' + args[0] + '\n');
      }
    else
          //message is reiterated here so it is not lost in javac output
      System.out.println(args[0] + "\n");
    
    ArrayList<EzJcaTest> testList = new ArrayList<EzJcaTest>();
    boolean allChecked = false;
    long mainmsstart = 0;
    
    try //catches issues with file opening or loading.
      {
      BufferedReader reader = new BufferedReader(new FileReader(args[0])); //reads in filename
      String line = null;
      while(reader.ready()) //executes until file has been emptied
        {
        line = reader.readLine(); //returns line from file
        line = line.trim(); //ensures no blank space in front or end of line
        if(!(line.length() == 0)) //execute only if a line is not empty
          {
          EzJcaTest test = new EzJcaTest();
          testList.add(test); //adds test object to testList
          test.channelName = line;
          }
        }
      //Note the lines added to testList are not checked to ensure they are a channel
      //names. Therefore you should confirm the errors reported are in fact tests and 
      //not just necessary blank space.
      
      
      mainmsstart = System.currentTimeMillis();
      for(EzJcaTest each: testList) //calls EzJcaTest method for each test object
        {
        each.ezJcaTestChannelMonitor(each.channelName);
        }
    
      //loops until all channels have connected, or until both 10 seconds and
      //20 ms per channel have passed.
      while(!allChecked)
        {
        long uncheckedChannels = 0;
        for(EzJcaTest each: testList)
          if(!each.connected)
            uncheckedChannels = uncheckedChannels + 1; //this for loop checks to see if any channels have not yet been heard from
        
        if(uncheckedChannels == 0)
          allChecked = true; //sets allChecked here in case check of milliseconds wouldn't have yet done so
        
        long mainmsdiff = (System.currentTimeMillis() - mainmsstart);
        if(!allChecked && (mainmsdiff <= (testList.size() * 20) || mainmsdiff <= 10000))
          {
          //allows channels to connect
          try
            {
            Thread.sleep(50);
            }
          catch(Exception e) {} //constant needed for fast but not too stressful checking
          }
        else //done, or it is requiring more time to connect than allowed
          allChecked = true;
        } //END WHILE
      
      
      if(printLines)
        {
        System.out.println("MilliSeconds allowed to complete connections: "
            + (testList.size() * 20)); //requires longer for larger numbers of channels
        
        for(EzJcaTest each :testList)
          {
          System.out.println("Channel Name: " + each.channelName);	
          System.out.println("Channel Connect: " + each.connected);
          System.out.println("Time to Connect: " + each.msdiff + " ms");
          }
        } //END IF
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    
    long mainmsdiff = System.currentTimeMillis() - mainmsstart;
    System.out.println("Number of Channels: " + testList.size());
    System.out.println("Total time waited for responses: " + mainmsdiff + " ms");
    
    //looks through tests to find those that did not connect and reports them.
    int nonConnections = 0;
    System.out.println("Channels not connected: ");
    for(EzJcaTest each : testList)
      if(!each.connected)
        {
        System.out.println("\t" + each.channelName + " : " + each.connected);
        nonConnections++;
        }
    System.out.println("\tNonConnections = "  + nonConnections);
    
    //collects the slowest connections
    //"slowDisplay" represents the number of slow channels to report.
    
    int slowDisplay = 10; //number of channels to display
    if(testList.size() - nonConnections < 10) //display all connected channels in case of fewer than 10
      slowDisplay = testList.size() - nonConnections; //doesn't display unconnected channels
    EzJcaTest[] slow = new EzJcaTest[slowDisplay]; //list of slow channels
    
    //tests every EzJcaTest object (stored in testList), keeping the slowest ones in the "slow" array
    //by response time (msdiff:check comments above)
    for(EzJcaTest each : testList)
      {
      long smallmsdiff = 0;
      int smallLoc = 0;
      boolean smallFound = false;
      
      if(each.connected && slowDisplay > 0) //only adds connections counted above
        {
        //fills array for first values
        if(slow[slowDisplay - 1] == null) //executes while the last spot filled is null
          {
          for(int j = 0; j < slowDisplay; j++)
            if(slow[j] == null)
              {
              slow[j] = each;
              break;
              }
          }
        else //finds place in array for value
          {
          for(int k = 0; k < slowDisplay; k++)
            {
            //loops once to find smallest value to compare to
            if(smallmsdiff == 0)
              smallmsdiff = each.msdiff;
            
            //finds and replaces the smallest value in the array with each if each
            //is larger than a value that is already smaller than it (finds the place
            //to put it into the array, if it takes a previous spot it will report
            //the slow value less than it)
            if((each.msdiff > slow[k].msdiff) && (smallmsdiff > slow[k].msdiff))
              {
              smallLoc = k;
              smallmsdiff = slow[k].msdiff;
              smallFound = true;
              }
            }
          if(smallFound)
            slow[smallLoc] = each; //replaces correct element
          } //END ELSE
        } //END IF
      } //END FOR

    mergeSort(slow); //sorts array containing slow channels
    System.out.println("The " + slowDisplay + " slowest channels:");
    for(int n = slowDisplay - 1; n >= 0; n--)
      {
      System.out.println("\t" + slow[n].channelName + " : " + slow[n].msdiff + " ms");
      }
    
    //DEBUG (display nothing but number updates received)
    System.out.println("Total channel access updates received: " + EzJcaTest.updateCount);
    }
  }
