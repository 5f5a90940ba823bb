/*
 * Hides and restores an activity's system bars by setting system-UI visibility bits on an anchor
 * view, and with FLAG_FULLSCREEN it also sets or clears the window's fullscreen flag. The
 * constructor computes the hide mask once from the caller's flags. hide(), show() and toggle()
 * apply that mask or clear it, record the state in mVisible and then tell the listener. Changes
 * the system makes on its own reach the hider only after setup() has been called.
 */
package com.renbenia.fazaileamaal.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides and shows an activity's system UI through an anchor view in its layout. The flags choose
 * what hide() takes away: FLAG_FULLSCREEN the status bar, FLAG_HIDE_NAVIGATION the navigation bar;
 * MainScreen passes both. The listener hears every change of state, also when the system brings
 * the bars back by itself.
 */
public class SystemUiHider {
	public static final int FLAG_FULLSCREEN = 0x2;
	public static final int FLAG_HIDE_NAVIGATION = 0x4;

	private final Activity mActivity;
	private final View mAnchorView;
	private final int mFlags;
	private final int mHideUiFlags;
	private boolean mVisible = true;
	private OnVisibilityChangeListener mOnVisibilityChangeListener;

	public interface OnVisibilityChangeListener {
		void onVisibilityChange(boolean visible);
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
		return new SystemUiHider(activity, anchorView, flags);
	}

	private SystemUiHider(Activity activity, View anchorView, int flags) {
		mActivity = activity;
		mAnchorView = anchorView;
		mFlags = flags;
		// LOW_PROFILE is always part of the mask, so even with flags 0 hide() still dims the bars;
		// with both flags (0x2 | 0x4) the mask is LOW_PROFILE | FULLSCREEN | HIDE_NAVIGATION.
		int uiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
		if ((flags & FLAG_FULLSCREEN) != 0) uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		if ((flags & FLAG_HIDE_NAVIGATION) != 0) uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		mHideUiFlags = uiFlags;
	}

	/** Follows the system's own changes, such as the bars coming back after a touch. */
	public void setup() {
		mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// Reacts only while hidden, and only once at least one bit of the hide mask has
				// been cleared; show() then resets the bits and notifies the listener.
				if (!mVisible && (visibility & mHideUiFlags) != mHideUiFlags) show();
			}
		});
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		mOnVisibilityChangeListener = listener;
	}

	public void hide() {
		mAnchorView.setSystemUiVisibility(mHideUiFlags);
		if ((mFlags & FLAG_FULLSCREEN) != 0) {
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setVisible(false);
	}

	public void show() {
		mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		if ((mFlags & FLAG_FULLSCREEN) != 0) {
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setVisible(true);
	}

	public void toggle() {
		if (mVisible) hide();
		else show();
	}

	/**
	 * Every hide() or show() notifies the listener, even when the state did not change, for
	 * example hide() called twice.
	 */
	private void setVisible(boolean visible) {
		mVisible = visible;
		if (mOnVisibilityChangeListener != null) mOnVisibilityChangeListener.onVisibilityChange(visible);
	}
}
