// Stand-in for the speech-assessment SDK (ResponseCallback): the outcome of one HTTP request.
package com.core;

public interface ResponseCallback {
    void responseSuccess(String result);

    void responseFail();
}
