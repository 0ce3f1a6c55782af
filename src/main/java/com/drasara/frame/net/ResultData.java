/*
 * Holds one network result: the request url, a result code, a parsed result of type T, the raw
 * JSON text and a caller-supplied callback object.
 */
package com.drasara.frame.net;

public class ResultData<T> {
    public static final int RESULT_OK = 1;
    public static final int NOTCONNECTED = 600;
    /**
     * Starts at -1, so a ResultData from the no-argument constructor matches neither RESULT_OK nor
     * NOTCONNECTED until setRecode is called.
     */
    private int recode = -1;
    private String url;
    private T result;
    private String JSON;
    private Object callback;

    public ResultData() {
    }

    /**
     * Sets only url and recode; result, JSON and callback stay null until their setters are
     * called.
     */
    public ResultData(String url, int recode) {
        this.url = url;
        this.recode = recode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRecode() {
        return this.recode;
    }

    public void setRecode(int recode) {
        this.recode = recode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getJSON() {
        return JSON;
    }

    public void setJSON(String jSON) {
        JSON = jSON;
    }

    public Object getCallback() {
        return callback;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }

}
