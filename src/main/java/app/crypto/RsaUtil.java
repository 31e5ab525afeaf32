/*
 * Encrypts a UTF-8 string with an RSA public key supplied as Base64 X.509 text, using PKCS#1 v1.5
 * padding. buildPublicKey turns the key text into a PublicKey through Base64Codec and a
 * KeyFactory; encryptToBase64 returns the ciphertext as Base64 text and encryptBytes returns it
 * raw. Both catch every exception and return null.
 */
package app.crypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.util.helper.Logger;

public class RsaUtil {
    /**
     * Failures are logged with their message before null is returned.
     */
    public static String encryptToBase64(String input, String publicKey) {
        try {
            PublicKey key = buildPublicKey("RSA", publicKey);
            // PKCS#1 v1.5 padding caps plaintext at key size minus 11 bytes, e.g. 245 bytes for a
            // 2048-bit key; longer input makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = cipher.doFinal(input.getBytes("UTF-8"));
            return new String(Base64Codec.encode(bytes));
        } catch (Exception ex) {
            Logger.log("RSA加密码出错->" + ex.getMessage());
        }
        return null;
    }

    public static byte[] encryptBytes(String input, String publicKey) {
        try {
            PublicKey key = buildPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(input.getBytes("UTF-8"));
        } catch (Exception e) {
            // Unlike encryptToBase64, a failure here prints the stack trace instead of logging.
            e.printStackTrace();
        }
        return null;
    }

    public static PublicKey buildPublicKey(String algorithm, String keyStr) throws NoSuchAlgorithmException, Exception {
        // Line breaks in the key body are accepted because decode strips whitespace, but header
        // lines or any other malformed text make decode return null, and building the key then
        // throws.
        byte[] encodedKey = Base64Codec.decode(keyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
        return KeyFactory.getInstance(algorithm).generatePublic(keySpec);
    }
}
