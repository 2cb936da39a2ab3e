/*
 * Turns a PIN into a hex string of its MD5 digest, through a lazily created shared instance;
 * PinDialog stores these strings and compares them.
 */
package com.elletor.zeropointwaves.Helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityHelper {
    public static SecurityHelper instance;

    public static SecurityHelper getInstance() {
        if (instance == null) {
            instance = new SecurityHelper();
        }
        return instance;
    }

    public String hashPin(String pin) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(pin.getBytes());

            byte byteData[] = md.digest();

            //convert the byte to hex format method
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Bytes are written without zero padding: 0x0a gives "a" and 0xff gives "ff", so
                // the string is 16 to 32 characters long. The same PIN still always yields the
                // same string, which is what PinDialog's comparison relies on.
                sb.append(Integer.toHexString((byteData[i] & 0xff)));
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the result is the empty string.
            return "";
        }
    }
}
