/*
 * A click handler tied to one MainActivity: any click on the view it is set on calls that
 * activity's openColorPicker, whatever that view is.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

/**
 * Opens the colour picker for the current palette slot.
 */
final class ColorPickerClickListener
    implements android.view.View.OnClickListener
{
	final MainActivity activity;

    ColorPickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
    	activity.openColorPicker();
    }
}
