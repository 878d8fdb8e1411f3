/*
 * Polls a condition for up to 15 seconds, each round advancing the main looper by 20 ms, checking,
 * then sleeping 20 ms so background threads can deliver their results.
 */
package dream.villa.droste.effect.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper, its clock going on with real time, until a condition holds: for work that
 * comes back from other threads.
 */
final class Waits {
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock forward 20 ms and runs whatever is due, including
            // work posted back from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes; otherwise the test fails with this message.
        assertTrue("condition not met in time", condition.call());
    }
}
