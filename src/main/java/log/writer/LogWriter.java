/*
 * Queues log lines from any thread and has one background AsyncTask write them to a file, which is
 * moved to a backup once it reaches 5 MiB. log adds a timestamp and a level letter, then hands the
 * line to enqueue. enqueue appends to a synchronized list and notifies lock; the writer runnable
 * takes lines from the list in order, opening the file on the first line after each start. start
 * must run first, because log and enqueue drop lines while not running. stop closes the stream,
 * clears the queue and cancels the task.
 */
package log.writer;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.common.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
LogWriter会将日志写入到日志文件中
 */
public class LogWriter {

    /**
     * Created on first use by getInstance.
     */
    private static LogWriter instance;

    /**
     * Shared by callers of enqueue and the writer thread, so it is wrapped to keep add and remove
     * from different threads consistent.
     */
    private List<String> queue = Collections.synchronizedList(new ArrayList<String>());

    private File logFile;
    private String logPath;
    private String backupPath;
    private BufferedOutputStream outputStream;

    /**
     * Formats times with millisecond precision, with the milliseconds separated by a colon.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    private final Date date = new Date();

    /**
     * Set by start and cleared by stop; gates log, enqueue and the writer loop.
     */
    private boolean running = false;
    /**
     * Monitor the writer waits on while the queue is empty and that enqueue notifies.
     */
    private Object lock = new Object();
    private AsyncTask writeTask;
    private Runnable writer;
    /** Counts starts; a writer left over from an earlier start ends. */
    private volatile int generation;

    /**
     * Opens in append mode and first writes two blank lines, which separate runs in the same file;
     * on any failure the writer is stopped.
     */
    private void openFile() {
        try {
            logFile = new File(logPath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(logFile, true);
            outputStream = new BufferedOutputStream(fos);
            outputStream.write("\r\n\r\n".getBytes());
        } catch (Exception e) {
            LogUtil.error("LogWriter", "openFile failed e" + e);
            stop();
        }
    }

    /**
     * Deletes an old backup first so the rename can take its place, leaving only one backup; the
     * caller then reopens a new file at logPath.
     */
    private void backupFile() {
        try {
            closeFile();
            File backup = new File(backupPath);
            if (backup.exists()) {
                backup.delete();
            }
            logFile.renameTo(backup);
        } catch (Exception e) {
            LogUtil.error("LogWriter", "backup failed e" + e);
        }
    }

    /**
     * Flushes before closing so buffered lines are not lost; outputStream itself is left set, and
     * openFile or stop replaces it.
     */
    private void closeFile() {
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                LogUtil.error("LogWriter", "closeLogFile failed " + e);
            }
        }
    }

    /**
     * cancel(true) interrupts the worker thread, which wakes it from lock.wait so the loop can see
     * that running is false.
     */
    private void closeTask() {
        if (writeTask != null) {
            try {
                writeTask.cancel(true);
            } catch (Exception e) {
                LogUtil.error("LogWriter", "closeTask failed " + e);
            }
            writeTask = null;
        }
    }

    /**
     * Only builds the loop; nothing runs until start submits it.
     */
    public LogWriter() {
        writer = new Runnable() {
            @Override
            public void run() {
                // If stop and start happen in quick succession, the old loop sees a new generation
                // and exits, so two loops never share the file.
                int started = generation;
                while (running && started == generation) {
                    if (queue.size() > 0) {
                        try {
                            if (logFile == null) {
                                openFile();
                            }
                            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. length counts only
                            // flushed bytes and is checked before each line, so the file can pass
                            // the limit by the buffered data plus one line.
                            if (logFile.length() >= 5 * 1024 * 1024) {
                                backupFile();
                                openFile();
                            }
                            // Takes the oldest line, so lines are written in the order they were
                            // queued.
                            String log = queue.remove(0);
                            if (!TextUtils.isEmpty(log)) {
                                outputStream.write((log + "\r\n").getBytes());
                            }
                            // Lines reach the file once the queue is drained.
                            if (queue.isEmpty()) {
                                outputStream.flush();
                            }
                        } catch (Exception e) {
                            LogUtil.error("LogWriter", "writeLog failed " + e);
                            // stop also clears the queue, so lines still waiting are dropped.
                            stop();
                        }
                    } else {
                        synchronized (lock) {
                            try {
                                // Sleeps until enqueue notifies; after an interrupt the loop
                                // rechecks running. Checked under the lock, so no notify is missed.
                                if (queue.isEmpty()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                // After an interrupt the loop goes round again and exits if
                                // running has been cleared.
                                LogUtil.logException("LogWriter", e);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Starts writing to the file at path (created if missing, appended to); when it reaches 5 MiB
     * it becomes path + ".bak" and a new file is begun. Does nothing while already running.
     */
    public synchronized void start(String path) {
        if (running) {
            return;
        }
        // For example, "/x/app.log" backs up to "/x/app.log.bak".
        logPath = path;
        backupPath = path + ".bak";
        // Forces the writer to reopen the file, since stop closed the previous stream.
        logFile = null;
        generation++;
        running = true;
        // The thread pool executor is used so this endless loop does not hold the serial executor
        // that other AsyncTasks share by default.
        writeTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                writer.run();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronized so threads racing in getInstance create only one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new LogWriter();
        }
    }

    /**
     * Checks without locking first; the lock is taken only while instance is still null.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private String formatTime() {
        long time = System.currentTimeMillis();
        date.setTime(time);
        return dateFormat.format(time);
    }

    /**
     * Produces "<time> <level> <text>"; for example, Log.WARN with "net down" becomes the
     * formatted time followed by " W net down".
     */
    public void log(int level, String log) {
        if (!running) {
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }
        enqueue(formatTime() + " " + levelToString(level) + " " + log);
    }

    /**
     * Queues the line as given, with no time or level added. The notify is sent under lock, which
     * pairs with the writer's empty check under the same lock.
     */
    public void enqueue(String log) {
        if (!running) {
            return;
        }
        if (TextUtils.isEmpty(log)) {
            return;
        }
        try {
            queue.add(log);
        } catch (Exception e) {
            Log.w("LogWriter", e);
        }
        try {
            synchronized (lock) {
                lock.notify();
            }
        } catch (Exception e) {
            Log.w("LogWriter", e);
        }
    }

    /**
     * Also called from the writer thread on a write error, in which case closeTask cancels that
     * thread's own task.
     */
    public void stop() {
        LogUtil.d("LogWriter", "stopWrite");
        running = false;
        closeFile();
        queue.clear();
        outputStream = null;
        closeTask();
    }

    /**
     * Levels outside these five are written as their number; for example Log.ASSERT (7) becomes
     * "7".
     */
    private String levelToString(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
        }
        return level + "";
    }
}
