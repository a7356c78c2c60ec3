/*
 * Verifies that the QR code screen, opened from the Mine tab, shows the seed tourist's own code as
 * an image that actually decodes. Once the ImageView holds a bitmap, its pixels are copied out and
 * run through ZXing's QRCodeReader. The decoded text must equal the code the backend keeps for
 * that user.
 */
package com.talvovia.tourists.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvovia.tourists.R;
import com.talvovia.tourists.TestBackend;
import com.talvovia.tourists.baseUi.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My QR code, from the Mine tab: the user's code from the backend, drawn as a QR image that reads back. */
@RunWith(RobolectricTestRunner.class)
public class MyQRCodeTest {

    @Test
    public void showsOwnCodeAsReadableQrImage() throws Exception {
        TestBackend.loginSeedTourist();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MineTest.openMineTab(main).findViewById(R.id.ll_my_qr_code).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyQRCodeActivity.class.getName(), open.getComponent().getClassName());

        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class, open).setup().get();
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        // The image is set after the code has been fetched and encoded, so the test waits until
        // the drawable is a BitmapDrawable before casting it.
        TestBackend.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // getPixels fills one ARGB int per pixel, row by row with the bitmap width as stride,
        // which is the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance values into black and white before QRCodeReader
        // locates and decodes the symbol. decode throws NotFoundException if no code is found,
        // which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The seed tourist's code as the backend keeps it.
        assertEquals("TQR-1", text);
    }
}
