// Stand-in for Google's User Messaging Platform (the consent SDK), which no registry here serves: only the members the app calls.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
