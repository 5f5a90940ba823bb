package com.renbenia.fazaileamaal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class FazailCover extends Activity {
	protected int _splashTime=5000; 
	private Thread splashTread;
	private static final String TAG="Fazail Cover";
    Handler handler = new Handler();
	@Override
   protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.cover);
        
       // After 3000 ms the splash closes and MainScreen starts. Because finish() comes first, Back
       // from MainScreen does not return here. Leaving the splash first cancels it in onDestroy.
       handler.postDelayed(new Runnable()
       {

		@Override
		public void run() {
    	   
			finish();
            // start your main activity
    		Intent intent = new Intent(FazailCover.this,MainScreen.class);
    		startActivity(intent);

			
		} 
	}, 3000);

}

@Override
protected void onDestroy() {
	handler.removeCallbacksAndMessages(null);
	super.onDestroy();
}

public void LeaveSplash(){
}
}
