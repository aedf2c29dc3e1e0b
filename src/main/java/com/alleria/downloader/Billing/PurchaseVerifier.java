/*
 * Decodes a Base64 X.509 public key, then checks an RSA signature over the UTF-8 bytes of the
 * signed data. Callers can tell a setup error from a rejected purchase: the first throws and the
 * second returns false.
 */
package com.alleria.downloader.Billing;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a purchase's signature against the app's public key (SHA1withRSA). */
public final class PurchaseVerifier {

    /**
     * True only when signature is a valid signature of signedData under the key. A key that cannot
     * be decoded is the app's fault, not the purchase's, and is thrown as an IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        try {
            // The key is decoded before the inputs are checked, so an invalid key throws even when
            // signedData or signature is empty.
            key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid public key", e);
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A signature that is not valid Base64 makes decode throw IllegalArgumentException,
            // which also ends in false.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
