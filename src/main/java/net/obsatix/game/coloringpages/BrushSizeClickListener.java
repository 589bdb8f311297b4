/*
 * Cycles the tool on each press through fill, small pen, middle pen and big pen, then back to
 * fill, updating the button icon and the shared stroke width.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class BrushSizeClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    BrushSizeClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Any brushSize value other than these four cases leaves the button and the tool
        // unchanged.
        switch (MainActivity.brushSize) {
        default:
            break;

        case MainActivity.PEN_DRAW3:
            activity.colorButton.setBackgroundResource(R.drawable.paint_white);
            MainActivity.brushSize = MainActivity.COLORING_FILL;
            break;

        // Leaving fill sets width 5; fill mode itself keeps whatever width was last set, since
        // strokes are not built while filling.
        case MainActivity.COLORING_FILL:
            activity.colorButton.setBackgroundResource(R.drawable.paint_small);
            activity.brushLevel = 5;
            // brushLevel is kept on the activity and copied into brushPaint so the next stroke
            // uses it.
            PuzzleView.brushPaint.setStrokeWidth(activity.brushLevel);
            MainActivity.brushSize = MainActivity.PEN_DRAW1;
            break;

        case MainActivity.PEN_DRAW1:
            activity.colorButton.setBackgroundResource(R.drawable.paint_middle);
            activity.brushLevel = 10;
            PuzzleView.brushPaint.setStrokeWidth(activity.brushLevel);
            MainActivity.brushSize = MainActivity.PEN_DRAW2;
            break;

        case MainActivity.PEN_DRAW2:
            activity.colorButton.setBackgroundResource(R.drawable.paint_big);
            activity.brushLevel = 20;
            PuzzleView.brushPaint.setStrokeWidth(activity.brushLevel);
            MainActivity.brushSize = MainActivity.PEN_DRAW3;
            break;
        }
    }
}
