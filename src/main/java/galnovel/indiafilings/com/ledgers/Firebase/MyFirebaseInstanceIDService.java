/*
 * On each new Firebase Cloud Messaging token, logs a debug message under "TestTag" without writing
 * the token itself.
 */
package galnovel.indiafilings.com.ledgers.Firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("TestTag","Refreshed token received");


    }

}
