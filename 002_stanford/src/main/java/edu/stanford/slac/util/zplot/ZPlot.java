package edu.stanford.slac.util.zplot;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultXYDataset;

import edu.stanford.slac.util.zplot.model.Beamline;
import edu.stanford.slac.util.zplot.model.Device;

/**
 * Stacked subplots on a shared z axis, plus a cartoon subplot appended last
 * that shows the devices and beamlines.
 */
public class ZPlot extends CombinedDomainXYPlot {
    private static final long serialVersionUID = 1L;

    public enum RendererType { LINE, FEATHER }

    private final Set<Integer> skipped = new HashSet<Integer>();
    private final XYPlot cartoon;

    public ZPlot(int n) {
        super(new NumberAxis("z (m)"));
        for (int i = 0; i < n; i++) {
            add(new XYPlot(null, null, new NumberAxis(), null));
        }
        NumberAxis cartoonAxis = new NumberAxis();
        cartoonAxis.setVisible(false);
        cartoonAxis.setRange(-1, 1);
        cartoon = new XYPlot(null, null, cartoonAxis, null);
        add(cartoon, 1);
    }

    public XYPlot getSubplot(int i) {
        return (XYPlot) getSubplots().get(i);
    }

    /** Shows the devices as dataset datasetIndex of p, replacing what was there. */
    public void setDevices(XYPlot p, Device[] d, int datasetIndex, RendererType t) {
        double[][] xy = new double[2][d.length];
        for (int i = 0; i < d.length; i++) {
            xy[0][i] = d[i].getZ();
            xy[1][i] = d[i].getValue();
        }
        DefaultXYDataset data = new DefaultXYDataset();
        data.addSeries("devices", xy);
        p.setDataset(datasetIndex, data);
        p.setRenderer(datasetIndex, t == RendererType.FEATHER ? new ZPlotFeatherRenderer(d) : new ZPlotLineAndShapeRenderer(d));
    }

    /** Subplot i draws its own domain axis a, kept on the shared domain range. */
    public void setSubplotDomainAxis(int i, final ValueAxis a) {
        getSubplot(i).setDomainAxis(a);
        a.setRange(getDomainAxis().getRange());
        getDomainAxis().addChangeListener(e -> a.setRange(getDomainAxis().getRange(), true, false));
    }

    /** A live set of subplot indices that are neither drawn nor given height. */
    public Set<Integer> getSkippedSubplotIndices() {
        return skipped;
    }

    /** Puts the devices' widgets and the beamlines on the cartoon subplot. */
    public void labelDevices(Device[] d, Beamline[] b) {
        setDevices(cartoon, d, 0, RendererType.LINE);
        ((ZPlotLineAndShapeRenderer) cartoon.getRenderer(0)).setBaseLinesVisible(false);
        double[][] xy = new double[2][d.length];
        for (int i = 0; i < d.length; i++) {
            xy[0][i] = d[i].getZ();
        }
        ((DefaultXYDataset) cartoon.getDataset(0)).addSeries("devices", xy);
        cartoon.clearDomainMarkers();
        for (Beamline line : b) {
            IntervalMarker m = new IntervalMarker(line.getStartZ(), line.getEndZ());
            m.setLabel(line.getName());
            m.setAlpha(0.2f);
            cartoon.addDomainMarker(m);
        }
    }

    public void draw(Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info) {
        @SuppressWarnings("unchecked")
        List<XYPlot> plots = getSubplots();
        for (int i = 0; i < plots.size(); i++) {
            plots.get(i).setWeight(skipped.contains(i) ? 0 : 1);
        }
        super.draw(g2, area, anchor, parentState, info);
    }
}
