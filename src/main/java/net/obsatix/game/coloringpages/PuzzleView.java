/*
 * Provides a colouring surface where strokes and flood fills are painted into drawBitmap over a
 * page outline, with a black palette strip below. initialize must run first, sizing the shared
 * pixel buffers and paints from the screen and fill button; loadImage then draws the background
 * and outline. A touch release either commits the current stroke or fills the region under the
 * finger, and each action is appended to history so undo can repaint from white and replay the
 * rest. Most state is static and shared with MainActivity and its button listeners.
 */
package net.obsatix.game.coloringpages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PuzzleView extends View {
	
    /** Keep a reference to main activity */
    public static Context context;
    
	/**
	 * Shared stroke paint: its colour comes from the selected palette slot and its width from
	 * BrushSizeClickListener, starting as red at 12px.
	 */
	public  static Paint brushPaint;
    /**
     * Stroke in progress; onDraw paints it live over drawBitmap until ACTION_UP commits it into
     * drawCanvas and resets it.
     */
    private  static Path currentPath;
	
    private Canvas drawCanvas;    // drawing canvas
    
    /**
     * Actions in the order they were made; undo replays from index 0, so this order decides which
     * paint lands on top.
     */
    public static ArrayList<HistoryElem> history = null;    
    public static Bitmap  outlineBitmap;
    
	/**
	 * Outline pixels after blackenOutline; a pixel with nonzero alpha is a wall that stops a fill
	 * span.
	 */
	static int[] outlinePixels;
	/**
	 * Working copy that floodFill writes into; it is copied from drawBitmap before each fill and
	 * written back after.
	 */
	public  static int[] pixels;
	
	RectF innerRect = new RectF();
	RectF outerRect  = new RectF();
	
	Paint filterPaint = new Paint();
	
	// image size
	static int bitmapWidth;
	static int bitmapHeight = 0;
	private static Paint arcPaint;
    static Paint backgroundPaint;
	static Matrix matrix;
	static Bitmap drawBitmap;                    // drawing bitmap
    private float lastX;
    private float lastY;
    
	static RectF canvasRect = new RectF();   // toolbar area below the drawing
	
	protected int[] fillColorRgb = new int[3];
	
	/** Pixel count */
	static int pixelCount;

	/** Work variables for flood fill algorithm */
	protected boolean[] visited;
	/**
	 * Filled spans whose neighbour rows above and below still have to be scanned.
	 */
	protected Queue<FloodFillRange> fillQueue;

	private Paint bitmapPaint;
	
	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		PuzzleView.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	/** General initialization */
	public static void initialize() {
		
		// The button's layout height must be a fixed pixel size; WRAP_CONTENT is -2 and
		// MATCH_PARENT is -1, which would make the drawing taller instead of shorter.
		ViewGroup.LayoutParams btnLayout = MainActivity.fillButton.getLayoutParams();
	    
		// The drawing height is the screen height minus the fill button's height and
		// reservedHeight. Example: a 480x800 screen with an 80px button and reservedHeight 0 gives
		// 480x720, so pixelCount is 345600.
		bitmapHeight     = MainActivity.screenMetrics.heightPixels - btnLayout.height - MainActivity.reservedHeight;
		bitmapWidth      = MainActivity.screenMetrics.widthPixels;
		pixelCount       = bitmapWidth * bitmapHeight;
		
		System.gc();
		pixels  = new int[pixelCount];
		outlinePixels     = new int[pixelCount];
		
		// The strip runs from the drawing's bottom edge to the screen bottom at full width; onDraw
		// paints it black.
		canvasRect.top = bitmapHeight;
		canvasRect.left = 0;
		canvasRect.bottom = MainActivity.screenMetrics.heightPixels;
		canvasRect.right = bitmapWidth;

	    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    backgroundPaint.setColor(Color.BLACK);
	    
	    currentPath = new Path();
	    brushPaint = new Paint();
	    brushPaint.setAntiAlias(true);
	    brushPaint.setDither(true);
	    brushPaint.setColor(Color.RED);
	    brushPaint.setStyle(Paint.Style.STROKE);			// Represents the options of how to draw a strike along a path
	    brushPaint.setStrokeJoin(Paint.Join.ROUND);  // Joins segments with a rounded corner connecting them 
	    brushPaint.setStrokeCap(Paint.Cap.ROUND);    // End with a round corner
	    brushPaint.setStrokeWidth(12);
	    
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);

		// user's drawing history in this paint session
		history = new ArrayList<>();
	}

	/** Perform flood fill algorithm with the specified parameters */
	private void floodFill(int u, int v, int newColor) {
	    // Work variables
	    int target;

	    // Fresh visited flags on each call, so a replay from undo does not inherit the marks of an
	    // earlier fill.
	    visited  = new boolean[pixelCount];
	    fillQueue     = new LinkedList<>();

	    // Only the start pixel's colour is read; spans stop at outline walls and visited pixels,
	    // never at other colours, so drawn strokes do not bound a fill.
	    target = pixels[bitmapWidth * v + u];
	    fillColorRgb[0] = (target >> 16) & 0xFF; //red
	    fillColorRgb[1] = (target >> 8)  & 0xFF; //green
	    fillColorRgb[2] = (target)       & 0xFF; //blue

	    // The seed pixel is filled even when it is an outline pixel, since fillSpan writes before
	    // testing; callers must pass a point inside the bitmap.
	    fillSpan(u, v, newColor);

	    // Keep going until the queue is exhausted
	    while (fillQueue.size() > 0) {
	        // Get the next range
	        FloodFillRange range = fillQueue.remove();

	        // Positions in the rows below and above the range
	        int below = bitmapWidth * (range.row + 1) + range.left;
	        // above and below step with i along the span; on row 0 above is negative and on the
	        // last row below runs past the end, so the row tests must come before the array reads.
	        // Example: width 480, row 5, left 10 gives below 2890.
	        int above = (bitmapWidth * (range.row - 1)) + range.left;
	        int rowAbove = range.row - 1;
	        int rowBelow = range.row + 1;
	        for (int i = range.left; i <= range.right; i++) {
	            // An unvisited transparent neighbour seeds a new span, which fillSpan widens and
	            // queues.
	            if (range.row > 0 && !visited[above] && ((outlinePixels[above] >> 24) & 0xFF) == 0)
	                fillSpan(i, rowAbove, newColor);
	            if (range.row < (bitmapHeight - 1) && !visited[below] && ((outlinePixels[below] >> 24) & 0xFF) == 0)
	                fillSpan(i, rowBelow, newColor);
	            below++;
	            above++;
	        }
	    }
	}

	/**
	 * For fills, x and y hold the seed point and c the colour; strokes pass 0,0. undo reads c back
	 * through getSize.
	 */
	private static void recordElement(int x, int y, Path path, HistoryElem.ELEMENT_TYPE t, int c, Paint p) {        		    
      
	    HistoryElem h = new HistoryElem(x, y, path, t, c, p);
	    history.add(h);
	}

	/**
	 * Draws a palette button as a white ring around a colour disc. For a 100px button, selected
	 * gives a 100px ring and a 96px disc; otherwise the ring is 83px and the disc 79px.
	 */
	private void drawButton(Button button, Canvas canvas, boolean selected, int color) {
		if (selected) {
		    innerRect.top = button.getTop() + 2; 
		    innerRect.left = button.getLeft() + 2; 
		    innerRect.bottom = button.getTop() -2 + button.getHeight(); 
		    innerRect.right = button.getLeft() -2 + button.getWidth();
		    
		    outerRect.top = button.getTop() ; 
		    outerRect.left = button.getLeft() ; 
		    outerRect.bottom = button.getTop() + button.getHeight(); 
		    outerRect.right = button.getLeft() + button.getWidth();
		} else {
		    innerRect.top = button.getTop() + 7; 
		    innerRect.left = button.getLeft() + 7; 
		    innerRect.bottom = button.getTop() -14 + button.getHeight(); 
		    innerRect.right = button.getLeft() -14 + button.getWidth();
		    
		    outerRect.top = button.getTop() + 5; 
		    outerRect.left = button.getLeft() + 5; 
		    outerRect.bottom = button.getTop() -12 + button.getHeight(); 
		    outerRect.right = button.getLeft() -12 + button.getWidth();			
		}
		
		// White disc first, then the colour disc inside it, so only a thin white rim shows.
		arcPaint.setARGB(255, 255, 255, 255);
		canvas.drawArc(outerRect, 0, 360, true, arcPaint);

		arcPaint.setColor(color);
		canvas.drawArc(innerRect, 0, 360, true, arcPaint);
	}

	/**
	 * Make every non-zero pixel black
	 */
	private static void blackenOutline(int[] outline) {
		// Any nonzero value, including faint edge pixels left by smooth scaling, becomes opaque
		// black, so every trace of a line acts as a fill wall.
		for (int i = 0; i < pixelCount; i++)
			if (outline[i] != 0) outline[i] = Color.BLACK;
	}

	// Fill an entire horizontal span
	private void fillSpan(int x, int y, int fill) {
	    // Work variables
	    int left = x;
	    int position = bitmapWidth * y + x;
	    FloodFillRange range;

	    // Fill left
	    do {
	        pixels[position] = fill;
	        visited[position] = true;
	        position--;
	        left--;
	    } while (left >= 0 && !visited[position] && ((outlinePixels[position] >> 24) & 0xFF) == 0);
	    // Step back once, leaving left on the last filled column. Example: start x 10 with a wall
	    // at 7 fills 10, 9, 8 and leaves left at 8.
	    left++;

	    // Fill right
	    position = bitmapWidth * y + x;
	    int right = x;
	    do {
	        pixels[position] = fill;
	        visited[position] = true;
	        position++;
	        right++;
	    } while (right < bitmapWidth && !visited[position] && ((outlinePixels[position] >> 24) & 0xFF) == 0);
	    // Same walk rightward; right ends on the last filled column, and the start pixel is simply
	    // written twice.
	    right--;

	    // Add range to queue

	    range = new FloodFillRange(this, left, right, y);
	    fillQueue.offer(range);
	} 
	
	/**
	 * Starts a new page: clears history, draws the background and then the outline in black, and
	 * loads pixels from the outline. MainActivity.pageIndex must be a valid index into
	 * pageResourceIds.
	 */
	public final void loadImage() {
	
		Context tContext = getContext();
		Resources myResources = tContext.getResources();
		int btmWidth = PuzzleView.bitmapWidth;
		int btmHeight = PuzzleView.bitmapHeight;

		if (matrix == null) {
			matrix = new Matrix();
		}
		// fresh drawing surface
		drawBitmap = Bitmap.createBitmap(btmWidth, btmHeight,
				Bitmap.Config.ARGB_8888);

		drawCanvas = new Canvas(drawBitmap);
		
		// Clearing history means undo cannot go back past a page switch.
		PuzzleView.history.clear();

		Bitmap tmpBitmap = BitmapFactory.decodeResource(myResources,
		2131034511); 

		tmpBitmap = Bitmap.createScaledBitmap(tmpBitmap,

		btmWidth, btmHeight, true);

		// pageIndex must be a valid index into pageResourceIds, or this throws.
		Bitmap pageBitmap = BitmapFactory.decodeResource(myResources, MainActivity.pageResourceIds[MainActivity.pageIndex]);

			 PuzzleView.outlineBitmap = Bitmap.createScaledBitmap(pageBitmap,

		 btmWidth, btmHeight, true);
			
		 // Round trip through outlinePixels so the outline bitmap itself holds only black or
		 // transparent pixels.
		 outlineBitmap.getPixels(outlinePixels, 0, btmWidth, 0, 0, btmWidth, btmHeight);
	     blackenOutline(outlinePixels);
		 outlineBitmap.setPixels(outlinePixels, 0, btmWidth, 0, 0, btmWidth, btmHeight);
     
		 outlineBitmap.getPixels(pixels, 0, btmWidth, 0, 0, btmWidth, btmHeight);
		
		// Background first, then the outline tinted black by SRC_IN on top, so the lines are never
		// hidden by it.
		drawCanvas.drawBitmap(tmpBitmap, 0, 0,
				null);
		
		 filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));

		 drawCanvas.drawBitmap(outlineBitmap, matrix, filterPaint);
		
		tmpBitmap.recycle();    

		
		invalidate();
	}

	public final void undo() {

		if (!history.isEmpty()) {

			// The newest action is removed and release called on it before the replay.
			history.remove(history.size() - 1).release();

			// Replay starts from plain white, not from the background image that loadImage drew.
			drawCanvas.drawColor(Color.WHITE);
			
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));

			// The outline goes in before replay so the drawBitmap copies taken for fills contain
			// it.
			drawCanvas.drawBitmap(outlineBitmap, matrix, filterPaint);
			
			for (int i = 0; i < history.size(); i++) {
				
				HistoryElem h = history.get(i);

			    if (h.getType() == HistoryElem.ELEMENT_TYPE.FILL) {
			        
			        // getSize holds the fill colour passed to recordElement.
			        int color = h.getSize();
			        
					// Each fill recopies drawBitmap, so strokes and fills replayed earlier are
					// kept and this fill paints over them; every replayed fill costs full-bitmap
					// copies, so undo slows as fills pile up.
					drawBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
				    floodFill(h.getPosX(), h.getPosY(), color);
				    drawBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
				    drawCanvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
				    	
			    } else {
			        Path path = h.getPath();
			        Paint paint = h.getPaint();		        

			      drawCanvas.drawPath(path, paint);
			    }
			}
			// Outline drawn again last so replayed strokes cannot cover the lines.
			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));

			drawCanvas.drawBitmap(outlineBitmap, matrix, filterPaint);
		}
		invalidate();		
	}

    @Override
    protected void onDraw(Canvas canvas) {
	    if (drawBitmap != null) {
	        canvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
	        canvas.drawPath(currentPath, brushPaint);
	    }
		// While drawingLocked, two menu icons stack above the menu button, each one button height
		// plus 6px higher. onTouchEvent maps taps using the same spacing.
		if (MainActivity.drawingLocked) {
		    
		    // Draw the menu icons above the menu button
	        float off = MainActivity.menuButton.getHeight() + 6;		    
			// Share sits one step up and save two, matching toolMode 1 and 2 that the touch
			// handler computes from the same offset.
			canvas.drawBitmap(MainActivity.shareIconBitmap, MainActivity.menuButton.getLeft(), MainActivity.menuButton.getTop() - off, null);
			canvas.drawBitmap(MainActivity.saveIconBitmap, MainActivity.menuButton.getLeft(), MainActivity.menuButton.getTop() - off *2, null);
		}
		
		canvas.drawRect(canvasRect, backgroundPaint);

		if (MainActivity.colorIndex == 0) {
		    drawButton(MainActivity.fillButton, canvas, true,  MainActivity.brushColors[0]);
		} else {
		    drawButton(MainActivity.fillButton, canvas, false, MainActivity.brushColors[0]);
		}

		if (MainActivity.colorIndex == 1) {
		    drawButton(MainActivity.penButton1, canvas, true,   MainActivity.brushColors[1]);
		} else {
		    drawButton(MainActivity.penButton1, canvas, false,  MainActivity.brushColors[1]);
		}

		if (MainActivity.colorIndex == 2) {
		    drawButton(MainActivity.penButton2, canvas, true,  MainActivity.brushColors[2]);
		} else {
		    drawButton(MainActivity.penButton2, canvas, false, MainActivity.brushColors[2]);
		}

		arcPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
	}

	/** Called when the view is created or changes size */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// Sized to the view rather than to bitmapWidth by bitmapHeight; fills copy only its
		// top-left bitmapWidth by bitmapHeight area.
		drawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		drawCanvas = new Canvas(drawBitmap);
		drawCanvas.drawColor(Color.WHITE);
		
		filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));

		// outlineBitmap must already exist here or this draw throws; the previous drawing is
		// discarded and history is not replayed.
		drawCanvas.drawBitmap(outlineBitmap, matrix, filterPaint);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-finger events match no case and only trigger a
        // redraw.
        int action = event.getAction();
        
        // update coordinates
        int x = (int) event.getX(); 
        int y = (int) event.getY();
        
        switch (action) {

            case MotionEvent.ACTION_DOWN: // detect "touch down"
            	if (MainActivity.brushSize != MainActivity.COLORING_FILL) {
            		if (!MainActivity.drawingLocked) {
		                float touchX = x;
		                float touchY = y;
		                currentPath.reset();
		                currentPath.moveTo(touchX, touchY);
		                lastX = touchX;
		                lastY = touchY;
		              
		                // Colour is taken at touch down, so a palette change applies from the next
		                // stroke.
		                brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
            		}
	            }
                break;

            case MotionEvent.ACTION_MOVE: 
            	if (MainActivity.brushSize != MainActivity.COLORING_FILL) {
            		if (!MainActivity.drawingLocked) {
		                float touchX = x;
		                float touchY = y;
		                float dx = Math.abs(touchX - lastX);
		                float dy = Math.abs(touchY - lastY);
		                // Moves under 4px on both axes are skipped; the curve ends at the
		                // midpoint, so last (100,100) and touch (110,104) add a curve ending at
		                // (105,102).
		                if (dx >= 4 || dy >= 4) {
		                    currentPath.quadTo(lastX, lastY, (touchX + lastX)/2, (touchY + lastY)/2);
		                    lastX = touchX;
		                    lastY = touchY;
		                }
            		}
                }
                
                break;
                
            case MotionEvent.ACTION_UP:
            	if (!MainActivity.drawingLocked) {
	                if (MainActivity.brushSize == MainActivity.COLORING_FILL) {
	                   
	                	// Releases outside the drawing, such as on the palette strip, do not fill.
	                	if (y < bitmapHeight && y >= 0  && x < bitmapWidth && x >= 0) {
	    
	                        drawBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
	    				    // Recorded before filling, with the seed point and slot colour that
	    				    // undo will replay.
	    				    recordElement(x, y, currentPath, HistoryElem.ELEMENT_TYPE.FILL, MainActivity.brushColors[MainActivity.colorIndex], bitmapPaint);
	    				    floodFill(x, y, MainActivity.brushColors[MainActivity.colorIndex]);
	    				    drawBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
	    				    drawCanvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
	                 	}
	                } else {
	
	                    currentPath.lineTo(lastX, lastY);		
	                    drawCanvas.drawPath(currentPath, brushPaint);
	
	                    recordElement(0, 0, currentPath, HistoryElem.ELEMENT_TYPE.LINE, brushPaint.getColor(), brushPaint);
	                    currentPath.reset();
	            	   
	    			// Outline drawn again over the new stroke so the lines stay on top.
	    			filterPaint.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN));

	    			drawCanvas.drawBitmap(outlineBitmap, matrix, filterPaint);
	    			
	                }
            	} else  {
            		// Only taps in the menu button's column count; other taps leave drawingLocked
            		// and toolMode unchanged.
            		int left = MainActivity.menuButton.getLeft();
            		if (x > left && x < left + MainActivity.menuButton.getWidth()) {
            			float off = MainActivity.menuButton.getHeight() + 6;		    
            			// Items count upward from the top of the menu button. Top 700 and height
            			// 60 give off 66; y 650 gives mode 1 and y 600 gives mode 2. Only modes up
            			// to 4 unlock drawing.
            			MainActivity.toolMode = (int) ((MainActivity.menuButton.getTop() - y) / off) + 1;
            			// A release on the menu button itself gives a quotient between -1 and 0
            			// that truncates to 0, so mode 1; MenuActionRunnable reads toolMode and
            			// resets it to 0.
            			if (MainActivity.toolMode <= MainActivity.LAST_ACCESSORIES) {
            				MainActivity.drawingLocked = false;
            			}
            		}	
            	}
            	
                break;
        }

		// Every event redraws, and returning true keeps move and up events coming after down.
		invalidate();
		return true;
	}

}
