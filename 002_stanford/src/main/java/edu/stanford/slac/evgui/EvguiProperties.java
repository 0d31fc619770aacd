/*
 * Collects constants shared across the application: name and version, format strings for generated
 * names and messages, table colors, an edit flag, a timeout, and fixed counts of frequency, rate
 * bits, modifiers, timeslots, rate groups, rates, inputs and modifiers per pattern. Three string
 * constants name the input modes, and one names the beam code modifier.
 */
package edu.stanford.slac.evgui;

import java.awt.Color;

/**
 * The interface defining static final properties of EVGUI application.
 */
public interface EvguiProperties {

    public static final String APP_NAME = "Evgui";

    public static final String VERSION = "0.1";

    /**
     * The %d placeholder takes an integer, so 3 gives "Unit_3".
     */
    public static final String NEW_MODIFIER_BIT_NAME_FORMAT = "Unit_%d";

    /**
     * The %s placeholder takes a single string that is inserted into the message.
     */
    public static final String OBSOLETE_MODIFIER_BIT_NAMES_FORMAT = "Invalid/old modifier bits used in following rate groups: %s";

    public static final String DEFAULT_RATE_GROUP_NAME_FORMAT = "Rate_Group_%d";

    public static final String DEFAULT_RATE_SHORT_NAME_FORMAT = "Rate_%d";

    public static final int PATTERNS_TAB_INDEX = 4;

    /**
     * The hex value 0xEEEEEE packs red, green and blue as equal bytes, which gives a light gray.
     */
    public static final Color ALTERNATE_ROW_BG = new Color(0xEEEEEE);

    public static final Color INVALID_CELL_FG = Color.RED;

    public static final boolean ALLOW_TO_CHANGE_EDITABLE_FLAG = true;

    public static final long TIMEOUT_MSECS = 3000;

    public static final int MAX_FREQUENCY = 360;

    public static final int NR_RATE_BITS = 128;

    /**
     * Sets how many entries to display, 72 of the NR_RSIs total of 720.
     */
    public static final int NR_RSIs_TO_DISPLAY = 72;

    public static final int NR_MODIFIER_UNITS = 140;

    public static final int NR_TIMESLOTS = 6;

    public static final int NR_RATE_GROUP_UNITS = 20;

    public static final int NR_RATE_DEF_UNITS = 100;

    public static final int NR_MODIFIER_CONFIG_UNITS = 30;

    public static final int NR_RATE_GROUPS = 20;

    public static final int NR_RATES = 15;

    public static final int NR_RSIs = 720;

    public static final int NR_INPUT_BITS = 10;

    public static final int NR_MODS_PER_PATTERN = 4;

    public static final String COPY_INPUT_MODE = "COPY";

    public static final String MASK_INPUT_MODE = "MASK";

    public static final String NONE_INPUT_MODE = "NONE";

    public static final String BEAMCODE_MODIFIER_NAME = "beam_code (PP)";

} // end of interface EvguiProperties
