package org.ralnevo.lib.core;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a CallWithResult on the UI thread of ralnevo's activity and blocks the caller until its
 * value is there. On the UI thread itself runOnUiThread runs the call at once, so nothing waits.
 */
public class UIWithResult<T> {
    private final CallWithResult<T> call;
    private T result;

    public UIWithResult(CallWithResult<T> call) {
        this.call = call;
    }

    public T getResult() {
        final CountDownLatch done = new CountDownLatch(1);
        ralnevo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = call.compute();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the current result is returned, possibly before
            // compute has run.
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
