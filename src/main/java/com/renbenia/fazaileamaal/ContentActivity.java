/*
 * Shows one content entry. onCreate reads the id and an optional title from the starting intent
 * and fetches that row through DatabaseAdapter. It fills the title and body views with asset fonts
 * and with text sizes from preferences, then closes the cursor and database before adding an ad
 * banner. The options menu opens the table of contents or settings, saves the current id as the
 * bookmark, or shows a search dialog whose keyword goes to SearchActivity. ChapterActivity opens
 * this screen with only CONTENT_ID, which takes the stored-title path.
 */
package com.renbenia.fazaileamaal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbenia.fazaileamaal.framework.BookmarkMgr;
import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ContentActivity extends Activity {
	private DatabaseAdapter db;
	private int content_id;
	private String content_title;
	/**
	 * Extra keys read in onCreate; ChapterActivity uses CONTENT_ID when opening a bookmark.
	 */
	public static String CONTENT_ID="content_id";
	public static String CONTENT_TITLE="content_title";

	private static final String PUB_ID="YOUR_ADMOB_PUBLISHER_ID";
    private static final String TAG="CONTENT";
    LinearLayout container;
    private Button btnSearch;
    private Dialog	SearchDialog;
    private EditText keyword;
    public static  String SettingPrefs="fazaile_preference" ;

	// ----- Support Menu API ----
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
            	Intent	intent = new Intent(this,TOCActivity.class);
            	this.startActivity(intent);
            	break;
            	
            case R.id.bookmark_mnu:
            	// content_id is 0 when the intent had no CONTENT_ID, and in that case nothing is
            	// saved and no toast appears.
            	if (content_id !=0){
            	BookmarkMgr bmg = new BookmarkMgr(this);
               	bmg.SaveBookmark(content_id);
               	String text = "Bookmark Content Saved Successfully!";
            	int duration = Toast.LENGTH_SHORT;
            	Toast.makeText(this, text, duration).show();
            	}
                break;
            case R.id.setting:
            	// intent was declared in the toc_menu case; all cases share the switch block's
            	// scope, so here it is only reassigned.
            	intent = new Intent(this,SettingProgram.class);
            	this.startActivity(intent);
            	this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                break;
            case R.id.search_mnu:
            	searchDialog();
            	break;
        }
        // Every path returns false, so the selection is reported as not consumed.
        return false;
    }

    /**
     * Builds a fresh dialog on each call; the listener reads keyword and SearchDialog from the
     * fields, so it acts on the latest one.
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
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   	 setContentView(R.layout.content_layout);
	     container = (LinearLayout) findViewById(R.id.content_container);
	     TextView t_title = (TextView) findViewById(R.id.content_Title);
	     Typeface font_title = Typeface.createFromAsset(getAssets(), "font/accid__.ttf");    
	     Typeface font_par = Typeface.createFromAsset(getAssets(), "font/MyriadPro-Regular.otf");
	    
	     Bundle b = getIntent().getExtras();
		 content_id = b.getInt(CONTENT_ID);
		 content_title = b.getString(CONTENT_TITLE);
	  	 
		 
		 Log.d(TAG, "Content ID :" + Integer.toString(content_id) + " Title :" +content_title);
		 Cursor cur_content = null;
		 try {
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
	    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    		// Sizes are stored as strings and parsed below with Float.parseFloat; with nothing
    		// saved, the title uses 18 and the body 12. A value that is not a number throws, and
    		// the catch logs it and skips the rest of the setup in the try block.
    		String title_fontsize = sharedPref.getString("title_font_size", "18");
    		String content_fontsize = sharedPref.getString("content_font_size", "12");
    		cur_content = db.fetchContent(content_id);
    		
    		
    		// The return value is not checked: for an id with no row, the getString calls that
    		// follow throw and the catch logs it, leaving the views unset.
    		cur_content.moveToFirst();
    		
    		// A title from the intent is shown in the header. Without one, the row's title column
    		// sets only the window title, and the header is made invisible, which still keeps its
    		// space.
    		if (content_title !=null){
	    		t_title.setText(content_title);
    		    t_title.setTypeface(font_title);
    		}
    		else{
    			content_title = cur_content.getString(cur_content.getColumnIndex("title"));
    			t_title.setVisibility(View.INVISIBLE);
    		}
    		 
    		 t_title.setTextSize(Float.parseFloat(title_fontsize));

    		 this.setTitle(content_title);
	   		 
	   		 String s_content = cur_content.getString(cur_content.getColumnIndex("content"));
	   		 TextView t_content = (TextView) this.findViewById(R.id.tvcontent);
	   		 t_content.setTypeface(font_par);
	   		 t_content.setText(s_content);
	   		 
	   		 
	   		 t_content.setTextSize(Float.parseFloat(content_fontsize));
		 
		 }
		 catch (Exception e){
			 // The finally block runs after this as well, so the cursor and database are closed
			 // whether or not the row loaded.
			 Log.e(TAG, e.toString());
		 }
		 finally {
			 // The row is read only here, so the cursor and the connection are released at once.
			 if (cur_content != null) cur_content.close();
			 db.close();
		 }
		 
		 LinearLayout banner = (LinearLayout) findViewById(R.id.bannerHeader);
		 
		 AdView adview = new AdView(this, AdSize.BANNER, PUB_ID);
		 banner.addView(adview);
		 AdRequest request = new AdRequest();
		 adview.loadAd(request);
	}
    

}
