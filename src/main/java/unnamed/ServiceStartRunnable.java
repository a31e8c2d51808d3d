/*
 * Captures a service and an intent so that StandOutWindowService.dispatchIntent can run with them
 * later, on whichever thread runs this Runnable.
 */
package unnamed;

import android.content.Intent;

import standout.StandOutWindowService;

public final class ServiceStartRunnable implements Runnable {
    final StandOutWindowService service;
    final Intent intent;

    public ServiceStartRunnable(StandOutWindowService standOutWindowService, Intent intent) {
        this.service = standOutWindowService;
        this.intent = intent;
    }

    @Override
    public final void run() {
        StandOutWindowService.dispatchIntent(this.service, this.intent);
    }
}
