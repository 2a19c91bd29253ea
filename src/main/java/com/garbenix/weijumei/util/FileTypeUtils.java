// Picture type of a file from its first bytes (null when unknown).
package com.garbenix.weijumei.util;

import java.io.FileInputStream;

public class FileTypeUtils {

    public static String getFileType(String path) {
        byte[] b = new byte[4];
        try {
            FileInputStream in = new FileInputStream(path);
            int n = in.read(b);
            in.close();
            // Files shorter than four bytes give null, as do open and read failures.
            if (n < 4) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Packs the first four bytes big-endian into one int; & 0xff stops negative bytes from
        // sign-extending.
        int h = (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
        // The unsigned shifts compare only the leading three or two bytes.
        if ((h >>> 8) == 0xFFD8FF) return "jpg";
        if (h == 0x89504E47) return "png";
        if (h == 0x47494638) return "gif";
        if ((h >>> 16) == 0x424D) return "bmp";
        return null;
    }
}
