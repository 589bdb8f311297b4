/*
 * Forwards each press to the drawing view's undo, which drops the newest history entry and replays
 * the rest.
 */
package net.obsatix.game.coloringpages;

import android.view.View;

final class UndoClickListener implements View.OnClickListener {
    final MainActivity activity;

    UndoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        MainActivity.puzzleView.undo();
    }
}
