/*
 * Hosts the coloring screen. onCreate makes the window full-screen, sizes eight tool buttons to
 * one eighth of the screen width, gives each button a listener built around this activity, and
 * then has PuzzleView initialize and load its image. Tool state (toolMode, colorIndex, brushSize,
 * drawingLocked, brushColors) lives in static fields, so the listener classes and PuzzleView can
 * read and change it without a reference to the activity. A Timer started in onCreate runs
 * ClockTimerTask every second until onDestroy cancels it. saveImage writes the drawing as a PNG on
 * external storage, and shareImage calls it silently before offering the file to other apps.
 */
package net.obsatix.game.coloringpages;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import net.obsatix.biz.AbstractBizActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends AbstractBizActivity {

  public static final int LAST_ACCESSORIES = 4;

  Configuration currentConfig;

  /**
   * Tool codes run from 1 to 4, so PEN_DRAW3 has the same value as LAST_ACCESSORIES.
   */
  public static final int COLORING_FILL = 1;
  public static final int PEN_DRAW1 = 2;
  public static final int PEN_DRAW2 = 3;
  public static final int PEN_DRAW3 = 4;
  /**
   * Created in onCreate and cancelled in onDestroy. Its task first runs at once, then every 1000
   * ms.
   */
  private Timer clockTimer;
  /**
   * Index into pageResourceIds of the page shown; onCreate resets it to 0.
   */
  public static int pageIndex = 0;


  /**
   * These are static, so they outlive any one activity instance, and each new MainActivity must
   * reset them, as onCreate does.
   */
  public static int toolMode = 0; 
  public static int colorIndex = 0; 
  public static int brushSize = 0; 
  
  public static boolean drawingLocked;
  /**
   * The buttons are static so other classes can reach them. Every onCreate assigns them again.
   */
  public static Button fillButton;
  public static Button penButton1;
  public static Button penButton2;
  public static Button penButton3;
  public static Button menuButton;
  
  /**
   * Set by closeActivity and not reset in this class. OpenActivity.onResume ends the process when
   * it finds this true.
   */
  public static boolean finishRequested = false;
  
  /**
   * Holds three slots chosen by colorIndex (0 to 2). openColorPicker starts from the color in the
   * current slot.
   */
  public static int[] brushColors = {Color.RED, Color.GREEN, Color.BLUE};
  
  static PuzzleView puzzleView;
  public static int reservedHeight;
  public static Bitmap saveIconBitmap;
  public static Bitmap shareIconBitmap;
  public static DisplayMetrics screenMetrics;

  /**
   * This is the divisor for each button's side. On a 1080-pixel-wide screen, every button becomes
   * 1080 / 8 = 135 pixels square.
   */
  private final int gridSize = 8;
  
  boolean isActive = true;
  
  private Button saveButton;
  private Button eraseButton;
  Button colorButton;

  /**
   * Built once per instance around this activity. runTimerTick hands it to runOnUiThread.
   */
  Runnable timerTick = new MenuActionRunnable(this);

  /** Runs the timer tick on the UI thread */
  static void runTimerTick(MainActivity activity) {
    // Timer tasks run on the Timer's own thread. Posting through runOnUiThread moves this runnable
    // onto the main thread, where views may be changed.
    activity.runOnUiThread(activity.timerTick);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // keeps the configuration captured at creation
    super.onConfigurationChanged(currentConfig);
  }

  /** Initialize all data structures */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, which comes later in this method.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    currentConfig = getResources().getConfiguration();
    System.gc();
    screenMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // start on the first page
    pageIndex = 0;

    clockTimer = new Timer();
    // A delay of 0 fires the first tick immediately, and the period of 1000 gives one tick per
    // second.
    clockTimer.schedule(new ClockTimerTask(this), 0, 1000);

    // initialize all data structures

    toolMode = 0;
    // This clears any tool state left by an earlier instance. brushSize starts at COLORING_FILL
    // (1), and the brush color comes from brushColors[0].
    drawingLocked = false;
    brushLevel = 5;

    colorIndex = 0;
    brushSize = COLORING_FILL;

    // Every findViewById below needs this layout inflated first.
    setContentView(R.layout.puzzle);

    puzzleView = findViewById(R.id.puzzle_view);

    // set up pallete buttons
    fillButton = findViewById(R.id.button1);
    penButton1 = findViewById(R.id.buttonPen1);
    penButton2 = findViewById(R.id.buttonPen2);
    eraseButton = findViewById(R.id.buttonErase);
    saveButton = findViewById(R.id.buttonSave);
    menuButton = findViewById(R.id.buttonMagic);
    colorButton = findViewById(R.id.buttonColor);

    penButton3 = findViewById(R.id.buttonPen3);

    screenMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);

    // Each button's LayoutParams are changed in place before the first layout pass, so no
    // setLayoutParams call follows. Integer division drops the remainder, e.g. 720 / 8 = 90.
    ViewGroup.LayoutParams pr = fillButton.getLayoutParams(); 
    pr.width  = screenMetrics.widthPixels / gridSize;
    pr.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr2 = penButton1.getLayoutParams(); 
    pr2.width  = screenMetrics.widthPixels / gridSize;
    pr2.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr3 = penButton2.getLayoutParams(); 
    pr3.width  = screenMetrics.widthPixels / gridSize;
    pr3.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr4 = colorButton.getLayoutParams(); 
    pr4.width  = screenMetrics.widthPixels / gridSize;
    pr4.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr6 = penButton3.getLayoutParams(); 
    pr6.width  = screenMetrics.widthPixels / gridSize;
    pr6.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr5 = eraseButton.getLayoutParams(); 
    pr5.width  = screenMetrics.widthPixels / gridSize;
    pr5.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr1 = saveButton.getLayoutParams(); 
    pr1.width  = screenMetrics.widthPixels / gridSize;
    pr1.height = screenMetrics.widthPixels / gridSize;
    
    ViewGroup.LayoutParams pr7 = menuButton.getLayoutParams(); 
    pr7.width  = screenMetrics.widthPixels / gridSize;
    pr7.height = screenMetrics.widthPixels / gridSize;

    // Each image is decoded at full size and then scaled to a pr7.width square. b_settings becomes
    // shareIconBitmap, and b_help becomes saveIconBitmap.
    Bitmap origIm1 = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.b_settings);
    
    shareIconBitmap = Bitmap.createScaledBitmap(origIm1, pr7.width,
        pr7.width, true);

    Bitmap origIm2 = BitmapFactory.decodeResource(this.getResources(),
        R.drawable.b_help);
    saveIconBitmap = Bitmap.createScaledBitmap(origIm2, pr7.width,
        pr7.width, true);

    // The field name and listener class for each button are paired only here. Trace a button's
    // action by its listener class: for example, penButton3 gets ColorPickerClickListener and
    // saveButton gets UndoClickListener.
    fillButton.setOnClickListener(new PaletteColor0ClickListener(this));
    penButton1.setOnClickListener(new PaletteColor1ClickListener(this));
    penButton2.setOnClickListener(new PaletteColor2ClickListener(this));
    penButton3.setOnClickListener(new ColorPickerClickListener(this));
    colorButton.setOnClickListener(new BrushSizeClickListener(this));
    eraseButton.setOnClickListener(new OpenBookClickListener(this));
    saveButton.setOnClickListener(new UndoClickListener(this));
    menuButton.setOnClickListener(new ToggleModeClickListener(this));

    // initialize is static and runs before the instance's loadImage. brushPaint gets its color
    // only after both have run.
    PuzzleView.initialize();
    
    puzzleView.loadImage();
    PuzzleView.brushPaint.setColor(brushColors[colorIndex]);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
		// Without this cancel, the timer thread would keep firing its task after the activity is
		// destroyed.
		clockTimer.cancel();
  }

  public final void openColorPicker() {
    // The dialog opens on the color in the current slot. ColorPickedListener receives the result.
    AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
        brushColors[colorIndex], new ColorPickedListener(this));
    dialog.show();
  }

  /** Saves the image to the flash */
  public final boolean saveImage(String fileNamePrefix, boolean stealthy) {
    // When outlineBitmap is null, nothing is written and the method still returns true.
    if (PuzzleView.outlineBitmap != null) {
      FileOutputStream fos = null;

      try {
        // Files go to a ColoringImages folder at the external storage root. The result of mkdirs
        // is not checked, so a failure shows up as an exception when FileOutputStream opens the
        // file.
        File dir = new File(Environment.getExternalStorageDirectory()
            .getPath() + "/ColoringImages");
        dir.mkdirs();
        // Appending the current millisecond count gives each save its own file name.
        String filename = fileNamePrefix
            + System.currentTimeMillis();
        // imagePath is static and is set before the write, so shareImage reads the path of the
        // most recent attempt.
        imagePath = dir.toString() + "/" + filename + ".png";
        fos = new FileOutputStream(dir.toString() + "/" + filename + ".png");

        // A new ARGB_8888 bitmap with PuzzleView's dimensions gets a copy of drawBitmap at the
        // origin, and this copy is what gets compressed.
        savedBitmap = Bitmap.createBitmap(PuzzleView.bitmapWidth,
            PuzzleView.bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas savedCanvas = new Canvas(savedBitmap);
        savedCanvas.drawBitmap(PuzzleView.drawBitmap, 0.0f, 0.0f, null);

        // PNG is lossless, so the quality value of 100 has no effect.
        savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.flush();

        // Silent saves, such as the one shareImage makes, skip both the toast and the media
        // broadcast.
        if (!stealthy) {
          Toast.makeText(getBaseContext(),
              getString(R.string.string_image_saved), Toast.LENGTH_SHORT)
              .show();
          sendBroadcast(new Intent(
              Intent.ACTION_MEDIA_MOUNTED,
              Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
      } catch (Exception e) {
        // Any exception returns false. The finally block still closes the stream if it was opened.
        e.printStackTrace();
        return false;
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    return true;
  }

	/**
	 * Holds the copy made by the latest saveImage call.
	 */
	static Bitmap savedBitmap;
	public static String imagePath;

  public final void shareImage() {
    // Shares nothing when the save fails.
    if (!saveImage("ColorPage", true)) {
      return;
    }
    Uri uri = Uri.fromFile(new File(imagePath));

    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/png");
    share.putExtra(Intent.EXTRA_STREAM, uri);
    // The chooser is given an empty title.
    startActivity(Intent.createChooser(share, ""));

  }

  /** Flags the app to exit and finishes this activity */
  public final void closeActivity() {
    // The flag is set before finish, so OpenActivity sees it when it resumes.
    finishRequested = true;
    super.finish();
  }

  /**
   * Starts at 5, and onCreate sets it to 5 again.
   */
  int brushLevel = 5;
  // drawable resource ids of the coloring pages
  public static Integer[] pageResourceIds = { 2131034459, 2131034481, 2131034497, 2131034501, 2131034503,
      2131034505, 2131034507, 2131034509, 2131034460, 2131034462, 2131034464, 2131034466, 2131034470,
      2131034472, 2131034474, 2131034476, 2131034478, 2131034482, 2131034484, 2131034486, 2131034490,
      2131034492, 2131034494, 2131034433, 2131034443, 2131034445, 2131034447, 2131034449, 2131034451,
      2131034453, 2131034455, 2131034457, 2131034434, 2131034436, 2131034438, 2131034440, 2131034356,
      2131034364, 2131034366, 2131034368, 2131034370, 2131034372, 2131034374, 2131034376, 2131034378,
      2131034357, 2131034359, 2131034361, 2131034112, 2131034126, 2131034128, 2131034130, 2131034132,
      2131034134, 2131034136, 2131034138, 2131034140, 2131034113, 2131034115, 2131034117, 2131034119,
      2131034121, 2131034123, 2131034278, 2131034280, 2131034282, 2131034284, 2131034286, 2131034288,
      2131034142, 2131034150, 2131034152, 2131034154, 2131034156, 2131034158, 2131034160, 2131034162,
      2131034164, 2131034143, 2131034145, 2131034147, 2131034166, 2131034178, 2131034180, 2131034182,
      2131034184, 2131034186, 2131034188, 2131034190, 2131034192, 2131034167, 2131034169, 2131034171,
      2131034173, 2131034175, 2131034194, 2131034196, 2131034198, 2131034200, 2131034202, 2131034204,
      2131034206, 2131034208, 2131034210, 2131034212, 2131034218, 2131034220, 2131034222, 2131034224,
      2131034226, 2131034228, 2131034230, 2131034232, 2131034213, 2131034215, 2131034234, 2131034240,
      2131034242, 2131034244, 2131034246, 2131034248, 2131034250, 2131034252, 2131034254, 2131034235,
      2131034237, 2131034256, 2131034262, 2131034264, 2131034266, 2131034268, 2131034270, 2131034272,
      2131034274, 2131034276, 2131034257, 2131034259, 2131034290, 2131034294, 2131034296, 2131034298,
      2131034300, 2131034302, 2131034304, 2131034306, 2131034308, 2131034291, 2131034310, 2131034316,
      2131034318, 2131034320, 2131034322, 2131034324, 2131034326, 2131034328, 2131034330, 2131034311,
      2131034313, 2131034332, 2131034334, 2131034336, 2131034340, 2131034342, 2131034344, 2131034346,
      2131034348, 2131034350, 2131034352, 2131034354, 2131034337, 2131034387, 2131034389, 2131034391,
      2131034393, 2131034395, 2131034397, 2131034399, 2131034401, 2131034403, 2131034405, 2131034407,
      2131034409, 2131034411, 2131034413, 2131034415, 2131034417, 2131034419, 2131034421, 2131034423,
      2131034425, 2131034427, 2131034429, 2131034431, 2131034381, 2131034383, 2131034385
      };


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key is consumed here. Returning true stops the default back handling, so the
    // activity is not finished directly, and the dialog's listeners decide what happens next.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getString(R.string.string_confirm_exit))
      .setPositiveButton(getString(R.string.string_yes),
          new ColorPageDialogListener(this)).setNegativeButton(getString(R.string.string_no), new CancelDialogListener(this));
      AlertDialog alert = builder.create();
      alert.show();

      return true;
    }

    // All other keys go to the default handling.
    return super.onKeyDown(keyCode, event);
  }
}
