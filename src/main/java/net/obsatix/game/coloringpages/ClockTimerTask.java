/*
 * Hands each tick of a java.util.Timer to MainActivity.runTimerTick, together with the one
 * activity it was built with.
 */
package net.obsatix.game.coloringpages;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread, not the UI thread.
 */
final class ClockTimerTask extends TimerTask
{

    final MainActivity activity;

    ClockTimerTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        MainActivity.runTimerTick(activity);
    }
}
