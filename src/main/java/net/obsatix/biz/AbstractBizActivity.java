/*
 * Every screen that extends this holds BizUtil's receivers from onCreate to onDestroy. It also
 * pairs a tracking start on each resume with a session end on each pause.
 */
package net.obsatix.biz;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of every screen: joins BizUtil's receivers, usage tracking and session calls to the
 * activity lifecycle.
 */
public abstract class AbstractBizActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BizUtil.initReceivers(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BizUtil.startUsageTracking(this);
    }

    @Override
    protected void onPause() {
        BizUtil.endSession(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BizUtil.destroyReceivers(this);
        super.onDestroy();
    }
}
