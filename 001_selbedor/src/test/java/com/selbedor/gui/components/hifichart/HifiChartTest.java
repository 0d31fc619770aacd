/*
 * Drives a 400 by 300 HifiChart holding two five-point series through picking, selection, range
 * dragging, a rebound zoom key and custom axis bounds. It sends synthetic mouse events at the
 * pixel positions of data points. The name of every property change the chart fires is recorded
 * for the selection test. The last test builds the HifiChartDemo panel and sets a SimpleComboBox
 * to each of its four styles.
 */
package com.selbedor.gui.components.hifichart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.klg.jclass.chart.JCDataIndex;
import com.selbedor.gui.components.SimpleComboBox;
import com.selbedor.gui.components.chart.ScaleType;
import com.selbedor.gui.components.demo.HifiChartDemo;

class HifiChartTest {
    private HifiChartDataProvider data;
    private HifiChart chart;
    private final List<String> events = new ArrayList<>();

    @BeforeEach
    void chart() {
        data = new HifiChartDataProvider(HifiChartDataProvider.PLOT_INDEPENDENT_DEPENDENT);
        chart = new HifiChart(data);
        // The chart is sized directly, without being shown, and the pixel positions used below
        // come from this size.
        chart.setSize(400, 300);
        chart.setRangeSelectionEnabled(true);
        chart.setPointSelectionEnabled(true);
        chart.setSeriesSelectionEnabled(true);
        for (int s = 0; s < 2; s++) {
            // Each series follows s, s+1, s+2, s+1, s at x 0 to 4, so series 1 lies one unit above
            // series 0 and every point has its own pixel position.
            data.addSeries("k" + s, new DefaultHifiProfileSeriesData("s" + s, new double[] {0, 1, 2, 3, 4},
                    new double[] {s, s + 1, s + 2, s + 1, s}, 0, 0, 10, ScaleType.LINEAR, "mm", Color.RED, 0));
        }
        chart.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
    }

    /**
     * Converts a series and point index in the first data view to a pixel position, so that
     * presses and releases land on real data points.
     */
    private Point at(int series, int point) {
        return chart.getDataView(0).dataIndexToCoord(new JCDataIndex(point, chart.getDataView(0).getSeries(series)));
    }

    private void mouse(int id, Point p, int modifiersEx) {
        // Sends the event straight to the chart as button 1 with the given extended modifiers, a
        // click count of 1 and no popup trigger.
        chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), modifiersEx, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void picksPointsInsideThePlotAreaOnly() {
        // Picking at the pixel of series 1, point 2 must return that index. A point near the
        // top-left corner is outside the plot area and gives null. A bar chart still picks at a
        // data point, but a pie chart gives null there.
        JCDataIndex picked = chart.pick(at(1, 2), chart.getDataView(0));
        assertEquals(1, picked.getSeriesIndex());
        assertEquals(2, picked.getPoint());
        assertNull(chart.pick(new Point(2, 2), chart.getDataView(0)));
        chart.setType(HifiChart.BAR);
        assertNotNull(chart.pick(at(0, 1), chart.getDataView(0)));
        chart.setType(HifiChart.PIE);
        assertNull(chart.pick(at(0, 1), chart.getDataView(0)));
    }

    @Test
    void selectionsFireTheirProperties() {
        // Both selection setters must fire property changes, named selectedSeries and
        // pointSelectionData.
        chart.setSelectedSeries(1);
        assertEquals(1, chart.getSeriesSelectionData().getSeriesIndex());
        chart.setSelectedPoint(0, 3);
        assertEquals(3, chart.getPointSelectionData().getPoint());
        assertTrue(events.contains("selectedSeries") && events.contains("pointSelectionData"), events.toString());
    }

    @Test
    void rangeDragSetsTheRangeAndAClickClearsIt() {
        // ALT with button 1 starts a range drag. Pressing at point 3 and releasing at point 1 must
        // store the ends in ascending order, start 1 and end 3. Pressing and releasing on the same
        // point clears the range, and so does a press outside the plot at (1, 1).
        mouse(MouseEvent.MOUSE_PRESSED, at(0, 3), MouseEvent.ALT_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, at(0, 1), MouseEvent.ALT_DOWN_MASK);
        assertEquals(1, chart.getRangeSelectionStartData().getPoint());
        assertEquals(3, chart.getRangeSelectionEndData().getPoint());
        mouse(MouseEvent.MOUSE_PRESSED, at(0, 2), MouseEvent.ALT_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, at(0, 2), MouseEvent.ALT_DOWN_MASK);
        assertNull(chart.getRangeSelectionStartData());
        mouse(MouseEvent.MOUSE_PRESSED, new Point(1, 1), MouseEvent.ALT_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, at(0, 2), MouseEvent.ALT_DOWN_MASK);
        assertNull(chart.getRangeSelectionEndData());
    }

    @Test
    void newKeyBindingsDriveTheZoomOfAnEnabledChart() {
        chart.setZoomEnabled(true);
        // The default bindings are copied and only ZOOM is changed, so the other actions keep
        // their keys.
        java.util.Map<Integer, Integer> bindings = new java.util.HashMap<>(chart.getKeyBindings());
        bindings.put(HifiChart.ZOOM, MouseEvent.META_DOWN_MASK);
        chart.setKeyBindings(bindings);
        double max = chart.getDataView(0).getYAxis().getMax();
        // A meta drag from series 0 point 1 to series 1 point 2 must zoom in, lowering the y axis
        // maximum.
        mouse(MouseEvent.MOUSE_PRESSED, at(0, 1), MouseEvent.META_DOWN_MASK | MouseEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, at(1, 2), MouseEvent.META_DOWN_MASK);
        assertTrue(chart.getDataView(0).getYAxis().getMax() < max);
    }

    @Test
    void customBoundsSetTheAxes() {
        // Custom y bounds replace the axis range worked out from the data.
        chart.setCustomBoundsY(new double[] {-5, 15});
        assertEquals(-5, chart.getDataView(0).getYAxis().getMin());
        assertEquals(15, chart.getDataView(0).getYAxis().getMax());
    }

    @Test
    void demoChartAndComboStyles() {
        Component demo = new HifiChartDemo().initializeContentPanel();
        // The demo panel's first component is its chart, which must hold two series.
        HifiChart demoChart = (HifiChart) ((JPanel) demo).getComponent(0);
        assertEquals(2, demoChart.getDataView(0).getNumSeries());
        SimpleComboBox combo = new SimpleComboBox(new Object[] {"a", "b", "c"});
        for (int style : new int[] {SimpleComboBox.SIMPLE_STYLE, SimpleComboBox.SWITCH_STYLE_POPUP_ENABLED,
                SimpleComboBox.SWITCH_STYLE_POPUP_DISABLED, SimpleComboBox.DROP_DOWN_STYLE}) {
            // Each style constant that is set must read back unchanged from getStyle.
            combo.setStyle(style);
            assertEquals(style, combo.getStyle());
        }
    }
}
