package com.garvobex.sdk.util;

/**
 * 运行环境，value 为 Constants.geturl 与 GetDataImpl 判断的值
 */
public enum RunningType {
	Test(2), Official(3), Released(5), CopyRightCode(6);

	private final int value;

	RunningType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
