/*
 * Builds the OkHttp client that RequestManager.getHttpClient hands out through its mHttpClient
 * value and that every API factory here gives to Retrofit. invoke first finds a Context and then
 * picks a writable cache root from three choices. It creates a request-cache folder under that
 * root and builds a client with the request interceptor, a 15 second connect timeout, an on-disk
 * response cache and redirects followed.
 */
package com.norsalix.art.request;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.ActivityContextProvider;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.FileUtils;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.RequestInterceptor;
import com.norsalix.art.PaintingApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class HttpClientProvider extends ArityLambda implements Producer {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    public HttpClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        // The Context comes from the first source that yields one: the weak reference in
        // AppContextHolder, then the current activity context, then the application instance,
        // which must be non-null at that point.
        Context _context = null;
        WeakReference<Context> contextRef = AppContextHolder.contextRef;
        if (contextRef != null) {
            _context = contextRef.get();
        }
        if (_context == null) {
            _context = ActivityContextProvider.getContext();
            }if (_context == null) {
            PaintingApplication.Companion companion = PaintingApplication.Companion;
            _context = PaintingApplication.instance;
            Intrinsics.checkNotNull(_context);
        }

        // Prefer the app folder on shared storage, then the first external cache dir, then the internal cache dir
        File cacheFile;
        try {
            cacheFile = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/com.coloring.book.paint.by.number.christmas/cache");
            // An existing directory is kept as it is. Otherwise mkdirs must succeed, so a path
            // held by a plain file or a failed create moves on to the next choice.
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                boolean rst = cacheFile.mkdirs();
                if (!rst) {
                    cacheFile = null;
                }
            }
        } catch (Exception e) {
            // Any exception here also moves on to the next choice.
            e.printStackTrace();
            cacheFile = null;
        }
        if (cacheFile == null) {
            try {
                // Only the first entry is tried. An empty array or a null first entry leaves the
                // internal cache dir as the last choice, and so does any Throwable.
                File[] datas = ContextCompat.getExternalCacheDirs(_context);
                if (datas != null && datas.length > 0) {
                    File data0 = datas[0];
                    if (data0 != null) {
                        cacheFile = data0;
                        FileUtils.ensureDirectory(cacheFile);
                    }
                }
                if (cacheFile == null) {
                    cacheFile = _context.getCacheDir();
                }
            } catch (Throwable e) {
                cacheFile = _context.getCacheDir();
            }
        }
        final File cacheDir = new File(cacheFile, "request-cache");
        FileUtils.ensureDirectory(cacheDir);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The Context is resolved again, in the same order, for the interceptor.
        Context appContext = null;
        WeakReference<Context> contextRef1 = AppContextHolder.contextRef;
        if (contextRef1 != null) {
            appContext = contextRef1.get();
        }
        if (appContext == null) {
            appContext = ActivityContextProvider.getContext();
            }if (appContext == null) {
            PaintingApplication.Companion companion = PaintingApplication.Companion;
            appContext = PaintingApplication.instance;
            Intrinsics.checkNotNull(appContext);
        }
        builder.addInterceptor(new RequestInterceptor(appContext));
        // 52428800 bytes is 50 MiB (50 × 1024 × 1024), the most OkHttp keeps in cacheDir before it
        // evicts entries.
        OkHttpClient build = builder.connectTimeout((long) 15, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, 52428800L))
                .followRedirects(true).build();
        return build;
    }
}
