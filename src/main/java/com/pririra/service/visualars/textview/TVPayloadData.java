/*
 * Carries fourteen nullable text fields for a text-view notification between components as a
 * Parcelable. writeToParcel writes every field in declaration order, and the CREATOR from
 * CreatorFactory must read them back in that same order.
 */
package com.pririra.service.visualars.textview;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.CreatorFactory;

public class TVPayloadData implements Parcelable {
    public String title;
    public String body;
    public String timestamp;
    public String category;
    public String footer;
    public String sender;
    public String address;
    public String phone;
    public String extra;
    public String detail;
    public String imageUrl;
    public String linkTarget;
    public String subText;
    public String contentText;

    /**
     * Unparcelling is delegated to the factory selected by 2. Its reading side must match the
     * fourteen-field write order below.
     */
    public static final Creator<TVPayloadData> CREATOR = new CreatorFactory(2);

    @Override 
    public final int describeContents() {
        return 0;
    }

    @Override 
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(timestamp);
        dest.writeString(category);
        dest.writeString(footer);

        dest.writeString(sender);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(extra);
        dest.writeString(detail);

        dest.writeString(imageUrl);
        dest.writeString(linkTarget);
        dest.writeString(subText);
        dest.writeString(contentText);
    }
}
