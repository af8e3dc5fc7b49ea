// Stand-in for Firebase Firestore's DocumentReference: get() reads GET {ledgers.server}/firestore/<path>
// on a background thread (200 = the document's JSON object, 404 = no such document) and completes the
// Task on the main looper. Unset ledgers.server or any other answer: the Task fails.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(() -> {
            try {
                DocumentSnapshot snapshot = read();
                main.post(() -> source.setResult(snapshot));
            } catch (Exception e) {
                main.post(() -> source.setException(e));
            }
        }, "firestore-stand-in");
        t.setDaemon(true);
        t.start();
        return source.getTask();
    }

    private DocumentSnapshot read() throws Exception {
        String server = System.getProperty("ledgers.server");
        if (server == null || server.isEmpty()) {
            throw new Exception("Firestore unavailable: ledgers.server is not set");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/firestore/" + path).openConnection();
        try {
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            int code = c.getResponseCode();
            if (code == 404) return new DocumentSnapshot(null);
            if (code != 200) throw new Exception("Firestore read of " + path + " failed: HTTP " + code);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            return new DocumentSnapshot(new JSONObject(buf.toString("UTF-8")));
        } finally {
            c.disconnect();
        }
    }
}
