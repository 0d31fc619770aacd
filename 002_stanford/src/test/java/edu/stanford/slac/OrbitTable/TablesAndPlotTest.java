/*
 * Checks that OrbitTable and SignalTable turn their row arrays into styled HTML, and that
 * SignalPlot builds a chart from an XY dataset and installs it in its static chart panel. The
 * orbit case fills one row with a separate colour per cell, then looks for the header unit, the
 * device name and the background colours. The signal case checks heading and cell text, then draws
 * a three-point series.
 */
package edu.stanford.slac.OrbitTable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.DefaultXYDataset;
import org.junit.jupiter.api.Test;

import edu.stanford.slac.SignalPlot.SignalPlot;
import edu.stanford.slac.SignalTable.SignalRow;
import edu.stanford.slac.SignalTable.SignalTable;
import edu.stanford.slac.util.textdisp.ui.TextDispViewer;

class TablesAndPlotTest {
    @Test
    void orbitTableRendersColouredRows() {
        OrbitTable t = new OrbitTable("Orbit", 1, "Nel");
        t.OrbitData[0] = new OrbitRow("BPM221", "BPMS:IN20:221", 0.5, Color.RED, -0.25, Color.CYAN, 1e9, Color.GREEN, "OK", Color.BLUE);
        String html = OrbitTable.createTable(t).getStyledData();
        // The third constructor argument, "Nel", is what appears in the TMIT column header.
        assertTrue(html.contains("<th>TMIT (Nel)</th>") && html.contains("BPMS:IN20:221"), html);
        assertTrue(html.contains("background-color: red") && html.contains("background-color: cyan")
                && html.contains("background-color: blue"), html);
        TextDispViewer viewer = new TextDispViewer();
        // drawTable is only run here to show it accepts a freshly created table and a viewer;
        // nothing is asserted on the viewer.
        OrbitTable.drawTable(OrbitTable.createTable(t), viewer);
    }

    @Test
    void signalTableAndPlot() {
        SignalTable s = new SignalTable("Signal", 2);
        s.SignalData[0] = new SignalRow("12:00:00", 1.5, 3);
        s.SignalData[1] = new SignalRow("12:00:01", 2.5, 4);
        String html = SignalTable.createTable(s).getStyledData();
        assertTrue(html.contains("<h3>Signal</h3>") && html.contains("<td>12:00:01</td>") && html.contains("<td>4</td>"), html);

        DefaultXYDataset data = new DefaultXYDataset();
        data.addSeries("v", new double[][] {{1, 2, 3}, {4, 5, 6}});
        SignalPlot plot = new SignalPlot();
        JFreeChart chart = plot.create(data, SignalPlot.NumberAxis, "t", "v");
        plot.draw(chart);
        // chartPanel is static on SignalPlot, so the drawn chart is read back through the class
        // rather than through the instance.
        assertEquals(chart, SignalPlot.chartPanel.getChart());
        assertEquals(3, chart.getXYPlot().getDataset().getItemCount(0));
    }
}
