/*
 * Checks how ClassEntryPanel judges a class name typed into its text field and submitted with an
 * action event, and what its BeanInfo exposes.
 */
package com.selbedor.gui.components.introspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClassEntryPanelTest {
    @Test
    void typedClassNamesFollowTheInterfaceAndSuperclassRules() {
        ClassEntryPanel panel = new ClassEntryPanel();
        List<Object> fired = new ArrayList<>();
        panel.addPropertyChangeListener("userClass", e -> fired.add(e.getNewValue()));
        panel.setSuperClass(Number.class);
        // With Number as the superclass, Integer is accepted and String is rejected, which leaves
        // userClass null.
        panel.getTextField().setText("java.lang.Integer");
        panel.getTextField().postActionEvent();
        assertEquals(Integer.class, panel.getUserClass());
        panel.getTextField().setText("java.lang.String");
        panel.getTextField().postActionEvent();
        assertNull(panel.getUserClass());
        panel.setSuperClass(null);
        // With no superclass but interfaces not allowed, Runnable is rejected. An unknown name is
        // rejected as well and turns the field to the error colour.
        panel.setAllowInterface(false);
        panel.getTextField().setText("java.lang.Runnable");
        panel.getTextField().postActionEvent();
        assertNull(panel.getUserClass());
        panel.getTextField().setText("no.such.Type");
        panel.getTextField().postActionEvent();
        assertNull(panel.getUserClass());
        assertEquals(panel.getErrorColor(), panel.getTextField().getForeground());
        // Only the first userClass event is checked: its new value is Integer.
        assertEquals(List.of(Integer.class), fired.subList(0, 1));
    }

    @Test
    void beanInfoDescribesTheBean() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(ClassEntryPanel.class);
        // ClassEntryPanelBeanInfo declares nine properties. Through the Introspector, userClass is
        // bound and read-only, and a main method is listed.
        assertEquals(9, new ClassEntryPanelBeanInfo().getPropertyDescriptors().length);
        PropertyDescriptor user = null;
        for (PropertyDescriptor d : info.getPropertyDescriptors()) if (d.getName().equals("userClass")) user = d;
        assertTrue(user.isBound());
        assertNull(user.getWriteMethod());
        assertTrue(java.util.Arrays.stream(info.getMethodDescriptors()).anyMatch(m -> m.getName().equals("main")));
    }
}
