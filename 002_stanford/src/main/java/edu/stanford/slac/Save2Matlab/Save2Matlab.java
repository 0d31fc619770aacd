package edu.stanford.slac.Save2Matlab;

import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLCell;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import com.jmatio.types.MLStructure;

import edu.stanford.slac.Message.Message;
import edu.stanford.slac.UniqueFileName.UniqueFileName;
import edu.stanford.slac.err.Err;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Usage of Save2Matlab is easy:
 * 
 * 1. Get an instance of Save2Matlab.
 *    s = new Save2Matlab ( String )
 *       OR
 *    s = new Save2Matlab ( )
 * 
 * 2a. Set the filename _IF_ you did not provide it when getting an instance.
 *     s.setFilename ( String )
 * 
 * make 1..N calls into the add() method with the various datatypes
 * 
 * s.add ( "name", anint );
 * 
 * When you're done, write it to disk
 * s.write()
 */
public class Save2Matlab {
	private String PackageName	= "Save2Matlab";
	private static String Version		= "Save2Matlab-R0-0-3";
	/**
	 * Entries are written in the order they were added. The header is added by each constructor,
	 * so it is always first.
	 */
	private ArrayList	list	= new ArrayList();
	private String	filename;
	private boolean	toCMlog	= true;
	/**
	 * Constructor for Save2Matlab
	 * 
	 * @param filename_arg
	 */
	public Save2Matlab ( String filename_arg ) {
		filename = filename_arg;
		// The header copies filename now; a later setFilename updates its FileName field.
		addStandardHeader();
	}
	
	/**
	 * Constructor for Save2Matlab using the UniqueFileName
	 */
	public Save2Matlab () {
		// The generated name is the header's until setFilename replaces it.
		UniqueFileName myFileName = new UniqueFileName ( "mat" );
		filename = myFileName.get();
		addStandardHeader();
	}
	
	/**
	 * Sets the filename to use for the output file.
	 * 
	 * @param filename_arg
	 */
	public void setFilename ( String filename_arg ) {
		filename = filename_arg;
		// the header is the first entry of the list
		((MLStructure) list.get(0)).setField ( "FileName", Save2Matlab.convert2Matlab ( filename ) );
	}
	
	private void addStandardHeader ( ) {
		int dims[] = { 1, 1 };
		// This 1x1 struct appears in the file as a variable named "Save2Matlab" whose fields hold
		// the header strings.
		MLStructure header = new MLStructure ( "Save2Matlab", dims );
		header.setField ( "Package",	Save2Matlab.convert2Matlab ( PackageName ) );
		header.setField ( "Author",		Save2Matlab.convert2Matlab ( "Alex Doe" ) );
		header.setField ( "Version",	Save2Matlab.convert2Matlab ( Version ) );
		header.setField ( "FileName",	Save2Matlab.convert2Matlab ( filename ) );
		add ( header );
	}
	
	/**
	 * Convert a <code>double[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param d
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( double [] d ) {
		// The third argument is the row count, so the values form a 1 x N row vector; six values
		// give a 1x6 array. The name "dummy" is never used for placement: the struct field name or
		// cell index decides where the value appears.
		MLDouble mld = new MLDouble ( "dummy", d, 1 );
		return mld;
	}
	/**
	 * Convert a <code>double</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param d1
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( double d1 ) {
		double d [] = new double [1];
		d[0] = d1;
		return convert2Matlab ( d );
	}
	/**
	 * Convert a <code>float[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param f
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( float [] f ) {
		// A null array throws NullPointerException at f.length; this holds for every array
		// overload. Widening float to double is exact but keeps the float rounding: 2.1f is stored
		// as 2.0999999046325684.
		double d [] = new double [f.length];
		for ( int each=0; each<f.length; each++ ) {
			d[each] = f[each];
		}
		return convert2Matlab ( d );
	}
	/**
	 * Convert a <code>float</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param f
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( float f ) {
		double d [] = new double [1];
		d[0] = f;
		return convert2Matlab ( d );
	}
	/**
	 * Convert an <code>int[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param i
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( int [] i ) {
		double d [] = new double [i.length];
		for ( int each=0; each<i.length; each++ ) {
			d[each] = i[each];
		}
		return convert2Matlab ( d );
	}
	/**
	 * Convert an <code>int</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param i
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( int i ) {
		double d [] = new double [1];
		d[0] = i;
		return convert2Matlab ( d );
	}
	/**
	 * Convert a <code>long[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param l
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( long [] l ) {
		// long to double keeps integers exactly only up to 2^53. For example, 2^53 + 1 is stored
		// as 2^53.
		double d [] = new double [l.length];
		for ( int each=0; each<l.length; each++ ) {
			d[each] = l[each];
		}
		return convert2Matlab ( d );
	}
	/**
	 * Convert a <code>long</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param l
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( long l ) {
		double d [] = new double [1];
		d[0] = l;
		return convert2Matlab ( d );
	}
	
	
	/**
	 * Convert an <code>short[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param s
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( short [] s ) {
		double d [] = new double [s.length];
		for ( int each=0; each<s.length; each++ ) {
			d[each] = s[each];
		}
		return convert2Matlab ( d );
	}
	/**
	 * Convert a <code>short</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param s
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( short s ) {
		double d [] = new double [1];
		d[0] = s;
		return convert2Matlab ( d );
	}
	/**
	 * Convert an <code>byte[]</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param b
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( byte [] b ) {
		// Bytes are signed, so (byte) 200 is stored as -56.
		double d [] = new double [b.length];
		for ( int each=0; each<b.length; each++ ) {
			d[each] = b[each];
		}
		return convert2Matlab ( d );
	}
	/**
	 * Convert an <code>byte</code> into an <code>MLDouble</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param b
	 * @return an <code>MLDouble</code>
	 */
	public static MLDouble convert2Matlab ( byte b ) {
		double d [] = new double [1];
		d[0] = b;
		return convert2Matlab ( d );
	}
	
	/**
	 * Convert a <code>String</code> into an <code>MLChar</code> so it can be saved as a
	 * struct field or cell array
	 * 
	 * @param s
	 * @return an <code>MLChar</code>
	 */
	public static MLChar convert2Matlab ( String s ) {
		// The String becomes a char array; as with the numeric converters, the name "dummy" does
		// not decide placement.
		MLChar mlc = new MLChar ( "dummy", s );
		return mlc;
	}
	/**
	 * Adds an <code>MLStructure</code> object into the list of things to be written to the
	 * file when the write() method is called.  This method is provided if more than one structure
	 * is to be written into the same file.
	 * 
	 * @param mls
	 */
	public void add ( MLStructure mls ) {
		// The structure keeps its own name as the variable name in the file, e.g. "Save2Matlab"
		// for the header.
		list.add ( mls );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param d
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 * otherwise this return value can be ignored.
	 */
	public MLDouble add ( String name, double [] d ) {
		// The name becomes the variable name in the file. The same object is also returned, so it
		// can be placed in a struct or cell as well.
		MLDouble mld = new MLDouble ( name, d, 1 );
		list.add ( mld );
		return mld;
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param d1
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, double d1 ) {
		double d [] = new double [1];
		d[0] = d1;
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param f
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, float [] f ) {
		double d [] = new double [f.length];
		for ( int each=0; each<f.length; each++ ) {
			d[each] = f[each];
		}
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param f
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, float f ) {
		double d [] = new double [1];
		d[0] = f;
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param i
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, int [] i ) {
		double d [] = new double [i.length];
		for ( int each=0; each<i.length; each++ ) {
			d[each] = i[each];
		}
		return add ( name, d );
	}
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param i
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, int i ) {
		double d [] = new double [1];
		d[0] = i;
		return add ( name, d );
	}
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param l
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, long [] l ) {
		double d [] = new double [l.length];
		for ( int each=0; each<l.length; each++ ) {
			d[each] = l[each];
		}
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param l
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, long l ) {
		double d [] = new double [1];
		d[0] = l;
		return add ( name, d );
	}
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param s
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, short [] s ) {
		double d [] = new double [s.length];
		for ( int each=0; each<s.length; each++ ) {
			d[each] = s[each];
		}
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param s
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, short s ) {
		double d [] = new double [1];
		d[0] = s;
		return add ( name, d );
	}
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param b
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, byte [] b ) {
		double d [] = new double [b.length];
		for ( int each=0; each<b.length; each++ ) {
			d[each] = b[each];
		}
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLDouble</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param b
	 * @return returns the <code>MLDouble</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLDouble add ( String name, byte b ) {
		double d [] = new double [1];
		d[0] = b;
		return add ( name, d );
	}
	
	/**
	 * Adds an <code>MLChar</code> object with a specific name into the list of things to 
	 * be written to the file when the write() method is called. 
	 * 
	 * @param name
	 * @param s
	 * @return returns the <code>MLChar</code> that was created to have it added to some other structure, if necessary;
	 */
	public MLChar add ( String name, String s ) {
		// Same pattern as the numeric add: stored under name and also returned.
		MLChar mlc = new MLChar ( name, s );
		list.add ( mlc );
		return mlc;
	}
	
	/**
	 * Adds an <code>MLCell</code> object to the list of things to be written to the file
	 * when the write() method is called.  This can be used to write cell arrays to Matlab.
	 * 
	 * @param mlc
	 */
	public void add ( MLCell mlc ) {
		list.add ( mlc );
	}
	/**
	 * Write the contents of the list to to disk using the <code>filename</code>.  If
	 * the file already exists, the old one is overwritten.
	 */
	public void write ( ) {
		//	we don't check for existence, we just overwrite 
		File file = new File ( filename );
		// createNewFile returns false without throwing when the file exists, so an existing file
		// is left for MatFileWriter to overwrite.
		try {
			file.createNewFile();
		}
		catch ( IOException e ) {
			//	the file could not be created, so make sure its directories exist
			File parent = file.getAbsoluteFile().getParentFile();
			// The file is not created again here; the writer below opens the path itself once the
			// directories exist.
			parent.mkdirs();
		}			
		
		try {
			// Building the writer with the list writes the whole file at once; there is no
			// separate flush or close call.
			new MatFileWriter ( filename, list );
			String message = 
				PackageName
				+ " "
				+ Version
				+ " Successfully wrote "
				+ filename;
			// write() reports success and failure only through Message; it returns nothing and
			// throws no IOException, so callers cannot tell the two apart.
			Message.info ( message, true, true );
		}
		catch ( IOException e ) {
			String message = 
				PackageName
				+ " "
				+ Version
				+ " Caught IOException: "
				+ e.getMessage();
			Message.error ( message );
			message =
				PackageName
				+ " "
				+ Version
				+ " Error writing "
				+ filename;
			Message.error ( message );
		}
	}
	
	public String getVersion() {
		return Version;
	}
	
	/**
	 * This demo exercises every add overload, a cell array and a nested struct, then writes to a
	 * generated file name.
	 */
	public static void main ( String args[] ) {
		Err.getInstance ( Version );
		Save2Matlab s = new Save2Matlab();
		
		double [] d = { 1.1, 1.2, 1.3, 1.4, 1.5, 1.6 };
		s.add ( "d", d );
		double d1 = 123.456;
		s.add ( "d1", d1 );
		
		float [] f = { 2.1f, 2.2f, 2.3f, 2.4f, 2.5f };
		s.add ( "f", f );
		float f1 = 234.567f;
		s.add ( "f1", f1 );
		
		int [] i = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		s.add ( "i", i );
		int i1 = 3;
		s.add ( "i1", i1 );
		
		long [] l = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
		s.add ( "l", l );
		long l1 = 4;
		s.add ( "l1", l1 );
		
		short [] ss = { 21, 22, 23, 24, 25 };
		s.add ( "s", ss );
		short s1 = 5;
		s.add ( "s1", s1 );
		
		byte [] b = { 26, 27, 28, 29, 30 };
		s.add ( "b", b );
		byte b1 = 6;
		s.add ( "b1", b1 );
		
		s.add ( "header", "Alex's Save2matlab test main." );
		// The 16 cell slots are filled by indices 0 through 15 below. Adding an item needs this
		// width raised as well.
		int dimc [] = { 1, 16 };
		MLCell mlc = new MLCell ( "mlc", dimc );
		mlc.set ( s.convert2Matlab ( "String Zero" ), 0 );
		mlc.set ( s.convert2Matlab ( "String One" ), 1 );
		mlc.set ( s.convert2Matlab ( "String Two" ), 2 );
		mlc.set ( s.convert2Matlab ( "String Three" ), 3 );
		mlc.set ( s.convert2Matlab ( d ), 4 );
		mlc.set ( s.convert2Matlab ( f ), 5 );
		mlc.set ( s.convert2Matlab ( i ), 6 );
		mlc.set ( s.convert2Matlab ( l ), 7 );
		mlc.set ( s.convert2Matlab ( ss ), 8 );
		mlc.set ( s.convert2Matlab ( b ), 9 );
		mlc.set ( s.convert2Matlab ( d1 ), 10 );
		mlc.set ( s.convert2Matlab ( f1 ), 11 );
		mlc.set ( s.convert2Matlab ( i1 ), 12 );
		mlc.set ( s.convert2Matlab ( l1 ), 13 );
		mlc.set ( s.convert2Matlab ( s1 ), 14 );
		mlc.set ( s.convert2Matlab ( b1 ), 15 );
		// The same mlc object is added here as a top-level variable and later as field "mlc" of
		// mls, so it is written twice.
		s.add ( mlc );
		
		int dims [] = { 1, 1 };
		MLStructure mls = new MLStructure ( "mls", dims );
		mls.setField ( "d",		s.convert2Matlab ( d ) );
		mls.setField ( "c",		s.convert2Matlab ( "String" ) );
		mls.setField ( "f", 	s.convert2Matlab ( f ) );
		mls.setField ( "i", 	s.convert2Matlab ( i ) );
		mls.setField ( "l", 	s.convert2Matlab ( l ) );
		mls.setField ( "s", 	s.convert2Matlab ( ss ) );
		mls.setField ( "b", 	s.convert2Matlab ( b ) );
		mls.setField ( "d1",	s.convert2Matlab ( d1 ) );
		mls.setField ( "f1", 	s.convert2Matlab ( f1 ) );
		mls.setField ( "i1", 	s.convert2Matlab ( i1 ) );
		mls.setField ( "l1", 	s.convert2Matlab ( l1 ) );
		mls.setField ( "s1",	s.convert2Matlab ( s1 ) );
		mls.setField ( "b1", 	s.convert2Matlab ( b1 ) );
		
		mls.setField ( "mlc", 	mlc );
		// Inside mls this struct is known by its field name "nest"; its own name is not what
		// places it.
		MLStructure nest = new MLStructure ( "unused", dims );
		nest.setField ( "s",		s.convert2Matlab ( "Nested String" ) );
		nest.setField ( "i", 		s.convert2Matlab ( i ) );
		mls.setField ( "nest", 		nest );
		s.add ( mls );
		
		// Everything added so far, the header first, goes into one file in add order.
		s.write ();
		System.exit ( 0 );
	}
}
