/*
 * Test application that brings up the in-process server and resets EventBus for each test. The
 * await helper polls a condition while draining the main looper.
 */
package com.selrero.iphptp;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import standin.EduServer;

/**
 * The application in every Robolectric test (Robolectric picks "Test" + the manifest's application
 * class). Before the app reads its server address, it starts the server stand-in in-process on a
 * free port and points the "edu.server" setting at it. Each test gets a fresh EventBus.
 */
public class TestEduApplication extends EduApplication {
    /**
     * Port 0 lets the server take any free port. The field initializer runs before the static
     * block below, so port() is known when the setting is written.
     */
    public static final EduServer SERVER = EduServer.start(0);

    static {
        System.setProperty("edu.server", "http://127.0.0.1:" + SERVER.port() + "/");
    }

    @Override
    public void onCreate() {
        try {
            // Clears EventBus's private default-instance field, so the next getDefault() builds a
            // new bus and no subscribers carry over from an earlier test. If the field is renamed,
            // app start fails with IllegalStateException.
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Comes after the reset, so whatever the app registers during start-up goes on the fresh
        // bus.
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from other threads), or fails
     * after 10 s.
     */
    public static void await(Callable<Boolean> condition) {
        // The deadline uses the wall clock, since the replies being waited for come from real
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (true) {
                // Runs the tasks that are due on the main looper. The 10 ms sleep further down
                // gives other threads time to post their replies.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // The AssertionError thrown above is an Error, so it passes through this catch
            // unchanged. Checked exceptions, such as InterruptedException or one from the
            // condition, are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }
}
