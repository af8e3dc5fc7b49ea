/*
 * Wraps EncOrDec so values can be stored encrypted under one key held in memory. The constructor
 * loads that key from the keyStore SharedPreferences, where it sits Base64-encoded under
 * FireStore.encKey; setKey replaces it in memory and stores its encoded form through EncOrDec.
 * setData and getData hand the key to EncOrDec for encryption and decryption, while setRawData and
 * getRawData bypass it.
 */
package galnovel.indiafilings.com.ledgers.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;

public class GetToken {
    private Context context;
    private EncOrDec encOrDec;
    private String key;

    public GetToken(Context context) {
        this.context = context;
        this.encOrDec = new EncOrDec(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("keyStore", Context.MODE_PRIVATE);
        String encodedKey = sharedPreferences.getString(FireStore.encKey, "");

        if(encodedKey != null) {
            byte[] decodedBase64Bytes = encodedKey.getBytes(StandardCharsets.UTF_8);
            // NO_WRAP matches the flag setKey encodes with, so a stored key decodes back to the
            // same text.
            key = new String(Base64.decode(decodedBase64Bytes, Base64.NO_WRAP));
        }
    }

    public void setKey(String key) {
        // The field is updated first, so later setData and getData calls on this instance use the
        // new key without re-reading preferences.
        this.key = key;
        byte[] base64Bytes = key.getBytes(StandardCharsets.UTF_8);
        String encodedKey = Base64.encodeToString(base64Bytes, Base64.NO_WRAP);
        encOrDec.setData(FireStore.encKey, encodedKey);
    }

    public void setData(String keyName, String value) {
        // Without a key only a toast is shown and nothing is written.
        if (key == null) {
            Toast.makeText(context, "Key doesn't exist", Toast.LENGTH_SHORT).show();
        }else {
            encOrDec.encryptData(key, keyName, value);
        }
    }

    public String getData(String keyName) {
        if (key == null) {
            Toast.makeText(context, "Key doesn't exist", Toast.LENGTH_SHORT).show();
        }

        return encOrDec.decryptData(key, keyName);
    }

    public void setRawData(String keyName, String value) {
        encOrDec.setData(keyName, value);
    }

    public String getRawData(String keyName) {
        return encOrDec.getData(keyName);
    }
}
