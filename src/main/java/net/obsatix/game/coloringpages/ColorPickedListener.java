package net.obsatix.game.coloringpages;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Colour picker callbacks. onCancel does nothing; onOk stores the picked colour in the current
 * palette slot.
 */
final class ColorPickedListener
    implements AmbilWarnaDialog.OnAmbilWarnaListener
{
	final MainActivity activity;

    ColorPickedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(AmbilWarnaDialog dialog)
    {
    }

    @Override
    public final void onOk(AmbilWarnaDialog dialog, int color)
    {
        MainActivity.brushColors[MainActivity.colorIndex] = color;
        // Applied to the brush immediately so the next stroke uses it; invalidate repaints the
        // palette disc.
        PuzzleView.brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
        MainActivity.puzzleView.invalidate();
    }
}
