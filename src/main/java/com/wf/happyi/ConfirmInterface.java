/*
 * Callback a confirm dialog invokes with the user's yes or no.
 */
package com.wf.happyi;

public interface ConfirmInterface {

	public void yes();	
	public void no();
	
}
