package org.ralnevo.lib.core;

/**
 * A piece of work that answers a value; UIWithResult runs it on the UI thread.
 */
public interface CallWithResult<T> {
    /**
     * Called on the UI thread by UIWithResult.getResult.
     */
    T compute();
}
