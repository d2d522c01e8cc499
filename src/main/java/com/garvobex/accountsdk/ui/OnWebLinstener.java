package com.garvobex.accountsdk.ui;

public interface OnWebLinstener {

	void onCloseView();
	
}
