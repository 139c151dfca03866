/*
 * Memory cache of drawables filled by up to three background ImageLoader threads. getDrawable
 * answers from the cache or returns the default, queues uncached urls that are neither loading nor
 * queued, and starts a loader while fewer than three exist. Loaders pull urls through nextUrl,
 * deliver results through onImageLoaded, and leave through removeLoader. onImageLoaded caches each
 * result and messages every registered Handler. The url queue, loader list, callback list and
 * cache are each guarded by their own lock.
 */
package com.meldatra.jiakao.cmy.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.meldatra.jiakao.cmy.common.MemoryCache;
import com.meldatra.jiakao.cmy.loader.ImageLoader;

import java.util.ArrayList;

public final class ImageCache implements ImageLoader.ImageCallback {
    private final ArrayList<PendingUrl> pending = new ArrayList<PendingUrl>();
    private final ArrayList<LoaderSlot> loaders = new ArrayList<LoaderSlot>();
    /**
     * Handlers to notify after each loaded image; each slot records the message what.
     */
    ArrayList<CallbackSlot> callbacks = new ArrayList<CallbackSlot>();
    private Context context = null;
    private int offset = 0;
    /**
     * nextUrl accepts a queued url when offset <= attempts < offset + windowSize. With the
     * defaults 0 and Integer.MAX_VALUE, a fresh url with 0 attempts qualifies.
     */
    private int windowSize = Integer.MAX_VALUE;
    private MemoryCache memoryCache = null;
    private Drawable defaultDrawable = null;

    public ImageCache(Context context) {
        this.context = context;
        this.memoryCache = new MemoryCache();
        // With no default set, getDrawable returns null for any url not yet cached.
        defaultDrawable = null;
    }

    public final void registerCallback(Handler handler) {
        CallbackSlot slot = new CallbackSlot();
        slot.handler = handler;
        slot.what = 1;
        synchronized (this.callbacks) {
            this.callbacks.add(slot);
        }
    }

    public final void unregisterCallback(Handler handler) {
        synchronized (this.callbacks) {
            for (CallbackSlot slot : this.callbacks) {
                if (slot.handler == handler) {
                    // Breaking right after remove keeps the for-each iterator from touching the
                    // changed list.
                    this.callbacks.remove(slot);
                    break;
                }
            }
        }
    }

    public final Drawable getDrawable(String imageUrl) {
        if (imageUrl == null) {
            return this.defaultDrawable;
        }

        // see if we already have this ...
        Drawable result = null;
        synchronized (memoryCache) {
            result = memoryCache.get(imageUrl);
        }

        if (result == null) {

            result = this.defaultDrawable;

            // have we got a loader assigned for this img?
            boolean found = false;
            synchronized (this.loaders) {
                for (LoaderSlot slot : this.loaders) {
                    // A new slot's url is the empty string until nextUrl assigns one, so it never
                    // matches a real url.
                    if (slot.currentUrl.equals(imageUrl)) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                // no, so add it to the queue
                synchronized (this.pending) {
                    found = false;
                    for (PendingUrl pu : pending) {
                        if (pu.url.equals(imageUrl)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        pending.add(new PendingUrl(imageUrl));
                    }
                }
            }

            // start another loader while fewer than three are running
            synchronized (this.loaders) {
                // A loader is started even when the url was already queued or loading, as long as
                // the limit allows.
                if (this.loaders.size() < 3) {
                    LoaderSlot slot = new LoaderSlot();
                    slot.loader = new ImageLoader(context, this);
                    slot.currentUrl = "";
                    this.loaders.add(slot);
                    slot.loader.start();
                }
            }
        }
        return result;
    }

    @Override
    public final synchronized String nextUrl(ImageLoader loader) {

        // take the next queued url - null if there is no more to do;
        // urls whose attempt count is outside the window are skipped
        PendingUrl data = null;
        synchronized (this.pending) {
            while (this.pending.size() > 0) {
                data = pending.remove(0);
                if (data.attempts >= offset && data.attempts < offset + windowSize) {
                    break;
                }
            }
        }
        // A null return tells the calling loader that the queue is empty.
        if (data == null) {
            return null;
        }

        // update the loader record with current loader info
        synchronized (this.loaders) {
            for (LoaderSlot slot : this.loaders) {
                if (slot.loader == loader) {
                    // Recording the url lets getDrawable see that it is in progress, so it is not
                    // queued again.
                    slot.currentUrl = data.url;
                    break;
                }
            }
        }
        return data.url;
    }

    @Override
    public final void onImageLoaded(String url, Drawable data) {
        // add it to the cache
        synchronized (memoryCache) {
            memoryCache.put(url, data);
        }
        // notify the registered handlers
        synchronized (this.callbacks) {
            for (CallbackSlot slot : this.callbacks) {
                // Sends the slot's what (1), arg1 1, arg2 0 and a boxed 0 as obj. No url is
                // passed, so handlers ask getDrawable again for what they need.
                slot.handler.sendMessage(slot.handler.obtainMessage(slot.what, 1, 0, 0));
            }
        }
    }

    @Override
    public final void removeLoader(ImageLoader loader) {
        synchronized (this.loaders) {
            for (LoaderSlot slot : loaders) {
                if (slot.loader == loader) {
                    // Freeing the slot lets the next getDrawable start a replacement loader.
                    loaders.remove(slot);
                    break;
                }
            }
        }
    }

    final class PendingUrl {
        String url;
        int attempts;

        public PendingUrl(String url) {
            this.url = url;
            this.attempts = 0;
        }
    }

    final class LoaderSlot {
        ImageLoader loader;
        String currentUrl;
    }

    public final class CallbackSlot {
        Handler handler;
        int what;
    }
}
