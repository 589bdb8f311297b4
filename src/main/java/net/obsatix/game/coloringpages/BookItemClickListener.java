/*
 * Handles a tap in the page list by switching the main drawing view to the chosen page and then
 * leaving the list screen.
 */
package net.obsatix.game.coloringpages;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped page: position indexes pageResourceIds through pageIndex, which
 * loadImage reads.
 */
final class BookItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBookActivity activity;

    BookItemClickListener(ChooseBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        MainActivity.pageIndex = position;
        MainActivity.puzzleView.loadImage();
        // Finishing after loadImage returns means the new page is already drawn when the list
        // closes.
        activity.finish();
    }
}
