/*
 * Selects palette slot 2, shown on the second pen button; fills read the slot colour directly,
 * while strokes get it from brushPaint, set here and again on touch down.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class PaletteColor2ClickListener
    implements android.view.View.OnClickListener {

    final MainActivity activity;

    PaletteColor2ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.colorIndex = 2;
        PuzzleView.brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
        MainActivity.puzzleView.invalidate();
    }
}
