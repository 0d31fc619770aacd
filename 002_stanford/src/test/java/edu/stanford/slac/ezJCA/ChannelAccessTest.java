/*
 * Exercises the ezJCA wrappers against PvStore. ChannelGet reads value, severity and timestamp,
 * ChannelPut writes, and ChannelMonitorWrapper passes monitor updates to its callback. The tests
 * also check that a repeated connectionMade does not add a second monitor, that JcaThreadQueue
 * goes on after a failing request, and that monitoring happens only when asked for. Where event
 * order matters, a test posts a task to PvStore and awaits it before counting.
 */
package edu.stanford.slac.ezJCA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.JcaWorker;
import edu.stanford.slac.javainterfaces.EpicsAlarmSeverity;
import gov.sns.ca.ChannelFactory;
import standin.ca.PvStore;

class ChannelAccessTest {
    @Test
    void getPutAndMonitorValues() throws Exception {
        PvStore.set("TEST:GET:1:VAL", 4.5);
        // The alarm set here is what getSeverity reports below as MAJOR.
        PvStore.setAlarm("TEST:GET:1:VAL", 2, 3);
        ChannelGet get = new ChannelGet("TEST:GET:1:VAL");
        assertEquals(4.5, get.getDoubleValue());
        assertEquals(EpicsAlarmSeverity.EPICS_ALARM_SEVR_MAJOR, get.getSeverity());
        assertTrue(get.getTimestamp().getTime() > 0);

        CountDownLatch updates = new CountDownLatch(2); // the current value, then the put
        ChannelMonitorWrapper mon = new ChannelMonitorWrapper("TEST:PUT:1:VAL", true, s -> updates.countDown());
        // Waits up to 50 × 20 ms for the monitor before putting, so the put arrives as an update
        // rather than being missed.
        for (int i = 0; i < 50 && !mon.isMonitored(); i++) Thread.sleep(20);
        // The constructor itself performs the put; the object is not kept.
        new ChannelPut("TEST:PUT:1:VAL", 7.25);
        assertTrue(updates.await(5, TimeUnit.SECONDS));
        assertEquals(7.25, mon.getValue());
        assertEquals(7.25, new ChannelGet("TEST:PUT:1:VAL").getDoubleValue());
        new ChannelPut("TEST:PUT:1:STR", "text");
        assertEquals("text", new ChannelGet("TEST:PUT:1:STR").getStringValue());
    }

    @Test
    void aReconnectedWrapperKeepsOneMonitorAndMultiGetsKeepTheirMetadata() throws Exception {
        List<Double> events = new CopyOnWriteArrayList<>();
        ChannelMonitorWrapper mon = new ChannelMonitorWrapper("TEST:RECON:1:VAL", true, s -> events.add(0.0));
        for (int i = 0; i < 50 && !mon.isMonitored(); i++) Thread.sleep(20);
        // A second connectionMade on the same channel acts as a reconnect; one extra monitor would
        // double each later event, which the before + 1 count rules out.
        mon.connectionMade(mon.getChannel());
        flushEvents();
        // flushEvents runs first so before counts every event already queued, including any the
        // reconnect caused.
        int before = events.size();
        PvStore.set("TEST:RECON:1:VAL", 3.0);
        flushEvents();
        assertEquals(before + 1, events.size());

        PvStore.set("TEST:MULTI:1:VAL", 1.0);
        PvStore.set("TEST:MULTI:2:VAL", 2.0);
        ChannelGet get = new ChannelGet(new String[] {"TEST:MULTI:1:VAL", "TEST:MULTI:2:VAL"});
        // Both indexes are read before the metadata arrays are checked, and index 0 of each is
        // expected non-null.
        get.getStringValue(0);
        get.getStringValue(1);
        assertNotNull(get.getTimestamps()[0]);
        assertNotNull(get.getSeveritys()[0]);
    }

    /**
     * Posts a task to PvStore and blocks until it has run, so events queued ahead of it have been
     * delivered.
     */
    private static void flushEvents() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        PvStore.post(done::countDown);
        done.await();
    }

    @Test
    void aFailedRequestReturnsNullAndTheQueueGoesOn() {
        JcaThreadQueue queue = new JcaThreadQueue() {
            // Throws for command 1 and returns any other command unchanged, so one failing and one
            // succeeding request can be sent in turn.
            public Object consume(int command, Object request) {
                if (command == 1) throw new IllegalStateException("request 1 fails");
                return command;
            }
        };
        new JcaWorker(queue);
        // The worker built on the queue answers setRequest; the timeout turns a stall after the
        // failure into a test failure instead of a hang.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            // The failing request yields null, and the next one still returns its command, 2.
            assertNull(queue.setRequest(1, null));
            assertEquals(2, queue.setRequest(2, null));
        });
    }

    @Test
    void wrapperMonitorsOnlyWhenAsked() throws Exception {
        ChannelMonitorWrapper plain = new ChannelMonitorWrapper("TEST:MON:1:VAL", false, null);
        ChannelMonitorWrapper monitored = new ChannelMonitorWrapper("TEST:MON:1:VAL", true, null);
        // Both wrappers get 300 ms on the same PV; only the one built with true then reports
        // isMonitored.
        Thread.sleep(300);
        assertFalse(plain.isMonitored());
        assertTrue(monitored.isMonitored());
    }

    @Test
    void testThreadConnectsItsChannel() throws Exception {
        Thread t = new Thread(new ezJcaTestThread());
        t.start();
        // join makes sure ezJcaTestThread has finished before the channel's connection is checked,
        // with up to 50 × 20 ms more for it to connect.
        t.join();
        gov.sns.ca.Channel ch = ChannelFactory.defaultFactory().getChannel("YCOR:IN20:222:BACT");
        for (int i = 0; i < 50 && !ch.isConnected(); i++) Thread.sleep(20);
        assertTrue(ch.isConnected());
    }
}
