package com.norvato.goodnightsayri.messages;

/**
 * Stops what MainActivity started that would outlive it.
 */
public class AppReleaser {
    public static void release(MainActivity activity) {
        activity.slideTimer.cancel();
    }
}
