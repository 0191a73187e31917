/*
 * Writes each successful body to enhanced_cache under the app's cache directory and reads it back
 * as UTF-8 text. file() builds the path from the request for both the write and the read, so a
 * lookup only hits when method, URL and body all match.
 */
package com.Priverel.CardPlay.net.cache;

import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.Okio;

/**
 * Keeps the body of every successful response, keyed by the request (method, URL and form body),
 * so that EnhancedCall can hand it back when the network fails.
 */
public class EnhancedCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.isSuccessful()) {
            // peekBody copies without consuming, so the response passed on still has its body;
            // Long.MAX_VALUE puts no limit on the copy.
            byte[] body = response.peekBody(Long.MAX_VALUE).bytes();
            File file = file(request);
            file.getParentFile().mkdirs();
            // An existing file is overwritten, so only the latest body is kept.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
        }
        return response;
    }

    /**
     * The last body kept for this request, or null.
     */
    public static String getCache(Request request) {
        File file = file(request);
        // No stored body gives null, as does a failing read below.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(Request request) {
        Buffer body = new Buffer();
        try {
            if (request.body() != null) {
                request.body().writeTo(body);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A request with no body gives an empty tail, e.g. GET, a space, the URL and a trailing
        // space; the file name is Utils.md5 of this key.
        String key = request.method() + " " + request.url() + " " + body.readUtf8();
        return new File(new File(App.getContext().getCacheDir(), "enhanced_cache"), Utils.md5(key));
    }
}
