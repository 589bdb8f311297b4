/*
 * Acts as the start-up screen. It goes full-screen, opens the HalloweenPackPrefs preferences,
 * stores the usable screen height and width in static fields, and starts a DataDownloadTask. When
 * it resumes after MainActivity has set finishRequested, it finishes and kills the whole process.
 * startNewActivity launches MainActivity, and the nested StartActivityTask calls it from
 * doInBackground.
 */
package net.obsatix.game.coloringpages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import net.obsatix.biz.AbstractBizActivity;

public class OpenActivity extends AbstractBizActivity {

	/**
	 * These are static, so other classes can reach the preferences and the editor once onCreate
	 * has run.
	 */
	static SharedPreferences preferences;
	static SharedPreferences.Editor prefsEditor;
	
	
	public static int screenHeightRes ;
	public static int screenWidthRes;
	
	DisplayMetrics screenMetrics;

  Configuration currentConfig;
	
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // keeps the configuration captured at creation
    super.onConfigurationChanged(currentConfig);
  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    currentConfig = getResources().getConfiguration();
    
		preferences = getSharedPreferences("HalloweenPackPrefs", MODE_PRIVATE);
  	prefsEditor = preferences.edit();

  	screenMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
    

    screenHeightRes = screenMetrics.heightPixels;
    
    // Only when Build.MODEL is exactly "Kindle Fire" is the height reduced by 20 pixels, e.g. 600
    // becomes 580.
    if  ("Kindle Fire".equals(Build.MODEL)) 
    {
    	screenHeightRes = screenMetrics.heightPixels - 20;
    }
    screenWidthRes = screenMetrics.widthPixels;

    
    loadTask = new DataDownloadTask(this);
    // The task starts with a single empty-string argument.
    loadTask.execute("");
  }
	
	@Override
  public void onResume()
  {
		super.onResume();
		if (MainActivity.finishRequested)
		{
			
			finish();
	    // Killing the process removes every activity and all static state, so the next launch
	    // begins with finishRequested false again.
	    android.os.Process.killProcess(android.os.Process.myPid());
			
		}
  }
	
	DataDownloadTask loadTask;

  void startNewActivity() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
  }

  private class StartActivityTask extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... args) {

		  // This runs on the AsyncTask worker thread, so startActivity is called off the main
		  // thread.
		  startNewActivity();

			return "";
    }

		@Override
    protected void onPostExecute(String file_url) {
    }

  }
}
