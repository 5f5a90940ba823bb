/*
 * Runs the synchronisation of ChapterActivity and TOCActivity against a local feed server that
 * reads its rows from a data file. HTTP requests to the feed hosts are routed to that server
 * through the JVM proxy properties. AsyncTask work runs inline, so by the time a screen has been
 * created the feed has been fetched and written into the database. The tests check the progress
 * notification, the toast, the list counts and the rows that were updated, added or left alone.
 */
package com.renbenia.fazaileamaal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.renbenia.fazaileamaal.framework.DatabaseAdapter;
import com.renbenia.fazaileamaal.framework.RSSItem;
import com.renbenia.fazaileamaal.framework.XMLParser;
import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The feed hosts in the code reach the feed server stand-in through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private HttpServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void startFeedServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		server = FeedServer.start(0, Paths.get("stubs/feed/feed.tsv"));
		// With a proxy set, HttpURLConnection sends every request, whatever its host, to the local
		// server, which sees the full URL and reads only its query.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		// Background work runs on the calling thread; only the result is posted back to the main
		// looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// partial_synch makes the chapter and title screens start a sync when they are created.
		ScreensTest.setPref("partial_synch", true);
	}

	@After
	public void stopFeedServer() {
		server.stop(0);
		// Clearing the properties keeps other tests in the same JVM from sending their requests to
		// a stopped proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private <T extends ListActivity> T syncFrom(Class<T> type, Intent intent) {
		// Only create() is run, which is enough to start the sync.
		T screen = Robolectric.buildActivity(type, intent).create().get();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 42 with the download_progress layout is showing while the posted result is
		// still waiting on the looper.
		Notification notification = shadowOf(manager).getNotification(42);
		assertEquals(R.layout.download_progress, notification.contentView.getLayoutId());
		// Running the posted result shows the toast, refreshes the list and cancels the
		// notification, leaving none.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());
		return screen;
	}

	private String title(Cursor row) {
		return row.getString(row.getColumnIndex("title"));
	}

	@Test
	public void chapterSyncUpsertsTheCategorysChapters() {
		ChapterActivity chapters = syncFrom(ChapterActivity.class, new Intent().putExtra(ChapterActivity.CATEGORY_ID, 1));
		assertEquals("Synchronization Finish ... ", ShadowToast.getTextOfLatestToast());
		// Category 1 had two chapters; the feed renames chapter 2 and adds chapter 6, which gives
		// 2 + 1 = 3 rows.
		assertEquals(3, chapters.getListView().getCount());
		DatabaseAdapter db = new DatabaseAdapter(app).Open();
		assertEquals("Keeping Every Promise", title(db.fetchChapter(2)));
		assertEquals("Helping Neighbours", title(db.fetchChapter(6)));
		assertFalse(db.IsChapterExist(7));
	}

	@Test
	public void contentSyncUpsertsTheChaptersContents() {
		TOCActivity titles = syncFrom(TOCActivity.class, new Intent().putExtra(TOCActivity.CHAPTER_ID, 1));
		assertEquals("Synchronization Finish ... ", ShadowToast.getTextOfLatestToast());
		// Chapter 1 had three titles; the feed's items 3 and 10 update one and add one, which
		// gives 4.
		assertEquals(4, titles.getListView().getCount());
		DatabaseAdapter db = new DatabaseAdapter(app).Open();
		assertEquals("Small Steps Each Day", title(db.fetchContent(3)));
		// Column 3 of the new content row holds the item's category, here chapter 1.
		assertEquals(1, db.fetchContent(10).getInt(3));
		assertFalse(db.IsContentExist(11));
	}

	@Test
	public void syncWithoutTheServerSaysItFailedAndChangesNothing() {
		server.stop(0);
		ChapterActivity chapters = syncFrom(ChapterActivity.class, new Intent().putExtra(ChapterActivity.CATEGORY_ID, 1));
		// The refused connection is caught and shown in the toast together with the exception's
		// text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Synchronization Failed : java.net.ConnectException"));
		// On failure the database keeps its old rows: two chapters, and the old title of chapter
		// 2.
		assertEquals(2, chapters.getListView().getCount());
		assertEquals("Keeping Promises", title(new DatabaseAdapter(app).Open().fetchChapter(2)));
	}

	@Test
	public void parserReadsEveryItemOfAFeed() throws Exception {
		List<RSSItem> items = new XMLParser().getRSSFeedItems("http://sync.example/core.php?mod=rss&action=content&cid=1");
		assertEquals(2, items.size());
		assertEquals(3, items.get(0).getId());
		assertEquals("Small Steps Each Day", items.get(0).getTitle());
		assertEquals(1, items.get(0).getCategory());
		assertTrue(items.get(0).getContent().endsWith("taken once & forgotten."));
		assertEquals(10, items.get(1).getId());
		// An action the server does not know gives a channel with no items, which parses to an
		// empty list.
		assertTrue(new XMLParser().getRSSFeedItems("http://sync.example/core.php?mod=rss&action=other&cid=1").isEmpty());
	}
}
