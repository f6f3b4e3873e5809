/*
 * Turns a parameter map into a signed string. The map is serialized to JSON, XORed chunk by chunk
 * with a key, and Base64-encoded. When the sign argument is empty, encode receives sign itself as
 * the key. Otherwise encrypt uses the key from getKey, which decrypts it from two stored parts
 * with AesCbcWithIntegrity and caches it in a static field.
 */
package cn.zenrerix.lixin.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Map;

public class UrlSigner {

    private static String cachedKey;

    private static String getKey() {
        // An empty result is never cached, so a failed decrypt is tried again on the next call.
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = decrypt(getKeyPart(1), getKeyPart(2), "");
        }
        return cachedKey;
    }

    private static String decrypt(String text, String cipherText, String SALT) {
        AesCbcWithIntegrity.SecretKeys secretKeys = null;
        try {
            // If key derivation throws, secretKeys stays null and decryption is still attempted.
            // Any decryption error is printed, and "" is returned.
            secretKeys = AesCbcWithIntegrity.generateKeyFromPassword(text, SALT);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(cipherText);
        try {
            String plainText = AesCbcWithIntegrity.decryptString(cipherTextIvMac, secretKeys);
            return plainText;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String sign(Map paramMap, String sign, boolean urlEncode) {
        String query = JsonUtils.toJson(paramMap).toString();
        String result;
        if (StringUtils.isEmpty(sign)) {
            result = encode(query, sign, urlEncode);
        } else {
            result = encrypt(query);
        }


        // Base64.DEFAULT ends its output with a line break, which trim() removes.
        result = result.replaceAll(System.getProperties().getProperty("", ""), "").trim();
        return result;
    }


    public static String encrypt(String query) {
        return encode(query, getKey(), false);
    }

    /**
     * Splits the query, URL-encoded first when urlEncode is set, into chunks as long as the key,
     * with a minimum length of 1. Each chunk is XORed with the key. For a query of 10 characters
     * and a key of 4, the chunks are 0-4, 4-8 and 8-10, and the last one is shorter.
     */
    public static String encode(String query, String key, boolean urlEncode) {
        int limitLength;
        if (urlEncode) {
            query = urlEncode(query);
        }
        int len = query.length();
        limitLength = Math.max(key.length(), 1);
        String tempStr = "";
        for (int start = 0; start < len; start = start + limitLength) {
            int end;
            if (start + limitLength >= query.length()) {
                end = query.length();
            } else {
                end = start + limitLength;
            }
            tempStr += xorBytes(query.substring(start, end), key);
        }
        tempStr = Base64.encodeToString(tempStr.getBytes(Charset.forName("ISO-8859-1")), Base64.DEFAULT);

        return tempStr;
    }

    private static String urlEncode(String query) {
        try {
            // On an encoding error, the exception is printed and the query is returned unchanged.
            query = URLEncoder.encode(query, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * XORs byte by byte up to the length of the shorter array, and the result has that shorter
     * length. So a 2-byte chunk against a 4-byte key gives 2 result bytes. getBytes uses the
     * platform default charset, so multi-byte characters make the byte count differ from the
     * character count.
     */
    public static String xorBytes(String one, String another) {
        byte[] oneBs = one.getBytes();
        byte[] anotherBs = another.getBytes();
        byte[] newBs;
        byte[] baseBs;
        if (oneBs.length >= anotherBs.length) {
            newBs = oneBs;
            baseBs = anotherBs;
        } else {
            newBs = anotherBs;
            baseBs = oneBs;
        }
        byte[] result = new byte[baseBs.length];
        for (int i = 0; i < baseBs.length; i++) {
            result[i] = (byte) (newBs[i] ^ baseBs[i]);
        }
        // ISO-8859-1 maps each byte to one char and back, so any XOR result survives to the Base64 step.
        return new String(result, Charset.forName("ISO-8859-1"));
    }

    private static String getKeyPart(int part) {

        String key1 = "";
        String key2 = "";
        String key3 = "";
        String key4 = "";

        // Part numbers 1 to 4 return the matching stored part; any other number falls through and
        // returns "".
        switch (part) {
            case 1:
                return key1;
            case 2:
                return key2;
            case 3:
                return key3;
            case 4:
                return key4;
        }
        return "";
    }

    public static String passThrough(final String url) {
        return url;
    }
}
