/*
 * Callback interface: an Observer receives the changed Subject through update.
 */
package edu.stanford.slac.javainterfaces;

public interface Observer {
	public void update(Subject s);
}
