/*
 * Checks FlingTask's per-step effect on a five-item WheelView. Each run() moves the total scroll
 * by one hundredth of the current speed, truncated, and in the opposite direction to the speed's
 * sign. The speed is capped, then shrinks by 20 each step. Without looping, a step that would go
 * past the first or last item is held back.
 */
package wheel.task;

import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Fling steps of the wheel: speed cap, slow-down, stop, and the ends of a wheel that does not loop. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FlingTaskTest {

    /**
     * Builds a wheel of five items with the given loop setting, selecting the given index.
     */
    private static WheelView wheel(boolean loop, int selected) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));
        wheel.setLoop(loop);
        wheel.setCurrentItem(selected);
        return wheel;
    }

    @Test
    public void speedIsCappedAndSlowsByTwentyEachStepUntilItStops() {
        WheelView wheel = wheel(true, 2);
        // Speed is −3500, which is over the cap. Negative speed increases the total scroll, so
        // each step is positive.
        FlingTask task = new FlingTask(wheel, -3500);
        float[] moved = new float[3];
        for (int step = 0; step < 3; step++) {
            float before = wheel.getTotalScrollY();
            task.run();
            moved[step] = wheel.getTotalScrollY() - before;
        }
        // capped at 2000 px/s: 20 px, then 19 (1980), then 19 (1960)
        assertEquals("[20.0, 19.0, 19.0]", Arrays.toString(moved));
        // 200 steps is far more than the 99 needed for the speed to run out.
        for (int step = 0; step < 200; step++) {
            task.run();
        }
        // from 2000 down by 20 a step, it ends at 20 after 99 steps: past that it no longer moves
        float end = wheel.getTotalScrollY();
        task.run();
        assertEquals(end, wheel.getTotalScrollY(), 0f);
    }

    @Test
    public void withoutLoopTheWheelStopsAtItsEndsAndBouncesBack() {
        WheelView first = wheel(false, 0);
        // The wheel starts on the first item, and a positive speed points before it, so the offset
        // stays at 0.
        new FlingTask(first, 1500).run();
        assertEquals(0f, first.getTotalScrollY(), 0f);

        WheelView last = wheel(false, 4);
        // The wheel starts on the last item, and a negative speed points past it; the step leaves
        // the offset at 0.
        FlingTask task = new FlingTask(last, -1500);
        task.run();
        assertEquals(0f, last.getTotalScrollY(), 0f);
        // pinned at the end, only the bounce speed is left and the next step ends the fling
        task.run();
        assertEquals(0f, last.getTotalScrollY(), 0f);

        WheelView looping = wheel(true, 0);
        new FlingTask(looping, 1500).run();
        // With looping there are no ends, so 1500 moves 1500 / 100 = 15 px, negative.
        assertEquals(-15f, looping.getTotalScrollY(), 0f);
    }
}
