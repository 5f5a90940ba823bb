/*
 * Keeps one bookmarked content id as an int in the app-private preferences file
 * "bookmark_content", read with LoadBookmark and written with SaveBookmark.
 */
package com.renbenia.fazaileamaal.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class BookmarkMgr {

	
	private Context mContext;
	public static String PREF_NAME = "bookmark_content";
	public static String CONTENT_ID = "content_id";
	SharedPreferences prefs;
	
	public BookmarkMgr(Context context){
		mContext = context;
		prefs = mContext.getSharedPreferences(
			      PREF_NAME, Context.MODE_PRIVATE);
	}
	
	public int LoadBookmark(){
		int value = 0;
		try {
			 // Gives 0 when nothing was saved yet; the catch also gives 0 if the key holds a value
			 // that is not an int.
			 value = prefs.getInt(CONTENT_ID, 0);
		} catch (Exception e) {
		}
		return value;
	}
	
	public void SaveBookmark(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(CONTENT_ID, value); // value to store
		editor.commit();
	}
}
