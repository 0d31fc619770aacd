/*
 * Starts the test: a two-thread pool runs the producer and a JcaWorker together on one
 * OrbitDataJcaThreadQueue, whose constructor also registers that queue with BSAParams and
 * EdefManager.
 */
package edu.stanford.slac.OrbitData.JcaThreadQueue;

import edu.stanford.slac.ezJCA.threadQueue.JcaThreadQueue;
import edu.stanford.slac.ezJCA.threadQueue.JcaWorker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrbitDataJcaThreadQTestMain {
    public static void main(String[] args) {
        System.out.println("hello this is JcaThreadQueueTestMain");
        ExecutorService application = Executors.newFixedThreadPool(2);
        JcaThreadQueue threadGate = new OrbitDataJcaThreadQueue();
        try {
            application.execute(new OrbitDataJcaTestProducer(threadGate));
            application.execute(new JcaWorker(threadGate));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }

        // Accepts no further tasks but lets both submitted tasks run to completion.
        application.shutdown();
    }
}
