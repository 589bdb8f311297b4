package net.obsatix.game.coloringpages;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped page: position i indexes pageResourceIds through elapsedSeconds, which
 * loadImage reads.
 */
final class BookItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBookActivity activity;

    BookItemClickListener(ChooseBookActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l)
    {
        // Must be set before loadImage runs.
        MainActivity.elapsedSeconds = i;
        MainActivity.puzzleView.loadImage();
        activity.finish();
    }
}
