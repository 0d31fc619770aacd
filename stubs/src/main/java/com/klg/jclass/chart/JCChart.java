/*
 * Stand-in for the JClass chart library (com.klg.jclass.chart), which cannot be had:
 * only the members the selbedor chart code calls, drawn with plain Java2D.
 */
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A chart component: a header on top and a plot area below it, drawing the
 * views' data as lines and symbols (PLOT), clustered bars (BAR) or pies (PIE).
 * Button-1 drags with a trigger's modifiers zoom (action 1) or translate (action 2).
 */
public class JCChart extends JComponent {
    private static final long serialVersionUID = 1L;
    public static final int PLOT = 0, BAR = 9, PIE = 11;

    private final Map<Integer, ChartDataView> views = new HashMap<Integer, ChartDataView>();
    /**
     * The area's elevation, rotation, depth and fast-action settings are never used in drawing, so
     * no 3D effect is shown, unlike JClass.
     */
    private final JCChartArea area = new JCChartArea(this);
    private final Map<Integer, EventTrigger> triggers = new HashMap<Integer, EventTrigger>();
    private JComponent header;
    /**
     * The reset and cancel keys are stored but never read here, so pressing them does nothing,
     * whereas JClass uses them to reset or cancel user interactions.
     */
    int resetKey, cancelKey;
    String about;
    boolean allowUserChanges;
    private EventTrigger active;
    private Point dragStart, dragNow;

    public JCChart() {
        setLayout(new BorderLayout());
        setFocusable(true);
        setOpaque(true);
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(300, 200));
        setDataView(0, new ChartDataView());
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                active = null;
                if (e.getButton() == MouseEvent.BUTTON1) {
                    for (EventTrigger t : triggers.values()) {
                        if ((e.getModifiers() & 0xF) == t.modifiers) active = t;
                    }
                }
                dragStart = dragNow = e.getPoint();
            }

            public void mouseDragged(MouseEvent e) {
                if (active == null) return;
                if (active.action == 2) translate(dragNow, e.getPoint());
                dragNow = e.getPoint();
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                if (active != null && active.action == 1 && Math.abs(e.getX() - dragStart.x) > 2
                        && Math.abs(e.getY() - dragStart.y) > 2) {
                    zoom(dragStart, e.getPoint());
                }
                active = null;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setDataView(int i, ChartDataView v) {
        v.chart = this;
        views.put(i, v);
        repaint();
    }

    public ChartDataView getDataView(int i) {
        return views.get(i);
    }

    public JCChartArea getChartArea() {
        return area;
    }

    public void setHeader(JComponent c) {
        if (header != null) remove(header);
        header = c;
        add(c, BorderLayout.NORTH);
        revalidate();
    }

    public void setTrigger(int i, EventTrigger t) { triggers.put(i, t); }
    public void removeTrigger(int i) { triggers.remove(i); }
    public void setResetKey(int k) { resetKey = k; }
    public void setCancelKey(int k) { cancelKey = k; }
    public void setAbout(String s) { about = s; }
    public void setAllowUserChanges(boolean b) { allowUserChanges = b; }

    /** The rectangle in which data is drawn. */
    Rectangle plotArea() {
        int top = (header != null && header.isVisible() ? header.getHeight() : 0) + 10;
        return new Rectangle(60, top, Math.max(1, getWidth() - 75), Math.max(1, getHeight() - top - 40));
    }

    private JCAxis xAxis() { return area.getXAxis(0); }
    private JCAxis yAxis() { return area.getYAxis(0); }

    private double[] toData(Point p) {
        Rectangle r = plotArea();
        JCAxis x = xAxis(), y = yAxis();
        return new double[] {x.getMin() + (p.x - r.x) * (x.getMax() - x.getMin()) / r.width,
                y.getMin() + (r.y + r.height - p.y) * (y.getMax() - y.getMin()) / r.height};
    }

    private void zoom(Point a, Point b) {
        double[] d1 = toData(a), d2 = toData(b);
        xAxis().setMin(Math.min(d1[0], d2[0]));
        xAxis().setMax(Math.max(d1[0], d2[0]));
        yAxis().setMin(Math.min(d1[1], d2[1]));
        yAxis().setMax(Math.max(d1[1], d2[1]));
    }

    private void translate(Point from, Point to) {
        double[] d1 = toData(from), d2 = toData(to);
        JCAxis x = xAxis(), y = yAxis();
        double dx = d1[0] - d2[0], dy = d1[1] - d2[1];
        double x0 = x.getMin(), x1 = x.getMax(), y0 = y.getMin(), y1 = y.getMax();
        x.setMin(x0 + dx);
        x.setMax(x1 + dx);
        y.setMin(y0 + dy);
        y.setMax(y1 + dy);
    }

    private static int points(ChartDataModel m, int s) {
        return Math.min(m.getXSeries(s).length, m.getYSeries(s).length);
    }

    private static int maxPoints(ChartDataView v) {
        int n = 0;
        for (int s = 0; s < v.getNumSeries(); s++) n = Math.max(n, points(v.model, s));
        return n;
    }

    /** Centre pixel of the bar of series s at point p. */
    int barX(ChartDataView v, int s, int p) {
        Rectangle r = plotArea();
        double slot = r.width / (double) Math.max(1, maxPoints(v));
        JCBarChartFormat f = (JCBarChartFormat) v.getChartFormat();
        double cluster = slot * f.clusterWidth / 100.0;
        double bar = cluster / Math.max(1, v.getNumSeries());
        double step = bar * (1 - f.clusterOverlap / 100.0);
        return (int) Math.round(r.x + slot * (p + 0.5) - cluster / 2 + step * s + bar / 2);
    }

    /** The nearest point (PLOT) or bar top (BAR); null outside the plot area, with no series or in PIE mode. */
    public JCDataIndex pick(Point p, ChartDataView v) {
        if (v == null || v.model == null || v.getNumSeries() == 0 || v.chartType == PIE || !plotArea().contains(p)) {
            return null;
        }
        JCDataIndex best = null;
        double bestDist = Double.MAX_VALUE;
        for (int s = 0; s < v.getNumSeries() && s < v.model.getNumSeries(); s++) {
            for (int i = 0; i < points(v.model, s); i++) {
                JCDataIndex idx = new JCDataIndex(i, v.getSeries(s));
                Point q = v.dataIndexToCoord(idx);
                double d = v.pickFocus == 1 ? Math.abs(q.x - p.x) : q.distance(p);
                if (d < bestDist) {
                    bestDist = d;
                    best = idx;
                }
            }
        }
        return best;
    }

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0.create();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        // Only data view 0 is drawn; JClass draws every data view a chart holds.
        ChartDataView v = getDataView(0);
        Rectangle r = plotArea();
        if (v != null && v.chartType == PIE) {
            drawPies(g, v, r);
        } else {
            drawAxes(g, r);
            if (v != null && v.model != null) {
                if (v.chartType == BAR) drawBars(g, v, r);
                else drawLines(g, v, r);
            }
        }
        if (active != null && active.action == 1 && dragStart != null) {
            g.setColor(Color.GRAY);
            g.drawRect(Math.min(dragStart.x, dragNow.x), Math.min(dragStart.y, dragNow.y),
                    Math.abs(dragNow.x - dragStart.x), Math.abs(dragNow.y - dragStart.y));
        }
        g.dispose();
    }

    private void drawAxes(Graphics2D g, Rectangle r) {
        JCAxis x = xAxis(), y = yAxis();
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i <= 5; i++) {
            double xv = x.getMin() + i * (x.getMax() - x.getMin()) / 5, yv = y.getMin() + i * (y.getMax() - y.getMin()) / 5;
            int px = r.x + i * r.width / 5, py = r.y + r.height - i * r.height / 5;
            if (x.gridVisible) {
                g.setColor(x.getGridStyle().color);
                g.drawLine(px, r.y, px, r.y + r.height);
            }
            if (y.gridVisible) {
                g.setColor(y.getGridStyle().color);
                g.drawLine(r.x, py, r.x + r.width, py);
            }
            g.setColor(getForeground());
            g.drawLine(px, r.y + r.height, px, r.y + r.height + 4);
            g.drawLine(r.x - 4, py, r.x, py);
            String xl = x.label(xv), yl = y.label(yv);
            g.drawString(xl, px - fm.stringWidth(xl) / 2, r.y + r.height + 6 + fm.getAscent());
            g.drawString(yl, r.x - 6 - fm.stringWidth(yl), py + fm.getAscent() / 2);
        }
        g.setColor(getForeground());
        g.drawRect(r.x, r.y, r.width, r.height);
        if (x.title != null) g.drawString(x.title.text, r.x + (r.width - fm.stringWidth(x.title.text)) / 2, getHeight() - 4);
        if (y.title != null) g.drawString(y.title.text, 2, r.y - 2 + fm.getAscent());
    }

    private void drawLines(Graphics2D g, ChartDataView v, Rectangle r) {
        Graphics2D c = (Graphics2D) g.create();
        c.clipRect(r.x, r.y, r.width + 1, r.height + 1);
        for (int s = 0; s < v.getNumSeries() && s < v.model.getNumSeries(); s++) {
            JCChartStyle st = v.getSeries(s).getStyle();
            Point prev = null;
            for (int i = 0; i < points(v.model, s); i++) {
                Point p = v.unmap(v.model.getXSeries(s)[i], v.model.getYSeries(s)[i]);
                if (prev != null && st.linePattern != 0) {
                    c.setColor(st.lineColor);
                    c.setStroke(st.linePattern == 2 ? new BasicStroke(st.lineWidth, BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_MITER, 10, new float[] {6, 4}, 0) : new BasicStroke(st.lineWidth));
                    c.drawLine(prev.x, prev.y, p.x, p.y);
                }
                if (st.symbolSize > 0) {
                    c.setColor(st.symbolColor);
                    c.fillRect(p.x - st.symbolSize / 2, p.y - st.symbolSize / 2, st.symbolSize, st.symbolSize);
                }
                prev = p;
            }
        }
        c.dispose();
    }

    private void drawBars(Graphics2D g, ChartDataView v, Rectangle r) {
        int slots = Math.max(1, maxPoints(v));
        double cluster = r.width / (double) slots * ((JCBarChartFormat) v.getChartFormat()).clusterWidth / 100.0;
        int w = Math.max(1, (int) (cluster / Math.max(1, v.getNumSeries())));
        int base = v.unmap(0, yAxis().getOrigin()).y;
        for (int s = 0; s < v.getNumSeries() && s < v.model.getNumSeries(); s++) {
            JCChartStyle st = v.getSeries(s).getStyle();
            for (int i = 0; i < points(v.model, s); i++) {
                Point top = v.dataIndexToCoord(new JCDataIndex(i, v.getSeries(s)));
                g.setColor(st.fillColor);
                g.fillRect(top.x - w / 2, Math.min(top.y, base), w, Math.abs(base - top.y));
            }
        }
    }

    private void drawPies(Graphics2D g, ChartDataView v, Rectangle r) {
        if (v.model == null) return;
        int n = maxPoints(v);
        for (int i = 0; i < n; i++) {
            double total = 0;
            for (int s = 0; s < v.getNumSeries(); s++) if (i < points(v.model, s)) total += Math.abs(v.model.getYSeries(s)[i]);
            int size = Math.min(r.height, r.width / Math.max(1, n)) - 10;
            int x = r.x + i * r.width / Math.max(1, n) + 5;
            double angle = 90;
            for (int s = 0; s < v.getNumSeries() && total > 0; s++) {
                if (i >= points(v.model, s)) continue;
                double sweep = 360 * Math.abs(v.model.getYSeries(s)[i]) / total;
                g.setColor(v.getSeries(s).getStyle().fillColor);
                g.fillArc(x, r.y, size, size, (int) Math.round(angle), (int) Math.round(sweep));
                angle += sweep;
            }
        }
    }
}
