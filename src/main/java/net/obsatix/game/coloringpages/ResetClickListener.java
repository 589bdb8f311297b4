package net.obsatix.game.coloringpages;

import android.view.View;

/**
 * Opens the colour picker for the current palette slot.
 */
final class ResetClickListener
    implements android.view.View.OnClickListener
{
	final MainActivity activity;

    ResetClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
    	activity.openColorPicker();
    }
}
