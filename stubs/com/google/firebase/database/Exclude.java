/*
 * Stand-in for the Firebase Realtime Database client's Exclude: fields marked with it are left out
 * when the in-memory database in FirebaseDatabase maps the app's objects.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Exclude {
}
