/*
 * Checks three things at start-up. OpenActivity records the screen size, and its queued task
 * starts MainActivity. The base screen's lifecycle registers two receivers, logs one session call
 * on resume and another on pause, and queues one task on pause. The ids that the code writes as
 * numbers name the intended resources. Every AsyncTask lands on one paused executor, so tasks run
 * only at runAll and can be counted.
 */
package net.obsatix.game.coloringpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start, every screen's lifecycle and the resource ids that the code names by number. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @Test
    public void openActivityRecordsScreenAndItsTaskStartsMainActivity() throws Exception {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // 320 and 470 are the runner's default screen size.
        assertEquals(320, OpenActivity.screenWidthRes);
        assertEquals(470, OpenActivity.screenHeightRes);
        tasks.runAll();
        // get returns the result of the task that runAll already ran, here 1.
        assertEquals(1, (int) open.loadTask.get());
        assertEquals(MainActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    private static long receiversOf(Activity activity) {
        // Counts the receivers whose recorded context is this activity's base context.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.context == activity.getBaseContext()).count();
    }

    @Test
    public void lifecycleRegistersTracksEndsSessionAndUnregisters() {
        ActivityController<OpenActivity> screen = Robolectric.buildActivity(OpenActivity.class).create();
        // create alone registers both receivers.
        assertEquals(2, receiversOf(screen.get()));
        tasks.runAll();
        // Cleared so that only the session calls from resume and pause are counted.
        ShadowLog.clear();
        screen.start().resume();
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
        screen.pause();
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
        // runAll returns the number of tasks it ran, and exactly one was queued by pause.
        assertEquals("the recommendation task runs on pause", 1, tasks.runAll());
        screen.stop().destroy();
        // After destroy, none of its receivers remain registered.
        assertEquals(0, receiversOf(screen.get()));
    }

    @Test
    public void everyNumberedIdIsTheDrawableMeantForIt() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The code uses these literals directly, so they must stay equal to the generated ids, and
        // the drawable must decode.
        assertEquals(2131034511, R.drawable.page_background);
        assertEquals(2130903041, R.layout.choose_book);
        assertNotNull(BitmapFactory.decodeResource(res, 2131034511));
        for (int n = 0; n < 196; n++) {
            int page = MainActivity.pageResourceIds[n];
            int cover = ChooseBookActivity.imageResourceIds[n];
            // The nth entries of both tables must name page_nnn and cover_nnn, zero-padded to
            // three digits (n 5 gives page_005), and must decode as bitmaps.
            assertEquals(String.format("page_%03d", n), res.getResourceEntryName(page));
            assertEquals(String.format("cover_%03d", n), res.getResourceEntryName(cover));
            assertNotNull(BitmapFactory.decodeResource(res, page));
            assertNotNull(BitmapFactory.decodeResource(res, cover));
        }
    }
}
