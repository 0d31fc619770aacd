/*
 * Tests the displayer demo. A NumberDataSource feeds the consumers of NumberDisplayerPanel and
 * MultipleDisplayerPanel plus a Recorder, and a value the user changes in one displayer must come
 * back through the source exactly once. A second test starts the whole demo frame and sets a title
 * through its common controls. It then checks that every displayer, value label and chart on the
 * first tab has a positive size no smaller than its minimum height.
 */
package com.selbedor.gui.demo.displayerdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.selbedor.gui.LabelDisplayer;
import com.selbedor.gui.WheelswitchDisplayer;
import com.klg.jclass.chart.JCChart;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;

class DisplayerDemoTest {
    /** A consumer that records the values it gets. */
    static class Recorder implements NumberConsumer {
        final List<Double> values = new ArrayList<>();

        /**
         * Keeps each value as a double in arrival order, so the test can see how often each update
         * arrived.
         */
        public void updateValue(long t, Number v) { values.add(v.doubleValue()); }
        public void setCharacteristics(Map c) { }
        public void updateDataState(DataState s) { }
        /**
         * Returns itself only for a type it implements, and null otherwise.
         */
        public DataConsumer getDataConsumer(Class type) { return type.isInstance(this) ? this : null; }
    }

    @Test
    void sourceReachesEveryDisplayerAndUserChangesComeBackOnce() throws Exception {
        NumberDisplayerPanel numbers = new NumberDisplayerPanel();
        MultipleDisplayerPanel multiple = new MultipleDisplayerPanel();
        NumberDataSource source = new NumberDataSource();
        source.addConsumers(numbers.getNumberConsumers());
        source.addConsumers(multiple.getNumberConsumers());
        Recorder recorder = new Recorder();
        source.addConsumer(recorder);
        // The consumers of both panels plus the recorder must total 20.
        assertEquals(20, source.getConsumers().length);

        Map<String, Object> c = new HashMap<>();
        c.put("format", "%.1f");
        // The %.1f format from the characteristics makes the label show 3.25 as 3.3.
        source.setCharacteristics(c);
        source.setValue(3.25);
        // An empty invokeAndWait returns only after updates already queued on the event dispatch
        // thread have run.
        SwingUtilities.invokeAndWait(() -> { });
        LabelDisplayer label = (LabelDisplayer) numbers.getNumberConsumers()[4];
        assertEquals("3.3", label.getText());

        WheelswitchDisplayer wheel = (WheelswitchDisplayer) numbers.getNumberConsumers()[0];
        assertEquals(3.25, ((Number) wheel.getSpinner().getValue()).doubleValue());
        // Setting the spinner as a user would must send 4.5 back through the source. The recorder
        // then holds 3.25 and 4.5 once each, and the label shows 4.5.
        SwingUtilities.invokeAndWait(() -> wheel.getSpinner().setValue(4.5));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(3.25, 4.5), recorder.values);
        assertEquals("4.5", label.getText());
    }

    /** Displayers, their value labels and charts under c. */
    private static void collect(Component c, List<Component> out) {
        // Keeps each com.selbedor.gui class whose name ends in Displayer, each JCChart, and the
        // first child of each LabelDisplayer, then recurses into the children.
        if (c.getClass().getName().startsWith("com.selbedor.gui.") && c.getClass().getName().endsWith("Displayer")
                || c instanceof JCChart) out.add(c);
        if (c instanceof LabelDisplayer) out.add(((LabelDisplayer) c).getComponent(0));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, out);
    }

    @Test
    void everyDisplayerOfTheNumberTabKeepsItsRoomAfterATitleIsSet() throws Exception {
        DisplayerDemo.main(new String[0]);
        JFrame frame = null;
        // Polls up to 100 times, 50 ms apart, for the showing frame titled Displayer demo.
        for (int i = 0; i < 100 && frame == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames()) if ("Displayer demo".equals(f.getTitle()) && f.isShowing()) frame = (JFrame) f;
        }
        final JFrame demo = frame;
        List<Component> parts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // Child 1 of the content pane holds the common controls. Its first LabelFieldButton
            // has the title field at child 1 and the button at child 2.
            Container common = (Container) demo.getContentPane().getComponent(1);
            LabelFieldButton title = (LabelFieldButton) ((Container) common.getComponent(1)).getComponent(0);
            ((JTextField) title.getComponent(1)).setText("BPM Z");
            ((JButton) title.getComponent(2)).doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            // validate lays the frame out again after the title change, so the sizes read next
            // include it.
            demo.validate();
            collect(((JTabbedPane) demo.getContentPane().getComponent(0)).getComponentAt(0), parts);
        });
        // The number tab must give 13 parts.
        assertEquals(13, parts.size());
        for (Component c : parts) assertTrue(c.getWidth() > 0 && c.getHeight() > 0 && c.getHeight() >= c.getMinimumSize().height, c.toString());
        SwingUtilities.invokeAndWait(demo::dispose);
    }
}
