package log.config;

import com.hpplay.common.asyncmanager.AsyncTaskInfo;
import com.hpplay.common.asyncmanager.AsyncTaskListener;

/**
 * Plain holder; callers set the public fields directly. Tag defaults to empty.
 */
public class LogConfig {
    public String tag = "";
    public AsyncTaskInfo manager;
    public AsyncTaskListener listener;
}
