/*
 * Builds the alarmed-magnet list for three sequences from the seeded alarm severities and checks
 * which magnets come out as out of tolerance, and one widget colour. It then puts those devices on
 * a two-subplot ZPlot with a feather renderer. The plot checks cover the number of subplots after
 * labelling, one data item per device, and a renderer tooltip that matches the device's own
 * tooltip.
 */
package edu.stanford.slac.AlarmedMagnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.Test;

import edu.stanford.slac.AlarmedMagnet.model.AlarmedMagnetSetup;
import edu.stanford.slac.util.zplot.ZPlot;
import edu.stanford.slac.util.zplot.ZPlotFeatherRenderer;
import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;
import standin.ca.PvStore;

/** The out-of-tolerance magnets of the example's sequences, from seeded alarm severities, on a z plot. */
class AlarmedMagnetsZPlotTest {
    @Test
    void outOfToleranceMagnetsGoOnTheZPlot() throws Exception {
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
        ArrayList<String> seqs = new ArrayList<>(List.of("BXG TO BX01", "BX02 TO QM15", "QM15 TO FV2"));
        AlarmedMagnetSetup setup = AlarmedMagnetSetup.getInstance();
        setup.setAlarmedMagnetListFromModel(seqs);
        // With MAD names switched off, the names compared below are device names such as
        // QUAD:IN20:371.
        setup.setShowMadNames(false);
        ArrayList<Device> out = setup.getOutOfTolMagnetsToPlot();
        // Sorting before the comparison makes the order returned by the setup irrelevant.
        List<String> names = out.stream().map(Device::getName).sorted().collect(Collectors.toList());
        assertEquals(List.of("BEND:LI24:790", "LI22:XCOR:402", "LI23:QUAD:401", "QUAD:IN20:361", "QUAD:IN20:371",
                "XCOR:LI21:275", "YCOR:LI21:276"), names);
        Device qa02 = out.stream().filter(d -> d.getName().equals("QUAD:IN20:371")).findFirst().get();
        // QUAD:IN20:371's seeded severity must map to a red widget.
        assertEquals(java.awt.Color.RED, qa02.getWidget().getColor());

        ZPlot plot = new ZPlot(2);
        Device[] devices = out.toArray(new Device[0]);
        plot.setDevices(plot.getSubplot(0), devices, 0, ZPlot.RendererType.FEATHER);
        plot.labelDevices(devices, new Beamline[] {new Beamline("bl0", 0, 100)});
        // The plot was created with two subplots, and the test expects labelDevices to add a
        // third.
        assertEquals(3, plot.getSubplots().size());
        XYPlot first = plot.getSubplot(0);
        assertTrue(first.getRenderer(0) instanceof ZPlotFeatherRenderer);
        // The first series holds one item per device, and the tooltip generated for item 0 must
        // equal the first device's tooltip.
        assertEquals(devices.length, first.getDataset(0).getItemCount(0));
        assertEquals(devices[0].getTooltip(), first.getRenderer(0).getToolTipGenerator(0, 0).generateToolTip(first.getDataset(0), 0, 0));
    }
}
