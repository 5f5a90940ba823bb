/*
 * Lists the chapters of one category and routes taps onward. onCreate reads the category id and
 * title from the starting intent. It starts a sync for that category when the partial_synch
 * preference is on and a network is connected. It then binds a cursor of the category's chapters
 * to the list through MenuAdapter. A tapped row opens TOCActivity with that row's title and id.
 * The options menu opens the saved bookmark in ContentActivity, opens settings, or shows a keyword
 * search dialog that hands the text to SearchActivity. The cursor and database opened in onCreate
 * stay open until onDestroy.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenia.fazaileamaal.framework.BookmarkMgr;
import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.renbenia.fazaileamaal.framework.MenuAdapter;
import com.renbenia.fazaileamaal.framework.SynchronizationData;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ChapterActivity  extends ListActivity {
	private AdView adView;
	private static final String ADMOB_PUBLISHER_ID="YOUR_ADMOB_PUBLISHER_ID";
	private static final String TAG="Chapter";
	public static final String CHAPTER_TITLE="title";
	public static final String CATEGORY_ID="category_id";
	int category_id;
	DatabaseAdapter db; 
    private Button btnSearch;
    private Dialog	SearchDialog;
    private EditText keyword;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before any content is set, or requestWindowFeature
			// throws, so both it and the fullscreen flag come ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.menu_layout);
			TextView title = (TextView) findViewById(R.id.menu_title);
			Typeface tc = Typeface.createFromAsset(getAssets(), "font/hobostd.otf"); 
			title.setTypeface(tc);
			
			// The starting intent must carry extras, because b is used without a null check; a
			// missing CATEGORY_ID reads as 0 and a missing title as null.
			Bundle b = getIntent().getExtras();
			category_id = b.getInt(CATEGORY_ID);
			Log.d(TAG, "Kategori : " + Integer.toString(category_id));
			String stitle= b.getString(CHAPTER_TITLE);
			title.setText(stitle);
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				
				boolean partialsynch = sharedPref.getBoolean("partial_synch", false);
				
				
				// Both conditions must hold: with partial_synch true but no connected network,
				// nothing is fetched and the list shows only what the database already holds.
				if((isNetworkAvailable()) && (partialsynch)){
					String urls="http://content.publisher.example/core.php?mod=rss&action=chapter&cid="+Integer.toString(category_id);
						SynchronizationData sinkronkan = new SynchronizationData(this, 0);
						sinkronkan.execute(new String[]{urls});
				}
			// On a new activity instance db starts null, so this branch creates and opens the
			// adapter; the connection must stay open while the list's cursor is in use.
			if (db ==null)
					{ 
	                db = new DatabaseAdapter(this);
	                db.Open();
					}
			else
					{
				    db.close();
				    db.Open();
					}
			Cursor crs = db.getChapterByCategory(category_id);
			
			// from and to pair by position: _id and title both target item_title, and description
			// fills item_desc.
			String[] from   	  = {"_id","title","description"};
		    int[]    to           = {R.id.item_title,R.id.item_title,R.id.item_desc};
			MenuAdapter adapter    = new MenuAdapter(this, R.layout.list_item, crs, from, to);
			ListView lv =  getListView();
			lv.setAdapter(adapter);
		    
			LinearLayout cl = (LinearLayout) findViewById(R.id.bannerLayout3);
          if (adView == null) {
       	   adView = new AdView(this, AdSize.BANNER, ADMOB_PUBLISHER_ID);
             
              adView.loadAd(new AdRequest());
              cl.addView(adView);
          }
			
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Releases the list's cursor and the connection opened in onCreate.
			((CursorAdapter) getListView().getAdapter()).getCursor().close();
			db.close();
		}
		/**
		 * True only when an active network exists and reports itself connected;
		 * getActiveNetworkInfo returns null when there is none, which yields false.
		 */
		private boolean isNetworkAvailable() {
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		
		@Override
		protected void onListItemClick(ListView l, View v, int position, long id){
			super.onListItemClick(l,v,position,id);
			// The chapter title comes from the tapped row's item_title view, and id is the row id
			// the adapter supplies for that row.
			TextView judul = (TextView) v.findViewById(R.id.item_title);
			Intent ite = new Intent(this,TOCActivity.class);
			Bundle bd = new Bundle();
			bd.putString(TOCActivity.CHAPTER_TITLE,judul.getText().toString());
			bd.putInt(TOCActivity.CHAPTER_ID, (int)id);
			ite.putExtras(bd);
			startActivity(ite);
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        MenuItem item = menu.findItem(R.id.toc_menu);
	        item.setVisible(false);
	        return true;
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	        switch (item.getItemId()) {
	             
	        case R.id.bookmark_mnu:
	        		BookmarkMgr bmg = new BookmarkMgr(this);
					// A result of 0 is taken to mean no bookmark, and then nothing opens.
					int contentid = bmg.LoadBookmark();
					if (contentid !=0){
					Intent	intent = new Intent(this,ContentActivity.class);
					Bundle b = new Bundle();
					// Only the id is sent, so ContentActivity takes the title stored in the
					// content row instead.
					b.putInt(ContentActivity.CONTENT_ID, contentid);
					intent.putExtras(b);
					this.startActivity(intent);
					this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					}
	            break;
	        case R.id.setting:
	        	Intent	intent = new Intent(this,SettingProgram.class);
	        	this.startActivity(intent);
	        	this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	            break;
	        case R.id.search_mnu:
	        	searchDialog();
	        	break;
	        }
	        // Every item, handled or not, is reported as consumed.
	        return true;
	    }
	    
	    /**
	     * Each call builds a new dialog and overwrites SearchDialog and keyword, so the click
	     * listener below always reads the most recently shown dialog.
	     */
	    public void searchDialog (){
	      
	        SearchDialog = new Dialog(this); 
	        SearchDialog.setTitle(getResources().getString(R.string.keyword_input));
	        SearchDialog.setContentView(R.layout.search_dialog);
	        keyword = (EditText) SearchDialog.findViewById(R.id.keyword);
	        btnSearch = (Button) SearchDialog.findViewById(R.id.btnSearch);
	        btnSearch.setOnClickListener(search_button_click_listener);
	        SearchDialog.show();
	    }
	    private View.OnClickListener search_button_click_listener = new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	
	        	String _keyword = keyword.getText().toString();
	        	
	            Intent intent = new Intent(v.getContext(),SearchActivity.class);
	            Bundle b = new Bundle();
	            b.putString(SearchActivity.KEYWORD_PARAM, _keyword);
	            intent.putExtras(b);
	        	SearchDialog.dismiss();
	        	startActivity(intent);
	        	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	        	}
	    };
}
