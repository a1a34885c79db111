/*
 * Holds a tag string, an HTTP task and its listener as plain public fields.
 */
package log.config;

import com.hpplay.common.asyncmanager.HttpTask;
import com.hpplay.common.asyncmanager.HttpTaskListener;

public class LogConfig {
    public String tag = "";
    public HttpTask task;
    public HttpTaskListener listener;
}
