package edu.stanford.slac.ezJCA.threadQueue;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * JcaThreadQueue is essentially a one-directional blocking queue.
 * This version stores a single request and a single result.
*/

public abstract class JcaThreadQueue {
	private Lock accessLock = new ReentrantLock();
	private Condition canWrite = accessLock.newCondition();
	private Condition canRead = accessLock.newCondition();
	private Condition canReturn = accessLock.newCondition();
	
	private int qCommand = 0;
	private Object qRequestMsg = null;
	private Object qReturnMsg = null;
	
	private boolean occupied = false;

	public JcaThreadQueue() {
		
	}
	
	//called by controller class or thread; blocks until the request has been consumed
	public Object setRequest(int command, Object obj) {
		Object returnMsg = null;
		accessLock.lock();
		try {
			while (occupied) canWrite.await();
			qCommand = command;
			qRequestMsg = obj;

			occupied = true;

			canRead.signal();
			canReturn.await();
			returnMsg = qReturnMsg;
		}
		catch (InterruptedException exc) {
			exc.printStackTrace();
		}
		finally {
			accessLock.unlock();
		}
		return returnMsg;
	}

	//called by JcaWorker or a thread spawned by JcaWorker
	public void getRequest() {
		int command=0;
		Object request = null;

		accessLock.lock();
		try {
			while (!occupied) canRead.await();

			occupied = false;
			command = qCommand;
			request = qRequestMsg;
			try {
				qReturnMsg = consume(command, request);
			} catch (RuntimeException exc) {
				// a failed request returns null to its writer; the worker goes on
				exc.printStackTrace();
				qReturnMsg = null;
			}

			
			canReturn.signal();
			canWrite.signal();
		}
		catch(InterruptedException exc) {
			exc.printStackTrace();
		}
		finally {
			accessLock.unlock();
		}

	}
	
	public abstract Object consume(int command, Object request);
}
