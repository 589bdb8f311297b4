/*
 * Flips drawingLocked on each press; while it is set, the drawing view shows share and save icons
 * and treats releases as menu taps instead of painting.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class ToggleModeClickListener implements android.view.View.OnClickListener
{

    final MainActivity activity;

    ToggleModeClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.drawingLocked = !MainActivity.drawingLocked;
        MainActivity.puzzleView.invalidate();
    }
}
