/*
 * Holds one app's icon entry: its package names, icon address, display name and size, plus two
 * bitmaps and a selection flag that live only in memory. Only the four strings and the size cross
 * a Parcel, so an instance rebuilt through CREATOR has null bitmaps and selected back at true.
 */
package com.miui.hybrid.accessory.sdk.icondialog;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class IconData implements Parcelable {
    public String nativePkgName;
    public String iconUrl;
    public String hybridPkgName;
    public String appName;
    public long size;

    public Bitmap rawIcon;
    public Bitmap iconForDispay;
    public boolean selected = true;


    public IconData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the same order the Parcel constructor reads them. Here appName
        // comes before hybridPkgName, so any field that is added or moved must change in both
        // places.
        dest.writeString(nativePkgName);
        dest.writeString(iconUrl);
        dest.writeString(appName);
        dest.writeString(hybridPkgName);
        dest.writeLong(size);
    }

    protected IconData(Parcel in) {
        this.nativePkgName = in.readString();
        this.iconUrl = in.readString();
        this.appName = in.readString();
        this.hybridPkgName = in.readString();
        this.size = in.readLong();
    }

    public static final Parcelable.Creator<IconData> CREATOR = new Parcelable.Creator<IconData>() {
        public IconData createFromParcel(Parcel source) {
            return new IconData(source);
        }

        public IconData[] newArray(int size) {
            return new IconData[size];
        }
    };
}
