/*
 * Each task records its creation time, so the first tick advances by the time since construction.
 * After that, lastUpdateTime moves to each tick's start, so the delay and the jitter are counted
 * in full.
 */
package tasks;

import app.location.LocationSimulator;

/**
 * The simulator's update loop: advances the position by the time since the last tick, then posts
 * itself again after the update interval, plus 0-499 ms of jitter when randomizeInterval is set.
 * It stops once the simulator no longer holds it.
 */
public final class PositionUpdateTask implements Runnable {
    public final LocationSimulator simulator;
    public long lastUpdateTime;

    public PositionUpdateTask(LocationSimulator simulator) {
        this.simulator = simulator;
        this.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        // A replaced task finds it is no longer positionTask and returns without reposting, so
        // only the current loop keeps running.
        if (simulator.positionTask != this) return;
        long now = System.currentTimeMillis();
        try {
            // Example: with a 1000 ms interval and 300 ms of jitter, advance gets about 1300 ms
            // rather than the nominal interval.
            simulator.advance(now - lastUpdateTime);
        } catch (SecurityException e) {
            // mock locations are no longer permitted; the next tick tries again
        }
        // Set even after a SecurityException, so the skipped time is not replayed on the next
        // tick.
        lastUpdateTime = now;
        simulator.handler.postDelayed(this, simulator.updateInterval + (simulator.randomizeInterval ? simulator.random.nextInt(500) : 0));
    }
}
