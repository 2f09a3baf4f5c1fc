package com.example.thecloudmanagement.model;

/**
 * Reply of a /mob/work call: result is "ok", "true" or "false"; msg and back_code carry a URL or the id of the created record.
 */
public class Return {

    private String result;
    private String msg;
    private String back_code;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBack_code() {
        return back_code;
    }

    public void setBack_code(String back_code) {
        this.back_code = back_code;
    }
}
