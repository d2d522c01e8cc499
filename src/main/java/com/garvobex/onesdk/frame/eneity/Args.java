/*
 * Four free string slots; ChargeResult uses them for order data.
 */
package com.garvobex.onesdk.frame.eneity;

import java.io.Serializable;

public class Args implements Serializable {
	public String arg1;
	public String arg2;
	public String arg3;
	public String arg4;
}
