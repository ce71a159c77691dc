/*
 * Carries one bookmark name together with its replacement text as a Parcelable, so that the pair
 * can travel inside Bundles and Intents. writeToParcel and the Parcel constructor must read and
 * write the two strings in the same order, name first, or the values would swap. CREATOR is the
 * hook Android uses to rebuild instances and arrays from a Parcel. Either field may be null, and
 * toString shows null as "null".
 */
package com.evtania.app.support;

import android.os.Parcel;
import android.os.Parcelable;

public class BookmarkReplacement implements Parcelable {

    private String bookmarkName;
    private String replacement;

    public BookmarkReplacement(){}

    public BookmarkReplacement(String bookmarkName, String replacement) {
        this.bookmarkName = bookmarkName;
        this.replacement = replacement;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookmarkName);
        dest.writeString(this.replacement);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing one order without the other
     * corrupts every unparcelled instance.
     */
    protected BookmarkReplacement(Parcel in) {
        this.bookmarkName = in.readString();
        this.replacement = in.readString();
    }

    public static final Creator<BookmarkReplacement> CREATOR = new Creator<BookmarkReplacement>() {
        @Override
        public BookmarkReplacement createFromParcel(Parcel source) {
            return new BookmarkReplacement(source);
        }

        @Override
        public BookmarkReplacement[] newArray(int size) {
            return new BookmarkReplacement[size];
        }
    };

    @Override
    public String toString() {
        return "BookmarkReplacement{" +
                "bookmarkName='" + bookmarkName + '\'' +
                ", replacement='" + replacement + '\'' +
                '}';
    }
}
