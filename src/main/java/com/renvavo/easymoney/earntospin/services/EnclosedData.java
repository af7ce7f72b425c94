/*
 * Turns a string into AES/CBC bytes with encrypt and those bytes into single-line Base64 text with
 * encode; callers chain the two to build a request value.
 */
package com.renvavo.easymoney.earntospin.services;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request values the server decrypts: AES/CBC/PKCS5Padding with a fixed 16-byte key and
 * IV, sent as Base64 without line breaks.
 */
public class EnclosedData {
    static final byte[] KEY = "EarnToSpinKey16!".getBytes(StandardCharsets.UTF_8);
    static final byte[] IV = "EarnToSpinIV0016".getBytes(StandardCharsets.UTF_8);

    public byte[] encrypt(String plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        // The text is encoded as UTF-8 before encrypting, and padding rounds the output up to a
        // multiple of 16 bytes, e.g. 20 bytes of text give 32.
        return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
