/*
 * Builds the event generator editor window and keeps its Swing tables, combo boxes and per-rate
 * pattern panels in step with one shared EvgModel, which EvgModelIO loads and saves. The
 * constructor registers button and tab listeners, shows the frame on the event thread, then loads
 * the model in a SwingWorker while polling a progress monitor. When loading ends, table models are
 * attached and fireModifierBitsChanged and fireRateGroupsChanged push model contents into the
 * combo boxes and tables. Edits go through evgModel and then call the matching fire method, which
 * refreshes the dependent views. Saves run on background threads.
 */
package edu.stanford.slac.evgui.controller;

import edu.stanford.slac.err.Err;
import edu.stanford.slac.evgui.EvguiProperties;
import edu.stanford.slac.evgui.model.BeamRate;
import edu.stanford.slac.evgui.model.EvgModel;
import edu.stanford.slac.evgui.model.EvgModelIO;
import edu.stanford.slac.evgui.model.Modifier;
import edu.stanford.slac.evgui.model.ModifierConfig;
import edu.stanford.slac.evgui.model.RateGroup;
import edu.stanford.slac.evgui.ui.EvguiPanel;
import edu.stanford.slac.evgui.ui.ModifierConfigsPanel;
import edu.stanford.slac.evgui.ui.table.EvguiTable;
import edu.stanford.slac.evgui.util.EvguiUtil;
import edu.stanford.slac.evgui.util.exception.ExceptionViewer;
import edu.stanford.slac.swing.util.SwingWorker;
import edu.stanford.slac.swing.util.Swinger;
import edu.stanford.slac.swing.util.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Class EvguiController
 * <p>
 * Controller class for the Event Generator GUI - holds all other objects
 * and sets up the displays and listeners.
 *
 */
public class EvguiController {

    /**
     * HTML page for a two-row table; the caller supplies the header cells and the data cells for
     * the two %s slots. Each trailing backslash joins the text block into a single line, and %%
     * becomes a literal percent sign once the string goes through String.format.
     */
    public static String MODIFIER_BITS_TABLE_FORMAT = """
            <html><style>\
            body {font-family:sans-serif; margin:0; padding:5em;}\
            table { margin:0 0 5em 0px;  border-collapse:collapse; border-width: 0 0 2px 0; border-style:solid; border-color:black; width:100%%}\
            td, th { padding:0.5em 1em; text-align:center;}\
            td { border:0; vertical-align:top; }\
            th {font-weight:bold; border-width: 2px 0 1px 0; border-style:solid; border-color:black; background:#f5f5f5;}\
            </style></head>\
            <body>\
            <table><tr>%s</tr><tr>%s</tr></table>\
            </body></html>""";


    // GUI
    protected final EvguiPanel evguiPanel;
    // GLOBAL MODEL
    protected final EvgModel evgModel;
    // IO
    protected final EvgModelIO evgModelIO;

    /**
     * Sortable tables wrap their real model in a TableSorter, so this unwraps it. That gives
     * callers the model that holds the data rather than the sorting view.
     */
    private static TableModel getTableModel(EvguiTable evguiTable) {
        if (!evguiTable.isSortable()) {
            return evguiTable.getModel();
        }
        TableSorter tableSorter = (TableSorter) evguiTable.getModel();
        return tableSorter.getTableModel();
    }

    /**
     * The cast assumes the table was given a ModifierConfigsTableModel, as
     * initPatternDefinitionsPanel does.
     */
    private static ModifierConfigsTableModel getModifierBitConfigsTableModel(
            EvguiTable patternsTable) {
        return (ModifierConfigsTableModel) getTableModel(patternsTable);
    }

    private void initPatternDefinitionsPanel(
            ModifierConfigsPanel patternDefinitionsPanel,
            BeamRate beamRate) {
        // The long name is bracketed only when present. For example, short name "A" and long name
        // "Alpha" give "Patterns for A (Alpha)"; an empty long name gives "Patterns for A " with a
        // trailing space.
        String longName = new String();
        if (beamRate.getLongName().length() > 0) {
            longName = "(" + beamRate.getLongName() + ")";
        }
        patternDefinitionsPanel.rateNameLabel.setText(
            String.format("Patterns for %s %s",
                beamRate.getShortName(), longName));

        // Each panel gets its own model bound to one beam rate, and the add/remove listeners read
        // that rate back from the model.
        patternDefinitionsPanel.modifierBitConfigsTable.setModel(
            new ModifierConfigsTableModel(this, beamRate));
        // set minimum column widths
        HashMap<Integer, Integer> minWidthsByColumnIndex =
                new HashMap<Integer, Integer>();

        minWidthsByColumnIndex.put(ModifierConfigsTableModel.BIT_NAME_COLUMN_INDEX, 120);
        minWidthsByColumnIndex.put(ModifierConfigsTableModel.FREQUENCY_COLUMN_INDEX, 100);
        minWidthsByColumnIndex.put(ModifierConfigsTableModel.IF_COLUMN_INDEX, 220);
        minWidthsByColumnIndex.put(ModifierConfigsTableModel.OFFSET_COLUMN_INDEX, 120);
        minWidthsByColumnIndex.put(ModifierConfigsTableModel.VALUE_COLUMN_INDEX, 50);

        EvguiUtil.setColumnMinWidths(
            patternDefinitionsPanel.modifierBitConfigsTable, minWidthsByColumnIndex);

        // name cell renderer/editor:
        EvguiUtil.registerCellEditor(
            patternDefinitionsPanel.modifierBitConfigsTable, ModifierConfigsTableModel.BIT_NAME_COLUMN_INDEX,
            new DefaultCellEditor(
                evguiPanel.patternsPanel.modifierBitNamesComboBox));

        // input bit name cell renderer/editor:
        EvguiUtil.registerCellEditor(
            patternDefinitionsPanel.modifierBitConfigsTable, ModifierConfigsTableModel.IF_COLUMN_INDEX,
            new InputBitNamesCellEditor(this));
    }

    private void registerPatternDefinitionsListeners(
            final ModifierConfigsPanel patternDefinitionsPanel) {
        // Adding asks the model to append a new pattern to the rate this table shows. The whole
        // table is then redrawn.
        patternDefinitionsPanel.addRemovePanel.addButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ModifierConfigsTableModel ptModel =
                            getModifierBitConfigsTableModel(
                                patternDefinitionsPanel.modifierBitConfigsTable);
                    evgModel.addNewPattern(ptModel.getBeamRate());
                    ptModel.fireTableDataChanged();
                }
            });
        patternDefinitionsPanel.addRemovePanel.removeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // No selected row gives -1, and the click is ignored. Otherwise the row index
                    // is used directly as the position in the rate's modifierConfigs list.
                    int selectedIndex=patternDefinitionsPanel.modifierBitConfigsTable.getSelectedRow();
                    if (selectedIndex < 0)
                        return;

                    ModifierConfigsTableModel ptModel =
                            getModifierBitConfigsTableModel(
                                patternDefinitionsPanel.modifierBitConfigsTable);
                    ptModel.getBeamRate().modifierConfigs.remove(selectedIndex);
                    ptModel.fireTableDataChanged();
                }
            });
    }

    /**
     * Called after modifier bits are added, cleared or saved elsewhere. It refills the name and
     * category choice lists before redrawing the modifiers table.
     */
    protected void fireModifierBitsChanged() {
        EvguiUtil.updateComboBoxes(evgModel.getRateModifierBitNames(),
                evguiPanel.patternsPanel.modifierBitNamesComboBox);
        EvguiUtil.updateComboBoxes(
            evgModel.getModifierBitsCategories(),
            evguiPanel.modifierBitsPanel.categoryComboBox);
        getModifiersTableModel().fireTableDataChanged();
    }

    private void fireRateGroupsChanged() {
        // The group combo boxes are refilled before fireRatesChanged runs, so getSelectedRateGroup
        // sees the current group names when the timeslots and pattern panels are rebuilt.
        EvguiUtil.updateComboBoxes(evgModel.rateGroups,
            evguiPanel.beamRateNamesPanel.rateGroupsComboBox,
            evguiPanel.patternsPanel.rateGroupsBox);
        getRateGroupsTableModel().fireTableDataChanged();
        fireRatesChanged();
    }

    private void fireRatesChanged() {
        getBeamRatesTableModel().fireTableDataChanged();
        // Reselects the box's current index so the selection is applied again after the rate
        // tables change. If nothing is selected the index is -1, which clears the selection.
        int i = evguiPanel.patternsPanel.rateGroupsBox.getSelectedIndex();
        evguiPanel.patternsPanel.rateGroupsBox.setSelectedIndex(i);
        updateTimeslots();
        updateModifierBitConfigs();
    }

    private ModifiersTableModel getModifiersTableModel() {
        return (ModifiersTableModel) getTableModel(evguiPanel.modifierBitsPanel.modifiersTable);
    }

    private RateGroupsTableModel getRateGroupsTableModel() {
        return (RateGroupsTableModel) getTableModel(evguiPanel.rateGroupsPanel.rateGroupsTable);
    }

    private BeamRatesTableModel getBeamRatesTableModel() {
        return (BeamRatesTableModel) getTableModel(evguiPanel.beamRateNamesPanel.beamRatesTable);
    }

    /**
     * Resolves the selected combo item by its string form through evgModel.getRateGroup. With an
     * empty box the result is null.
     */
    private RateGroup getSelectedRateGroup() {
        Object selectedItem = evguiPanel.patternsPanel.rateGroupsBox.getSelectedItem();
        if (selectedItem == null) {
            return null;
        }

        String rateGroupName = selectedItem.toString();
        RateGroup rateGroup = evgModel.getRateGroup(rateGroupName);
        return rateGroup;
    }

    /**
     * Rebuilds the pattern area from scratch on every call, so panels and listeners from earlier
     * builds are dropped along with the old viewport view.
     */
    private void updateModifierBitConfigs() {
        RateGroup selectedRateGroup = getSelectedRateGroup();

        JPanel p = new JPanel(new GridBagLayout());
        int i = 0;
        for (BeamRate beamRate : evgModel.beamRates) {
            // Rates are matched to the group by reference. When no group is selected (null), only
            // rates whose group is null get a panel.
            if (beamRate.getRateGroup() != selectedRateGroup)
                continue;
            ModifierConfigsPanel patternDefinitionsPanel = new ModifierConfigsPanel();
            initPatternDefinitionsPanel(patternDefinitionsPanel, beamRate);
            registerPatternDefinitionsListeners(patternDefinitionsPanel);
            GridBagConstraints gc = new GridBagConstraints();
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.gridx = 0;
            // Each matching rate takes the next grid row, so panels stack vertically in beamRates
            // order. The 50-pixel bottom inset separates them.
            gc.gridy = i++;
            gc.insets = new Insets(0, 0, 50, 0);
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            p.add(patternDefinitionsPanel, gc);
        }
        evguiPanel.patternsPanel.patternsScrollPane.setViewportView(p);
    }

    /**
     * A fresh TimeslotsTableModel is made for each selection. Its listener rebuilds the pattern
     * panels only when the display column changes, because that column decides which timeslots are
     * shown.
     */
    private void updateTimeslots() {
        RateGroup rateGroup = getSelectedRateGroup();
        TimeslotsTableModel tModel = null;
        if (rateGroup != null) {
            tModel = new TimeslotsTableModel(rateGroup);
            tModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    int column = e.getColumn();
                    if (column == TimeslotsTableModel.DISPLAY_COLUMN_INDEX) {
                        updateModifierBitConfigs();
                    }
                }
            });
        }
        evguiPanel.patternsPanel.timeslotsTable.setModel(tModel);
    }

    private void registerListeners() {
        // The save runs on its own thread so the event thread is not held up by IO. The log call
        // is wrapped so a logging failure cannot break the button handler.
        evguiPanel.saveRatesConfigButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Runnable r = new Runnable() {
                        public void run() {
                            evgModelIO.saveRatesConfig();
                        }
                    };
                    new Thread(r, "RATES_CONFIG_SAVER").start();
                    try {
                        Err.getInstance(EvguiProperties.APP_NAME).log("Rates config saved");
                    } catch (Throwable ex) {
                    }
                }
            });

        // Any tab switch updates the title with the new tab's name. Only the patterns tab also
        // recomputes the obsolete-name label.
        evguiPanel.tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                setWindowTitle();
                int selectedIndex = evguiPanel.tabbedPane.getSelectedIndex();
                if (selectedIndex == EvguiProperties.PATTERNS_TAB_INDEX) {
                    // update obsolete modifier bit names display:
                    updateObsoleteModifierBitNamesLabel();
                }
            }
        });

        evguiPanel.modifierBitsPanel.putModifierButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveModifiers();
                }
            });

        // The new bit is appended to evgModel.modifiers, so the last index is passed to scroll the
        // table after the views are refreshed.
        evguiPanel.modifierBitsPanel.addRemovePanel.addButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    evgModel.addNewModifierBit();
                    fireModifierBitsChanged();
                    EvguiUtil.scrollToRow(
                        evguiPanel.modifierBitsPanel.modifiersTable,
                        evgModel.modifiers.size() - 1);
                }
            });

        evguiPanel.modifierBitsPanel.addRemovePanel.removeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // modifier bit:
                    int selectedIndex=evguiPanel.modifierBitsPanel.modifiersTable.getSelectedRow();
                    if (selectedIndex < 0)
                        return;

                    // The modifiers table is sorted, so the view row is mapped back to its model
                    // index before evgModel.modifiers is looked up.
                    TableSorter tableSorter = (TableSorter) evguiPanel.modifierBitsPanel.modifiersTable.getModel();
                    selectedIndex = tableSorter.modelIndex(selectedIndex);
                    Modifier modifierBit = evgModel.modifiers.get(selectedIndex);

                    // Bits that are not user-editable are left unchanged. Editable ones have their
                    // values cleared but keep their row, so the list size stays the same.
                    if (!modifierBit.isUserEditable())
                        return;

                    // reset all it's values:
                    evgModel.clearModifierBit(modifierBit);
                    getModifiersTableModel().fireTableDataChanged();
                }
            });

        evguiPanel.rateGroupsPanel.putRateGroupsButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // "No" is the default choice. Only answer 0 ("Yes") goes on to save; "No" and
                    // closing the dialog, which returns -1, both cancel.
                    if (!evgModel.checkSelectedTimeslots()) {
                        String[] options={"Yes", "No"};
                        int answer=JOptionPane.showOptionDialog(
                                evguiPanel, "Selected rate groups use conflicting timeslots. Save anyway?", "Timeslots warning",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                null, options, options[1]);
                        if (answer != 0)
                            return;
                    }
                    Runnable r = new Runnable() {
                        public void run() {
                            evgModelIO.putRateGroups();
                        }
                    };
                    new Thread(r, "PATTERNS_SAVER").start();
                    try {
                        Err.getInstance(EvguiProperties.APP_NAME).log("Patterns saved");
                    } catch (Throwable ex) {
                    }

                }
            });

        // RateGroups Panel
        evguiPanel.rateGroupsPanel.addRemovePanel.addButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Adding a group goes through fireRateGroupsChanged so the group combo boxes
                    // and the rate tables pick up the new group.
                    evgModel.addNewRateGroup();
                    fireRateGroupsChanged();
                }
            });
        evguiPanel.rateGroupsPanel.addRemovePanel.removeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // row selection:
                    int selectedIndex=evguiPanel.rateGroupsPanel.rateGroupsTable.getSelectedRow();
                    if (selectedIndex < 0)
                        return;
                    // rate group:
                    TableSorter tableSorter = (TableSorter) evguiPanel.rateGroupsPanel.rateGroupsTable.getModel();
                    // The view row is mapped through the sorter before indexing
                    // evgModel.rateGroups.
                    selectedIndex = tableSorter.modelIndex(selectedIndex);
                    RateGroup rateGroup = evgModel.rateGroups.get(selectedIndex);

                    // removes all rate group rates:
                    evgModel.removeRateGroupRates(rateGroup);
                    fireRateGroupsChanged();
                }
            });

        // RateNames Panel
        evguiPanel.beamRateNamesPanel.addRemovePanel.addButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // if there are no rate groups, call onto rate group
                    // panel to add a default rate group:
                    if (evgModel.rateGroups.isEmpty()) {
                        evguiPanel.rateGroupsPanel.addRemovePanel.addButton.doClick();
                        return;
                    }

                    evgModel.addNewBeamRate();

                    fireRatesChanged();
                }
            });
        evguiPanel.beamRateNamesPanel.addRemovePanel.removeButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // row selection:
                    int selectedIndex=evguiPanel.beamRateNamesPanel.beamRatesTable.getSelectedRow();
                    if (selectedIndex < 0)
                        return;
                    TableSorter tableSorter = (TableSorter) evguiPanel.beamRateNamesPanel.beamRatesTable.getModel();
                    // The sorted view row is converted to the model index expected by
                    // removeBeamRate.
                    selectedIndex = tableSorter.modelIndex(selectedIndex);
                    evgModel.removeBeamRate(selectedIndex);
                    fireRatesChanged();
                }
            });

        // A new group choice replaces the timeslots model and rebuilds the pattern panels for the
        // rates in that group.
        evguiPanel.patternsPanel.rateGroupsBox.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateTimeslots();
                    updateModifierBitConfigs();
                }
            });
    }

    /**
     * Runs once loading finishes, so every table model is built over the loaded data. Cell editors
     * are registered after the table models are set.
     */
    private void fireEvgModelLoaded() {
        evguiPanel.modifierBitsPanel.modifiersTable.setModel(
            new ModifiersTableModel(this));
        // default sort
        TableSorter tableSorter = (TableSorter) evguiPanel.modifierBitsPanel.modifiersTable.getModel();
        // The modifiers table starts sorted by position in ascending order. This is why handlers
        // on it map view rows through modelIndex.
        tableSorter.setSortingStatus(ModifiersTableModel.POSITION_COLUMN_INDEX, TableSorter.ASCENDING);
        evguiPanel.rateGroupsPanel.rateGroupsTable.setModel(
            new RateGroupsTableModel(evgModel));
        evguiPanel.inputBitsPanel.inputBitsTable.setModel(
            new InputBitsTableModel(evgModel));
        evguiPanel.beamRateNamesPanel.beamRatesTable.setModel(
            new BeamRatesTableModel(evgModel));

        // These calls fill the category, modifier name and rate group combo boxes that the editors
        // registered below draw their choices from.
        fireModifierBitsChanged();
        fireRateGroupsChanged();

        EvguiUtil.registerCellEditor(
            evguiPanel.beamRateNamesPanel.beamRatesTable, BeamRatesTableModel.RATE_GROUP_COLUMN_INDEX,
            new DefaultCellEditor(
                evguiPanel.beamRateNamesPanel.rateGroupsComboBox));
        EvguiUtil.registerCellEditor(
            evguiPanel.beamRateNamesPanel.beamRatesTable, BeamRatesTableModel.INPUTS_COLUMN_INDEX,
            new InputBitNamesCellEditor(this));
        EvguiUtil.registerCellEditor(
            evguiPanel.modifierBitsPanel.modifiersTable, ModifiersTableModel.EDITABLE_COLUMN_INDEX,
            new DefaultCellEditor(evguiPanel.modifierBitsPanel.yesNoComboBox));
        EvguiUtil.registerCellEditor(
            evguiPanel.modifierBitsPanel.modifiersTable, ModifiersTableModel.CATEGORY_COLUMN_INDEX,
            new DefaultCellEditor(
                evguiPanel.modifierBitsPanel.categoryComboBox));
    }

    private void initGUI() {
        // The frame is built on the event thread. It uses DO_NOTHING_ON_CLOSE, so closing the
        // window only asks for confirmation, and the process exits only when the answer is YES.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    final JFrame f = new JFrame();
                    // Gives ExceptionViewer this frame as its reference window.
                    ExceptionViewer.REF_FRAME = f;
                    f.setDefaultCloseOperation(
                        WindowConstants.DO_NOTHING_ON_CLOSE);
                    f.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            int answer=JOptionPane.showConfirmDialog(evguiPanel, "There may be unsaved changes. Do you really want to exit?", "Confirm exit", JOptionPane.YES_NO_OPTION);
                            if (answer == JOptionPane.YES_OPTION)
                                System.exit(0);
                        }
                    });

                    f.getContentPane().add(evguiPanel);
                    f.setSize(1200, 900);
                    // Called after the panel is added to the frame, so Swinger.getParentWindow can
                    // find the frame from evguiPanel.
                    setWindowTitle();
                    f.setVisible(true);
                }
            });
    }

    protected void setWindowTitle() {
        // The title combines the app name, the version and the selected tab's title. It is set in
        // a later event-thread task, so this method can be called from any listener.
        final JFrame f = (JFrame) Swinger.getParentWindow(evguiPanel);
        int selectedTabIndex = evguiPanel.tabbedPane.getSelectedIndex();
        String tabTitle = evguiPanel.tabbedPane.getTitleAt(selectedTabIndex);
        final String title = String.format("%s %s %s",
            EvguiProperties.APP_NAME, EvguiProperties.VERSION, tabTitle);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                f.setTitle(title);
            }
        });
    }

    /**
     * The obsolete-name check runs in construct, and finished puts the text it built into the
     * label. An empty string clears the label when no group is affected.
     */
    protected void updateObsoleteModifierBitNamesLabel() {
        SwingWorker sw = new SwingWorker() {
            @Override
            public Object construct() {
                // find rate groups with obsolete modifier bits
                // (not defined in the model's modifiers):
                LinkedList<RateGroup> rateGroups = new LinkedList<RateGroup>();

                // A beam rate counts as obsolete if any of its configs names a bit missing from
                // evgModel.modifiers. The inner loop stops at the first such name, and each group
                // is added only once.
                for (BeamRate br : evgModel.beamRates) {
                    for (Object config : br.modifierConfigs) {
                        ModifierConfig mbConfig = (ModifierConfig) config;
                        String mbName = mbConfig.getModifierBitName();
                        Modifier mb = evgModel.modifiers.get(mbName);
                        if (mb == null) {
                            if (!rateGroups.contains(br.getRateGroup()))
                                rateGroups.add(br.getRateGroup());
                            break;
                        }
                    }
                }

                if (rateGroups.isEmpty())
                    return new String();

                // Joins the names with ", " and stops after the last one. For example, groups A, B
                // and C give "A, B, C".
                StringBuffer sb = new StringBuffer();
                RateGroup lastRg = rateGroups.getLast();
                for (RateGroup rg : rateGroups) {
                    sb.append(rg.getName());
                    if (rg == lastRg)
                        break;
                    sb.append(", ");
                }

                String text = String.format(
                    EvguiProperties.OBSOLETE_MODIFIER_BIT_NAMES_FORMAT,
                    sb.toString());

                return text;
            }

            // Runs in the event-dispatching thread.
            @Override
            public void finished() {
                String text = get().toString();
                evguiPanel.patternsPanel.obsoleteModifierBitNamesLabel.setText(
                    text);
            }
        };
        sw.start();
    }

    /**
     * Progress is reset first so a value of 100 left by an earlier operation does not end the next
     * polling loop at once. The monitor's 0–100 range matches getProgressInPercent.
     */
    protected ProgressMonitor createProgressMonitor() {
        evgModelIO.resetProgress();
        return new ProgressMonitor(
            evguiPanel, new String(), new String(), 0, 100);
    }

    /**
     * Blocks the calling thread, polling every 200 ms until the IO reports 100 percent and copying
     * its status and percentage into the monitor. An interrupt is printed and polling carries on.
     */
    protected void showProgress(ProgressMonitor progressMonitor) {
        while (evgModelIO.getProgressInPercent() < 100) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            progressMonitor.setNote(evgModelIO.getProgressStatus());
            progressMonitor.setProgress(evgModelIO.getProgressInPercent());
        }
    }

    protected void loadEvgModel() {
        final ProgressMonitor progressMonitor = createProgressMonitor();

        SwingWorker sw = new SwingWorker() {
            @Override
            public Object construct() {
                // Modifiers are loaded before the rates config. finished then sets the monitor to
                // its maximum, which closes it, and builds the table models.
                evgModelIO.loadModifiers();
                evgModelIO.loadRatesConfig();
                return null;
            }

            // Runs in the event-dispatching thread.
            @Override
            public void finished() {
                progressMonitor.setProgress(progressMonitor.getMaximum());
                fireEvgModelLoaded();
            }
        };
        sw.start();
        // Polls on the thread that called loadEvgModel, here the constructor's, until loading
        // reports completion.
        showProgress(progressMonitor);
    }

    protected void saveModifiers() {
        final ProgressMonitor progressMonitor = createProgressMonitor();

        SwingWorker sw = new SwingWorker() {
            @Override
            public Object construct() {
                evgModelIO.saveModifiers();
                return null;
            }

            // Runs in the event-dispatching thread.
            @Override
            public void finished() {
                // Once saving is done the monitor is closed, and the final IO status text is
                // logged, with logging errors ignored.
                progressMonitor.setProgress(progressMonitor.getMaximum());
                try {
                    Err.getInstance(EvguiProperties.APP_NAME).log(evgModelIO.getProgressStatus());
                } catch (Throwable ex) {
                }
            }
        };

        sw.start();
        // polled off the event thread, which the save button's handler runs on
        new Thread("MODIFIERS_PROGRESS") {
            public void run() {
                showProgress(progressMonitor);
            }
        }.start();
    }

    /**
     * The order matters: the model and IO exist before the panel listeners can use them, and
     * loading starts last, after the listeners are registered and the frame is queued for display.
     */
    public EvguiController() {
        evgModel = new EvgModel();
        evgModelIO = new EvgModelIO(evgModel);
        evguiPanel = new EvguiPanel();

        registerListeners();
        initGUI();

        loadEvgModel();
    }

    /**
     * Lists the RSI numbers to display by repeating the displayed timeslot indices every
     * nrTimeslots until the next value reaches NR_RSIs_TO_DISPLAY. For example, with 6 timeslots,
     * indices 1 and 4 displayed and a limit of 12, it returns 1, 4, 7, 10. It returns an empty
     * list when there is no timeslots model or when nothing is marked displayed.
     */
    public LinkedList<Integer> getRSIsToDisplay() {
        LinkedList<Integer> rsiList = new LinkedList<Integer>();
        TimeslotsTableModel timeslotsModel = (TimeslotsTableModel)getTableModel(evguiPanel.patternsPanel.timeslotsTable);
        if (timeslotsModel == null)
            return rsiList;

        LinkedList<Integer> displayedTimeslots = new LinkedList<Integer>();
        int nrTimeslots = timeslotsModel.getRowCount();
        int i = 0;
        for (i = 0; i < nrTimeslots; i++) {
                // Row i of the table is read as index i of the rate group's displayedTimeslots
                // array, so that array must have at least as many entries as the table has rows.
                if (timeslotsModel.getRateGroup().displayedTimeslots[i])
                    displayedTimeslots.add(i);
        }

        if (displayedTimeslots.isEmpty())
            return rsiList;

        // repeat the displayed timeslots until 72 RSIs are reached
        int offset = 0;
        // This loop always ends: at least one index is displayed, so nrTimeslots is at least 1 and
        // the offset keeps growing until a value passes the limit.
        while(true) {
            for (int tsIndex : displayedTimeslots) {
                int rsi = offset + tsIndex;
                if (rsi >= EvguiProperties.NR_RSIs_TO_DISPLAY)
                    return rsiList;
                rsiList.add(rsi);
            }
            offset += nrTimeslots;
        }
    }
}
