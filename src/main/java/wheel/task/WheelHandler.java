package wheel.task;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

/**
 * Runs wheel updates on the looper of the thread that created it, chosen by message code: 1000
 * redraws, 2000 starts the settling scroll after a fling, and 3000 reports the selected item. Any
 * other code is ignored.
 */
public final class WheelHandler extends Handler {

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
        }
    }
}
