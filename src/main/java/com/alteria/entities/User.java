/*
 * Holds a user profile and produces the map written to the Firebase database. One constructor
 * covers sign-in by email; the other covers sign-in by phone number with a provider. Fields the
 * chosen constructor doesn't set stay null and are still put in the map.
 */
package com.alteria.entities;

import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

public class User {
    private String phoneNo;
    private String provider;
    private String email;
    private String name;
    private String uid;
    private String profileImage;
    /**
     * toMap fills and returns this same map instead of a new one. Repeated calls overwrite the
     * same entries, and a caller's changes to the returned map show up in the object.
     */
    private Map<String, Object> map = new HashMap<>();
    private Map<String, Boolean> sharedWith = new HashMap<>();

    public User(String email, String name, String uid) {
        this.email = email;
        this.name = name;
        this.uid = uid;
    }

    public User(String phoneNo, String name, String provider, String uid) {
        this.phoneNo = phoneNo;
        this.name = name;
        this.provider = provider;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Map<String, Object> toMap() {
        this.map.put("uid", getUid());
        this.map.put("phoneNo", getPhoneNo());
        this.map.put("email", getEmail());
        this.map.put("name", getName());
        this.map.put("provider", getProvider());
        // The profile image goes under profile_pic. createdTime gets a server-side timestamp
        // placeholder instead of a local time.
        this.map.put("profile_pic", getProfileImage());
        this.map.put("createdTime", ServerValue.TIMESTAMP);
        return this.map;
    }

}
