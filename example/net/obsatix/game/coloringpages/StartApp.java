/*
 * Drives the app from launch to its first drawn colouring screen inside a JVM, with Robolectric's
 * native graphics so the drawing yields real pixels. AsyncTask work waits on a paused executor
 * until runAll, so OpenActivity's task runs only after its setup. Robolectric only records the
 * activity that task asks to start, so that intent is replayed here to build MainActivity.
 */
package net.obsatix.game.coloringpages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: does the Android host's part under Robolectric. It launches OpenActivity, lets its
 * DataDownloadTask start MainActivity, launches MainActivity from that intent and writes a PNG of
 * the colouring screen to target/coloring-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The override must come before setup, or a task started while OpenActivity is created
        // would go to the default executor instead.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ActivityController<OpenActivity> open = Robolectric.buildActivity(OpenActivity.class).setup();
        tasks.runAll();
        Intent intent = shadowOf(open.get()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        View screen = main.get().getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on setup having already
        // laid out the decor view.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        // The relative path resolves against the working directory; if the target folder is
        // missing, the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/coloring-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.pause().stop().destroy();
        open.pause().stop().destroy();
    }
}
