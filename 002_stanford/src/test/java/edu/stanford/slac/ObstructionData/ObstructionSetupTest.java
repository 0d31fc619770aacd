/*
 * Loads the default accelerator, joins six sequences into one combo, and picks their nodes of
 * types PROF, WIRE, VV, STOP or DUMP. After setupObstructions the obstruction list may fill in
 * later, so the test polls until five names appear and then compares them sorted. Only five of the
 * matched nodes are expected to count as obstructions.
 */
package edu.stanford.slac.ObstructionData;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import edu.stanford.slac.AidaTestSupport;
import edu.stanford.slac.ObstructionData.model.ObstructionSetup;
import edu.stanford.slac.util.zplot.model.Device;
import gov.sns.xal.smf.Accelerator;
import gov.sns.xal.smf.AcceleratorNode;
import gov.sns.xal.smf.AcceleratorSeq;
import gov.sns.xal.smf.AcceleratorSeqCombo;
import gov.sns.xal.smf.data.XMLDataManager;
import gov.sns.xal.smf.impl.qualify.OrTypeQualifier;
import standin.ca.PvStore;

/** Obstructing devices from the AIDA element table, the optics nodes and their channels. */
class ObstructionSetupTest {
    @Test
    void obstructingDevicesFromTheElementTable() throws Exception {
        AidaTestSupport.start();
        PvStore.load(Paths.get("../stubs/src/main/resources/ca/xal-lem.pvs"));
        Accelerator acc = XMLDataManager.loadDefaultAccelerator();
        List<AcceleratorSeq> seqs = new ArrayList<>();
        for (String id : new String[] {"BXG TO GUN SPECT DUMP", "BXG TO BX01", "FV2 TO 50B1", "50B1 TO BX31", "WS31 TO UNDSTART", "UNDSTART TO DUMP"}) {
            seqs.add(acc.getSequence(id));
        }
        AcceleratorSeqCombo combo = new AcceleratorSeqCombo("all", seqs);
        // The cast lets the qualified nodes be handed to setObstructionList as an ArrayList.
        ArrayList<AcceleratorNode> nodes = (ArrayList<AcceleratorNode>) combo.getAllNodesWithQualifier(
                new OrTypeQualifier().or("PROF").or("WIRE").or("VV").or("STOP").or("DUMP"));
        ObstructionSetup setup = ObstructionSetup.getInstance();
        setup.setObstructionList(nodes);
        setup.setupObstructions();
        List<String> names = List.of();
        // Polls every 100 ms, at most 100 times (about 10 s), and stops as soon as five names are
        // present.
        for (int i = 0; i < 100 && names.size() < 5; i++) {
            Thread.sleep(100);
            names = setup.getObstructionsToPlot().stream().map(Device::getName).sorted().collect(Collectors.toList());
        }
        assertEquals(List.of("OTR2", "ST60", "VV01", "WS31", "YAGG1"), names);
    }
}
