/*
 * Stand-in for the XAL online model, which cannot be had: a plain linear model
 * (drifts, quadrupoles, bends, RF energy gain) with only the members the project calls.
 */
package gov.sns.xal.model.probe.traj;

import java.util.ArrayList;
import java.util.List;

/** The states of a run, one after each element. */
public class Trajectory {
    private final List<ProbeState> states = new ArrayList<ProbeState>();

    public void addState(ProbeState state) {
        states.add(state);
    }

    /** The first state with that element id, or null. */
    public ProbeState stateForElement(String id) {
        for (ProbeState s : states) if (s.getElementId().equals(id)) return s;
        return null;
    }
}
