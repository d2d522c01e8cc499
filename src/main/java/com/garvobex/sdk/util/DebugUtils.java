/*
 * Process-wide singleton for two debug settings: the log flag that BtsdkLog.d checks, which is off
 * by default, and the running type, which is Released by default and is handed out as its int
 * value.
 */
package com.garvobex.sdk.util;

public class DebugUtils {
	private static DebugUtils instance;
	private boolean logFlag;
	private RunningType runningType = RunningType.Released;

	public static synchronized DebugUtils getInstance() {
		if (instance == null) {
			instance = new DebugUtils();
		}
		return instance;
	}

	public void setLogFlag(boolean logFlag) {
		this.logFlag = logFlag;
	}

	public boolean isLog() {
		return logFlag;
	}

	public void setDebug(RunningType runningType) {
		this.runningType = runningType;
	}

	public int getRunningType() {
		return runningType.getValue();
	}
}
