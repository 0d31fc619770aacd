/*
 * Checks, on the event dispatch thread, that each SimpleComboBox style from 0 to 3 selects an item
 * from the keyboard and fires exactly one SELECTED event. It also checks that restyling does not
 * pile up key listeners. For the two switch styles, the UI's right arrow button must also move the
 * selection forward.
 */
package com.selbedor.gui.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Choosing an item changes the selection in every style: popup keys in all, arrow buttons in the switches; a restyled box keeps one popup's keys. */
class SimpleComboBoxTest {
    /**
     * Calls each registered key listener directly, without the focus system, so no window or focus
     * is needed.
     */
    private static void press(SimpleComboBox box, int key) {
        KeyEvent e = new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener k : box.getKeyListeners()) k.keyPressed(e);
    }

    @Test
    void choosingAnItemSelectsItInEachStyle() throws Exception {
        for (int style = 0; style <= 3; style++) {
            final int s = style;
            SwingUtilities.invokeAndWait(() -> {
                SimpleComboBox box = new SimpleComboBox(new Object[] {"alpha", "beta", "gamma"});
                box.setStyle(s);
                int keyListeners = box.getKeyListeners().length;
                // Switching to the next style and back must leave the same number of key listeners
                // as before.
                box.setStyle((s + 1) % 4);
                box.setStyle(s);
                assertEquals(keyListeners, box.getKeyListeners().length, "style " + s);
                List<Object> selected = new ArrayList<>();
                box.addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) selected.add(e.getItem()); });
                // Down then Enter moves the selection from alpha to beta. Only SELECTED events are
                // recorded, so alpha's deselection does not count.
                press(box, KeyEvent.VK_DOWN);
                press(box, KeyEvent.VK_ENTER);
                assertEquals("beta", box.getSelectedItem(), "style " + s);
                assertEquals(List.of("beta"), selected, "style " + s);
                if (s == SimpleComboBox.SWITCH_STYLE_POPUP_ENABLED || s == SimpleComboBox.SWITCH_STYLE_POPUP_DISABLED) {
                    ((SimpleComboBox.SwitchComboBoxUI) box.getUI()).getRightButton().doClick();
                    assertEquals("gamma", box.getSelectedItem(), "style " + s);
                    assertEquals(List.of("beta", "gamma"), selected, "style " + s);
                }
            });
        }
    }
}
