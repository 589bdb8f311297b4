package net.obsatix.biz;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Stand-in for the ad SDK's cross-promotion of other apps, which is not rebuilt here: the task
 * runs and fetches and shows nothing.
 */
public class RecommendTask extends AsyncTask<Void, Void, Void> {
    final Activity activity;

    public RecommendTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
