// Stand-in for the Firebase Messaging backend service: counts the token syncs asked for.
package com.google.firebase.messaging;

/** Stand-in messaging service. */
public class FirebaseMessaging {
    public int syncs;

    public void l() {
        syncs++;
    }
}
