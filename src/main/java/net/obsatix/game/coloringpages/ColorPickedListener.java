package net.obsatix.game.coloringpages;

import net.obsatix.game.coloringpages.library.AmbilWarnaDialog$OnAmbilWarnaListener;

/**
 * Colour picker callbacks. a() does nothing; a(int) stores the picked colour in the current
 * palette slot.
 */
final class ColorPickedListener
    implements AmbilWarnaDialog$OnAmbilWarnaListener
{
	final MainActivity activity;

    ColorPickedListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void a()
    {
    }

    @Override
    public final void a(int i)
    {
        MainActivity.brushColors[MainActivity.colorIndex] = i;
        // Applied to the brush immediately so the next stroke uses it; invalidate repaints the
        // palette disc.
        PuzzleView.brushPaint.setColor(MainActivity.brushColors[MainActivity.colorIndex]);
        MainActivity.puzzleView.invalidate();
    }
}
