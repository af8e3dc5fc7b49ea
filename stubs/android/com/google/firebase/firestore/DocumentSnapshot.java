// Stand-in for Firebase Firestore's DocumentSnapshot: the fields of a document read from the stand-in server.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    /** The field as a string; null when the document or the field is missing. */
    public String getString(String field) {
        return fields == null || fields.isNull(field) ? null : fields.optString(field);
    }
}
