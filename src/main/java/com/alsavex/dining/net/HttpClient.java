/*
 * Sends every request through one shared OkHttpClient and returns the parsed result through a
 * ResponseCallback. get and post build the request, with serverUrl possibly swapping the server,
 * and hand it to send. On the main thread, send runs onStart, answers from the cache when a cache
 * url is given and a body is stored, and otherwise enqueues the call. The network body is parsed
 * on OkHttp's callback thread, cached if asked, and passed to deliver, which posts onSuccess or
 * onFailure and then onFinish back to the main thread. The request overloads only forward to get
 * and post.
 */
package com.alsavex.dining.net;

import android.os.Handler;
import android.os.Looper;

import com.alsavex.common.CacheMode;
import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.alsavex.dining.model.ArticleCacheBean;
import com.alsavex.dining.umeng.push.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * The app's one HTTP client: GET with a cache mode, POST of a form. The response JSON is read
 * with Gson into the callback's type argument. Every callback runs on the main thread, posted, so
 * never before the call that started the request returns.
 */
public class HttpClient {

    /**
     * One client for all requests, so they share its dispatcher and the connection pool that reset
     * clears.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Gson instances are thread-safe, so this one parses on OkHttp's threads and on the main
     * thread alike.
     */
    private static final Gson gson = new Gson();

    static {
        client.setHostnameVerifier(com.b.a.a.f.OkHostnameVerifier.INSTANCE);
    }

    public static void get(String url, ResponseCallback<?> callback, CacheMode mode) {
        // serverUrl changes only the request sent, while the cache key stays the url as passed, so
        // a server override reads and writes the same cache entries.
        Request request = new Request.Builder().url(serverUrl(url)).build();
        // Only CACHED_ELSE_NETWORK reads and stores the cache, under the url as written.
        send(request, callback, mode == CacheMode.CACHED_ELSE_NETWORK ? url : null);
    }

    public static void request(String url, ResponseCallback<?> callback, CacheMode mode) {
        get(url, callback, mode);
    }

    public static void post(String url, ResponseCallback<?> callback, Map<String, String> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // Each entry becomes one form field in the map's iteration order; an empty map posts an
        // empty form.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(serverUrl(url)).post(form.build()).build();
        // No cache url is passed, so POST results are never read from or written to the cache.
        send(request, callback, null);
    }

    public static void request(String url, ResponseCallback<?> callback, Map<String, String> params) {
        post(url, callback, params);
    }

    /**
     * Closes the idle pooled connections, so the requests after a fresh first page open new ones.
     * Calls in flight and the cache are left as they are.
     */
    public static void reset() {
        // The client has no pool of its own, so it uses the default one.
        ConnectionPool.getDefault().evictAll();
    }

    /**
     * With the system property dining.server set (e.g. http://127.0.0.1:8089), its scheme, host
     * and port replace the url's; path and query stay.
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("dining.server");
        if (server == null) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        // base.port() is always set, since HttpUrl fills in the scheme's default port when the
        // property gives none; any path in the property is dropped.
        return HttpUrl.parse(url).newBuilder().scheme(base.scheme()).host(base.host())
                .port(base.port()).build().toString();
    }

    /**
     * A non-null cacheUrl answers from the body cached under it when there is one, else fetches
     * and stores the body there.
     */
    private static void send(final Request request, final ResponseCallback<?> callback, final String cacheUrl) {
        // onStart is posted to the main looper as well, so it runs on the main thread after the
        // calling method returns, whichever thread called get or post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
                if (cacheUrl != null) {
                    ArticleCacheBean cached = cache().getArticle(cacheUrl);
                    if (cached != null) {
                        try {
                            // A cache hit still goes through deliver, which keeps the order of
                            // onSuccess or onFailure followed by onFinish; a cached body that Gson
                            // cannot read is reported as a failure.
                            deliver(callback, request, parse(callback, cached.getBody()), null);
                        } catch (JsonParseException e) {
                            deliver(callback, request, null, e);
                        }
                        // Returning here keeps a cache hit from also going to the network.
                        return;
                    }
                }
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request failed, IOException e) {
                        // Runs on OkHttp's background thread; deliver moves the failure to the
                        // main thread.
                        deliver(callback, request, null, e);
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                // The unread body is closed before throwing. The IOException is
                                // caught below and delivered as a failure whose message gives the
                                // status, e.g. HTTP 404 followed by the url.
                                response.body().close();
                                throw new IOException("HTTP " + response.code() + " for " + request.urlString());
                            }
                            String body = response.body().string();
                            // Parsing comes before storing, so a body that Gson rejects is never
                            // cached and the next request fetches it again.
                            Object result = parse(callback, body);
                            if (cacheUrl != null) {
                                cache().insertArticle(body, cacheUrl);
                            }
                            deliver(callback, request, result, null);
                        } catch (IOException | JsonParseException e) {
                            deliver(callback, request, null, e);
                        }
                    }
                });
            }
        });
    }

    private static CacheDatabaseHelper cache() {
        return CacheDatabaseHelper.getInstance(MyApplication.appContext);
    }

    /** Reads the JSON into T of the callback's class, e.g. ArticleBean for ResponseCallback<ArticleBean>. */
    private static Object parse(ResponseCallback<?> callback, String body) {
        // T is read from the callback class's direct generic superclass. The callback's class must
        // therefore itself extend ResponseCallback with a concrete type argument, as an anonymous
        // subclass or a class like LoginCallback does.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(body, type);
    }

    private static void deliver(final ResponseCallback<?> callback, final Request request, final Object result, final Exception error) {
        // Posted even when already on the main thread, so on a cache hit onSuccess still runs
        // after the message that ran onStart has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Only the error picks the branch, so a null result, e.g. from a body that is JSON
                // null, still goes to onSuccess.
                if (error == null) {
                    ((ResponseCallback<Object>) callback).onSuccess(result);
                } else {
                    callback.onFailure(request, error);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * onStart runs before the request, then onSuccess or onFailure, then onFinish after either.
     */
    public abstract static class ResponseCallback<T> {

        public void onStart(Request request) {
        }

        public abstract void onFailure(Request request, Exception e);

        public abstract void onSuccess(T t);

        public void onFinish() {
        }
    }
}
