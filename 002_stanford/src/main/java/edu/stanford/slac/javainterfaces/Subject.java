/*
 * Interface for registering, removing and notifying Observer callbacks on changes.
 */
package edu.stanford.slac.javainterfaces;

public interface Subject {

	public void addObserver(Observer o);
	public void removeObserver(Observer o);
	public void notifyObservers();
	
}
