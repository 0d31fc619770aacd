/*
 * Drives the event-generator GUI against PvStore seeded from evgui.pvs, checking the process
 * variables that its buttons write. The GUI is launched once by EvguiLauncher, and its buttons are
 * clicked on the Swing event thread. Tests run in @Order sequence and share the one panel and
 * store, so later tests see earlier writes. The Put buttons of orders 2 and 3 fill masks and
 * patterns, order 5 adds and removes rows, and order 6 saves the rate definitions. After a click
 * each check polls PvStore in a bounded sleep loop before asserting, instead of reading straight
 * away.
 */
package edu.stanford.slac.evgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import edu.stanford.slac.evgui.controller.InputBitsTableModel;
import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.InputBit;
import edu.stanford.slac.evgui.ui.EvguiPanel;
import standin.ca.PvStore;

/** Drives the event-generator GUI on the channel-access stand-in seeded with the default configuration. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EvguiTest {
    /**
     * Set by load from the first frame whose title starts with "Evgui", taking its first content
     * component; static so every test reaches the same GUI.
     */
    private static EvguiPanel panel;

    /**
     * Reads the value held in PvStore directly, not through channel access; the cast holds only
     * for PVs stored as double arrays.
     */
    private static double[] pv(String name) {
        return (double[]) PvStore.entry(name).value;
    }

    /**
     * Returns "" for anything that is not a String, so an unset or emptied name compares as ""
     * instead of failing a cast.
     */
    private static String str(String name) {
        Object v = PvStore.entry(name).value;
        return v instanceof String ? (String) v : "";
    }

    /**
     * invokeAndWait blocks until the runnable has run on the event thread, so the caller carries
     * on only after the click has been handled there.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @BeforeAll
    static void load() throws Exception {
        // The path is relative, so the tests must run from a module directory that sits beside
        // stubs.
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/evgui.pvs"));
        EvguiLauncher.main(new String[0]);
        // The panel is looked up only after main returns, waiting up to 200 × 100 ms = 20 s for
        // the frame to exist and its beam-rate table to have rows.
        for (int i = 0; i < 200 && (panel == null || panel.beamRateNamesPanel.beamRatesTable.getRowCount() == 0); i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f.getTitle().startsWith("Evgui")) panel = (EvguiPanel) ((JFrame) f).getContentPane().getComponent(0);
            }
        }
    }

    @Test
    @Order(1)
    void loadsModifiersGroupsInputsAndRates() {
        JTable mods = panel.modifierBitsPanel.modifiersTable;
        // The last modifier row is checked in two places: its name in column 1 and its integer in
        // column 3.
        assertEquals("beam_code (PP)", mods.getValueAt(mods.getRowCount() - 1, 1));
        assertEquals(8, mods.getValueAt(mods.getRowCount() - 1, 3));
        assertEquals(Integer.class, mods.getColumnClass(3));
        assertEquals(1, panel.rateGroupsPanel.rateGroupsTable.getRowCount());
        assertEquals(Boolean.class, panel.rateGroupsPanel.rateGroupsTable.getColumnClass(2));
        assertEquals("Input_9", panel.inputBitsPanel.inputBitsTable.getValueAt(9, 0));
        JTable rates = panel.beamRateNamesPanel.beamRatesTable;
        assertEquals(1, rates.getRowCount());
        assertEquals("Rate_A", rates.getValueAt(0, 1));
    }

    @Test
    @Order(2)
    void putModifiersWritesPnbnAndMasks() throws Exception {
        onEdt(() -> panel.modifierBitsPanel.putModifierButton.doClick());
        // An empty mask array means the put has not arrived yet; the wait is at most 100 × 50 ms.
        for (int i = 0; i < 100 && pv("IOC:IN20:EV01:PNET_MASK_MOD1").length == 0; i++) Thread.sleep(50);
        // PvStore keeps the mask words as doubles, so they are cast to int before comparing.
        assertEquals(-7937, (int) pv("IOC:IN20:EV01:PNET_MASK_MOD1")[0]);
        assertEquals(-1, (int) pv("IOC:IN20:EV01:PNET_MASK_MOD4")[0]);
        // Slot 2 is expected empty, while slot 1 carries beam_code (PP), the name of the last
        // modifier row seen in the first test.
        assertEquals("", str("PNBN:MP00:2:NAME"));
        assertEquals("beam_code (PP)", str("PNBN:MP00:1:NAME"));

        // a modifier bit that cannot be written is reported, not logged as saved
        PvStore.onPut("PNBN:MP00:1:NAME", () -> { throw new IllegalStateException("write refused"); });
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing buffer so the GUI's report can be polled;
        // finally restores the stream even if the wait fails.
        System.setErr(new PrintStream(buf, true));
        try {
            onEdt(() -> panel.modifierBitsPanel.putModifierButton.doClick());
            for (int i = 0; i < 100 && !buf.toString().contains("Evgui: "); i++) Thread.sleep(50);
        } finally {
            System.setErr(err);
        }
        assertTrue(buf.toString().contains("Evgui: 1 modifier bits could not be written."), buf.toString());
    }

    @Test
    @Order(3)
    void putCheckedRateGroupsWritesPatterns() throws Exception {
        onEdt(() -> {
            // Ticking the row's column-0 box and clicking inside one invokeAndWait keeps the two
            // steps in order on the event thread.
            panel.rateGroupsPanel.rateGroupsTable.setValueAt(Boolean.TRUE, 0, 0);
            panel.rateGroupsPanel.putRateGroupsButton.doClick();
        });
        // Waits for the pattern waveform to reach 43200 entries, then 500 ms more so the other PVs
        // written with it have arrived.
        for (int i = 0; i < 100 && pv("IOC:IN20:EV01:RG01_PATTRNS").length < 43200; i++) Thread.sleep(100);
        Thread.sleep(500);
        double[] patterns = pv("IOC:IN20:EV01:RG01_PATTRNS");
        assertEquals(2560, (int) patterns[0]);
        // Index 144 × 19 = 2736 holds the same value as index 0, while index 4 holds 0; testMain
        // below prints that same 2736 entry.
        assertEquals(2560, (int) patterns[144 * 19]);
        assertEquals(0, (int) patterns[4]);
        assertEquals("Group_A", str("IOC:IN20:EV01:RG01_NAME"));
        assertEquals("Rate_A", str("IOC:IN20:EV01:RG01_RATE01_NAME"));
        assertEquals(1, (int) pv("IOC:IN20:EV01:TS_RG")[3]);

        // a group not selected for upload keeps its timeslots
        PvStore.set("IOC:IN20:EV01:TS_RG", 9, 9, 9, 9, 9, 9);
        onEdt(() -> {
            panel.rateGroupsPanel.rateGroupsTable.setValueAt(Boolean.FALSE, 0, 0);
            panel.rateGroupsPanel.putRateGroupsButton.doClick();
        });
        for (int i = 0; i < 100 && pv("IOC:IN20:EV01:TS_RG")[0] == 9; i++) Thread.sleep(50);
        Thread.sleep(500);
        // Reading 1 rather than 9 shows the array was rewritten, and group 1's slot kept, although
        // its box was unticked.
        assertEquals(1, (int) pv("IOC:IN20:EV01:TS_RG")[3]);
    }

    @Test
    @Order(4)
    void patternsTabShowsComputedColumns() throws Exception {
        // Index 4 selects the patterns tab; the half second gives its tables time to fill before
        // the lookup.
        onEdt(() -> panel.tabbedPane.setSelectedIndex(4));
        Thread.sleep(500);
        JTable cfg = (JTable) edu.stanford.slac.swing.util.Swinger.findComponent(panel.patternsPanel,
                c -> c instanceof edu.stanford.slac.evgui.ui.table.ModifierConfigsTable);
        // The column is found by its header "1", not by its position.
        int col = cfg.getColumnModel().getColumnIndex("1");
        assertEquals("10", String.valueOf(cfg.getValueAt(0, col)));
    }

    @Test
    @Order(5)
    void closingTheInputNamesDialogKeepsTheCell() throws Exception {
        JTable rates = panel.beamRateNamesPanel.beamRatesTable;
        Object before = rates.getValueAt(0, 3);
        onEdt(() -> rates.editCellAt(0, 3));
        // The editor button is clicked with invokeLater, not invokeAndWait, so the test thread
        // stays free to find and close the dialog the click opens.
        SwingUtilities.invokeLater(() -> ((JButton) rates.getEditorComponent()).doClick());
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Select input bit names...".equals(((JDialog) w).getTitle())) dialog = (JDialog) w;
            }
        }
        // An effectively final copy of dialog, so the lambdas below can use it.
        JDialog shown = dialog;
        JList<?> names = (JList<?>) edu.stanford.slac.swing.util.Swinger.findComponent(shown, c -> c instanceof JList);
        onEdt(() -> names.setSelectedIndex(4));
        // WINDOW_CLOSING acts like the window's close button, so the name chosen at index 4 must
        // not reach the cell.
        onEdt(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(300);
        assertEquals(before, rates.getValueAt(0, 3));
    }

    @Test
    @Order(5)
    void inputBitsTableHasOneRowPerInputBit() {
        // Uses its own EvgModel with no GUI: a bit added to the model's list after the table model
        // exists shows up as its last row.
        EvgModel model = new EvgModel();
        InputBitsTableModel table = new InputBitsTableModel(model);
        assertEquals(0, table.getRowCount());
        model.inputBits.add(new InputBit("Input_0"));
        assertEquals("Input_0", table.getValueAt(table.getRowCount() - 1, 0));
    }

    @Test
    @Order(5)
    void addRemoveAndDuplicateRateNames() throws Exception {
        // The modifier add runs too, but only the rate-group and beam-rate row counts are
        // asserted.
        onEdt(() -> panel.modifierBitsPanel.addRemovePanel.addButton.doClick());
        onEdt(() -> panel.rateGroupsPanel.addRemovePanel.addButton.doClick());
        assertEquals(2, panel.rateGroupsPanel.rateGroupsTable.getRowCount());
        onEdt(() -> panel.beamRateNamesPanel.addRemovePanel.addButton.doClick());
        JTable rates = panel.beamRateNamesPanel.beamRatesTable;
        assertEquals(3, rates.getRowCount());
        int dialogs = countDialogs();
        // Copying row 1's name into row 2 creates a duplicate rate name; after 300 ms exactly one
        // more dialog is expected to be showing.
        onEdt(() -> rates.setValueAt(rates.getValueAt(1, 1), 2, 1));
        Thread.sleep(300);
        assertEquals(dialogs + 1, countDialogs());
        onEdt(() -> {
            // Row 2 is selected first because the remove button is pressed with that selection in
            // place.
            rates.setRowSelectionInterval(2, 2);
            panel.beamRateNamesPanel.addRemovePanel.removeButton.doClick();
        });
        assertEquals(2, rates.getRowCount());
    }

    /**
     * Counts every showing JDialog, including any left open earlier, so callers compare a count
     * before and after.
     */
    private static int countDialogs() {
        int n = 0;
        for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) n++;
        return n;
    }

    @Test
    @Order(6)
    void saveAllConfigsWritesRateDefinitions() throws Exception {
        // A name is planted in group slot 20 so the poll can see when the save has emptied it.
        PvStore.set("RATE_GROUP:GLB0:20:NAME", "stale");
        onEdt(() -> panel.saveRatesConfigButton.doClick());
        for (int i = 0; i < 100 && !str("RATE_GROUP:GLB0:20:NAME").isEmpty(); i++) Thread.sleep(100);
        assertEquals("", str("RATE_GROUP:GLB0:20:NAME"));
        assertEquals("Group_A", str("RATE_GROUP:GLB0:1:NAME"));
        assertEquals("Rate_A", str("RATE_DEF:GLB0:1:SHORT_NAME"));
    }

    @Test
    @Order(7)
    void testMainPrintsThePatternWaveform() {
        // System.out is captured while the main of the separate evgui.test.EvguiTest class runs.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            edu.stanford.slac.evgui.test.EvguiTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        // The output has index: value lines, with the value also printed in hex, as in 2560
        // (00000a00).
        assertTrue(s.contains("0: 2560 (00000a00)") && s.contains("144: 2560") && s.contains("2736: 2560"), s);
        // Splitting on ": 2560 " and subtracting one counts the lines with that value, and 20 are
        // expected.
        assertEquals(20, s.split(": 2560 ").length - 1);
    }
}
