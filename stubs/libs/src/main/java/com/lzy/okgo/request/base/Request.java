// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry here serves: only the members SmartSite calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A request being built: url, tag, form parameters and its own copy of the common headers taken
 * when it was created. execute sends it through okhttp and reports to the callback on the main
 * thread.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds form parameters; a key given again replaces its value unless isReplace is false. Null values are left out. */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        if (map != null) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) map).entrySet()) {
                if (e.getKey() == null || e.getValue() == null) continue;
                String key = String.valueOf(e.getKey());
                List<String> values = params.get(key);
                if (values == null || replace) {
                    values = new ArrayList<>();
                    params.put(key, values);
                }
                values.add(String.valueOf(e.getValue()));
            }
        }
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The okhttp request this builder describes. */
    protected abstract okhttp3.Request buildRequest();

    protected okhttp3.Request.Builder baseBuilder() {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) b.header(h.getKey(), h.getValue());
        return b;
    }

    /** Sends the request asynchronously: onStart, then onSuccess or onError, then onFinish, all on the main thread. */
    @SuppressWarnings("unchecked")
    public void execute(final Callback<T> callback) {
        final OkGo go = OkGo.getInstance();
        go.runOnMain(() -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                request = buildRequest();
            } catch (Exception e) {
                deliver(callback, Response.<T>error(e, null));
                return;
            }
            go.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                int retries = 0;

                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled() && retries < go.getRetryCount()) {
                        retries++;
                        call.clone().enqueue(this);
                        return;
                    }
                    deliver(callback, Response.<T>error(e, null));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    if (!response.isSuccessful()) {
                        response.close();
                        deliver(callback, Response.<T>error(
                                new IOException("HTTP " + response.code() + " for " + call.request().url()), response));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(response);
                        deliver(callback, Response.success(body, response));
                    } catch (Throwable t) {
                        response.close();
                        deliver(callback, Response.<T>error(t, response));
                    }
                }
            });
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().runOnMain(() -> {
            try {
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
            } finally {
                callback.onFinish();
            }
        });
    }
}
