/*
 * A combo box that draws only its selected item through a cell renderer and swaps between
 * pluggable UIs by a numeric style. Each UI installs a popup list, a renderer pane and a layout
 * manager on the box. The layout manager hands placement back to the installed UI, which sizes the
 * box from its widest and tallest rendered item. The switch and drop-down UIs add arrow buttons,
 * then shrink the painted cell and widen the preferred size to make room for them. A small demo
 * picks the style from a second combo box.
 */
package com.selbedor.gui.components;

import com.selbedor.gui.components.util.ColorHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.metal.MetalBorders;

public class SimpleComboBox extends JComboBox {

	/**
	 * Rendered just as simple box even when editable
	 */
	public static int SIMPLE_STYLE = 0;
	
	/**
	 * Simple with drop down colapsed
	 */
	public static int DROP_DOWN_STYLE = 3;
	
	/**
	 * Switch with left and right arrow buttons and popup enabled
	 */
	public static int SWITCH_STYLE_POPUP_ENABLED = 1;

	/**
	 * Colapsed switch without popup
	 */
	public static int SWITCH_STYLE_POPUP_DISABLED = 2;
	
	/**
	 * Used to render only previewed item of the list in combo box
	 */
	private ListCellRenderer selectedItemRenderer = null;
	
	/**
	 * Cahnges will take place when a new value is set
	 */
	private int style = SIMPLE_STYLE;

	/**
	 * SimpleComboBox constructor comment.
	 * @param aModel javax.swing.ComboBoxModel
	 */
	public SimpleComboBox(ComboBoxModel aModel) {
		super(aModel);
		init();
	}

	/**
	 * SimpleComboBox constructor comment.
	 * @param items java.lang.Object[]
	 */
	public SimpleComboBox(Object[] items) {
		super(items);
		init();
	}

	/**
	 * SimpleComboBox constructor comment.
	 * @param items java.util.Vector
	 */
	public SimpleComboBox(Vector items) {
		super(items);
		init();
	}

	/**
	 * SimpleComboBox constructor comment.
	 */
	public SimpleComboBox() {
		super();
		init();
	}

	/**
	 * Runs after the JComboBox constructor, whose look-and-feel UI the setUI override below has
	 * already refused, so this is where the first UI gets installed.
	 */
	private void init() {
		// setUI drops the look-and-feel UI that installs an editor, and setSelectedItem hands
		// every selection to the editor, editable or not.
		if (getEditor() == null) {
			setEditor(new BasicComboBoxEditor());
		}
		setUI(new SimpleComboBoxUI());

		//Default border for combo box is not flush and is l&f dependent
		setBorder(new MetalBorders.Flush3DBorder());
	}

	/**
	 * Accepts only SimpleComboBoxUI and its subclasses and silently ignores any other UI, so
	 * look-and-feel updates leave the current UI in place.
	 */
	public void setUI(ComboBoxUI ui) {
		if (ui instanceof SimpleComboBoxUI) {
			super.setUI(ui);
		}
	}
	
	public ListCellRenderer getSelectedItemRenderer() {
		return selectedItemRenderer;
	}

	public void setSelectedItemRenderer(ListCellRenderer newSelectedItemRenderer) {
		ListCellRenderer oldSelectedItemRenderer = selectedItemRenderer;
		selectedItemRenderer = newSelectedItemRenderer;
		firePropertyChange("selectedItemRenderer", oldSelectedItemRenderer, newSelectedItemRenderer);
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Each style gets a fresh UI instance; setUI uninstalls the old UI, removing its listeners and
	 * buttons, before installing the new one. An unknown value throws before the style field or
	 * any property event changes.
	 */
	public void setStyle(int newStyle) {
		if (style == newStyle) {
			return;
		}
		if (newStyle == SIMPLE_STYLE) {
			setUI(new SimpleComboBoxUI());
		} else if (newStyle == DROP_DOWN_STYLE) {
			setUI(new DropComboBoxUI());
		} else if (newStyle == SWITCH_STYLE_POPUP_ENABLED) {
			// setPopupEnabled comes after setUI, so comboBox is already set and the popup
			// listeners are adjusted at once instead of being deferred.
			SwitchComboBoxUI ui = new SwitchComboBoxUI();
			setUI(ui);
			ui.setPopupEnabled(true);			
		} else if (newStyle == SWITCH_STYLE_POPUP_DISABLED) {
			SwitchComboBoxUI ui = new SwitchComboBoxUI();
			setUI(ui);
			ui.setPopupEnabled(false);			
		} else {
			throw new IllegalArgumentException();
		}
		int oldStyle = style;
		style = newStyle;
		firePropertyChange("style", oldStyle, newStyle);
	}

    /**
     * Holds per-install state: installUI fills comboBox, popup, the renderer pane and the item
     * listener, and uninstallUI removes and nulls them in reverse.
     */
    public static class SimpleComboBoxUI extends ComboBoxUI {
    	protected SimpleComboBox comboBox = null;
    	protected BasicComboPopup popup = null;
    	protected CellRendererPane cellRenderingPane = null;
        protected ItemListener itemListener;
        
    	/**
    	 * An editable box is kept out of focus traversal.
    	 */
    	public boolean isFocusTraversable(JComboBox c) {
    		assert(c == comboBox);
    		return !comboBox.isEditable();
    	}

    	public boolean isPopupVisible(JComboBox c) {
    		assert(c == comboBox);    	
    		if (popup == null) {
    			return false;
    		} else {
    			return popup.isVisible();
    		}
    	}

    	public void setPopupVisible(JComboBox c, boolean v) {
    		assert(c == comboBox);
    		if (popup == null) {
    			return;
    		}
    		popup.setVisible(v);
    	}

    	public void installUI(JComponent c) {
    		assert(c instanceof SimpleComboBox);
    		comboBox = (SimpleComboBox)c;
    		// Replaces the popup's key handling. Up and Right move the list selection one item
    		// back, Down and Left one item forward. Enter copies the list selection into the combo
    		// box and closes the popup, Escape only closes it. Every key press then scrolls the
    		// list so the selection stays in view.
    		popup = new BasicComboPopup(comboBox) {
    			protected KeyListener createKeyListener() {
    				   return new KeyAdapter() {
    					   public void keyPressed(KeyEvent e) {
    					      if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_RIGHT) {
    					         getList().setSelectedIndex(list.getSelectedIndex() - 1);
    					      }
    					      if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_LEFT) {
    					         getList().setSelectedIndex(list.getSelectedIndex() + 1);
    					      }
    					      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    							  comboBox.setSelectedIndex(getList().getSelectedIndex());
    					          hide();
    					      }
    					      if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			  					  hide();
    					      }
    					      getList().ensureIndexIsVisible(getList().getSelectedIndex());
    					   }
    				   };
    			}
    		};

    		// Key navigation of the popup list is driven by key events on the combo box itself.
    		comboBox.addKeyListener(popup.getKeyListener());
    		cellRenderingPane = new CellRendererPane();
    		
    		// A selection change can alter the rendered item's size, so the box is laid out again
    		// as well as repainted.
    		itemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    comboBox.revalidate();
                    comboBox.repaint();
                }    			
    		};
    		comboBox.addItemListener(itemListener);
    		
    		// The popup's own mouse listeners, placed on the box, make a click on the box open and
    		// close the popup.
    		comboBox.addMouseListener(popup.getMouseListener());
    		comboBox.addMouseMotionListener(popup.getMouseMotionListener());
    		// The layout manager ignores add constraints, so the CENTER constraint on the renderer
    		// pane has no effect; placement comes only from calculateLayout.
    		comboBox.setLayout(new ComboBoxLayoutManager());
    		comboBox.add(cellRenderingPane, BorderLayout.CENTER);
    	}

    	/**
    	 * Listeners are removed while popup is still set, because the same listener instances are
    	 * needed for removal; the fields are nulled last.
    	 */
    	public void uninstallUI(JComponent c) {
    		assert(c == comboBox);
    		super.uninstallUI(c);
    		comboBox.removeItemListener(itemListener);
    		comboBox.removeKeyListener(popup.getKeyListener());
    		popup.uninstallingUI();
    		comboBox.removeMouseListener(popup.getMouseListener());
    		comboBox.removeMouseMotionListener(popup.getMouseMotionListener());
    		comboBox.setLayout(null);
    		comboBox.remove(cellRenderingPane);
    		comboBox = null;
    		popup = null;
    		cellRenderingPane = null;
    		itemListener = null;
    	}

    	public Dimension getMaximumSize(JComponent c) {
    		assert(c == comboBox);
    		return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    	}

    	/**
    	 * The minimum equals the preferred size, so a layout never shrinks the box below its
    	 * widest item.
    	 */
    	public Dimension getMinimumSize(JComponent c) {
    		assert(c == comboBox);
    		return getPreferredSize(c);
    	}

    	public Dimension getPreferredSize(JComponent c) {
    		assert(c == comboBox);
    		return calculatePreferredSize();
    	}

    	/**
    	 * The renderer is created lazily when none is set. A selected-item renderer, if present,
    	 * overrides the list renderer for the previewed value. The item is always drawn as
    	 * selected, with focus following the box's focus.
    	 */
    	public void paint(Graphics g, JComponent jc) {
    		assert(jc == comboBox);
    		if (comboBox.getRenderer() == null) {
    			comboBox.setRenderer(new BasicComboBoxRenderer.UIResource());
    		}
    		Component c = null;
    		if (comboBox.getSelectedItemRenderer() == null) {
    			c = comboBox.getRenderer().getListCellRendererComponent(popup.getList(), comboBox.getSelectedItem(), comboBox.getSelectedIndex(), true, comboBox.hasFocus());
    		} else {
    			c = comboBox.getSelectedItemRenderer().getListCellRendererComponent(popup.getList(), comboBox.getSelectedItem(), comboBox.getSelectedIndex(), true, comboBox.hasFocus());
    		}
    		Rectangle bounds = calculateRendererCellRectangle();
    		boolean shouldValidate = false;
    		// Only JPanel renderers are validated before painting, so a panel's child layout is
    		// computed inside the cell bounds.
    		if (c instanceof JPanel) {
    			shouldValidate = true;
    		}
    		cellRenderingPane.paintComponent(g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, shouldValidate);
    	}

    	/**
    	 * The cell fills the box inside its insets; for example a 120 by 24 box with 2-pixel
    	 * insets gives the rectangle (2, 2, 116, 20).
    	 */
    	protected Rectangle calculateRendererCellRectangle() {
    		int width = comboBox.getWidth();
    		int height = comboBox.getHeight();
    		Insets insets = comboBox.getInsets();
    		return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right), height - (insets.top + insets.bottom));
    	}

    	protected void calculateLayout() {
    	}

    	/**
    	 * Renders every item and keeps the largest width and height separately, then adds the
    	 * insets. Items of 40x16 and 60x18 with 2-pixel insets give 64x22; an empty model gives
    	 * just the insets.
    	 */
    	protected Dimension calculatePreferredSize() {
    		if (comboBox.getRenderer() == null) {
    			comboBox.setRenderer(new BasicComboBoxRenderer.UIResource());
    		}
    		Component c = null;
    		int width = 0;
    		int height = 0;
    		for (int i=0; i < popup.getList().getModel().getSize(); i++) {
    			if (comboBox.getSelectedItemRenderer() == null) {
    			    c = comboBox.getRenderer().getListCellRendererComponent(popup.getList(), comboBox.getItemAt(i), i, true, comboBox.hasFocus());
    			} else {
    			    c = comboBox.getSelectedItemRenderer().getListCellRendererComponent(popup.getList(), comboBox.getItemAt(i), i, true, comboBox.hasFocus());
    			}
    			width = Math.max(c.getPreferredSize().width, width);
        		height = Math.max(c.getPreferredSize().height, height);
    		}
    		Insets insets = comboBox.getInsets();
    		Dimension retVal = new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
    		return retVal;
    	}

    	/**
    	 * Preferred and minimum sizes come straight from the box, which asks the UI;
    	 * layoutContainer requires the parent to be a SimpleComboBox carrying a SimpleComboBoxUI.
    	 */
    	protected class ComboBoxLayoutManager implements LayoutManager {
    		public void addLayoutComponent(String name, Component comp) {
    		}

    		public void removeLayoutComponent(Component comp) {
    		}

    		public Dimension preferredLayoutSize(Container parent) {
    			return parent.getPreferredSize();
    		}

    		public Dimension minimumLayoutSize(Container parent) {
    			return parent.getMinimumSize();
    		}

    		public void layoutContainer(Container parent) {
    			((SimpleComboBox.SimpleComboBoxUI)((SimpleComboBox)parent).getUI()).calculateLayout();
    		}
    	}

    }
    
    /**
     * The second box holds 0 to 3, and each choice is passed to setStyle, so it cycles through all
     * four styles.
     */
    public static void main(String[] args) {
    	final JFrame frame = new JFrame("SimpleComboBox Demo");
    	final SimpleComboBox box = new SimpleComboBox();
    	DefaultComboBoxModel model = new DefaultComboBoxModel();
    	for (int i=1; i <= 50; i++) {
    		model.addElement("item " + i);
    	}
    	box.setModel(model);
    	final JComboBox box1 = new JComboBox();
    	DefaultComboBoxModel model1 = new DefaultComboBoxModel();
    	model1.addElement(new Integer(0));
    	model1.addElement(new Integer(1));
    	model1.addElement(new Integer(2));
    	model1.addElement(new Integer(3));
    	box1.setModel(model1);
    	box1.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			box.setStyle(((Number)box1.getSelectedItem()).intValue());
    		}
    	});
		frame.getContentPane().setLayout(new FlowLayout());
		frame.getContentPane().add(box);
		frame.getContentPane().add(box1);
        frame.setSize(500, 200);
        frame.addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e) {
              System.exit(0);
           }
        });
        frame.setVisible(true);
    }

    /**
     * Left and right arrow buttons step the selection one item at a time. The popup can be
     * switched off by removing its mouse listeners from the box.
     */
    public static class SwitchComboBoxUI extends SimpleComboBoxUI {
    	protected ArrowButton leftButton = null;
    	protected ArrowButton rightButton = null;
    	private boolean popupEnabled = true;
    	private boolean mustSetPopup = false;
    	/**
    	 * Built once per install and nulled on uninstall; the action stops at the first item, so
    	 * index 0 stays put.
    	 */
    	protected SimpleButton getLeftButton() {
    		if (leftButton == null) {
    			leftButton = new ArrowButton(ArrowButton.LEFT);
    			leftButton.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					if (comboBox.getSelectedIndex() > 0) {
				    		comboBox.setSelectedIndex(comboBox.getSelectedIndex() - 1);
    					}
    				}
    			});
    			leftButton.setBackground(ColorHelper.getControl());
    			leftButton.setBorder(null);
    			leftButton.setPressedBorder(null);
    		}
    		return leftButton;
    	}
    	
    	/**
    	 * Stops at the last item; with an empty box the index -1 is not below -1, so nothing
    	 * happens.
    	 */
    	protected SimpleButton getRightButton() {
    		if (rightButton == null) {
    			rightButton = new ArrowButton(ArrowButton.RIGHT);
    			rightButton.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					if (comboBox.getSelectedIndex() < comboBox.getItemCount() - 1) {
				    		comboBox.setSelectedIndex(comboBox.getSelectedIndex() + 1);
    					}
    				}
    			});
    			rightButton.setBackground(ColorHelper.getControl());
    			rightButton.setBorder(null);
    			rightButton.setPressedBorder(null);
    		}
    		return rightButton;
    	}

    	protected Dimension calculatePreferredSize() {
    		Dimension retVal = super.calculatePreferredSize();
            retVal.width += getRightButton().getPreferredSize().width + getLeftButton().getPreferredSize().width;
    		return retVal;
    	}

    	/**
    	 * calculateLayout gives both buttons the same square size, so moving x by the right
    	 * button's width also clears the left button.
    	 */
    	protected Rectangle calculateRendererCellRectangle() {
    		Rectangle retVal = super.calculateRendererCellRectangle();
            retVal.x += getRightButton().getBounds().width;
            retVal.width -= getRightButton().getBounds().width + getLeftButton().getBounds().width;
    		return retVal;
    	}
    	
    	/**
    	 * Buttons are squares as tall as the inner height. A 24-pixel box with 2-pixel insets gets
    	 * 20x20 buttons at x=2 and at x=width-22.
    	 */
    	protected void calculateLayout() {
    		int width = comboBox.getWidth();
    		int height = comboBox.getHeight();
    		Insets insets = comboBox.getInsets();
    		int buttonSize = height - (insets.top + insets.bottom);
            getLeftButton().setBounds(insets.left, insets.top, buttonSize, buttonSize);
            getRightButton().setBounds(width - (insets.right + buttonSize), insets.top, buttonSize, buttonSize);
    	}
    	
      	public boolean isPopupEnabled() {
      		return popupEnabled;
    	}

    	/**
    	 * Called before installUI, the value is only stored and mustSetPopup marks it for
    	 * installUI to apply. Once installed, the popup's mouse listeners are added to or removed
    	 * from the box.
    	 */
    	public void setPopupEnabled(boolean newPopupEnabled) {
    		if (popupEnabled == newPopupEnabled) {
    			return;
    		}
    		popupEnabled = newPopupEnabled;
    		if (comboBox == null) {
    			mustSetPopup = true;
    			return;
    		} else {
    			mustSetPopup = false;
    		}
    		if (popupEnabled) {
				comboBox.addMouseListener(popup.getMouseListener());
				comboBox.addMouseMotionListener(popup.getMouseMotionListener());
    		} else {
				comboBox.removeMouseListener(popup.getMouseListener());
				comboBox.removeMouseMotionListener(popup.getMouseMotionListener());
    		}
    	}

    	/**
    	 * The buttons are removed while comboBox is still set, since super.uninstallUI nulls it.
    	 */
    	public void uninstallUI(JComponent c) {
    		comboBox.remove(getRightButton());
    		comboBox.remove(getLeftButton());
    		rightButton = null;
    		leftButton = null;
    		super.uninstallUI(c);
    	}
    	
    	/**
    	 * super.installUI runs first because it sets comboBox and popup, which the buttons'
    	 * listeners and the popup switch use.
    	 */
    	public void installUI(JComponent c) {
    		super.installUI(c);
    		comboBox.add(getRightButton(), BorderLayout.EAST);
    		comboBox.add(getLeftButton(), BorderLayout.WEST);
    		if (mustSetPopup) {
    			// super.installUI has just added the popup listeners, as for an enabled popup.
    			boolean enabled = popupEnabled;
    			// Forcing true makes setPopupEnabled(false) go on to remove the listeners, while
    			// setPopupEnabled(true) returns early and leaves them in place.
    			popupEnabled = true;
    			setPopupEnabled(enabled);
    		}
    	}
    	
    }
    
    /**
     * A single down-arrow button at the right edge opens the popup; the rendered cell loses the
     * button's width.
     */
    public static class DropComboBoxUI extends SimpleComboBoxUI {
    	protected ArrowButton dropButton = null;
    	
    	/**
    	 * The button gets the popup's mouse listeners, so pressing it opens and closes the popup
    	 * just as a click on the box does. popup must already exist, so this runs only after
    	 * super.installUI.
    	 */
    	protected SimpleButton getDropButton() {
    		if (dropButton == null) {
    			dropButton = new ArrowButton(ArrowButton.DOWN);
    			dropButton.addMouseListener(popup.getMouseListener());
    			dropButton.addMouseMotionListener(popup.getMouseMotionListener());
    			dropButton.setBackground(ColorHelper.getControl());
    			dropButton.setBorder(null);
    			dropButton.setPressedBorder(null);
    		}
    		return dropButton;
    	}
    	
    	protected Dimension calculatePreferredSize() {
    		Dimension retVal = super.calculatePreferredSize();
            retVal.width += getDropButton().getPreferredSize().width;
    		return retVal;
    	}

    	protected Rectangle calculateRendererCellRectangle() {
    		Rectangle retVal = super.calculateRendererCellRectangle();
            retVal.width -= getDropButton().getBounds().width;
    		return retVal;
    	}
    	
    	/**
    	 * The button is a square as tall as the inner height, placed flush against the right
    	 * inset.
    	 */
    	protected void calculateLayout() {
    		int width = comboBox.getWidth();
    		int height = comboBox.getHeight();
    		Insets insets = comboBox.getInsets();
    		int buttonSize = height - (insets.top + insets.bottom);
            getDropButton().setBounds(width - (insets.right + buttonSize), insets.top, buttonSize, buttonSize);
    	}
    	
    	/**
    	 * The button is removed before super.uninstallUI nulls comboBox and popup.
    	 */
    	public void uninstallUI(JComponent c) {
    		comboBox.remove(getDropButton());
    		dropButton = null;
    		super.uninstallUI(c);
    	}

    	public void installUI(JComponent c) {
    		super.installUI(c);
    		comboBox.add(getDropButton(), BorderLayout.EAST);
    	}
    	
    }    
}
