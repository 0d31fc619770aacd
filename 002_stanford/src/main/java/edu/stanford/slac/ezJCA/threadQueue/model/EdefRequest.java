package edu.stanford.slac.ezJCA.threadQueue.model;

import edu.stanford.slac.javainterfaces.Observer;

public class EdefRequest {

	/**  The event number that the request is for */
	private Object edef = null;	
	
	/**  The observer that the request was submitted from */
	private Observer observer = null;
	
	
	public EdefRequest (Object edef, Observer observer) {
		this.edef = edef;
		this.observer = observer;
	}
	
	
	//*********************************************
	//  getter edef
    public Object getEdef() {
    
        return edef;
    }

	//*********************************************
	//  setter edef
    public void setEdef(Object edef) {
    
        this.edef = edef;
    }

	//*********************************************
	//  getter observer
    public Observer getObserver() {
    
        return observer;
    }

	//*********************************************
	//  setter observer
    public void setObserver(Observer observer) {
    
        this.observer = observer;
    }	
	
}
