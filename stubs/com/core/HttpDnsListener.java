// Stand-in for the speech-assessment SDK (HttpDnsListener): told whether a usable evaluation host
// was found.
package com.core;

public interface HttpDnsListener {
    void httpNdsDataSuccess(String data);

    void httpNdsDataFail();
}
