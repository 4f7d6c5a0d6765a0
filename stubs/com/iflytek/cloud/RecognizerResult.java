// Stand-in for com.iflytek.cloud.RecognizerResult (cloud speech SDK): one result, as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
