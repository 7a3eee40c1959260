/*
 * Holds one tip read from the Firebase database: the mapper fills its fields, and getters expose
 * them read-only. @Keep keeps the class and its members from being removed or renamed by code
 * shrinking, which the reflective mapping depends on. compareTo orders tips by timestamp.
 */
package com.alteria.entities;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alteria.utils.Longs;
import com.google.firebase.database.Exclude;

@Keep
public class Tips implements Comparable<Tips> {
    String id;
    String title;
    String desc;
    String host;
    long timestamp;
    String authorName;
    String authorUid;
    String image;
    String link;
    @Exclude
    String key;

    /**
     * key is left out of the database mapping and is assigned separately through setKey.
     */
    @Exclude
    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() { return desc; }

    public String getHost() { return host; }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUid() { return authorUid; }

    public String getImage() {
        return image;
    }

    public String getLink() { return link; }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * sorted in DESC order
     */
    @Override
    public int compareTo(@NonNull Tips tips) {
        return Longs.compare(tips.getTimestamp(), timestamp);
    }
}
