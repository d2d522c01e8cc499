/*
 * Single-method callback with no arguments and no result.
 */
package com.garvobex.accountsdk.ui;

public interface OnWebListener {

	void onCloseView();
	
}
