package com.jalvidor.base.testing;

import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.lib.core.BusinessObserver;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The managers as the application creates them, and a record of the observer hooks called.
 */
public class ApiSupport {

    public static ElnAppRuntime runtime() {
        return (ElnAppRuntime) ((ElnApplication) RuntimeEnvironment.getApplication()).getAppRuntime();
    }

    @SuppressWarnings("unchecked")
    public static <T> T manager(int id) {
        return (T) runtime().getManager(id);
    }

    /** Registers the observer the way screens do. */
    public static void observe(BusinessObserver observer) {
        runtime().addObserver(observer);
    }

    /**
     * Runs the main looper until the condition holds, for up to twenty seconds: the first use of a
     * class under Robolectric (a database helper, say) can take longer than TestServer waits.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The hooks reached, by name, with the arguments they got. */
    public static class Hits {
        private final Map<String, Object[]> hits = new ConcurrentHashMap<>();

        public void hit(String hook, Object... args) {
            hits.put(hook, args);
        }

        /** Runs the main looper until the hook is reached; its arguments. */
        public Object[] await(String hook) throws InterruptedException {
            waitFor(() -> hits.containsKey(hook));
            return hits.remove(hook);
        }
    }
}
