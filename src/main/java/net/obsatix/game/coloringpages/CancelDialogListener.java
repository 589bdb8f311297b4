/*
 * Dialog button handler that only calls closeActivity, so the activity closes without the
 * saveImage step that ColorPageDialogListener runs first.
 */
package net.obsatix.game.coloringpages;

import android.content.DialogInterface;

final class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainActivity activity;

    CancelDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        activity.closeActivity();
    }
}
