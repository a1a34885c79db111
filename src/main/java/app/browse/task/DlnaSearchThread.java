/*
 * Thread that drives periodic DLNA/UPnP discovery on a ControlPoint and relays device add and
 * remove events to a DlnaBrowser.DlnaListener. run() calls searchOnce in a loop while searching is
 * true. Each round either starts the control point or sends a search, then waits on the thread's
 * own monitor for a short or long pause. stopSearch() and wakeUp() share that monitor: notifyAll
 * cuts a pause short, and after stopSearch the loop exits. Device events arrive through
 * DeviceListener, which holds the thread weakly.
 */
package app.browse.task;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.cybergarage.upnp.ControlPoint;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.cybergarage.upnp.device.DeviceChangeListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 开启一个Dlna搜索发起线程
 * DLNA 定时搜索 即使搜索到了也启用
 */
public class DlnaSearchThread extends Thread {

    /**
     * Rounds one to four wait 15 seconds. From the fifth on they wait 360 seconds, until
     * setRoundCount lowers the count.
     */
    private static final long shortWaitMillis = TimeUnit.SECONDS.toMillis(15);

    private static final long longWaitMillis = TimeUnit.SECONDS.toMillis(360);

    private ControlPoint controlPoint;

    /**
     * Cleared only by stopSearch(), after which neither the run loop nor a pending pause
     * continues.
     */
    private boolean searching = true;

    /**
     * Set once control point start() returns true and never reset, so later rounds only search.
     */
    private boolean started;

    private int roundCount = 0;

    private DeviceListener deviceListener;

    private DlnaBrowser.DlnaListener deviceHandler;

    /**
     * The listener is registered at construction, so events can arrive before start() runs. They
     * are forwarded only once setDeviceHandler has supplied a handler.
     */
    public DlnaSearchThread(ControlPoint controlPoint) {
        super("DLNASearchThread");
        this.controlPoint = controlPoint;
        deviceListener = new DeviceListener(this);
        controlPoint.addDeviceChangeListener(deviceListener);
    }

    /**
     * Until start() has succeeded once, each round stops and restarts the control point. After
     * that, rounds only send a search. roundCount rises every round, whether or not the round
     * succeeded.
     */
    private void searchOnce() {
        try {
            if (started) {
                controlPoint.search();
                LogUtil.i("DLNASearchThread", "ControlPoint search...");
            } else {
                controlPoint.stop();
                boolean ssdpStart = controlPoint.start();
                LogUtil.i("DLNASearchThread", "ControlPoint start:" + ssdpStart);
                if (ssdpStart) {
                    started = true;
                }
            }
        } catch (Exception ex) {
            LogUtil.e("DLNASearchThread", ex);
        }
        synchronized (this) {
            try {
                roundCount++;
                // A stop that came while this round searched ends the pause before it starts.
                if (!searching) {
                    return;
                }
                // after five rounds switch to the long wait
                if (roundCount >= 5) {
                    // The wait releases this monitor, letting stopSearch, wakeUp or setRoundCount
                    // run during the pause.
                    wait(longWaitMillis);
                } else {
                    wait(shortWaitMillis);
                }
            } catch (Exception ex) {
                LogUtil.e("DLNASearchThread", ex);
            }
        }
    }

    /**
     * The null check on deviceListener makes the control point stop and the listener removal
     * happen once, even if this is called repeatedly. Clearing searching and waking the thread
     * ends the run loop.
     */
    public synchronized void stopSearch() {
        if (deviceListener != null) {
            controlPoint.stop();
            controlPoint.removeDeviceChangeListener(deviceListener);
            deviceListener = null;
        }
        searching = false;
        wakeUp();
    }

    @Override
    public void run() {
        while (searching) {
            if (controlPoint == null) {
                break;
            }
            searchOnce();
        }
        super.run();
    }

    public void setDeviceHandler(DlnaBrowser.DlnaListener deviceHandler) {
        this.deviceHandler = deviceHandler;
    }

    private static class DeviceListener implements DeviceChangeListener {

        /**
         * A weak reference, so the control point's hold on this listener does not keep the thread
         * object alive. Events are dropped once it is collected.
         */
        private WeakReference<DlnaSearchThread> searchThread;

        public DeviceListener(DlnaSearchThread searchThread) {
            this.searchThread = new WeakReference<>(searchThread);
        }

        @Override
        public void deviceAdded(Device device) {
            LogUtil.d("CyberDeviceChangeListener", "deviceAdded -->" + device);
            // get deviceHandler
            DlnaSearchThread thread = searchThread.get();
            if (thread != null && thread.deviceHandler != null) {
                thread.deviceHandler.onDeviceAdded(device);
            }
        }

        @Override
        public void deviceRemoved(Device device) {
            LogUtil.d("CyberDeviceChangeListener", "deviceRemoved -->" + device);
            // get deviceHandler
            DlnaSearchThread thread = searchThread.get();
            if (thread != null && thread.deviceHandler != null) {
                thread.deviceHandler.onDeviceRemoved(device);
            }
        }

    }

    /**
     * Lowering the count brings back the short pauses. For example, after setRoundCount(0) the
     * next round raises it to 1 and waits 15 seconds.
     */
    public synchronized void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    /**
     * Ends any pause in progress, so the next round starts at once; if no round is waiting, the
     * call has no lasting effect.
     */
    public void wakeUp() {
        synchronized (this) {
            notifyAll();
        }
    }
}
