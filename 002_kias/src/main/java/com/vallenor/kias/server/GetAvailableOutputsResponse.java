/*
 * Holds the Status and the Output array that GetAvailableOutputs returns, settable through the
 * constructor or the setters.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.Output;

public class GetAvailableOutputsResponse
{
    private Status status=null;
    private Output[] output=null;

    public             GetAvailableOutputsResponse() { 
	// Only status is filled here; output stays null until set, so readers must handle a null
	// array.
	status = new Status(); 
    }

    public             GetAvailableOutputsResponse( Status status, Output[] output )
    {
        this.status=status;
        this.output=output;
    }

    public Status      getStatus()      { return status;     }
    public Output[]    getOutput()     { return output;    }
    public void        setStatus( Status status ) { this.status = status; }
    public void        setOutput( Output[]  output) { this.output = output; }

}
