package com.https.url.result;

import android.content.Context;
import android.provider.Settings;

/**
 * Client key state: the server's RSA public key (Base64 X.509) and the device uid.
 */
public class GoagalInfo {

    public static volatile GoagalInfo instance;

    public static GoagalInfo get() {
        if (instance == null) {
            synchronized (GoagalInfo.class) {
                if (instance == null) {
                    instance = new GoagalInfo();
                }
            }
        }
        return instance;
    }

    // Key as the server sends it (data of a -100 reply)
    public String publicKeyString;
    // Key in use (Base64 body only)
    public String publicKey;
    public String uid;

    public String getPublicKeyString() {
        return publicKeyString;
    }

    /**
     * The Base64 body of a public key given with or without PEM armour.
     */
    public String getPublicKey(String key) {
        if (key == null) {
            return null;
        }
        return key.replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
    }

    public void getUid(Context context) {
        if (uid == null) {
            uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
