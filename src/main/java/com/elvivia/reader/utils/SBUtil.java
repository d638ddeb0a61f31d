/*
 * Exposes string and byte encryption and decryption, Base64 decoding, a SHA-256 method and a
 * database password, all implemented in a native library loaded when the class initializes. The
 * int key argument selects which key the native code uses. The four non-native wrappers catch any
 * Exception, print its stack trace and return "" for strings or null for byte arrays instead of
 * throwing.
 */
package com.elvivia.reader.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SBUtil {
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library is absent, which fails
        // class initialization. After that, no method here, native or not, can be used.
        System.loadLibrary("stupid");
    }

    public static int normalSignKey = 1;
    public static int reportSignKey = 2;
    public static int feedbackSignKey = 3;
    public static int PRIVATE_KEY_OLD_VERSION = 1;
    public static int PRIVATE_KEY_VERSION = 2;


    /**
     * Wraps decryptStr. Any Exception, including the declared checked ones, yields "", but an
     * Error such as UnsatisfiedLinkError still propagates.
     */
    public static String decrypt(String msg, int key) {
        try {
            String sitm = decryptStr(msg, key);
            return sitm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String encrypt(String msg, int key) {
        try {
            String sitm = encryptSrc(msg, key);
            return sitm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The byte variants return null on failure rather than an empty array.
     */
    public static byte[] decrypt(byte[] msg, int key) {
        try {
            byte[] sitm = decryptByte(msg, key);
            return sitm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static byte[] encrypt(byte[] msg, int key) {
        try {
            byte[] sitm = encryptByte(msg, key);
            return sitm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static native byte[] base64Decode(String source);

    public static native String getDbPwd();

    public static native String encryptSrc(String msg, int key)
            throws UnsupportedEncodingException,
            IllegalBlockSizeException,
            InvalidKeyException,
            BadPaddingException,
            NoSuchAlgorithmException,
            NoSuchPaddingException;

    public static native String decryptStr(String msg, int key)
            throws IOException,
            IllegalBlockSizeException,
            InvalidKeyException,
            BadPaddingException,
            NoSuchAlgorithmException,
            NoSuchPaddingException;

    public static native byte[] encryptByte(byte[] msg, int key)
            throws UnsupportedEncodingException,
            IllegalBlockSizeException,
            InvalidKeyException,
            BadPaddingException,
            NoSuchAlgorithmException,
            NoSuchPaddingException;

    public static native byte[] decryptByte(byte[] msg, int key)
            throws IOException,
            IllegalBlockSizeException,
            InvalidKeyException,
            BadPaddingException,
            NoSuchAlgorithmException,
            NoSuchPaddingException;

    /**
     * Unlike the encrypt and decrypt natives, it declares no checked exceptions, and no wrapper
     * here catches its failures.
     */
    public static native String sha256Encrypt(String msg, int key);

}
