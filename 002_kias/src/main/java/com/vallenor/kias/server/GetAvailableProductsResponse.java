/*
 * Holds the Status and the Product array that GetAvailableProducts returns, settable through the
 * constructor or the setters.
 */
package com.vallenor.kias.server;

import com.vallenor.kias.clientlib.Product;

public class GetAvailableProductsResponse
{

    private Status status=null;
    private Product[] product=null;

    public                             GetAvailableProductsResponse() { 
	// Only status is filled here; product stays null until set, so readers must handle a null
	// array rather than an empty one.
	status = new Status(); 
    }

    public                             GetAvailableProductsResponse( Status status, Product[] product )
    {
        this.status=status;
        this.product=product;
    }

    public Status      getStatus()     { return status;     }
    public Product[]   getProduct()    { return product;    }
    public void        setStatus( Status status ) { this.status = status; }
    public void        setProduct( Product[] product) { this.product = product; }

}
