// Request signature: MD5 of the given text as lower-case hex.
package com.garbenix.weijumei.getui;

import java.security.MessageDigest;

public class Signer {

    public static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte is masked to 0..255 and written as two hex digits, so the 16-byte
            // MD5 becomes 32 characters; a byte of -1 gives "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest or the encoding are rethrown unchecked, so
            // callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
