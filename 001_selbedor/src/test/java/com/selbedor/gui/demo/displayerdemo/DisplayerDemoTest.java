package com.selbedor.gui.demo.displayerdemo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.selbedor.gui.LabelDisplayer;
import com.selbedor.gui.WheelswitchDisplayer;
import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataState;
import com.selbedor.gui.displayers.NumberConsumer;

class DisplayerDemoTest {
    /** A consumer that records the values it gets. */
    static class Recorder implements NumberConsumer {
        final List<Double> values = new ArrayList<>();

        public void updateValue(long t, Number v) { values.add(v.doubleValue()); }
        public void setCharacteristics(Map c) { }
        public void updateDataState(DataState s) { }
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
        assertEquals(20, source.getConsumers().length);

        Map<String, Object> c = new HashMap<>();
        c.put("format", "%.1f");
        source.setCharacteristics(c);
        source.setValue(3.25);
        SwingUtilities.invokeAndWait(() -> { });
        LabelDisplayer label = (LabelDisplayer) numbers.getNumberConsumers()[4];
        assertEquals("3.3", label.getText());

        WheelswitchDisplayer wheel = (WheelswitchDisplayer) numbers.getNumberConsumers()[0];
        assertEquals(3.25, ((Number) wheel.getSpinner().getValue()).doubleValue());
        SwingUtilities.invokeAndWait(() -> wheel.getSpinner().setValue(4.5));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(3.25, 4.5), recorder.values);
        assertEquals("4.5", label.getText());
    }
}
