/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.impl.qualify;

import java.util.ArrayList;
import java.util.List;

import gov.sns.xal.smf.AcceleratorNode;

/** Selects nodes of any of its kinds. */
public class OrTypeQualifier implements TypeQualifier {
    private final List<String> kinds = new ArrayList<String>();

    public OrTypeQualifier or(String kind) {
        kinds.add(kind);
        return this;
    }

    public boolean match(AcceleratorNode node) {
        for (String k : kinds) if (node.isKindOf(k)) return true;
        return false;
    }
}
