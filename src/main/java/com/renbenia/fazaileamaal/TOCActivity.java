/*
 * Shows either the top-level table of contents or the titles of one chapter, and picks the mode
 * from the launching intent. With no extras, chapter_id stays 0 and chapter categories are listed
 * through MenuAdapter; otherwise the chapter's titles are listed through TitleAdapter. onCreate
 * may also start a content sync for that chapter, opens the DatabaseAdapter that feeds the list,
 * styles the title with an asset font and adds a banner ad, and onDestroy closes the list cursor
 * and the adapter. Item clicks go to ChapterActivity in the top-level mode and to ContentActivity
 * in the chapter mode.
 */
package com.renbenia.fazaileamaal;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenia.fazaileamaal.framework.BookmarkMgr;
import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.renbenia.fazaileamaal.framework.MenuAdapter;
import com.renbenia.fazaileamaal.framework.SynchronizationData;
import com.renbenia.fazaileamaal.framework.TitleAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TOCActivity extends ListActivity {
	private static final String TAG = "Content";
	/**
	 * 0 means the top-level list, and any other value is the chapter whose titles are shown; it
	 * selects both the query in onCreate and the click target in onListItemClick.
	 */
	int chapter_id;
	String chapter_title;

	/**
	 * Extra keys read in onCreate from the launching intent.
	 */
	public static String CHAPTER_ID = "chapter_id";
	public static String CHAPTER_TITLE = "chapter_title";
	DatabaseAdapter db;
	
	private Dialog SearchDialog;
	private EditText keyword;
	private Button  btnSearch;
	private AdView adView;
	
	LinearLayout banner;
	private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_layout); 
		
		banner = (LinearLayout)findViewById(R.id.bannerLayout3);
		
		Bundle b = getIntent().getExtras();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Sync runs only when this flag is set, the intent carries extras and a network connection
		// is up; the flag defaults to off.
		boolean partialsynch = pref.getBoolean("partial_synch", false);
		
		 if (b != null ) {	  
			 // getInt yields 0 when CHAPTER_ID is absent, which falls back to the top-level mode
			 // even though extras were present.
			 chapter_id = b.getInt(CHAPTER_ID);
			 chapter_title = b.getString(CHAPTER_TITLE); 
			 /* partial Synch */
			 if (isNetworkAvailable() && partialsynch) {
					
					// The chapter id is appended as the cid query value, so chapter 5 ends the
					// request with cid=5.
					String urls = "http://sync.example/core.php?mod=rss&action=content&cid="+Integer.toString(chapter_id);
					SynchronizationData sinkronkan = new SynchronizationData(this,1); //Synchronization content
					sinkronkan.execute(urls);	
					
					Log.d(TAG,urls );
					
				}
			 
		} else {
			chapter_id = 0;	
		}
		
		
		
		if (db == null) {
			db = new DatabaseAdapter(this);
			db.Open();
		} else {
			db.close();
			db.Open();
		}
		
		TextView title = (TextView) findViewById(R.id.menu_title);
         
		Typeface tc = Typeface.createFromAsset(getAssets(), "font/acmesai.ttf");
		
		title.setTypeface(tc); 
		
		ListView lv = getListView();
		
		// Top-level mode binds _id and title to item_title and description to item_desc in
		// list_item rows, while chapter mode binds _id to title_bullet and title to title_title in
		// title_item rows; onListItemClick reads back the matching title view for each mode.
		if (chapter_id == 0) {
			title.setText("Table of Content");
			Cursor crs = db.getChapterCategories();
			String[] from = new String[] {"_id", "title", "description"};
			
			MenuAdapter adapter = new MenuAdapter(this, R.layout.list_item, crs, from, new int[] {R.id.item_title, R.id.item_title, R.id.item_desc});
			lv.setAdapter(adapter);	
		} else {
			title.setText(chapter_title);
			Cursor crs = db.getTitleByChapter(chapter_id);
			String[] from = new String[] {"_id", "title"};
			
			TitleAdapter adapter = new TitleAdapter(this, R.layout.title_item, crs, from, new int[] {R.id.title_bullet, R.id.title_title});
			lv.setAdapter(adapter);	
		}
		
		 	if (adView == null) {
		 		adView = new AdView(this, AdSize.BANNER,ADMOB_PUBLISHER_ID);
			
		 		adView.loadAd(new AdRequest());
		 		banner.addView(adView);
		 	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list's cursor and the connection opened in onCreate.
		((CursorAdapter) getListView().getAdapter()).getCursor().close();
		db.close();
	}
	 
	 public void searchDialog() {
			SearchDialog = new Dialog(this);

			SearchDialog.setTitle(getResources().getString(R.string.keyword_input));
			SearchDialog.setContentView(R.layout.search_dialog);

			// keyword and SearchDialog are replaced on each call and read by
			// search_button_click_listener, which can reach them only after this method has shown
			// the dialog.
			keyword = (EditText) SearchDialog.findViewById(R.id.keyword);

			btnSearch = (Button) SearchDialog.findViewById(R.id.btnSearch);

			btnSearch.setOnClickListener(search_button_click_listener);

			SearchDialog.show();
		}
	 
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			
			// Uses the same menu resource as SearchActivity but hides the table-of-contents entry,
			// and onOptionsItemSelected below has no case for it.
			menu.findItem(R.id.toc_menu).setVisible(false);
			return true;
		}
		
		/**
		 * The typed text, which may be empty, becomes KEYWORD_PARAM for a new SearchActivity after
		 * the dialog is dismissed.
		 */
		private View.OnClickListener search_button_click_listener = new View.OnClickListener() {
			public void onClick(View v) {
				String _keyword = keyword.getText().toString();
				
				Intent intent = new Intent(v.getContext(),SearchActivity.class);
				
				Bundle b = new Bundle();
				b.putString(SearchActivity.KEYWORD_PARAM, _keyword);
				
				intent.putExtras(b);
				
				SearchDialog.dismiss();
				
				startActivity(intent);
				
				overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
			}
			
		};
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			switch (item.getItemId()) {
				case R.id.setting:
					Intent intent = new Intent (this,SettingProgram.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
					break;
					
			    case R.id.bookmark_mnu:
			    	BookmarkMgr bmg = new BookmarkMgr(this);
					int contentid = bmg.LoadBookmark();
					// Any nonzero bookmark id opens ContentActivity here, while SearchActivity
					// accepts only ids above zero.
					if (contentid != 0) {
						intent = new Intent (this,ContentActivity.class);
						Bundle b = new Bundle();
						b.putInt(ContentActivity.CONTENT_ID, contentid);
						intent.putExtras(b);
						startActivity(intent);
						
						overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
					}
			    	break;
			        
			    case R.id.search_mnu:
			    	searchDialog();
			    	break;
				}
			
			// Returns true for every item, including ones not handled above, which marks the
			// selection as consumed.
			return true;
		
		}
	 
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	 @Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			Bundle b = new Bundle();
			String title;
			Intent intent;
			TextView tv; 	
			
			// The mode decides both the view the title is read from and the target: in chapter
			// mode a row with id 42 starts ContentActivity with CONTENT_ID 42, while in top-level
			// mode the same id goes out as ChapterActivity's CATEGORY_ID.
			if (chapter_id == 0) { 
				tv = (TextView) v.findViewById(R.id.item_title) ;
				title=tv.getText().toString();
				b.putInt(ChapterActivity.CATEGORY_ID, (int)id);
				b.putString(ChapterActivity.CHAPTER_TITLE, title);
				
				intent = new Intent (this,ChapterActivity.class);
				intent.putExtras(b);
			} else {
				tv = (TextView) v.findViewById(R.id.title_title) ;
				title=tv.getText().toString();
				b.putInt(ContentActivity.CONTENT_ID,(int)id);
				b.putString(ContentActivity.CONTENT_TITLE, title);
				
				intent = new Intent (this,ContentActivity.class);
				intent.putExtras(b);
			}
	  
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
			super.onListItemClick(l, v, position, id);
		}
	 
}
