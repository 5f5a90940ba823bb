/*
 * Lists the records whose titles match a keyword passed in the launching intent and opens the
 * chosen one in ContentActivity. onCreate reads the keyword, opens a DatabaseAdapter and binds the
 * query cursor to the list through a SearchAdapter, and onDestroy closes that cursor and the
 * adapter. The options menu jumps to the table of contents, the settings screen, the saved
 * bookmark, or a keyword dialog whose button starts a fresh SearchActivity. The dialog and its
 * button listener share the tvkeyword and SearchDialog fields, so searchDialog must run before the
 * button can be clicked.
 */
package com.renbenia.fazaileamaal;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenia.fazaileamaal.framework.BookmarkMgr;
import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.renbenia.fazaileamaal.framework.SearchAdapter;

public class SearchActivity extends ListActivity{
	
	/**
	 * Search text read from the KEYWORD_PARAM extra in onCreate and also shown in the screen
	 * title.
	 */
	private String keyword;
	private Intent intent;
	DatabaseAdapter db;
	public static String KEYWORD_PARAM = "keyword";
	TextView ttitle,tvkeyword;
	private Dialog SearchDialog;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The id is the row id the adapter reports for the clicked item; it is narrowed to int and
		// sent as CONTENT_ID with the visible title text, so a row with id 12 opens
		// ContentActivity with CONTENT_ID 12.
		Bundle b = new Bundle();
		String title;
		
		TextView tv;     
		tv = (TextView) v.findViewById(R.id.item_title) ;
		title=tv.getText().toString();
		b.putInt(ContentActivity.CONTENT_ID,(int)id);
		b.putString(ContentActivity.CONTENT_TITLE, title);
		
		Intent intent = new Intent (this,ContentActivity.class);
		intent.putExtras(b);
		startActivity(intent);
		
		overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Precondition: the launching intent must carry extras holding KEYWORD_PARAM, since b is
		// used without a null check.
		Bundle b = getIntent().getExtras();
		keyword = b.getString(KEYWORD_PARAM);
		
		if (db == null) {
			db = new DatabaseAdapter(this);
			db.Open();
		} else {
			db.close();
			db.Open();
		}
		
		setContentView(R.layout.menu_layout);
		
		ttitle = (TextView) findViewById(R.id.menu_title);
		ttitle.setText("Search "+keyword);
		
		
		Cursor crs = db.searchTitleByKeyword(keyword);
			
			 // The first two columns both target item_title and content goes to item_desc, so the
			 // cursor from searchTitleByKeyword must expose these column names.
			 String[] from = new String[] {"_id", "title", "content"};
		     SearchAdapter adapter = new SearchAdapter(this, R.layout.list_item, crs, from, new int[] {R.id.item_title, R.id.item_title, R.id.item_desc});
		     ListView lv = getListView();
			 lv.setAdapter(adapter);
		 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list's cursor and the connection opened in onCreate.
		((CursorAdapter) getListView().getAdapter()).getCursor().close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.toc_menu:
	        	Intent intent = new Intent (this,TOCActivity.class);
				startActivity(intent);
	            break;
	        case R.id.setting:
	        	Intent setIntent = new Intent (this,SettingProgram.class);
				startActivity(setIntent);
				overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
	            break;
	        case R.id.bookmark_mnu:
	        	BookmarkMgr bmg = new BookmarkMgr(this);
				// The loaded id is shown in a toast in every case, but only a positive id opens
				// ContentActivity.
				int contentid = bmg.LoadBookmark();
				Toast.makeText(this, "Goto Content ID : "+Integer.toString(contentid), Toast.LENGTH_LONG).show();
				if (contentid > 0) {
					this.intent = new Intent (this,ContentActivity.class);
					Bundle b = new Bundle();
					b.putInt(ContentActivity.CONTENT_ID, contentid);
					this.intent.putExtras(b);
					startActivity(this.intent);
					
				}
	            break;
	        case R.id.search_mnu:
	        	searchDialog();
	        	break;
	            
	    }
		return false;
	}
	
	/**
	 * Reads the text typed into the dialog built by searchDialog, closes the dialog and starts a
	 * new SearchActivity with that text as its keyword; tvkeyword and SearchDialog are set only
	 * once searchDialog has run.
	 */
	private View.OnClickListener search_button_click_listener = new View.OnClickListener() {
		public void onClick(View v) {
			String _keyword = tvkeyword.getText().toString();
			
			Intent intent = new Intent(v.getContext(),SearchActivity.class);
			
			Bundle b = new Bundle();
			b.putString(SearchActivity.KEYWORD_PARAM, _keyword);
			
			intent.putExtras(b);
			
			SearchDialog.dismiss();
			
			startActivity(intent);
			
			overridePendingTransition(android.R.anim.slide_in_left,  android.R.anim.slide_out_right);
		}
		
	};
	
	/**
	 * Builds a new dialog on each call and rebinds tvkeyword to its input field, so the listener
	 * reads the dialog shown most recently.
	 */
	public void searchDialog() {
		SearchDialog = new Dialog(this);

		SearchDialog.setTitle(getResources().getString(R.string.keyword_input));
		SearchDialog.setContentView(R.layout.search_dialog);

		tvkeyword = (EditText) SearchDialog.findViewById(R.id.keyword);

		Button btnSearch = (Button) SearchDialog.findViewById(R.id.btnSearch);

		btnSearch.setOnClickListener(search_button_click_listener);

		SearchDialog.show();
	}

}
