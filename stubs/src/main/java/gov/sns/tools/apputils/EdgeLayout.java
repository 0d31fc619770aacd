/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.apputils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/** Places each component at its (left, top) offset with its preferred size. */
public class EdgeLayout implements LayoutManager2 {
    /** top, left, bottom, right of each component. */
    private final Map<Component, int[]> constraints = new HashMap<Component, int[]>();

    /** The strut mode is not used. */
    public void setConstraints(Component c, int top, int left, int bottom, int right, int mode) {
        constraints.put(c, new int[] {top, left, bottom, right});
    }

    private int[] edges(Component c) {
        int[] e = constraints.get(c);
        return e == null ? new int[4] : e;
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component c : parent.getComponents()) {
            int[] e = edges(c);
            Dimension d = c.getPreferredSize();
            // This stub places each component by its top and left offsets at its preferred size,
            // whereas XAL's EdgeLayout also honours the bottom and right offsets.
            c.setBounds(in.left + e[1], in.top + e[0], d.width, d.height);
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0, h = 0;
        for (Component c : parent.getComponents()) {
            int[] e = edges(c);
            Dimension d = c.getPreferredSize();
            w = Math.max(w, e[1] + d.width + e[3]);
            h = Math.max(h, e[0] + d.height + e[2]);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
    public Dimension maximumLayoutSize(Container target) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
    public void addLayoutComponent(String name, Component comp) { }
    public void addLayoutComponent(Component comp, Object constraint) { }
    public void removeLayoutComponent(Component comp) { constraints.remove(comp); }
    public float getLayoutAlignmentX(Container target) { return 0; }
    public float getLayoutAlignmentY(Container target) { return 0; }
    public void invalidateLayout(Container target) { }
}
