/*
 * Describes one downloadable APK and turns it into a DownloadEntry saved as the URL's file name
 * plus .apk in a cache folder on external storage. readFromParcel and writeToParcel must keep the
 * same field order.
 */
package com.meldatra.jiakao.cmy.model;

import android.os.Environment;
import android.os.Parcel;

import com.meldatra.jiakao.cmy.service.DownloadEntry;
import com.meldatra.jiakao.cmy.util.AppUtils;

public final class ApkTask {
    /**
     * Each constructor call takes this value and then advances it, so serials run 1, 2, 3 and so
     * on.
     */
    private static long idCounter = 1;

    public final long serial;

    public String key;
    public Long size;
    public String title;
    public String version;
    public String url;


    public ApkTask() {
        serial = idCounter++;
    }

    public final void readFromParcel(Parcel parcel) {
        key = parcel.readString();
        size = parcel.readLong();
        title = parcel.readString();
        version = parcel.readString();
        url = parcel.readString();
    }

    public final void writeToParcel(Parcel out) {
        out.writeString(key);
        // size is unboxed here, so it must be set before writing.
        out.writeLong(size);
        out.writeString(title);
        out.writeString(version);
        out.writeString(url);
    }


    public final DownloadEntry toDownloadEntry() {
        String name = AppUtils.getFileName(url);
        String path = Environment.getExternalStorageDirectory().getPath() + "/meldatra/examine/cache/" + name + ".apk";

        return new DownloadEntry(url, path, size, name);
    }
}
