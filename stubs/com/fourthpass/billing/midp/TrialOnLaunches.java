/*
 * Stand-in for the billing vendor's launch-count trial library, which cannot be had. It is not the
 * vendor's code and sells nothing: it answers as an unpaid copy whose trial launches are used up.
 * Only a test may grant launches, by setting launchesLeft itself.
 */
package com.fourthpass.billing.midp;

import javax.microedition.midlet.MIDlet;

public class TrialOnLaunches {
    /** Trial launches left. An unpaid copy has none. */
    public static int launchesLeft = 0;

    /** True when the trial has expired, so the caller must not start. */
    public static boolean expirationOnLaunches(MIDlet midlet) {
        return launchesLeft <= 0;
    }

    /** Uses up one launch once the caller has passed the check. */
    public static void aptxsCheckedExpiration() {
        launchesLeft--;
    }
}
