/*
 * Defers a call to Fc.a with the stored timestamp and mode; note the constructor takes mode first.
 */
package app.dispatch;

import com.inmobi.media.Fc;

public final class FcRunnable implements Runnable {

    public final long timestamp;
    public final int mode;

    public FcRunnable(int mode, long timestamp) {
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Fc.a(this.timestamp, this.mode);
    }
}
