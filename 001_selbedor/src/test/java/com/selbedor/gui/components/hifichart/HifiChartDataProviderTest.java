/*
 * Exercises HifiChartDataProvider in its independent and descriptive plot modes and under three
 * event policies, recording the type of every chart data event a listener receives.
 */
package com.selbedor.gui.components.hifichart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.selbedor.gui.components.chart.ScaleType;

class HifiChartDataProviderTest {
    /**
     * Only x, y, the descriptive value and the last int argument vary between tests. In
     * descriptive mode, series with the same last argument are combined into one chart series.
     */
    private static DefaultHifiProfileSeriesData series(double[] x, double[] y, double desc, int id) {
        return new DefaultHifiProfileSeriesData("s", x, y, desc, 0, 10, ScaleType.LINEAR, "mm", Color.RED, id);
    }

    private static List<Integer> listen(HifiChartDataProvider p) {
        List<Integer> types = new ArrayList<>();
        p.addChartDataListener(e -> types.add(e.getType()));
        return types;
    }

    @Test
    void independentSeriesEventsAndTimeRangeTrimming() {
        HifiChartDataProvider p = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT);
        List<Integer> types = listen(p);
        Object key = "a";
        p.addSeries(key, series(new double[0], new double[0], 0, 0));
        // After points x = 0 to 4 (y = 10x) are added with a time range of 1, the first point is
        // trimmed and x 1 to 4 remain.
        p.setTimeRange(1);
        for (int t = 0; t < 5; t++) p.addPoint(t, 10 * t, key);
        assertArrayEquals(new double[] {1, 2, 3, 4}, p.getXSeries(0));
        assertArrayEquals(new double[] {10, 20, 30, 40}, p.getYSeries(0));
        p.removeSeries(key);
        // Type 2 is fired once when the series is added, 11 once for each of the five points, and
        // 5 when the series is removed. setTimeRange fires nothing.
        assertEquals(List.of(2, 11, 11, 11, 11, 11, 5), types);
        assertEquals(0, p.getNumSeries());
    }

    @Test
    void descriptiveSeriesFormBunches() {
        HifiChartDataProvider p = new HifiChartDataProvider(HifiChartDataProvider.PLOT_DESCRIPTIVE_DEPENDENT);
        for (int i = 0; i < 3; i++) p.addSeries("k" + i, series(new double[] {0}, new double[] {i + 1}, i * i, 0));
        p.addSeries("other", series(new double[] {0}, new double[] {7}, 5, 1));
        // The three series with id 0 form one bunch and the id 1 series forms another, so there
        // are two chart series. A bunch's x values are its members' descriptive values 0, 1, 4,
        // and its y values are their first y values.
        assertEquals(2, p.getNumSeries());
        assertArrayEquals(new double[] {1, 2, 3}, p.getYSeries(0));
        assertArrayEquals(new double[] {0, 1, 4}, p.getXSeries(0));
        // addPoint on member k1 replaces that member's entry in the bunch, so y becomes 1, 9, 3. A
        // series added with id 3 leaves getSeries(2) null.
        p.addPoint(1, 9, "k1");
        assertArrayEquals(new double[] {1, 9, 3}, p.getYSeries(0));
        p.addSeries("far", series(new double[] {0}, new double[] {1}, 0, 3));
        assertNull(p.getSeries(2));
    }

    @Test
    void policiesFireDropOrQueueEvents() {
        HifiChartDataProvider p = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT);
        List<Integer> types = listen(p);
        // No event fired while the provider is suspended reaches the listener, so only the second
        // type 11 event is recorded.
        p.setEventPolicy(new SimpleDataEventPolicy(p));
        p.setSuspended(true);
        p.fireChartDataEvent(11, 0, 1);
        p.setSuspended(false);
        p.fireChartDataEvent(11, 0, 1);
        assertEquals(List.of(11), types);

        // NearTriggerDataEventPolicy delivers the type 2 event but queues the type 11 event.
        // TriggerDataEventPolicy queues type 2 as well, so the queue grows to two.
        p.setEventPolicy(new NearTriggerDataEventPolicy(p));
        p.fireChartDataEvent(2, 0, 0);
        p.fireChartDataEvent(11, 0, 1);
        assertEquals(List.of(11, 2), types);
        assertEquals(1, p.getChartDataEventQueue().size());

        p.setEventPolicy(new TriggerDataEventPolicy(p));
        p.fireChartDataEvent(2, 0, 0);
        assertEquals(List.of(11, 2), types);
        assertEquals(2, p.getChartDataEventQueue().size());
    }
}
