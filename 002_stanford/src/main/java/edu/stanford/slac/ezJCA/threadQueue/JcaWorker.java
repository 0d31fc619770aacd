/*
 * The constructor starts a thread at once. That thread loops forever: it sleeps one second, then
 * blocks in getRequest until it has served one queued request.
 */
package edu.stanford.slac.ezJCA.threadQueue;

public class JcaWorker implements Runnable{

	private JcaThreadQueue jcaQueue = null;
	
	public JcaWorker(JcaThreadQueue jcaQueue) {
		
		this.jcaQueue = jcaQueue;
		
		Thread thread = new Thread(this, "JcaWorker Thread");
		thread.start();
	}
	
	public void run() {
		for (;;) {
			try {
				Thread.sleep(1000); //pause between requests
				jcaQueue.getRequest();
			}
			catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
	}

}
