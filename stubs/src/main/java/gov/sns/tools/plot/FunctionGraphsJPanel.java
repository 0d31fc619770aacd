/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.plot;

import java.awt.Graphics;

import javax.swing.JPanel;

/** An empty graph: its name as title, two axes and their names. */
public class FunctionGraphsJPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private String xName = "", yName = "";

    public void setAxisNames(String xName, String yName) {
        this.xName = xName;
        this.yName = yName;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth(), h = getHeight();
        g.setColor(getForeground());
        if (getName() != null) g.drawString(getName(), w / 2 - g.getFontMetrics().stringWidth(getName()) / 2, 15);
        g.drawLine(40, h - 25, w - 10, h - 25);
        g.drawLine(40, 25, 40, h - 25);
        g.drawString(xName, w / 2, h - 8);
        g.drawString(yName, 5, 20);
    }
}
