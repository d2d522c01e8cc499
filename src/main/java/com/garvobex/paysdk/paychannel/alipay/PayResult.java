/*
 * Parses a raw pay result by splitting on "};" and taking each part's key before "={" and value
 * after it; memo and unknown keys are dropped. E.g. "resultStatus={a};memo={};result={b}" yields a
 * and b. Null input leaves both null, and a repeated key keeps its last value.
 */
package com.garvobex.paysdk.paychannel.alipay;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split("};")) {
			int start = part.indexOf("={");
			if (start < 0) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2);
			// Only the last part still has its closing brace after the split, so it is removed
			// here.
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
