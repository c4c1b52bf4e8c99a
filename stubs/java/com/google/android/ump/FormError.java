// Stand-in for Google's User Messaging Platform (the consent SDK), which no registry here serves: only the members the app calls.
package com.google.android.ump;

/** The stand-in service never fails, so it makes none of these. */
public abstract class FormError {

    public abstract String getMessage();
}
