/*
 * Computes the MD5 digest of a string and renders it as 32 lowercase hex chars.
 */
package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    static {
        // 类加载时先获取一次MD5算法
        try {
            // The instance is discarded and any failure is ignored; md5Hex looks the algorithm up
            // again on each call.
            MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * A null string throws NullPointerException, which is not caught; bytes use the platform
     * default charset.
     */
    public static String md5Hex(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            //这种方式是得到32位的字符
            //将这些字符追加起来返回字符串就是最后得到的hash值
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as ff.
                String string = Integer.toHexString(0xff & digest[i]);
                // Single-digit values get a leading zero, e.g. 10 prints as 0a, so 16 bytes always
                // give 32 chars.
                if (string.length() == 1) {
                    sb.append("0" + string);
                }
                if (string.length() != 1) {
                    sb.append(string);
                }
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned only when MD5 is unavailable.
        return null;
    }
}
