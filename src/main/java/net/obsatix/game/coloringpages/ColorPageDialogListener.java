package net.obsatix.game.coloringpages;

import android.content.DialogInterface;

/**
 * Saves the picture under "ColorPage" before closing the activity.
 */
final class ColorPageDialogListener
    implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    ColorPageDialogListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.saveImage("ColorPage", false);
        activity.closeActivity();
    }
}
