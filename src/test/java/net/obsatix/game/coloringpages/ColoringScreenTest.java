/*
 * Runs the colouring screen the way a user reaches it: OpenActivity is launched, its queued task
 * starts MainActivity, and MainActivity is built from that intent. Each test then drives the
 * screen with taps, drags, button clicks, dialogs and key events. Results are read from the
 * statics of MainActivity and PuzzleView: page pixels, history, brush paint, colour slots and tool
 * mode. Coordinates assume the default 320x470 screen, with the page in rows 0–429 and a row of
 * eight 40px buttons at y 430.
 */
package net.obsatix.game.coloringpages;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The colouring screen's jobs, run from the start as the program joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringScreenTest {
    private static final int WHITE = Color.WHITE, BLACK = Color.BLACK;
    private ActivityController<OpenActivity> open;
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void start() {
        // Each test is a fresh process: the screen's statics start as the program leaves them.
        MainActivity.finishRequested = false;
        // The tests rely on slot 0 being red, slot 1 green and slot 2 blue, with slot 0 selected
        // at the start.
        MainActivity.brushColors = new int[] {Color.RED, Color.GREEN, Color.BLUE};
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        open = Robolectric.buildActivity(OpenActivity.class).setup();
        // The task queued during OpenActivity's setup runs only here, and the intent it records is
        // the one MainActivity is built from.
        tasks.runAll();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(open.get()).getNextStartedActivity()).setup();
        activity = main.get();
    }

    @After
    public void close() {
        if (!activity.isDestroyed()) main.pause().stop().destroy();
        open.pause().stop().destroy();
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private static int pixel(int x, int y) {
        // Reads the page bitmap, not the screen, so painting shows up without any draw pass.
        return PuzzleView.drawBitmap.getPixel(x, y);
    }

    private static void touch(int action, float x, float y) {
        // The event goes straight to PuzzleView, so x and y are in the view's own coordinates;
        // recycle returns it to the pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        MainActivity.puzzleView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(float x0, float x1, float y) {
        touch(MotionEvent.ACTION_DOWN, x0, y);
        // Steps of 10px: a drag from 170 to 300 sends 14 moves, at 170, 180, … 300.
        for (float x = x0; x <= x1; x += 10) touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x1, y);
    }

    /** Lets the clock timer's next tick run the chosen menu action. */
    private static void nextTick() {
        // The menu action runs from the clock timer's thread. This loop feeds the main looper,
        // waiting up to 100 ms a round for up to 5 seconds of wall time, until toolMode falls back
        // to 0; if it never does, the assert fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (MainActivity.toolMode != 0 && System.currentTimeMillis() < deadline) {
            ((ShadowPausedLooper) shadowOf(getMainLooper())).poll(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(0, MainActivity.toolMode);
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static File[] saved(String prefix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ColoringImages")
                .listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".png"));
        // listFiles gives null for a folder that does not exist, so this returns an empty array
        // instead.
        return files == null ? new File[0] : files;
    }

    private Bitmap screen() {
        View view = MainActivity.puzzleView;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Unlike pixel, this includes what the view paints over the page, such as the palette
        // under the button row and the locked menu.
        view.draw(new Canvas(shot));
        return shot;
    }

    @Test
    public void showsPageZeroEightSquareButtonsAndThePalette() {
        // On page 0, (160,215) lies inside an outline, x 230 on that row is outline, and the
        // corner is blank.
        assertEquals(WHITE, pixel(160, 215));
        assertEquals(BLACK, pixel(230, 215));
        assertEquals(WHITE, pixel(5, 5));
        int[] ids = {R.id.button1, R.id.buttonPen1, R.id.buttonPen2, R.id.buttonPen3,
                R.id.buttonColor, R.id.buttonErase, R.id.buttonSave, R.id.buttonMagic};
        for (int i = 0; i < ids.length; i++) {
            Button b = button(ids[i]);
            // Eight buttons at i*40 fill the 320px width exactly.
            assertEquals(i * 40, b.getLeft());
            assertEquals(430, b.getTop());
            assertEquals(40, b.getWidth());
            assertEquals(40, b.getHeight());
        }
        Bitmap shot = screen();
        // Each slot's colour is painted behind its button: red in x 0–39, green in 40–79, blue in
        // 80–119.
        assertEquals(Color.RED, shot.getPixel(20, 450));
        assertEquals(Color.GREEN, shot.getPixel(54, 445));
        assertEquals(Color.BLUE, shot.getPixel(94, 445));
        // The selected slot's ring is larger: it reaches 4px in from the button's edge.
        assertEquals(Color.RED, shot.getPixel(4, 450));
        // The unselected green slot's ring does not reach 4px in, so that point stays black.
        assertEquals(BLACK, shot.getPixel(44, 445));
    }

    @Test
    public void fillTapFillsTheClosedRegionAndRecordsIt() {
        // With the fill brush and slot 0 red, a tap floods the enclosed region but stops at the
        // outline at x 230.
        tap(160, 215);
        assertEquals(Color.RED, pixel(160, 215));
        assertEquals(BLACK, pixel(230, 215));
        assertEquals(WHITE, pixel(5, 5));
        assertEquals(1, PuzzleView.history.size());
        assertEquals(HistoryElem.ELEMENT_TYPE.FILL, ((HistoryElem) PuzzleView.history.get(0)).getType());
        // y 440 is below the page's last row, 429, so this tap fills nothing and records nothing.
        tap(5, 440);
        assertEquals(1, PuzzleView.history.size());
        assertEquals(WHITE, pixel(5, 5));
    }

    @Test
    public void fillStopsAtOutlineWallsAndPageEdges() {
        // Fill walls come from outlinePixels, a row-major 320-wide buffer (index y*320+x);
        // clearing it and drawing one column at x 100 leaves two regions.
        Arrays.fill(PuzzleView.outlinePixels, 0);
        for (int y = 0; y < PuzzleView.bitmapHeight; y++) PuzzleView.outlinePixels[y * 320 + 100] = BLACK;
        tap(50, 50);
        // The first fill covers x 0–99 over rows 0–429 and stops at the wall.
        assertEquals(Color.RED, pixel(0, 0));
        assertEquals(Color.RED, pixel(99, 429));
        assertEquals(WHITE, pixel(101, 0));
        assertEquals(WHITE, pixel(319, 429));
        tap(319, 429);
        // The second fill covers x 101–319, including (230,215): with the outline cleared, the
        // page's own line no longer stops it.
        assertEquals(Color.RED, pixel(101, 0));
        assertEquals(Color.RED, pixel(230, 215));
    }

    @Test
    public void brushSizeCyclesAndWrapsToFill() {
        Button size = button(R.id.buttonColor);
        int[] widths = {5, 10, 20};
        int[] art = {R.drawable.paint_small, R.drawable.paint_middle, R.drawable.paint_big, R.drawable.paint_white};
        for (int i = 0; i < 4; i++) {
            size.performClick();
            // The size cycles 1→2→3→4→1: for i = 0..3 the expected values are 2, 3, 4, 1. Sizes
            // 2–4 are pens of width 5, 10 and 20, and size 1 is fill, whose art is paint_white.
            assertEquals((i + 1) % 4 + 1, MainActivity.brushSize);
            if (i < 3) assertEquals(widths[i], PuzzleView.brushPaint.getStrokeWidth(), 0);
            assertEquals(activity.getDrawable(art[i]).getConstantState(), size.getBackground().getConstantState());
        }
    }

    @Test
    public void dragInAPenSizeDrawsAStrokeUnderTheOutline() {
        // Size 2 gives a 5px pen, and buttonPen1 selects green.
        button(R.id.buttonColor).performClick();
        button(R.id.buttonPen1).performClick();
        drag(170, 300, 215);
        assertEquals(Color.GREEN, pixel(200, 215));
        // The stroke lands on both sides of x 230 but the outline stays black on top, so strokes
        // go under the outline.
        assertEquals(BLACK, pixel(230, 215));
        assertEquals(Color.GREEN, pixel(280, 215));
        // Seven px off the line lies beyond a 5px stroke, so that point stays white.
        assertEquals(WHITE, pixel(200, 222));
        // The whole drag is recorded as a single LINE entry.
        assertEquals(1, PuzzleView.history.size());
        assertEquals(HistoryElem.ELEMENT_TYPE.LINE, ((HistoryElem) PuzzleView.history.get(0)).getType());
    }

    @Test
    public void paletteButtonsSelectTheirSlot() {
        int[] ids = {R.id.buttonPen2, R.id.buttonPen1, R.id.button1};
        for (int i = 0; i < 3; i++) {
            button(ids[i]).performClick();
            // i = 0 presses buttonPen2 and expects slot 2, down to button1 and slot 0; the brush
            // paint takes the slot's colour each time.
            assertEquals(2 - i, MainActivity.colorIndex);
            assertEquals(MainActivity.brushColors[2 - i], PuzzleView.brushPaint.getColor());
        }
    }

    /** Moves the picker's hue and presses a button; returns the colour the picker showed. */
    private int pickHueAndPress(int which) {
        // buttonPen3 opens the picker for the current slot.
        button(R.id.buttonPen3).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A press at x 1, halfway down the hue bar, moves the hue away from the slot's colour, so
        // the shown colour differs.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0);
        hue.dispatchTouchEvent(event);
        int shown = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        picker.getButton(which).performClick();
        // Runs the work the button click posted before the result is read.
        shadowOf(getMainLooper()).idle();
        return shown;
    }

    @Test
    public void colourPickerOkStoresTheColourAndCancelChangesNothing() {
        button(R.id.buttonPen1).performClick();
        // Cancel leaves slot 1 green even though the picker showed another colour.
        assertNotEquals(Color.GREEN, pickHueAndPress(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Color.GREEN, MainActivity.brushColors[1]);
        int picked = pickHueAndPress(DialogInterface.BUTTON_POSITIVE);
        // OK writes the colour into the current slot and the brush paint only; slot 0 keeps red.
        assertEquals(picked, MainActivity.brushColors[1]);
        assertEquals(picked, PuzzleView.brushPaint.getColor());
        assertEquals(Color.RED, MainActivity.brushColors[0]);
    }

    @Test
    public void undoRemovesTheLastStepAndReplaysTheRestInOrder() {
        // Steps: red fill, green fill over the same region, then a 5px green line at y 30 from x
        // 20 to 120.
        tap(160, 215);
        button(R.id.buttonPen1).performClick();
        tap(160, 215);
        button(R.id.buttonColor).performClick();
        drag(20, 120, 30);
        Button undo = button(R.id.buttonSave);
        undo.performClick();
        assertEquals(WHITE, pixel(60, 30));
        // After the line is undone the region is green again, so the remaining fills were replayed
        // in their order, red then green.
        assertEquals(Color.GREEN, pixel(160, 215));
        assertEquals(BLACK, pixel(230, 215));
        undo.performClick();
        assertEquals(Color.RED, pixel(160, 215));
        undo.performClick();
        assertEquals(WHITE, pixel(160, 215));
        // Undo with empty history changes nothing and leaves the history at zero entries.
        undo.performClick();
        assertEquals(0, PuzzleView.history.size());
        assertEquals(WHITE, pixel(160, 215));
    }

    @Test
    public void coverTapLoadsThatPageAndClosesTheGrid() {
        tap(160, 215);
        // buttonErase only records a start of the cover grid, so the grid is built here from that
        // intent.
        button(R.id.buttonErase).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ChooseBookActivity> books = Robolectric.buildActivity(ChooseBookActivity.class, intent).setup();
        GridView grid = books.get().findViewById(R.id.gridview);
        // There are 196 covers in 4 columns.
        assertEquals(196, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        // Picking cover 5 loads page 5, clears the history and drops the earlier red fill.
        assertEquals(5, MainActivity.pageIndex);
        assertEquals(0, PuzzleView.history.size());
        assertEquals(WHITE, pixel(160, 215));
        assertEquals(WHITE, pixel(230, 215));
        // The grid finishes itself once a cover is picked.
        assertTrue(books.get().isFinishing());
        books.pause().stop().destroy();
    }

    @Test
    public void lockedMenuSharesAndSavesOnTheNextTickAndPaintsNothing() throws Exception {
        Button menu = button(R.id.buttonMagic);
        menu.performClick();
        // While the menu is open drawing is locked; its items are drawn at x 300, and the two
        // colours checked sit in the first two bands.
        assertTrue(MainActivity.drawingLocked);
        Bitmap shot = screen();
        assertEquals(0xFF009688, shot.getPixel(300, 404));
        assertEquals(0xFF7B1FA2, shot.getPixel(300, 358));
        tap(160, 215);
        // A tap on the page while locked paints nothing and records nothing.
        assertEquals(WHITE, pixel(160, 215));
        assertEquals(0, PuzzleView.history.size());
        // y 420 lies in the first band up from 430, so it chooses mode 1 and unlocks drawing.
        tap(300, 420);
        assertEquals(1, MainActivity.toolMode);
        assertFalse(MainActivity.drawingLocked);
        nextTick();
        // Sharing starts a chooser whose inner intent streams a PNG of the full 320px page width,
        // and it shows no toast.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(320, decode(stream.getPath()).getWidth());
        assertNull(ShadowToast.getLatestToast());
        menu.performClick();
        // y 370 lies in the second band, so it chooses mode 2, which saves an AbcColor PNG and
        // shows a toast.
        tap(300, 370);
        assertEquals(2, MainActivity.toolMode);
        nextTick();
        assertEquals(1, saved("AbcColor").length);
        assertEquals(activity.getString(R.string.string_image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedMenuTapHeightGivesStoreModesAndStaysLockedAboveFour() {
        String[] stores = {"http://market.android.com/search", "market://details"};
        for (int mode = 3; mode <= 4; mode++) {
            button(R.id.buttonMagic).performClick();
            // Bands are 46px tall, stacked up from y 430, and each tap lands 10px into its band:
            // mode 3 at y 302, mode 4 at 256 and, below, mode 5 at 210.
            tap(300, 430 - 46 * mode + 10);
            assertEquals(mode, MainActivity.toolMode);
            nextTick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Mode 3 opens a store web search, and mode 4 a store details link.
            assertTrue(store.getDataString().startsWith(stores[mode - 3]));
        }
        button(R.id.buttonMagic).performClick();
        tap(300, 430 - 46 * 5 + 10);
        assertEquals(5, MainActivity.toolMode);
        // Mode 5 is recorded but leaves drawing locked.
        assertTrue(MainActivity.drawingLocked);
    }

    private void pressBackAndAnswer(int which) {
        // Back shows the exit confirmation; either answer finishes the screen and sets
        // finishRequested.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.string_confirm_exit), shadowOf(confirm).getMessage());
        confirm.getButton(which).performClick();
        // Runs the work posted by the dialog's button before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(MainActivity.finishRequested);
    }

    @Test
    public void backYesSavesThePageAndTheAppEnds() throws Exception {
        pressBackAndAnswer(DialogInterface.BUTTON_POSITIVE);
        File[] files = saved("ColorPage");
        assertEquals(1, files.length);
        // The saved file is the page itself, 430 rows high, not the 470px screen.
        assertEquals(430, decode(files[0].getPath()).getHeight());
        // Resuming OpenActivity after finishRequested is set finishes it and kills the process,
        // which ShadowProcess records.
        open.pause().resume();
        assertTrue(open.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backNoClosesWithoutSaving() {
        pressBackAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        // No ColorPage file is written after No.
        assertEquals(0, saved("ColorPage").length);
    }
}
