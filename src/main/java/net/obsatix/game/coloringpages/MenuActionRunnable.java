/*
 * Carries out the menu choice that PuzzleView's touch handler stores in MainActivity.toolMode,
 * then clears it.
 */
package net.obsatix.game.coloringpages;

import android.content.Intent;
import android.net.Uri;

final class MenuActionRunnable
    implements Runnable
{

    final MainActivity activity;

    MenuActionRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Mode 1 shares, 2 saves under "AbcColor", 3 and 4 open store pages in a viewing app; 1
        // and 2 match the share and save icons drawn one and two steps above the menu button.
        switch (MainActivity.toolMode) {
        case 2:
            activity.saveImage("AbcColor", false);
            break;

        case 1:
            activity.shareImage();
            break;

        case 3: {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:\"Example Studio\""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            break;
        }
            
        case 4: {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.coloringpages.pro"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	activity.startActivity(intent);
        	break;
        }

        default:
            break;
		}
		// Reset to 0 after every run, so running again without a new menu tap does nothing.
		MainActivity.toolMode = 0;
    }
}
