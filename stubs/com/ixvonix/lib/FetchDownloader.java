// Stand-in for Fetch2's download manager (com.tonyodev.fetch2, not served here) behind the code's FetchWrapper
// interface: downloads each request's URL to its file with HttpURLConnection, one at a time on a background
// thread, and tells the listeners and callbacks on the main thread. A paused download resumes where it
// stopped when the server honours a Range request, else from the start.
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps each download only in an in-memory map keyed by request id, so the list of downloads is
 * gone when the process ends, unlike Fetch2, which stores its downloads in a database and finds
 * them again on restart.
 */
public final class FetchDownloader implements FetchWrapper {
    /**
     * One daemon thread runs every transfer, so downloads always go one after another, whereas
     * Fetch2 lets its concurrent limit be set to run several at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "fetch-downloader");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Item> items = new LinkedHashMap<>();

    @Override
    public FetchWrapper addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public FetchWrapper removeListener(Listener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public FetchWrapper enqueue(Request request, Callback2<Request> callback, Callback2<FetchError> errorCallback) {
        Item item;
        synchronized (items) {
            Item old = items.get(request.getId());
            if (old != null && (old.status == Status.QUEUED || old.status == Status.DOWNLOADING)) {
                item = null;
            } else {
                item = new Item(request);
                items.put(request.getId(), item);
            }
        }
        if (item == null) {
            if (errorCallback != null) {
                main.post(() -> errorCallback.call(new FetchError("request already queued: " + request, null)));
            }
            return this;
        }
        submit(item);
        if (callback != null) {
            main.post(() -> callback.call(request));
        }
        return this;
    }

    @Override
    public FetchWrapper pause(int downloadId) {
        synchronized (items) {
            Item item = items.get(downloadId);
            if (item != null && (item.status == Status.QUEUED || item.status == Status.DOWNLOADING)) {
                item.status = Status.PAUSED;
            }
        }
        return this;
    }

    @Override
    public FetchWrapper resume(int downloadId) {
        Item item;
        synchronized (items) {
            item = items.get(downloadId);
            if (item == null || item.status != Status.PAUSED) {
                return this;
            }
            item.status = Status.QUEUED;
        }
        submit(item);
        return this;
    }

    @Override
    public FetchWrapper remove(int downloadId) {
        Item item;
        synchronized (items) {
            item = items.remove(downloadId);
            if (item == null) {
                return this;
            }
            item.status = Status.REMOVED;
        }
        // a running transfer sees REMOVED and deletes the file itself
        worker.execute(() -> new File(item.request.getFile()).delete());
        return this;
    }

    @Override
    public FetchWrapper getDownloads(Callback2<List<Download>> callback) {
        List<Download> list;
        synchronized (items) {
            list = new ArrayList<>(items.values());
        }
        main.post(() -> callback.call(list));
        return this;
    }

    private void submit(Item item) {
        worker.execute(() -> run(item));
    }

    private void run(Item item) {
        synchronized (items) {
            if (item.status != Status.QUEUED) {
                return;
            }
            item.status = Status.DOWNLOADING;
        }
        File file = new File(item.request.getFile());
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long existing = file.isFile() ? file.length() : 0L;
            connection = (HttpURLConnection) new URL(item.request.getUrl()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                // nothing left to send: the file is already whole
                item.downloaded = existing;
                item.total = existing;
                finish(item, null);
                return;
            }
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + item.request.getUrl());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            long length = connection.getContentLengthLong();
            item.downloaded = append ? existing : 0L;
            item.total = length < 0 ? -1L : item.downloaded + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16 * 1024];
                int lastReported = -2;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (item.status != Status.DOWNLOADING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    item.downloaded += n;
                    int progress = item.getProgress();
                    if (progress != lastReported) {
                        lastReported = progress;
                        tellProgress(item);
                    }
                }
            }
            Status now = item.status;
            if (now == Status.REMOVED) {
                file.delete();
                return;
            }
            if (now != Status.DOWNLOADING) {
                // paused, and perhaps resumed already: a later run goes on from the file's length
                return;
            }
            if (item.total < 0) {
                item.total = item.downloaded;
            }
            finish(item, null);
        } catch (IOException | RuntimeException e) {
            finish(item, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(Item item, Exception failure) {
        synchronized (items) {
            if (item.status != Status.DOWNLOADING) {
                return;
            }
            item.status = failure == null ? Status.COMPLETED : Status.FAILED;
        }
        if (failure == null) {
            main.post(() -> {
                for (Listener l : listeners) {
                    l.onCompleted(item);
                }
            });
        } else {
            FetchError error = new FetchError(String.valueOf(failure.getMessage()), failure);
            main.post(() -> {
                for (Listener l : listeners) {
                    l.onError(item, error);
                }
            });
        }
    }

    private void tellProgress(Item item) {
        main.post(() -> {
            for (Listener l : listeners) {
                l.onProgress(item);
            }
        });
    }

    private static final class Item implements Download {
        final Request request;
        volatile Status status = Status.QUEUED;
        volatile long downloaded;
        volatile long total = -1L;

        Item(Request request) {
            this.request = request;
        }

        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public int getId() {
            return request.getId();
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public long getDownloaded() {
            return downloaded;
        }

        @Override
        public long getTotal() {
            return total;
        }

        @Override
        public int getProgress() {
            long t = total;
            return t <= 0 ? -1 : (int) (downloaded * 100 / t);
        }
    }
}
