/*
 * Drives each screen of the app under Robolectric and checks what it shows and which screen it
 * starts next, using the data of the bundled database. The helpers build activities through the
 * full lifecycle, pull the next started intent, tap list rows, advance the main looper's clock and
 * write default preferences. Robolectric gives every test a fresh application, so preferences, the
 * bookmark and the copied database file never carry over from one test to another.
 */
package com.renbenia.fazaileamaal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.renbenia.fazaileamaal.framework.RSSItem;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Only these two bits are compared, because the hider also sets LOW_PROFILE and the activity
	 * may set other bits.
	 */
	static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs create, start and resume, so delayed work posted in onCreate or
		// onPostCreate is already queued on the main looper.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen that the given one has just started, with the app's own intent. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so a second call returns the
		// next one, or null when nothing else was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Taps a row and checks the id and title that the screen's intent carries on. */
	static void tap(ListActivity screen, int position, String idKey, int id, String titleKey, String title) {
		ListView list = screen.getListView();
		View row = list.getAdapter().getView(position, null, list);
		// Passing the adapter's own row view and id makes the click reach the screen's list
		// handler just as a touch would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		// peek leaves the intent queued, so a later follow() can still open the screen it names.
		Intent intent = shadowOf(screen).peekNextStartedActivity();
		assertEquals(id, intent.getIntExtra(idKey, 0));
		assertEquals(title, intent.getStringExtra(titleKey));
	}

	static void idle(long millis) {
		// Runs every task whose delay falls within the given time on the paused main looper; calls
		// add up, so idle(500) followed by idle(2400) means 2900 ms in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void setPref(String key, Object value) {
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so a screen opened on the next line already reads the new
		// value.
		if (value instanceof Boolean) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, (Boolean) value).commit();
		else PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, (String) value).commit();
	}

	static Intent content(int id, String title) {
		Intent intent = new Intent().putExtra(ContentActivity.CONTENT_ID, id);
		// A null title leaves the extra out altogether, which is how the reader is tested without
		// a title.
		return title == null ? intent : intent.putExtra(ContentActivity.CONTENT_TITLE, title);
	}

	@Test
	public void homeShowsBannerAndSyncModeAndOpensToc() {
		MainScreen home = open(MainScreen.class, null);
		assertEquals("Synchronize Content Only in main screen", ShadowToast.getTextOfLatestToast());
		assertTrue(((LinearLayout) home.findViewById(R.id.bannerLayout)).getChildAt(0) instanceof AdView);
		long now = SystemClock.uptimeMillis();
		// The press is dispatched as a DOWN and then an UP at the same spot; the assertNull below
		// proves that the pair starts exactly one screen.
		home.findViewById(R.id.toc_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		home.findViewById(R.id.toc_button).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		follow(home, TOCActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
		shadowOf(home).clickMenuItem(R.id.toc_menu);
		follow(home, TOCActivity.class);
		shadowOf(home).clickMenuItem(R.id.setting);
		follow(home, SettingProgram.class);
		shadowOf(home).clickMenuItem(R.id.search_mnu);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		setPref("partial_synch", true);
		open(MainScreen.class, null);
		assertEquals("Synchronize Content every chapter", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeHidesAndShowsControlsAndSystemUi() {
		MainScreen home = open(MainScreen.class, null);
		View content = home.findViewById(R.id.LL2);
		// Right after opening, the bars are still shown; the first hide is posted with a delay of
		// at most 100 ms.
		assertEquals(0, content.getSystemUiVisibility() & HIDDEN);
		idle(100);
		assertEquals(HIDDEN, content.getSystemUiVisibility() & HIDDEN);
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		View controls = home.findViewById(R.id.fullscreen_content_controls);
		idle(500);
		// After 500 ms the controls sit one full height below their place, that is, they have slid
		// out of view.
		assertEquals(controls.getHeight(), controls.getTranslationY(), 0.01);

		content.performClick();
		assertEquals(0, content.getSystemUiVisibility() & HIDDEN);
		assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		idle(500);
		assertEquals(0, controls.getTranslationY(), 0.01);
		// The bars are still shown 2900 ms after the tap and are hidden again by 3000 ms, which
		// pins the auto-hide delay between those two times.
		idle(2400);
		assertEquals(0, content.getSystemUiVisibility() & HIDDEN);
		idle(100);
		assertEquals(HIDDEN, content.getSystemUiVisibility() & HIDDEN);

		content.performClick();
		// The bars are hidden at this point, so the first tap shows them and the second hides them
		// again.
		content.performClick();
		assertEquals(HIDDEN, content.getSystemUiVisibility() & HIDDEN);
	}

	@Test
	public void tocListsCategoriesAndOpensChapters() {
		TOCActivity toc = open(TOCActivity.class, null);
		assertEquals("Table of Content", text(toc, R.id.menu_title));
		assertEquals(3, toc.getListView().getCount());
		// Row 1 of the three categories carries category id 2 and title "Good Manners" on to the
		// chapter list.
		tap(toc, 1, ChapterActivity.CATEGORY_ID, 2, ChapterActivity.CHAPTER_TITLE, "Good Manners");
		ChapterActivity chapters = follow(toc, ChapterActivity.class);
		assertEquals("Good Manners", text(chapters, R.id.menu_title));
	}

	@Test
	public void chaptersListTheCategoryAndOpenTitles() {
		Intent intent = new Intent().putExtra(ChapterActivity.CATEGORY_ID, 1).putExtra(ChapterActivity.CHAPTER_TITLE, "Good Deeds");
		ChapterActivity chapters = open(ChapterActivity.class, intent);
		assertEquals(2, chapters.getListView().getCount());
		// Chapters open TOCActivity with CHAPTER_ID, so the same activity lists either categories
		// or a chapter's titles, depending on its intent.
		tap(chapters, 1, TOCActivity.CHAPTER_ID, 2, TOCActivity.CHAPTER_TITLE, "Keeping Promises");
		TOCActivity titles = follow(chapters, TOCActivity.class);
		assertEquals("Keeping Promises", text(titles, R.id.menu_title));
	}

	@Test
	public void titlesListTheChapterAndOpenTheReader() {
		Intent intent = new Intent().putExtra(TOCActivity.CHAPTER_ID, 1).putExtra(TOCActivity.CHAPTER_TITLE, "Reading Every Day");
		TOCActivity titles = open(TOCActivity.class, intent);
		assertEquals(3, titles.getListView().getCount());
		tap(titles, 2, ContentActivity.CONTENT_ID, 3, ContentActivity.CONTENT_TITLE, "Small Steps");
		ContentActivity reader = follow(titles, ContentActivity.class);
		assertEquals("Small Steps", text(reader, R.id.content_Title));
	}

	@Test
	public void readerShowsTitleAndTextAtTheDefaultSizes() {
		ContentActivity reader = open(ContentActivity.class, content(1, "A Page in the Morning"));
		TextView title = reader.findViewById(R.id.content_Title);
		TextView body = reader.findViewById(R.id.tvcontent);
		assertEquals("A Page in the Morning", title.getText().toString());
		assertTrue(body.getText().toString().startsWith("Sample text: reading one page"));
		// Both sizes are read back in pixels from the views; settingsShowFontSizes... below
		// changes them through preferences.
		assertEquals(18, title.getTextSize(), 0.01);
		assertEquals(12, body.getTextSize(), 0.01);
	}

	@Test
	public void readerWithoutTitleOrRow() {
		ContentActivity reader = open(ContentActivity.class, content(2, null));
		// Without a title extra the title view is made invisible and the activity title comes from
		// the stored row of content 2.
		assertEquals(View.INVISIBLE, reader.findViewById(R.id.content_Title).getVisibility());
		assertEquals("Reading Together", reader.getTitle().toString());

		reader = open(ContentActivity.class, content(999, "Missing"));
		// An id with no row leaves the body empty, yet the screen still adds its banner.
		assertEquals("", text(reader, R.id.tvcontent));
		assertTrue(((LinearLayout) reader.findViewById(R.id.bannerHeader)).getChildAt(0) instanceof AdView);
	}

	/**
	 * Opens the search dialog through the menu, types the keyword and presses search; the dialog
	 * must close before SearchActivity is started.
	 */
	static SearchActivity search(Activity from, String keyword) {
		shadowOf(from).clickMenuItem(R.id.search_mnu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.keyword)).setText(keyword);
		dialog.findViewById(R.id.btnSearch).performClick();
		assertFalse(dialog.isShowing());
		return follow(from, SearchActivity.class);
	}

	@Test
	public void searchListsMatchingContentsAndOpensOne() {
		SearchActivity found = search(open(MainScreen.class, null), "patience");
		assertEquals("Search patience", text(found, R.id.menu_title));
		assertEquals(2, found.getListView().getCount());
		tap(found, 1, ContentActivity.CONTENT_ID, 5, ContentActivity.CONTENT_TITLE, "Late but Kept");
		assertEquals("Late but Kept", text(follow(found, ContentActivity.class), R.id.content_Title));
	}

	@Test
	public void searchFromEveryScreen() {
		Intent chapter = new Intent().putExtra(ChapterActivity.CATEGORY_ID, 1);
		// An empty keyword matches all nine contents, and "nothing like this" matches none.
		assertEquals(9, search(open(TOCActivity.class, null), "").getListView().getCount());
		assertEquals(1, search(open(ChapterActivity.class, chapter), "quarrel").getListView().getCount());
		assertEquals(0, search(open(ContentActivity.class, content(1, "t")), "nothing like this").getListView().getCount());
		assertEquals(2, search(open(SearchActivity.class, new Intent().putExtra(SearchActivity.KEYWORD_PARAM, "x")), "kept").getListView().getCount());
	}

	@Test
	public void bookmarkSavesContentAndOpensItLater() {
		ContentActivity reader = open(ContentActivity.class, content(4, "A Word Kept"));
		shadowOf(reader).clickMenuItem(R.id.bookmark_mnu);
		assertEquals("Bookmark Content Saved Successfully!", ShadowToast.getTextOfLatestToast());

		// All four screens are built before the loop runs, and each one reads the bookmark that
		// content 4 saved.
		for (Activity screen : new Activity[] {open(MainScreen.class, null), open(SearchActivity.class,
				new Intent().putExtra(SearchActivity.KEYWORD_PARAM, "")), open(TOCActivity.class, null),
				open(ChapterActivity.class, new Intent().putExtra(ChapterActivity.CATEGORY_ID, 1))}) {
			// Reset so that a null toast really means this screen showed none.
			ShadowToast.reset();
			shadowOf(screen).clickMenuItem(R.id.bookmark_mnu);
			boolean toasts = screen instanceof MainScreen || screen instanceof SearchActivity;
			// Only MainScreen and SearchActivity show the id in a toast, yet all four open the
			// bookmarked content.
			assertEquals(toasts ? "Goto Content ID : 4" : null, ShadowToast.getTextOfLatestToast());
			assertEquals("A Word Kept", follow(screen, ContentActivity.class).getTitle().toString());
		}
	}

	@Test
	public void bookmarkWithNothingSavedOpensNothing() {
		for (Activity screen : new Activity[] {open(MainScreen.class, null), open(TOCActivity.class, null)}) {
			shadowOf(screen).clickMenuItem(R.id.bookmark_mnu);
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		// With nothing saved, MainScreen reports id 0 and starts no screen.
		assertEquals("Goto Content ID : 0", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowFontSizesAndTheReaderUsesThem() {
		SettingProgram settings = open(SettingProgram.class, null);
		assertEquals("Title font size", settings.findPreference("title_font_size").getSummary().toString());
		setPref("title_font_size", "26");
		setPref("content_font_size", "16");
		// The summaries change without reopening the settings screen, so it follows preference
		// changes as they are written.
		assertEquals("Title font size : 26", settings.findPreference("title_font_size").getSummary().toString());
		assertEquals("Content font size : 16", settings.findPreference("content_font_size").getSummary().toString());
		ContentActivity reader = open(ContentActivity.class, content(1, "A Page in the Morning"));
		assertEquals(26, ((TextView) reader.findViewById(R.id.content_Title)).getTextSize(), 0.01);
		assertEquals(16, ((TextView) reader.findViewById(R.id.tvcontent)).getTextSize(), 0.01);
	}

	@Test
	public void firstRunCopiesTheBundledDatabaseOnce() {
		Context app = RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath("fazaile3.db");
		// The file is absent at first, so Open() has to create it from the bundled copy.
		assertFalse(file.exists());
		DatabaseAdapter db = new DatabaseAdapter(app).Open();
		assertTrue(file.exists());
		assertTrue(db.IsTableExist("khat_contents"));
		assertFalse(db.IsTableExist("bookmarks"));
		db.InsertContentFromRSS(new RSSItem(50, "Added", 1, "Added by the app"));
		db.close();

		db = new DatabaseAdapter(app).Open();
		// Content 50 survives a second Open(), which shows that the copy is made only while the
		// file is missing.
		assertTrue(db.IsContentExist(50));
		assertEquals(2, db.getChapterCount(1));
		db.close();
	}
}
