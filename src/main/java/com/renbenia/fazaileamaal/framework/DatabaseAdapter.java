/*
 * Wraps the app's SQLite database for reading categories, chapters, contents and khat images, and
 * for upserting feed items. Open must run first: it builds a DatabaseHelper, whose constructor
 * copies the bundled db/fazaile3.db asset into place when no database file exists yet, then keeps
 * the writable handle that every other method uses. Query methods return open Cursors that the
 * caller must close, while the count, max and existence helpers read one value and close their own
 * cursor. SynchronizationData drives the write path, calling InsertChapterFromRSS or
 * InsertContentFromRSS per item, and each checks existence first to choose update or insert.
 */
package com.renbenia.fazaileamaal.framework;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseAdapter {
	/**
	 * Table names used in queries; sqlite_master is SQLite's own catalog, searched by
	 * IsTableExist.
	 */
	private static final String CATEGORY_TABLE      	= "category";
	private static final String CHAPTER_TABLE      		= "chapters";
	private static final String CONTENT_TABLE      		= "contents";
	private static final String KHAT_TABLE      		= "khat_contents";
	private static final String BOOKMARK_TABLE      	= "bookmarks";
	private static final String MASTER_TABLE      		= "sqlite_master";
	
	
    /**
     * Column names per table; several tables share _id, title and description, so the same string
     * appears under different constants.
     */
    public final String CHAPTER_ID						= "_id";
    public final String CHAPTER_NAME					= "title";
    public final String CHAPTER_DESC					= "description";
    public final String CHAPTER_CATEGORY				= "category_id";
    
    public final String CATEGORY_ID						= "_id";
    public final String CATEGORY_NAME					= "title";
    public final String CATEGORY_DESC					= "description";
    public final String CATEGORY_ICON					= "icon_url";
    
    public final String CONTENT_ID						= "_id";
    public final String CONTENT_TITLE					= "title";
    public final String CONTENT_CONTENT					= "content";
    public final String CONTENT_CHAPTER					= "chapter_id";
    
    /**
     * Columns of khat_contents, where each row holds an image blob and a position, tied to a
     * content row through content_id.
     */
    public final String KHAT_ID							= "_id";
    public final String KHAT_CONTENT					= "content_id";
    public final String KHAT_IMAGE						= "image";
    public final String KHAT_POSITION					= "position";
    
    
	private DatabaseHelper dbHelper;
	private Context mContext;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private SQLiteDatabase database;
	private ProgressDialog pDialog;
	
	/**
	 * Only stores the context; database stays null until Open runs, so calling any query first
	 * throws a NullPointerException.
	 */
	public DatabaseAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Each call builds a fresh helper and handle, and returns this so calls chain, e.g. new
	 * DatabaseAdapter(ctx).Open().
	 */
	public DatabaseAdapter Open() throws SQLException
	{
		dbHelper = new DatabaseHelper(mContext);
		// Opening the database in write mode
		database = dbHelper.getWritableDatabase();
		return this;
	}
 
	public Cursor getChapterCategories() {
		// Selects _id, title and description of every category; icon_url is not fetched.
		return database.query(CATEGORY_TABLE, new String[] { CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESC},null, null, null, null, null);
	}
 
	public Cursor getAllCHAPTER() {
		return database.query(CHAPTER_TABLE, new String[] { CHAPTER_ID,
				CHAPTER_NAME, CHAPTER_DESC,CHAPTER_CATEGORY }, null, null,null, null,null);
	}
 
 
	public Cursor getContentKhat(int content_id) {
		// For content_id 12 this runs "select * from khat_contents where content_id=12"; the int
		// parameter keeps the concatenated value numeric.
		String sql = "select * from "+KHAT_TABLE+" where content_id="+Integer.toString(content_id);
		Cursor crs = database.rawQuery(sql, null);
		return crs;
	}
	
	public Cursor getChapterByCategory(int category_id) {
		// Returns every column of the chapters whose category_id equals the argument.
		String s_query = "SELECT A.* " + 
						" FROM "+CHAPTER_TABLE+" A" +
						" WHERE A."+CHAPTER_CATEGORY+"="+Integer.toString(category_id);
		return database.rawQuery(s_query, null);
	}
 	
	public Cursor getTitleByChapter(int chapter_id) {
		// Fetches only _id and title, enough for a title list without loading the full content
		// text.
		String s_query = "SELECT "+CONTENT_ID+","+CONTENT_TITLE+" " + 
						" FROM "+CONTENT_TABLE+" " +
						" WHERE "+CONTENT_CHAPTER+"="+Integer.toString(chapter_id);
		return database.rawQuery(s_query, null);
	}
 	

	public long getMaxContent() {
		// get the highest id present in the table
		String query = "select max("+CONTENT_ID+") from " + CONTENT_TABLE;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		long max = (cursor.getInt(0) > 0) ? cursor.getInt(0) : 0;
		cursor.close();
		return max;
	}
	
	public long getMaxChapter() {
		// get the highest id present in the table
		String query = "select max("+CHAPTER_ID+") from " + CHAPTER_TABLE;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		long max = (cursor.getInt(0) > 0) ? cursor.getInt(0) : 0;
		cursor.close();
		return max;
	}
	
	public Cursor searchTitleByKeyword(String keyword) {
		// The keyword is wrapped in % and bound as an argument, so "salat" matches any row whose
		// content text contains it; the title is not searched, and SQLite's LIKE ignores ASCII
		// case.
		String s_query = "SELECT "+CONTENT_ID+","+CONTENT_TITLE+","+CONTENT_CONTENT+" " + 
						" FROM "+CONTENT_TABLE+" " +
						" WHERE "+CONTENT_CONTENT+" like ?";
		return database.rawQuery(s_query, new String[] { "%"+keyword+"%" });
	}
 
	public void InsertContentFromRSS(RSSItem item) {
		 
		// Upserts one feed item into contents: the item's category becomes chapter_id and its
		// content the body text. The explicit _id keeps the feed's id, e.g. id 5 already present
		// updates row 5, otherwise a row with _id 5 is inserted.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CONTENT_ID, item.getId());
		initialValues.put(CONTENT_TITLE, item.getTitle());
		initialValues.put(CONTENT_CHAPTER, item.getCategory());
		initialValues.put(CONTENT_CONTENT, item.getContent());
		if (IsContentExist(item.getId())){
			database.update(CONTENT_TABLE, initialValues, CONTENT_ID+"="+Integer.toString(item.getId()), null);
		}else{
			database.insert(CONTENT_TABLE, null, initialValues);
		}
	}

	public void InsertChapterFromRSS(RSSItem item) {
		 
		// Same upsert for chapters, but here the item's category becomes category_id and its
		// content the description.
		ContentValues initialValues = new ContentValues();
		initialValues.put(CHAPTER_ID, item.getId());
		initialValues.put(CHAPTER_NAME, item.getTitle());
		initialValues.put(CHAPTER_CATEGORY, item.getCategory());
		initialValues.put(CHAPTER_DESC, item.getContent());
		if (IsChapterExist(item.getId())){
			String id= Integer.toString(item.getId());
			database.update(CHAPTER_TABLE, initialValues, CHAPTER_ID+"="+id, null);
		}else{
			database.insert(CHAPTER_TABLE, null, initialValues);
		}
	}
	
	public void close() {
		// closes the database handle if it was opened
		if (database !=null)
			database.close();
	}
	
	public int getChapterCount(int category_id) {
		// COUNT(*) always returns exactly one row, so moveToFirst succeeds and 0 means the
		// category has no chapters.
		String s_query = "SELECT COUNT(*) as cnt " + 
						" FROM "+CHAPTER_TABLE+" " +
						" WHERE "+CHAPTER_CATEGORY+"="+Integer.toString(category_id);
		Cursor crs = database.rawQuery(s_query, null);
		crs.moveToFirst();
		int count = crs.getInt(0);
		crs.close();
		return count;
	}
	
	public boolean IsChapterExist(int chapter_id) {
		// Same single-row count used as a yes/no test; IsContentExist works the same way on
		// contents.
		String s_query = "SELECT COUNT(*) as cnt " + 
						" FROM "+CHAPTER_TABLE+" " +
						" WHERE "+CHAPTER_ID+"="+Integer.toString(chapter_id);
		Cursor crs = database.rawQuery(s_query, null);
		crs.moveToFirst();
		boolean exists = (crs.getInt(0)>0);
		crs.close();
		return exists;
	}
	
	public boolean IsTableExist(String table_name){
		// With % on both sides any tbl_name containing the text matches, so "chap" finds chapters,
		// and index entries count too since they carry their table's name.
		String s_query = "SELECT COUNT(*) as cnt " + 
				" FROM "+MASTER_TABLE+" " +
				" WHERE tbl_name like ?";
		Cursor crs = database.rawQuery(s_query, new String[] { "%"+table_name+"%" });
		crs.moveToFirst();
		boolean exists = (crs.getInt(0)>0);
		crs.close();
		return exists;
	}
	
	public boolean IsContentExist(int content_id) {
		String s_query = "SELECT COUNT(*) as cnt " + 
						" FROM "+CONTENT_TABLE+" " +
						" WHERE "+CONTENT_ID+"="+Integer.toString(content_id);
		Cursor crs = database.rawQuery(s_query, null);
		crs.moveToFirst();
		boolean exists = (crs.getInt(0)>0);
		crs.close();
		return exists;
	}
	
	public void ExecSQL(String command){
		// Failures are only logged, so the caller cannot tell whether the statement ran.
		try {
			database.execSQL(command);
		} catch (Exception e) {
			Log.e("INSERT ERROR :",e.getMessage());
		}
		
	}
	
	public Cursor fetchContent(long rowId) throws SQLException {

	    // Distinct query for one content row; moveToFirst positions on it, but when no row has
	    // that id the cursor is empty and the caller must check before reading columns.
	    Cursor mCursor =
	            database.query(true,CONTENT_TABLE, new String[] {CONTENT_ID,
	            		CONTENT_TITLE, CONTENT_CONTENT,CONTENT_CHAPTER }, CONTENT_ID + "="
	                    + Long.toString(rowId), null,
	                    null, null, null, null);
	    if (mCursor != null) {
	        mCursor.moveToFirst();
	    }
	    return mCursor;

	}
    	
	public Cursor fetchChapter(long rowId) throws SQLException {

	    // Same single-row fetch for a chapter by its _id.
	    Cursor mCursor =
	            database.query(true,CHAPTER_TABLE, new String[] {CHAPTER_ID,
	            		CHAPTER_NAME, CHAPTER_DESC,CHAPTER_CATEGORY }, CHAPTER_ID + "="
	                    + Long.toString(rowId), null,
	                    null, null, null, null);
	    if (mCursor != null) {
	        mCursor.moveToFirst();
	    }
	    return mCursor;

	}
	
}
