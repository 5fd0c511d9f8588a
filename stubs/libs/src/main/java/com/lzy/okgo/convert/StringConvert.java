// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry here serves: only the members SmartSite calls.
package com.lzy.okgo.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reads a response body as a string (charset from its Content-Type, UTF-8 otherwise). */
public class StringConvert {
    public String convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
