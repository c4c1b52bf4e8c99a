/*
 * Parcelable value for one sticker, written and read field by field so that a pack can carry its
 * stickers inside an intent extra.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sticker of a pack: its asset file and that file's size in bytes.
 */
public class Sticker implements Parcelable {

    public final String imageFileName;
    /**
     * Filled by StickerPackLoader from the length of the asset descriptor.
     */
    public final long size;

    public Sticker(String imageFileName, long size) {
        this.imageFileName = imageFileName;
        this.size = size;
    }

    /**
     * Reads in the same order that writeToParcel writes, name then size; changing one order
     * without the other corrupts every unparcelled sticker.
     */
    private Sticker(Parcel in) {
        imageFileName = in.readString();
        size = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeLong(size);
    }
}
