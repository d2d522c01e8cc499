/*
 * Read-only result code; with no setter here it defaults to 0.
 */
package com.garvobex.paysdk.eneity;

public class CommonResult {
	private int resultCode;

	public int getResultCode() {
		return resultCode;
	}
}
