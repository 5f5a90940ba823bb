/*
 * Runs one feed download off the main thread and writes its items into the local database, with an
 * ongoing notification while it works. The constructor opens a DatabaseAdapter, onPreExecute posts
 * notification 42, and doInBackground parses the feed at url[0] and upserts each item as a chapter
 * or a content according to the type, closing the database in finally. onPostExecute then shows a
 * toast and cancels notification 42. Because the database is closed after the first run, each
 * instance serves a single execution, as AsyncTask itself requires.
 */
package com.renbenia.fazaileamaal.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renbenia.fazaileamaal.MainScreen;
import com.renbenia.fazaileamaal.R;

import java.util.List;

public class SynchronizationData extends AsyncTask<String, Integer, String>{

	private static final String TAG = "Synchronize";
	Context mContext;
	int progress;
	
	NotificationManager notificationManager;
    Notification notification;
     
    ConnectivityManager cn;
    
    /**
     * 0 stores chapters and 1 stores contents; any other value fetches the feed but writes
     * nothing.
     */
    int rss_type;
    DatabaseAdapter db;
    
    /**
     * 
     * @param context
     * @param type : feed type, 0 => chapters, 1 => contents
     */
    public SynchronizationData(Context context,int type) {
    	this.mContext = context;
    	rss_type = type;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		db =  new DatabaseAdapter(context);
		// Opened at construction, so the database is ready before the task starts and stays open
		// until doInBackground ends.
		db.Open();
	}
	@Override
	protected void onPostExecute(String result) {
		// result is null on success, else the error that stopped the synchronization.
		Toast.makeText(mContext, result == null ? "Synchronization Finish ... " : "Synchronization Failed : " + result, Toast.LENGTH_SHORT).show();
		// Uses the same id 42 as notify in onPreExecute, so this removes that notification.
		notificationManager.cancel(42);
	}

	@Override
	protected void onPreExecute() {
		
		Intent intent = new Intent(mContext, MainScreen.class);
		
		// Tapping the notification opens MainScreen.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
         
        notification = new Notification(R.drawable.ic_launcher, "Data Synchronization ...", System.currentTimeMillis());
         
        // The ongoing flag keeps the notification from being swiped away while syncing.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.download_progress);
        notification.contentIntent = pendingIntent;
        notification.contentView.setImageViewResource(R.id.status_icon, R.drawable.ic_launcher);
        String note= "Synchronization for Content";
        notification.contentView.setTextViewText(R.id.status_text, note);
        // Maximum 100; the bar starts at the progress field, 0 unless set.
        notification.contentView.setProgressBar(R.id.status_progress, 100, progress, false);
        notificationManager.notify(42, notification);
        
	}

	
	@Override
	protected void onProgressUpdate(Integer... values) {
		
		final int progressbar = values[0];
		
		new Thread(new Runnable() {
            @Override
            public void run() {
            	notification.contentView.setProgressBar(R.id.status_progress, 100, progressbar, false);
            }
        }).start();
	}
	
	@Override
	protected String doInBackground(String... url) {
		
		 try {
			 
			 XMLParser rssFeed = new XMLParser();
			 List<RSSItem> items = rssFeed.getRSSFeedItems(url[0]);
			 Log.d(TAG, "Item Size : "+Integer.toString(items.size())+" For : "+Integer.toString(rss_type));
			 // An empty feed returns null, which onPostExecute reports as finished.
			 if (items.size()>0){
				 for (RSSItem item : items) {
					 switch (rss_type) {
					case 0 : db.InsertChapterFromRSS(item);
						break;
					case 1 : db.InsertContentFromRSS(item);
						break;					
					}
				 }
			 }else return null;
			 
			} catch (Exception e) {
				// The exception text becomes the result and is shown in the failure toast.
				return e.toString();
			} finally {
				// Runs on every path, including the empty-feed return and the error return.
				db.close();
			}

		return null;
	}

}
