/*
 * Handles Firebase Cloud Messaging callbacks. Incoming messages go straight to the base class, and
 * a new registration token is logged under the tag "TOKEN" before being handed to the base class.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        Log.d("TOKEN", "Refreshed token: " + token);
        super.onNewToken(token);
    }


}
