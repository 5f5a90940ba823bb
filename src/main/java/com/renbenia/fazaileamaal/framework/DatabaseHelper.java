package com.renbenia.fazaileamaal.framework;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The schema and data come from a prebuilt file in assets/db, which is copied into the app's
 * database directory. The helper does not build tables itself.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "Fazaile Amaal"; //for Logging 
         
    /**
     * onUpgrade does nothing, so changing this number does not alter an existing file.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DB_NAME = "fazaile3.db";
    private final String[] DATABASE_CREATE = {
	  // Category table create statement
	  "CREATE TABLE category (_id integer PRIMARY KEY AUTOINCREMENT"
	  		+",category_name text"
	  		+",icon_url text"
	  		+",description text);",
	  //chapter table create statement
	  "CREATE TABLE chapters (_id integer PRIMARY KEY AUTOINCREMENT"
		+",title text"
		+",description text"
		+",category_id integer NOT NULL);",
	  //content table create statement
	  "CREATE TABLE contents (_id integer PRIMARY KEY AUTOINCREMENT"
		+",title text"
		+",chapter_id integer NOT NULL"
		+",content text);",
	  //content khat table create statement
	  "CREATE TABLE khat_contents (_id integer PRIMARY KEY AUTOINCREMENT"
		+",content_id integer NOT NULL"	
		+",image blob"
		+",position integer);",
    };
    private Context myContext;
    
    //The app's database folder as its context gives it (on a device /data/data/<package>/databases/).
    private static String DB_PATH;
    private SQLiteDatabase myDataBase; 
 
          
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DatabaseHelper(Context context) {
    	// The super constructor does not open anything. The copy below runs on every construction,
    	// but it only writes when no readable file exists yet.
    	super(context, DB_NAME, null, DATABASE_VERSION);
    	this.myContext = context;
    	DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    	try {
    		createDataBase();
    	} catch (IOException e) {
    		Log.e(TAG, e.getMessage());
    	}
    }	


	/**
	 * An existing file is never replaced. A new asset database only reaches devices that have no
	 * file under DB_NAME.
	 */
	public void createDataBase() throws IOException{
     	boolean dbExist = checkDataBase();
    	if(!dbExist){
			// This makes the framework create the databases directory and an empty file, so
			// FileOutputStream has somewhere to write. The copy then overwrites that empty file.
			getReadableDatabase();
			Log.d(TAG, "Database not exist");
	        try { 
	        	copyDataBase(); 
	        } catch (IOException e) {
	        	// A copy failure becomes an Error, not an IOException, so the constructor's catch
	        	// does not handle it.
	        	throw new Error("Error copying database");
	        }
    	}
    }
        
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
    	SQLiteDatabase checkDB = null;
    	try{
    		String myPath = DB_PATH + DB_NAME;
    		// Opening read-only serves only as a probe. If the file is missing or cannot be
    		// opened, SQLiteException is thrown and checkDB stays null.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);  
    	}catch(SQLiteException e){
    		//database doesn't exist yet.
    		Log.e(TAG, "Database Not Existen");
    	}
    	
    	if(checkDB != null){
    		checkDB.close(); 
    	}
    	 
    	return checkDB == null ? false : true;
    }
	 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{
    	 
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open("db"+"/"+DB_NAME);
     
    	// Path to the just created empty db
    	String outFileName = DB_PATH + DB_NAME;
    	//Open the empty db as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	//transfer bytes from the inputfile to the outputfile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read() returns -1 at end of stream, which ends the loop.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}

    	//Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
    }
    
    public void openDataBase() throws SQLException{
        
    	String myPath = DB_PATH + DB_NAME;
    	// Without OPEN_READONLY this opens read-write. NO_LOCALIZED_COLLATORS skips setting up the
    	// locale collator.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	
    }
    
    @Override
	public synchronized void close() {
    	    if(myDataBase != null)
    		    myDataBase.close();
    	    super.close();
		}
    
    @Override
	public void onCreate(SQLiteDatabase db) {
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  
	}
        
}
