/*
 * Stand-in for XAL (accelerator description), which cannot be had: only the
 * members the project calls, read from the optics file xal/lcls-optics.xml.
 */
package gov.sns.xal.smf.data;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.impl.Bend;
import gov.sns.xal.smf.impl.Electromagnet;
import gov.sns.xal.smf.impl.Magnet;
import gov.sns.xal.smf.impl.Quadrupole;
import gov.sns.xal.smf.impl.RfCavity;

/** Reads the optics file (-Dxal.optics, default the resource xal/lcls-optics.xml) anew on each call. */
public class XMLDataManager {
    /** The probe entries by sequence id: W, ax, bx, ex, ay, by, ey, az, bz, ez. */
    public static final Map<String, double[]> probes = new HashMap<String, double[]>();

    public static Accelerator loadDefaultAccelerator() {
        // The default comes from the xal.optics system property or a bundled resource, unlike XAL,
        // which takes the default accelerator path from the stored user preferences.
        return acceleratorWithPath(System.getProperty("xal.optics"));
    }

    public static Accelerator acceleratorWithPath(String path) {
        try {
            Document doc;
            if (path == null) {
                try (InputStream in = XMLDataManager.class.getClassLoader().getResourceAsStream("xal/lcls-optics.xml")) {
                    doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                }
            } else {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
            }
            // Initial probe values are read here from the accelerator file, whereas XAL keeps
            // probe initial conditions in separate model parameter files.
            NodeList probeList = doc.getElementsByTagName("probe");
            for (int i = 0; i < probeList.getLength(); i++) {
                Element p = (Element) probeList.item(i);
                double[] v = new double[10];
                String[] keys = {"W", "ax", "bx", "ex", "ay", "by", "ey", "az", "bz", "ez"};
                for (int k = 0; k < keys.length; k++) v[k] = Double.parseDouble(p.getAttribute(keys[k]));
                probes.put(p.getAttribute("seq"), v);
            }
            Accelerator acc = new Accelerator();
            NodeList seqs = doc.getElementsByTagName("sequence");
            for (int i = 0; i < seqs.getLength(); i++) {
                Element se = (Element) seqs.item(i);
                AcceleratorSeq seq = new AcceleratorSeq(se.getAttribute("id")) {
                    {
                        NodeList nl = se.getElementsByTagName("node");
                        for (int j = 0; j < nl.getLength(); j++) nodes.add(node((Element) nl.item(j)));
                    }
                };
                acc.addSequence(seq);
            }
            return acc;
        } catch (Exception e) {
            throw new IllegalStateException("optics file " + (path == null ? "xal/lcls-optics.xml" : path) + ": " + e, e);
        }
    }

    private static double num(Element e, String attr, double dflt) {
        return e.hasAttribute(attr) ? Double.parseDouble(e.getAttribute(attr)) : dflt;
    }

    private static AcceleratorNode node(Element e) {
        String id = e.getAttribute("id"), type = e.getAttribute("type");
        String eid = e.hasAttribute("eid") ? e.getAttribute("eid") : null;
        double s = num(e, "s", 0), z = num(e, "z", s), len = num(e, "len", 0), field = num(e, "field", 0);
        int pol = (int) num(e, "pol", 1);
        Magnet m;
        switch (type) {
            case "QUAD": m = new Quadrupole(id, eid, type, s, z, len, field, pol); break;
            case "XBEND": case "YBEND":
                m = new Bend(id, eid, type, s, z, len, field, pol, num(e, "angle", 0), num(e, "e1", 0), num(e, "e2", 0));
                break;
            case "XCOR": case "YCOR": case "SOLE": case "USEG": m = new Electromagnet(id, eid, type, s, z, len, field, pol); break;
            case "RF": return new RfCavity(id, type, s, z, len, num(e, "amp", 0), num(e, "phase", 0));
            default: return new AcceleratorNode(id, eid, type, s, z, len);
        }
        m.setScale(num(e, "scale", 1));
        return m;
    }
}
