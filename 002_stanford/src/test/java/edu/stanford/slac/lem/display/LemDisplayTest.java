/*
 * Builds a DataDisplay from a LEM collect on data reloaded from xal-lem.pvs before each test, then
 * checks the plotted values and the magnets table. The first test runs the CUD setup without the
 * table and reads the energy, optics and Bmag plots found inside the tab components. The second
 * uses design mode over two regions and checks table colours and how repeated updates treat the
 * EREF monitors.
 */
package edu.stanford.slac.lem.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import edu.stanford.lcls.xal.tools.lem.LEM;
import edu.stanford.slac.util.zplot.ZPlot;
import gov.sns.ca.ChannelFactory;
import standin.ca.PvStore;

/** The CUD and the stand-alone data display: energy profile, optics, Bmags and the Magnets table from a LEM collect. */
class LemDisplayTest {
    @BeforeEach
    void seed() throws Exception {
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
    }

    /**
     * Searches the component tree depth first and returns the ZPlot of the first ChartPanel met,
     * or null when there is none.
     */
    private static ZPlot plot(Component c) {
        if (c instanceof ChartPanel) return (ZPlot) ((ChartPanel) c).getChart().getPlot();
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) {
            ZPlot p = plot(k);
            if (p != null) return p;
        }
        return null;
    }

    /**
     * Y of the last item in series 0 of dataset 0.
     */
    private static double lastY(XYPlot p) {
        XYDataset d = p.getDataset(0);
        return d.getYValue(0, d.getItemCount(0) - 1);
    }

    /**
     * Matches z with ==, so z must equal a stored x value exactly; a miss throws AssertionError
     * instead of returning a default.
     */
    private static double yOf(XYPlot p, double z) {
        XYDataset d = p.getDataset(0);
        for (int i = 0; i < d.getItemCount(0); i++) if (d.getXValue(0, i) == z) return d.getYValue(0, i);
        throw new AssertionError("no item at z = " + z);
    }

    @Test
    void cudDisplayShowsEnergyProfileOpticsAndBmags() throws Exception {
        DataDisplay dd = new DataDisplay(new Dimension(800, 250));
        // With the data table off, four tabs are expected here, against five in the second test.
        dd.useDataTable(false);
        LEM lem = LEM.getInstance();
        lem.setSelectedRegions(new ArrayList<>(List.of(LEM._GUN_TO_BX02, LEM._BX02_TO_QM15, LEM._QM15_TO_BC2, LEM._BC2_TO_50B1, LEM._50B1_TO_DUMP)));
        lem.setMagnetGroups(new ArrayList<>(List.of(LEM.NON_OPT_MAGS, LEM.XYCORS)));
        lem.setCUD(true);
        // Regions, magnet groups and CUD mode are set before init, and the display is attached
        // with setLEM before the collect.
        lem.init();
        dd.setLEM(lem);
        lem.collectData(false);
        assertEquals(0, lem.getStatus());
        dd.updateLem(lem);

        ZPlot eng = plot(dd.getDataPane().getComponentAt(0));
        assertEquals(13.64, lastY((XYPlot) eng.getSubplot(1)), 1e-9);
        ZPlot optics = plot(dd.getDataPane().getComponentAt(1));
        XYPlot quads = (XYPlot) optics.getSubplot(0);
        // At z = 80 the quad subplot reads (1.2119 − 1.2625) × 1000 = −50.6 within 0.5, and at z =
        // 240 it reads 0.
        assertEquals((1.2119 - 1.2625) * 1000, yOf(quads, 80), 0.5);
        assertEquals(0, yOf(quads, 240), 1e-6);
        ZPlot bmags = plot(dd.getDataPane().getComponentAt(3));
        // Tab 3 holds the Bmag plot, whose first subplot reads 1.0 at z = 80.
        assertEquals(1.0, yOf((XYPlot) bmags.getSubplot(0), 80), 1e-9);
        assertEquals(4, dd.getDataPane().getTabCount());
        // the CUD collects without writing EACT
        assertEquals(1.2625, ChannelFactory.defaultFactory().getChannel("QUAD:LI21:401:EACT").getValDbl(), 1e-12);
    }

    @Test
    void dataDisplayTableMarksMagnetsOffTheirEnergy() throws Exception {
        DataDisplay dd = new DataDisplay();
        // This getInstance form takes mode, regions and groups together and is used without setCUD
        // or init.
        LEM lem = LEM.getInstance(LEM.MODE_DESIGN, new ArrayList<>(List.of(LEM._QM15_TO_BC2, LEM._BC2_TO_50B1)),
                new ArrayList<>(List.of(LEM.NON_OPT_MAGS, LEM.XYCORS)));
        lem.collectData(false);
        dd.updateLem(lem);

        assertEquals(5, dd.getDataPane().getTabCount());
        // Tab 4 is a JScrollPane whose viewport view is the magnets JTable.
        JTable table = (JTable) ((JScrollPane) dd.getDataPane().getComponentAt(4)).getViewport().getView();
        assertEquals(lem.getSelectedMags().size(), table.getRowCount());
        // Rows are found by name in column 0, so the checks do not rely on row order.
        int q21401 = -1, q23401 = -1;
        for (int r = 0; r < table.getRowCount(); r++) {
            if (table.getValueAt(r, 0).equals("Q21401")) q21401 = r;
            if (table.getValueAt(r, 0).equals("Q23401")) q23401 = r;
        }
        assertTrue(q21401 >= 0 && q23401 >= 0);
        // prepareRenderer gives column 8's foreground as drawn: red for Q21401 and (34, 139, 34)
        // green for Q23401.
        assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(q21401, 8), q21401, 8).getForeground());
        assertEquals(new Color(34, 139, 34), table.prepareRenderer(table.getCellRenderer(q23401, 8), q23401, 8).getForeground());

        // a second update, as the stand-alone loop makes each pass, replaces the EREF monitors
        Field watchers = PvStore.class.getDeclaredField("watchers");
        watchers.setAccessible(true);
        List<?> bx01 = (List<?>) ((Map<?, ?>) watchers.get(null)).get("LEM:BX01:EREF");
        int monitors = bx01.size();
        // The size is read again on the same list object after a second update and must not have
        // grown.
        dd.updateLem(lem);
        assertEquals(monitors, bx01.size());
        // one EREF off its collected value keeps the marker while others report unchanged ones
        PvStore.set("LEM:BX01:EREF", ChannelFactory.defaultFactory().getChannel("LEM:BX01:EREF").getValDbl() + 1);
        PvStore.set("LEM:BC1:EREF", ChannelFactory.defaultFactory().getChannel("LEM:BC1:EREF").getValDbl());
        // A posted task is awaited so both EREF events have been handled before the title is read.
        CountDownLatch events = new CountDownLatch(1);
        PvStore.post(events::countDown);
        events.await();
        assertTrue(dd.title.endsWith(" --- Energy Changed!"), dd.title);
    }
}
