// Stand-in for the ad SDK's AdView: a plain banner-sized placeholder that fetches and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends TextView {
	/**
	 * The ad unit id and the activity's ad settings are ignored here, and loadAd only sets a fixed
	 * label, whereas the SDK's AdView requests an ad for that unit id.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
