package com.renbenia.fazaileamaal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renbenia.fazaileamaal.framework.BookmarkMgr;
import com.renbenia.fazaileamaal.util.SystemUiHider;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Home screen with a banner, the shared menu, and in-layout controls that are shown and hidden
 * through SystemUiHider.
 */
public class MainScreen extends Activity {
	private static final String PUB_ID="YOUR_ADMOB_PUBLISHER_ID";

	private static final boolean AUTO_HIDE = true;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final boolean TOGGLE_ON_CLICK = true;
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;
	private Dialog SearchDialog;
	Intent intent;
	private EditText keyword;
	
	private SystemUiHider mSystemUiHider;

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
           	 intent = new Intent(this,TOCActivity.class);
           	this.startActivity(intent);
           	break;
       case R.id.bookmark_mnu:
       		BookmarkMgr bmg = new BookmarkMgr(this);
				int contentid = bmg.LoadBookmark();
				Toast.makeText(this, "Goto Content ID : " + Integer.toString(contentid), Toast.LENGTH_LONG).show();
				// Only a positive id opens content. The toast above is shown even for 0 or a
				// negative id.
				if (contentid >0)
						{
						intent = new Intent(this,ContentActivity.class);
						Bundle b = new Bundle();
						b.putInt(ContentActivity.CONTENT_ID, contentid);
						intent.putExtras(b);
						this.startActivity(intent);
						}
           break;
       case R.id.setting:
           intent = new Intent(this,SettingProgram.class);
           this.startActivity(intent);
           this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
           break;
       case R.id.search_mnu:
       	searchDialog();
       	break;
       }
       return true;
   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	super.onCreate(savedInstanceState);
		
	setContentView(R.layout.main_screen);
	
	final View controlsView = findViewById(R.id.fullscreen_content_controls);
	final View contentView = findViewById(R.id.LL2);
	LinearLayout banner = (LinearLayout) findViewById(R.id.bannerLayout);
	AdView adview = new AdView(this, AdSize.BANNER, PUB_ID);
	banner.addView(adview);
	AdRequest request = new AdRequest();
	adview.loadAd(request);
	// -- notice to synchronize content per setting 
	
	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
	// This only tells the user which sync mode is set. No synchronization starts from this screen.
	boolean partialsynch = sharedPref.getBoolean("partial_synch", false);
	if (partialsynch) 
		Toast.makeText(this, "Synchronize Content every chapter", Toast.LENGTH_SHORT).show();
	else
		Toast.makeText(this, "Synchronize Content Only in main screen", Toast.LENGTH_SHORT).show();
	// Set up an instance of SystemUiHider to control the system UI for
	// this activity.
	
	mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
	mSystemUiHider.setup();
	mSystemUiHider
			.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
				// Cached values.
				int mControlsHeight;
				// Both cached values start at 0, which also means "not read yet". A controls
				// height measured as 0 is read again on every change.
				int mShortAnimTime;

				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
				public void onVisibilityChange(boolean visible) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
						
						// If the ViewPropertyAnimator API is available
						// (Honeycomb MR2 and later), use it to animate the
						// in-layout UI controls at the bottom of the
						// screen.
						if (mControlsHeight == 0) {
							mControlsHeight = controlsView.getHeight();
						}
						if (mShortAnimTime == 0) {
							mShortAnimTime = getResources().getInteger(
									android.R.integer.config_shortAnimTime);
						}
						controlsView
								.animate()
								.translationY(visible ? 0 : mControlsHeight)
								.setDuration(mShortAnimTime);
					} else {
						// If the ViewPropertyAnimator APIs aren't
						// available, simply show or hide the in-layout UI
						// controls.
						controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
					}

					if (visible && AUTO_HIDE) {
						// Schedule a hide().
						delayedHide(AUTO_HIDE_DELAY_MILLIS);
					}
				}
			});
	
	// Set up the user interaction to manually show or hide the system UI.
	contentView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// TOGGLE_ON_CLICK is a constant true, so a click always toggles.
			if (TOGGLE_ON_CLICK) mSystemUiHider.toggle();
				else mSystemUiHider.show();
		}
	});
	
	// Upon interacting with UI controls, delay any scheduled hide()
	// operations to prevent the jarring behavior of controls going away
	// while interacting with the UI.
	findViewById(R.id.toc_button).setOnTouchListener(mDelayHideTouchListener);
	
	}
	
	

	// Delays the scheduled hide on any touch of the TOC button, and opens the table of contents
	// once per tap, when the touch is released.
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Any touch on the TOC button pushes a pending hide back by the full 3000 ms.
			if (AUTO_HIDE) delayedHide(AUTO_HIDE_DELAY_MILLIS);
			
			if (view.getId() == R.id.toc_button && motionEvent.getAction() == MotionEvent.ACTION_UP)
					{
					Intent intent = new Intent(view.getContext(),TOCActivity.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
					}
			// Returning false leaves the touch to the view's own handling as well.
			return false;			
		}
	};
	
	
	/**
	 * The handler is created with the activity on the UI thread, so mHideRunnable runs there too.
	 */
	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}
	private Button btnSearch;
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
        	// The dialog is dismissed before the text is read. The EditText still holds what was
        	// typed.
        	SearchDialog.dismiss();
        	String _keyword = keyword.getText().toString();
        	
            Intent intent = new Intent(v.getContext(),SearchActivity.class);
            Bundle b = new Bundle();
            b.putString(SearchActivity.KEYWORD_PARAM, _keyword);
            intent.putExtras(b);
        	
        	startActivity(intent);
        	overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        	}
    };

	/**
	 * Schedules a call to hide() in [delay] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis) {
		mHideHandler.removeCallbacks(mHideRunnable);
		// Only the latest request counts. For example, a 3000 ms request made before the 100 ms
		// hide from onPostCreate fires replaces it.
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}
	

}
