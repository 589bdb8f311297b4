/*
 * Starts ChooseBookActivity from the clicked view's context with FLAG_ACTIVITY_NEW_TASK; the
 * intent carries no extras, so no page is passed along.
 */
package net.obsatix.game.coloringpages;

import android.content.Intent;
import android.view.View;

final class OpenBookClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    OpenBookClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(view.getContext(), ChooseBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
