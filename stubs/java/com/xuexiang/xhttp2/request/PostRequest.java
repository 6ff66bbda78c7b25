// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: a POST request over
// OkHttp whose JSON answer Gson reads into the caller's envelope, with a small disk cache.
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.cache.model.CacheMode;
import com.xuexiang.xhttp2.cache.model.CacheResult;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.callback.CallBackProxy;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.ApiResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PostRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String baseUrl;
    private long timeOut = 15000;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private long cacheTime = -1;
    private boolean keepJson;
    private String json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(Map<String, ?> map) {
        if (map != null) params.putAll(map);
        return this;
    }

    public PostRequest params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public PostRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public PostRequest timeOut(long millis) {
        this.timeOut = millis;
        return this;
    }

    public PostRequest cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return this;
    }

    public PostRequest cacheKey(String key) {
        this.cacheKey = key;
        return this;
    }

    /** Seconds a cached answer stays valid; -1 keeps it for good. */
    public PostRequest cacheTime(long seconds) {
        this.cacheTime = seconds;
        return this;
    }

    /** With a String callback, hands over the answer's text as it came. */
    public PostRequest keepJson(boolean keepJson) {
        this.keepJson = keepJson;
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * Nothing is returned here, so a request that has started can't be cancelled. The library's
     * execute returns an RxJava Disposable for that.
     */
    public <T> void execute(CallBack<T> callBack) {
        Type data = typeArgument(callBack.getClass(), CallBack.class);
        execute(TypeToken.getParameterized(ApiResult.class, data == null ? Object.class : data).getType(), callBack);
    }

    public <T extends ApiResult<R>, R> void execute(CallBackProxy<T, R> proxy) {
        execute(proxy.getEnvelopeType(), proxy.getCallBack());
    }

    private static Type typeArgument(Class<?> c, Class<?> base) {
        while (c != null && c != base) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Class<?> raw = (Class<?>) ((ParameterizedType) t).getRawType();
                if (base.isAssignableFrom(raw)) return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return null;
    }

    private <R> void execute(Type envelope, CallBack<R> callBack) {
        Type dataType = envelope instanceof ParameterizedType ? ((ParameterizedType) envelope).getActualTypeArguments()[0] : Object.class;
        boolean wrap = dataType instanceof ParameterizedType && ((ParameterizedType) dataType).getRawType() == CacheResult.class;
        Type parseType = envelope;
        if (wrap) {
            Type inner = ((ParameterizedType) dataType).getActualTypeArguments()[0];
            parseType = TypeToken.getParameterized((Class<?>) ((ParameterizedType) envelope).getRawType(), inner).getType();
        }
        boolean raw = keepJson && dataType == String.class;
        Answer<R> answer = new Answer<>(parseType, wrap, raw, callBack);
        answer.rawBody = dataType == ResponseBody.class;

        String cached = cacheMode == CacheMode.NO_CACHE ? null : readCache();
        if (cached != null && cacheMode == CacheMode.CACHE_REMOTE_DISTINCT) {
            answer.deliver(cached, true);
        }
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build();
        client.newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cached != null && cacheMode == CacheMode.FIRST_REMOTE) answer.deliver(cached, true);
                else if (cached == null) answer.fail(new ApiException(String.valueOf(e.getMessage()), -2));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                if (answer.rawBody) {
                    answer.post(ResponseBody.create(response.body() == null ? null : response.body().contentType(), bytes));
                    return;
                }
                String body = new String(bytes, StandardCharsets.UTF_8);
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (cacheMode == CacheMode.CACHE_REMOTE_DISTINCT && body.equals(cached)) return;
                if (answer.deliver(body, false) && cacheMode != CacheMode.NO_CACHE) writeCache(body);
            }
        });
    }

    private Request buildRequest() {
        String base = baseUrl != null ? baseUrl : XHttp.getBaseUrl();
        String full = url.startsWith("http") ? url
                : base.endsWith("/") && url.startsWith("/") ? base + url.substring(1)
                : !base.endsWith("/") && !url.startsWith("/") ? base + "/" + url : base + url;
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(full).post(body).build();
    }

    private File cacheFile() {
        String key = cacheKey != null ? cacheKey : url + params;
        File dir = new File(XHttp.getContext().getCacheDir(), "xhttp");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    private String readCache() {
        try {
            File f = cacheFile();
            if (!f.exists()) return null;
            if (cacheTime >= 0 && System.currentTimeMillis() - f.lastModified() > cacheTime * 1000) return null;
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeCache(String body) {
        try {
            Files.write(cacheFile().toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    /** Reads an answer into the envelope and hands its data to the callback on the main thread. */
    private static class Answer<R> {
        final Type parseType;
        final boolean wrap;
        final boolean raw;
        final CallBack<R> callBack;
        boolean rawBody;

        Answer(Type parseType, boolean wrap, boolean raw, CallBack<R> callBack) {
            this.parseType = parseType;
            this.wrap = wrap;
            this.raw = raw;
            this.callBack = callBack;
        }

        @SuppressWarnings("unchecked")
        boolean deliver(String body, boolean fromCache) {
            Object data;
            if (raw) {
                data = body;
            } else {
                ApiResult<?> result;
                try {
                    result = parse(body);
                } catch (Exception e) {
                    fail(new ApiException("数据解析错误", -1));
                    return false;
                }
                if (result == null || !result.isSuccess()) {
                    fail(new ApiException(result == null ? "数据解析错误" : result.getMsg(), result == null ? -1 : result.getCode()));
                    return false;
                }
                data = wrap ? new CacheResult<>(fromCache, result.getData()) : result.getData();
            }
            post(data);
            return true;
        }

        @SuppressWarnings("unchecked")
        void post(Object value) {
            MAIN.post(() -> {
                try {
                    callBack.onSuccess((R) value);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            });
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private ApiResult<?> parse(String body) {
            Gson gson = new Gson();
            Type rawType = parseType instanceof ParameterizedType ? ((ParameterizedType) parseType).getRawType() : parseType;
            if (rawType != ApiResult.class) return gson.fromJson(body, parseType);
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            ApiResult result = new ApiResult();
            result.setCode(o.has("code") ? o.get("code").getAsInt() : 0);
            result.setMsg(o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : "");
            Type dataType = parseType instanceof ParameterizedType ? ((ParameterizedType) parseType).getActualTypeArguments()[0] : Object.class;
            result.setData(o.has("data") ? gson.fromJson(o.get("data"), dataType) : null);
            return result;
        }

        void fail(ApiException e) {
            MAIN.post(() -> callBack.onError(e));
        }
    }
}
