/*
 * Builds the demo on the event thread. The number consumers of both panels are registered with the
 * number source and with the common panel, so both feed the same displayers. The frame is then
 * shown, and the source is started last.
 */
package com.selbedor.gui.demo.displayerdemo;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the displayer demo: the displayer panels fed by one number source,
 * with the common title and data-state controls below.
 */
public class DisplayerDemo {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			NumberDisplayerPanel numbers = new NumberDisplayerPanel();
			MultipleDisplayerPanel multiple = new MultipleDisplayerPanel();
			CommonProducerPanel common = new CommonProducerPanel();
			NumberDataSource source = new NumberDataSource();
			source.addConsumers(numbers.getNumberConsumers());
			source.addConsumers(multiple.getNumberConsumers());
			common.addConsumers(numbers.getNumberConsumers());
			common.addConsumers(multiple.getNumberConsumers());
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Number displayers", numbers);
			tabs.addTab("Multiple displayer", multiple);
			JFrame frame = new JFrame("Displayer demo");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(tabs, BorderLayout.CENTER);
			frame.getContentPane().add(common, BorderLayout.SOUTH);
			frame.setSize(900, 700);
			frame.setVisible(true);
			// Started only after the frame is visible and every consumer is attached, so no value
			// is produced before the displayers can receive it.
			source.startRandom();
		});
	}
}
