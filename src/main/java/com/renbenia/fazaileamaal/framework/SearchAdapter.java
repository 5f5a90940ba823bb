/*
 * Lists rows by title with an asset font. bindView replaces SimpleCursorAdapter's from/to mapping,
 * so only the title text is set, while item_desc gets a font and size but no text here; newView
 * inflates the given layout.
 */
package com.renbenia.fazaileamaal.framework;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbenia.fazaileamaal.R;
import com.google.ads.AdView;

public class SearchAdapter extends SimpleCursorAdapter {

	private static final String TAG = "Title Adapter";
	private Activity mActivity;
	private Context mContext;
	private int layout;
	private Typeface font,font2;
    private AdView adView;
    private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    
	public SearchAdapter(Activity activity,int layout, Cursor c, String[] from, int[] to) {
		super(activity.getBaseContext(), layout, c, from, to);
		this.layout = layout;
		// Only the activity's base context is kept, and bindView uses it to load fonts.
		this.mContext = activity.getBaseContext();
	}
	

	@Override
	public void bindView(View v, Context context, Cursor c) {
		// The cursor must expose a "title" column.
		String s_title = c.getString(c.getColumnIndex("title"));
	    // Both typefaces are reloaded from assets on each bind.
	    font = Typeface.createFromAsset(mContext.getAssets(), "font/agramond.otf");
	    font2 = Typeface.createFromAsset(mContext.getAssets(), "font/accid__.ttf");
		TextView caption = (TextView)v.findViewById(R.id.item_title);
		TextView content = (TextView)v.findViewById(R.id.item_desc);
		caption.setTypeface(font2);
		content.setTypeface(font);
		// The size is in scaled pixels, the TextView default unit.
		content.setTextSize(20); 
		caption.setText(s_title);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(layout, parent, false);
		return v;
		
	}

}
