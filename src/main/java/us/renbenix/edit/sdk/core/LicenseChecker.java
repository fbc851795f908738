/*
 * Validates a licence string and exposes the fields it carries. verify Base64-decodes the string,
 * decrypts it with DES in CBC mode with PKCS5 padding, reads the bytes as UTF-8 JSON, and stores
 * effectKey, bundleId, pixel and the function keys in fields. A licence passes only when bundleId
 * equals the app's package name. Each public getter runs the whole verify step again before it
 * reads the stored fields.
 */
package us.renbenix.edit.sdk.core;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

final class LicenseChecker {
    private String effectKey;
    private String bundleId;
    private String pixelText;
    /**
     * Filled from the "key" member of each object in the licence's "function" array.
     */
    private List functionKeys;

    LicenseChecker() {
        functionKeys = new ArrayList();
        new ArrayList();
    }

    /**
     * 解析License的json
     */
    private boolean parseLicense(String jsonLicense) {
        try {
            JSONObject obj = new JSONObject(jsonLicense);
            effectKey = obj.getString("effectKey");
            bundleId = obj.getString("bundleId");
            pixelText = obj.getString("pixel");
            // These values are discarded, but reading them makes a licence without "version" or
            // "validity" fail with JSONException.
            obj.getString("version");
            obj.getString("validity");
            org.json.JSONArray jsonarray = obj.getJSONArray("function");
            String key;
            for (int i = 0; i < jsonarray.length(); i++) {
                key = jsonarray.optJSONObject(i).getString("key");
                functionKeys.add(key);
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 解码，校验并解析
     */
    private boolean verify(String license, Context context) {
        boolean result;
        String jsonLicense;
        try {
            byte[] keyBytes = "".getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("des");
            SecretKey securekey =factory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("des/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            // Any failure in Base64 decoding, decryption or UTF-8 conversion is caught below and
            // makes verify return false.
            byte[] decryptedStr = Base64.decode(license, Base64.NO_WRAP);
            byte[] rawStr = cipher.doFinal(decryptedStr);
            jsonLicense = new String(rawStr, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        result = parseLicense(jsonLicense);
        if(result) {
            String packageName = context.getPackageName();
            // Binds the licence to one app: a correctly decrypted licence for another package is
            // still rejected.
            return packageName.equals(bundleId);
        } else {
            return false;
        }

    }

    /**
     * Returns 0 for an invalid licence; otherwise the integer part of "pixel", e.g. "1200.5"
     * becomes "1200" and then 1200. A non-numeric value throws NumberFormatException.
     */
    public final int getPixel(String license, Context context) {
        if (!verify(license, context)) {
            return 0;
        }
        if (pixelText.contains(".")) {
            pixelText = pixelText.substring(0, pixelText.indexOf("."));
        }
        return Integer.parseInt(pixelText);
    }

    public final String getEffectKey(String license, Context context) {
        if (!verify(license, context)) {
            return "";
        } else {
            return effectKey;
        }
    }

    /**
     * Returns null for an invalid licence, otherwise the field list itself rather than a copy.
     */
    public final List getFunctionKeys(String license, Context context) {
        if (!verify(license, context)) {
            return null;
        }

        return functionKeys;
    }
}
