/*
 * Checks that finished runs on the event thread after construct, and that get called there returns
 * construct's value.
 */
package edu.stanford.slac.swing.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingWorkerTest {
    @Test
    void finishedRunsOnTheEventThreadWithTheValue() throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        new SwingWorker() {
            public Object construct() {
                return "v";
            }

            public void finished() {
                // A failure here is thrown on the event thread, not the test thread, so done never
                // completes and the wait below ends in a TimeoutException.
                assertTrue(SwingUtilities.isEventDispatchThread());
                done.complete(get());
            }
        }.start();
        assertEquals("v", done.get(5, TimeUnit.SECONDS));
    }
}
