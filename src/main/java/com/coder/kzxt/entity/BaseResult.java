/*
 * Holds the common fields of a decrypted server reply plus the full decrypted text, with defaults
 * that stay in place when a reply cannot be read.
 */
package com.coder.kzxt.entity;

/**
 * 服务器返回的公共部分：code、msg、serverTime，以及解密后的全文
 */
public class BaseResult {
    /**
     * Stays 0 when decryption or parsing fails in PublicUtils.getJsonString, so it never equals
     * Constants.ASYNCTASK_SUCCESS in that case.
     */
    private int code;
    private String msg = "";
    private String allMsg = "";
    /**
     * Kept as text; defaults to "0" when the reply has no serverTime.
     */
    private String serverTime = "0";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAllMsg() {
        return allMsg;
    }

    public void setAllMsg(String allMsg) {
        this.allMsg = allMsg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
