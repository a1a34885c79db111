/*
 * Animates a fling on the wheel, moving it one step each time the timer runs. The first run limits
 * the starting velocity to ±2000; each step shifts the scroll offset by velocity / 100 and then
 * lowers the speed by 20. Without looping, the wheel rebounds at either end. Each step posts 1000
 * for a redraw. Once the speed is within 20, the task cancels the future and posts 2000 so the
 * handler can settle the wheel.
 */
package wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    private float currentVelocity;
    private final float initialVelocity;
    private final WheelView wheelView;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks that the first run has not happened yet.
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                // For example, 3500 becomes 2000 and -2500 becomes -2000.
                currentVelocity = initialVelocity > 0F ? 2000F : -2000F;
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // At 2000 the offset moves 20 per step; a positive velocity lowers the offset.
        int i = (int) (currentVelocity / 100.0F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that end is moved to the offset before this step,
            // so the checks below snap the wheel back to it.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = wheelView.getTotalScrollY() + i;
            } else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = wheelView.getTotalScrollY() + i;
            }
            if (wheelView.getTotalScrollY() <= top) {
                // At an end the speed becomes ±40 pointing inward; after the 20 cut below it is
                // ±20, so the next run stops the fling.
                currentVelocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity += 20F;
        } else {
            currentVelocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
