// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore, whose service is not here):
// documents are read from the stand-in server, GET {ledgers.server}/firestore/<path>.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(documentPath);
    }
}
