/*
 * Stand-in for XAL (tools), which cannot be had: only the members the project calls.
 */
package gov.sns.tools.swing;

import javax.swing.JTextField;

/** A text field holding a number; getValue keeps the last valid value. */
public class DecimalField extends JTextField {
    private static final long serialVersionUID = 1L;
    private double value;

    public DecimalField(double value, int columns) {
        super(Double.toString(value), columns);
        this.value = value;
    }

    public double getValue() {
        try {
            value = Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            setText(Double.toString(value));
        }
        return value;
    }
}
