package com.hpplay.common.asyncmanager;

/**
 * Stands in for the casting SDK's HTTP task listener.
 */
public interface HttpTaskListener {
    /** Called once per task, on a background thread, after its result is set. */
    void onRequestResult(HttpTask task);
}
