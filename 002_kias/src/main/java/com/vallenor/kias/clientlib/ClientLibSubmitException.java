/*
 * Copies another library exception's code and finished message unchanged and adds the ID of the
 * related order.
 */
package com.vallenor.kias.clientlib;

public class ClientLibSubmitException extends ClientLibException {
	
	private String orderId;
	
	// Constructors
	ClientLibSubmitException(ClientLibException original,String orderId){
		super(original.getErrorCode(),original.getMessage());
		this.orderId = orderId;
	}

	// Selectors
	public String getOrderId(){
		return orderId;
	}

}
