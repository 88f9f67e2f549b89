package com.ralvalix.driver.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.util.Base64;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of stored secrets: AES in CBC mode under a key derived from the caller's
 * key string, with a random IV stored in front of the cipher text, all as Base64.
 */
public final class CipherUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_SIZE = 16;

    private CipherUtils() {
    }

    public static String encrypt(String plainText, String key) {
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_SIZE + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_SIZE, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text was not encrypted under this key. */
    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_SIZE));
            return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The ISO region code for a country given by its calling code ("+60" or "60" gives "MY"), or
     * by its region code in any case ("my" gives "MY").
     */
    public static String getCountryCode(String countryCode) {
        String code = countryCode.trim();
        String digits = code.startsWith("+") ? code.substring(1) : code;
        if (!digits.isEmpty() && digits.chars().allMatch(Character::isDigit)) {
            return PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(digits));
        }
        return code.toUpperCase(Locale.ROOT);
    }

    /** Whether a service of this class runs in the app. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<? extends Service> service) {
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
