package cn.zenrerix.lixin.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * The members UrlSigner calls, so that the code compiles and runs. The code hides its own key
 * parts with this class; the hidden values stay hidden, so there is no working decryption here:
 * decryptString decodes nothing and returns "".
 */
public class AesCbcWithIntegrity {

    public static class SecretKeys {
    }

    public static class CipherTextIvMac {
        private final String cipherText;

        public CipherTextIvMac(String cipherText) {
            this.cipherText = cipherText;
        }
    }

    public static SecretKeys generateKeyFromPassword(String password, String salt) throws GeneralSecurityException {
        return new SecretKeys();
    }

    public static String decryptString(CipherTextIvMac civ, SecretKeys secretKeys) throws UnsupportedEncodingException, GeneralSecurityException {
        return "";
    }
}
