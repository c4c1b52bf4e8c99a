/*
 * Requests fresh consent information for the activity and, once that succeeds, loads the consent
 * form and shows it only if the service says one is required.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the consent service whether an ads consent form is required, and shows it when it is.
 */
public class ConsentHelper {

    public static void checkForConsent(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Both failure paths only log a warning under the consent tag; nothing is rethrown, and
        // the caller is never told the outcome.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) {
                        Log.w("consent", formError.getMessage());
                    }
                }),
                formError -> Log.w("consent", formError.getMessage()));
    }
}
