package edu.stanford.slac.gfw.ui.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Placeholder panel: its text centred on an opaque background, each new panel
 * taking the next colour of a fixed palette.
 */
public class ColoredPanel extends JPanel {
    private static final Color[] PALETTE = {Color.PINK, Color.CYAN, Color.ORANGE, Color.LIGHT_GRAY,
            Color.YELLOW, Color.GREEN, Color.MAGENTA, new Color(180, 200, 255)};
    private static int next = 0;

    public ColoredPanel(String text) {
        super(new BorderLayout());
        setOpaque(true);
        synchronized (ColoredPanel.class) {
            setBackground(PALETTE[next++ % PALETTE.length]);
        }
        add(new JLabel(text, SwingConstants.CENTER), BorderLayout.CENTER);
    }
}
