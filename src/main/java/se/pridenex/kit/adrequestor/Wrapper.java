/*
 * An ad that points to a further VAST ticket: the tag URI is the next request, and the timeout, in
 * seconds, limits that request.
 */
package se.pridenex.kit.adrequestor;

import se.pridenex.kit.model.Ad;

class Wrapper extends Ad {
	private String vastAdTagUri;
	
	private double timeout;
	
	public String getTagUri() {
		return vastAdTagUri;
	}

	public void setTagUri(String tagUri) {
		this.vastAdTagUri = tagUri;
	}

	public double getTimeout() {
		return timeout;
	}

	public void setTimeout(double timeout) {
		this.timeout = timeout;
	}



}
