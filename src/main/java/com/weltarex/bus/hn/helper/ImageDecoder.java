/*
 * Static helpers that read a whole stream into a string and turn a Base64 string into a Bitmap.
 */
package com.weltarex.bus.hn.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weltarex.bus.hn.util.Base64Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流读取与图片解码处理类
 */
public class ImageDecoder {
    final static int bufferSize = 4096;

    /**
     * Reads 4096-byte chunks until read returns -1, then decodes all bytes at once so a character
     * split across chunks stays intact. Any exception yields an empty string, and the stream is
     * left open for the caller.
     */
    public static String readStreamToString(InputStream is, String charset) {
        String codeString = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bs = new byte[bufferSize];
            int len = 0;
            while (true) {
                len = is.read(bs, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                out.write(bs, 0, len);
            }
            byte[] raw = out.toByteArray();
            codeString = new String(raw, charset);
        } catch (Exception e) {

        }
        return codeString;
    }

    public static Bitmap decodeBase64Bitmap(String base64String) {
        byte[] bitArray = Base64Util.decode(base64String);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bitArray, 0, bitArray.length);
    }

}
