/*
 * Stand-in for the XAL desktop application framework, which cannot be had:
 * only the members the project calls.
 */
package gov.sns.application;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/** The actions a document registers for its menu. */
public class Commander {
    private final List<Action> actions = new ArrayList<Action>();

    public void registerAction(Action action) {
        actions.add(action);
    }

    public List<Action> getActions() {
        return actions;
    }
}
