/*
 * Response body of the initSdk request; GetDataImpl passes this class to OkHttpUtil as the type to
 * parse into. It holds a status block and a key string.
 */
package com.garvobex.paysdk.eneity;

public class InitRespData {
    resultCode resultCode;
    String securitykey;

    public String getSecuritykey() {
        return securitykey;
    }

    public void setSecuritykey(String securitykey) {
        this.securitykey = securitykey;
    }

    public InitRespData.resultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(InitRespData.resultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Non-static inner class, so building one by hand needs an enclosing InitRespData instance.
     */
    public class resultCode {
        public int code;
        public String msg;
        public boolean success;
    }
}
