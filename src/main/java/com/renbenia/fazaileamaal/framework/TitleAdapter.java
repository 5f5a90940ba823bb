/*
 * Lists rows by title alone, binding the "title" column into the title_title view with one asset
 * font; newView inflates the layout given to the constructor.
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

public class TitleAdapter extends SimpleCursorAdapter {

	private static final String TAG = "Title Adapter";
	private Context mContext;
	private int layout;
	private Typeface font;
    private AdView adView;
    private Activity mActivity;
    private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    
	public TitleAdapter(Activity activity,int layout, Cursor c, String[] from, int[] to) {
		super(activity.getBaseContext(), layout, c, from, to);
		this.layout = layout;
		this.mContext = activity.getBaseContext();
		this.mActivity = activity;
	}
	

	@Override
	public void bindView(View v, Context context, Cursor c) {
		// Needs a "title" column; the text goes to title_title, not the item_title view used by
		// the other adapters.
		String s_title = c.getString(c.getColumnIndex("title"));
	    // The typeface is created from assets on every bind.
	    font = Typeface.createFromAsset(mContext.getAssets(), "font/gothic0.ttf");
		TextView caption = (TextView)v.findViewById(R.id.title_title);
		caption.setTypeface(font);
		caption.setText(s_title);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot false lets the list add the view itself while the parent's layout params
		// still apply.
		View v = inflater.inflate(layout, parent, false);
		return v;
		
	}

}
