/*
 * Dialog button handler that saves the drawing under the name "ColorPage" and then closes the
 * activity; saving comes first so it has returned before closeActivity runs.
 */
package net.obsatix.game.coloringpages;

import android.content.DialogInterface;

final class ColorPageDialogListener
    implements android.content.DialogInterface.OnClickListener {
    final MainActivity activity;

    ColorPageDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        activity.saveImage("ColorPage", false);
        activity.closeActivity();
    }
}
