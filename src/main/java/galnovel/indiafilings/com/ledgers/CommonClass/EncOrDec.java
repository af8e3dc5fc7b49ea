package galnovel.indiafilings.com.ledgers.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Store behind GetToken, in the "keyStore" preferences. setData/getData keep values as they are;
 * encryptData/decryptData keep them AES-GCM encrypted (key = SHA-256 of the key text, random
 * 12-byte IV stored in front of the cipher text, Base64 without wrapping).
 */
public class EncOrDec {
    private final SharedPreferences prefs;

    public EncOrDec(Context context) {
        prefs = context.getSharedPreferences("keyStore", Context.MODE_PRIVATE);
    }

    public void setData(String keyName, String value) {
        prefs.edit().putString(keyName, value).apply();
    }

    public String getData(String keyName) {
        return prefs.getString(keyName, null);
    }

    /** A null value removes the entry. */
    public void encryptData(String key, String keyName, String value) {
        if (value == null) {
            prefs.edit().remove(keyName).apply();
            return;
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            byte[] enc = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            setData(keyName, Base64.encodeToString(out, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Null when there is no key, no entry, or the entry was written with another key. */
    public String decryptData(String key, String keyName) {
        String stored = getData(keyName);
        if (key == null || stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            byte[] iv = new byte[12];
            System.arraycopy(in, 0, iv, 0, iv.length);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, iv.length, in.length - iv.length);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
