package net.obsatix.game.coloringpages;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread, not the UI thread.
 */
final class AutoSaveTimerTask extends TimerTask
{

    final MainActivity activity;

    AutoSaveTimerTask(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void run()
    {
        MainActivity.runTimerTick(activity);
    }
}
