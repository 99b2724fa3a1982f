// Stand-in for Fetch2's Request (com.tonyodev.fetch2, not served on any registry reached here): what to
// download (url) and where to (file path). Its id is derived from both.
package com.tonyodev.fetch2;

public class Request {
    private final String url;
    private final String file;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public int getId() {
        return (url + file).hashCode();
    }

    @Override
    public String toString() {
        return "Request{url=" + url + ", file=" + file + "}";
    }
}
