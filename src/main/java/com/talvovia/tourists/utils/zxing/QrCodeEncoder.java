package com.talvovia.tourists.utils.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a QR code with ZXing.
 */
public class QrCodeEncoder {

    /**
     * A width x height black-on-white QR code of contents, or null when it can't be encoded.
     *
     * @param hints ZXing's encode hints; null means UTF-8 text
     */
    public static Bitmap encodeAsBitmap(String contents, int width, int height, Map<EncodeHintType, ?> hints) {
        if (hints == null) {
            Map<EncodeHintType, Object> utf8 = new EnumMap<>(EncodeHintType.class);
            utf8.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints = utf8;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
