/*
 * Fetches a series of images on one background thread, taking each URL from the callback until it
 * returns null. Each URL is tried against a bundled asset, then a file under external storage,
 * then an HTTP download. The download is written into a sibling .tmp file and renamed into place.
 * The first source that decodes to a Drawable is passed to onImageLoaded, and any failure skips
 * the URL without a callback. onFinished runs when the URLs run out or cancelled is set.
 */
package com.meldatra.jiakao.cmy.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Process;

import com.meldatra.jiakao.cmy.common.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoader extends Thread {
    private final Context context;
    private final ImageCallback callback;
    /**
     * Holds the URL being processed; it is overwritten on every pass of the loop.
     */
    private String url;
    /**
     * Set from another thread to stop the loop, and volatile so that this thread sees the change.
     * It is checked only after the next URL has been taken, so that URL is dropped unprocessed.
     */
    volatile boolean cancelled = false;

    public ImageLoader(Context context, ImageCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface ImageCallback {
        String nextUrl(ImageLoader loader);

        void onImageLoaded(String url, Drawable drawable);

        void onFinished(ImageLoader loader);
    }

    @Override
    public final void run() {
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.callback != null) {
            String localPath;
            URL u;
            HttpURLConnection conn;
            while (true) {
                this.url = this.callback.nextUrl(this);
                if (this.url == null) {
                    // finished
                    this.callback.onFinished(this);
                    return;
                }
                if (cancelled) {
                    this.callback.onFinished(this);
                    return;
                }
                // bundled image in the assets
                try {
                    // The asset name and the external cache name both come from
                    // AppUtils.toFileName, so one URL maps to the same file name in both places.
                    InputStream is = this.context.getAssets().open("cache/images/"
                            + AppUtils.toFileName(this.url));
                    if (is != null) {
                        Drawable drawable = Drawable.createFromStream(is, null);
                        is.close();
                        if (drawable != null) {
                            this.callback.onImageLoaded(this.url, drawable);
                            continue;
                        }
                    }
                } catch (Exception e) {

                }

                // A missing asset, or an asset that does not decode, is ignored, and the lookup
                // falls through to the external-storage copy.
                localPath = Environment.getExternalStorageDirectory().getPath()
                        + "/meldatra/examine/cache/images/" + AppUtils.toFileName(this.url);
                File file = new File(localPath);
                if (file.exists()) {
                    Drawable drawable = Drawable.createFromPath(localPath);
                    if (drawable != null) {
                        this.callback.onImageLoaded(this.url, drawable);
                        continue;
                    }
                }
                // not cached, or the cached file could not be decoded
                final String tag = localPath + ".tmp";
                // The download goes to the .tmp file first, so a partly written image never sits
                // at localPath, where the exists check above would try to decode it.
                final File tmp = new File(tag);
                File parent = file.getParentFile();
                // If the cache directory cannot be created, the URL is skipped with no callback.
                if (!parent.exists() && !parent.mkdirs()) {
                    // failed
                    continue;
                }
                try {
                    u = new URL(this.url);
                } catch (MalformedURLException e) {
                    continue;
                }
                try {
                    conn = (HttpURLConnection) u.openConnection();
                } catch (IOException e) {
                    // failed
                    continue;
                }
                // resume a partial download if present
                long pos;
                // A .tmp file left by an earlier failed attempt is kept, and its length becomes
                // the resume offset.
                if (tmp.exists()) {
                    pos = tmp.length();
                } else {
                    pos = 0;
                }
                // Resuming sends a byte range starting at the current tmp length, e.g. a 4096-byte
                // tmp requests "bytes=4096-"; a server that ignores the range sends the full body,
                // which then replaces the partial data.
                if (pos > 0) {
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("RANGE", "bytes=" + pos + "-");
                }
                conn.setRequestProperty("Keep-Alive", "300");
                conn.setRequestProperty("Connection", "keep-alive");
                // Both timeouts are 20000 ms.
                conn.setConnectTimeout(5000 * 4);
                conn.setReadTimeout(5000 * 4);
                int retValue;
                try {
                    conn.connect();
                } catch (IOException e1) {
                    continue;
                }
                InputStream is = null;
                RandomAccessFile raf = null;
                try {
                    is = conn.getInputStream();
                    raf = new RandomAccessFile(tmp, "rw");
                    // A status other than 206 means the range was not honoured, so the file is
                    // truncated and the full body is written from offset 0.
                    if (pos > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        pos = 0;
                        raf.setLength(0);
                    }
                    raf.seek(pos);
                    final byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    for (int read = is.read(buffer); read > 0; read = is.read(buffer)) {
                        raf.write(buffer, 0, read);
                    }
                    retValue = 0;
                } catch (Exception e) {
                    // On failure the .tmp file is left in place, so a later request for the same
                    // URL resumes from its length.
                    retValue = 8;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {

                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (retValue == 0) {
                    // The old cached file is deleted before the rename so the new download can
                    // take its name.
                    AppUtils.deleteFile(localPath);
                    tmp.renameTo(file);
                    Drawable drawable = Drawable.createFromPath(localPath);
                    // If the downloaded file does not decode, the loop moves on to the next URL
                    // without notifying the callback.
                    if (drawable != null) {
                        this.callback.onImageLoaded(this.url, drawable);
                        continue;
                    }
                }
            }
        }
    }
}
