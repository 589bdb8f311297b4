/*
 * Selects palette slot 1, shown on the first pen button, loads its colour into the shared brush
 * and redraws so the selection ring moves there.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class PaletteColor1ClickListener
    implements View.OnClickListener {
    final MainActivity activity;

    PaletteColor1ClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.colorIndex = 1;
        PuzzleView.brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
        MainActivity.puzzleView.invalidate();
    }
}
