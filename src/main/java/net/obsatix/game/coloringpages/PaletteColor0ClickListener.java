/*
 * Selects palette slot 0, the disc drawn on the fill button, and applies its colour to the brush;
 * the redraw lets onDraw enlarge that disc as selected.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class PaletteColor0ClickListener
    implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
    PaletteColor0ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.colorIndex = 0;
        PuzzleView.brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
        MainActivity.puzzleView.invalidate();
    }
}
