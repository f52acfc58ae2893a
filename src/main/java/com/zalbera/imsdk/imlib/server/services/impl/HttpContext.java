/*
 * Supplies base URL, headers and Android context for each JSON post.
 */
package com.zalbera.imsdk.imlib.server.services.impl;

import android.content.Context;

import java.util.Map;

public interface HttpContext {
    String getBaseHttpUri();
    Map<String, String> getHeaders();
    Context getContext();
}
