/*
 * Bitmap helpers for four jobs: sizing an image to the screen, rendering text as a QR code bitmap,
 * launching the system crop screen into a file on external storage, and shrinking images into JPEG
 * files. compressImageFile is the full shrink pipeline. It downsamples the file while decoding so
 * neither side exceeds 1000 px, then hands the bitmap to compressAndSave. compressAndSave searches
 * for a JPEG quality under the size limit and writes through saveBitmapToFile over the same path.
 * cropImage relies on getImageFile to prepare the output file before the crop activity starts.
 */
package com.talvovia.tourists.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {

    public static Bitmap scaleBitmapToScreen(Activity activity, Bitmap bitmap, int targetHeight) {
        // 原始像素
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        try {

            // 匹配屏幕宽度的缩放率
            float scale = (float) NetworkUtils.getWindowWidth(activity) / imageWidth;
            // If the width-fitted height would exceed targetHeight, the height is fitted instead
            // and the aspect ratio kept. A 500x1000 image with window width 1000 and targetHeight
            // 800 gives scale 2 and height 2000, so the result is 400x800. The compound assignment
            // truncates the width back to int.
            if (targetHeight < (int) (imageHeight * scale)) {
                imageWidth *= (float) targetHeight / imageHeight;
                imageHeight = targetHeight;
            } else {
                // Otherwise the width comes from getScreenWidth rather than from the window width
                // used for the scale, and the height follows the scale.
                imageWidth = NetworkUtils.getScreenWidth((Context) activity);
                imageHeight *= scale;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
        } catch (OutOfMemoryError outOfMemoryError) {
            // do nothing
        }
        // On OutOfMemoryError the input bitmap is returned unscaled.
        return bitmap;
    }

    public static Bitmap createQrCode(String text, int desiredWidth, int desiredHeight) {
        Bitmap bitmap = null;
        QRCodeWriter writer = new QRCodeWriter();

        // Encoding hints: UTF-8 so non-ASCII text survives, error-correction level H, and no
        // quiet-zone margin so the code fills the requested size.
        Map<EncodeHintType, Object> exceptionMap = new HashMap<>();
        exceptionMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        exceptionMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        exceptionMap.put(EncodeHintType.MARGIN, 0);

        try {
            /* 参数1:二维码包含的信息
             * 参数2:编码类型，该参数为com.google.zxing.BarcodeFormat对象
             * 参数3:生成图片宽度
             * 参数4:生成图片高度
             * 参数5:设置的一些参数*/
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, desiredWidth, desiredHeight, exceptionMap);
            int[] pixels = new int[desiredWidth * desiredHeight];

            // The pixels are filled row by row, and index y*width+x matches the stride passed to
            // createBitmap. Dark modules get 0x00000000 and light ones opaque white; RGB_565 drops
            // alpha, so the dark ones come out black.
            for (int y = 0; y < desiredHeight; y++) {
                for (int x = 0; x < desiredWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * desiredWidth + x] = 0x00000000;
                    } else {
                        pixels[y * desiredWidth + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式,使用RGB_565
            bitmap = Bitmap.createBitmap(pixels, 0, desiredWidth, desiredWidth, desiredHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The result is null when encoding throws WriterException.
        return bitmap;
    }

    public static File cropImage(Activity activity, Uri photoUri, String name) {
        // The target file is prepared first (directory made, any old file emptied) so the crop
        // output has somewhere to go.
        File file = getImageFile(name);

        Uri cropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");// 设置在开启的裁剪程序中能够裁剪
        intent.setDataAndType(photoUri, "image/*");// 对目标文件进行裁剪
        // Equal aspect values ask for a square crop.
        intent.putExtra("aspectX", 100);// 设置裁剪的宽高比
        intent.putExtra("aspectY", 100);
        intent.putExtra("output", cropUri); // 输出到刚才新建的文件中
        intent.putExtra("noFaceDetection", true);// 不进行人脸检测
        // With return-data false, the cropped image goes only to the output uri and is not
        // returned in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 开启一个带有返回值的Activity，请求码为3
        activity.startActivityForResult(intent, 3);

        // The file is returned at once, before cropping finishes; the caller must wait for
        // onActivityResult with request code 3 before reading it.
        return file;
    }

    public static File getImageFile(String name) {
        String picPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Talvovia/Guide/Image/";
        // For example, the name "avatar" gives <external storage>/Talvovia/Guide/Image/avatar.jpg.
        String picFile = picPath + name + ".jpg";

        File fileDir = new File(picPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        File file = new File(picFile);// 产生文件名称
        // An existing file is deleted and recreated empty. A missing file is not created here; the
        // returned File only describes it.
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    public static String compressAndSave(Bitmap image, String filePath) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        // 把压缩后的数据存放到output中
        image.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // 循环判断如果压缩后图片是否大于100kb，大于继续压缩
        while (output.toByteArray().length / 1024 > 100) {
            // 重置output即清空output
            output.reset();
            // 这里压缩quality%，把压缩后的数据存放到output中
            image.compress(Bitmap.CompressFormat.JPEG, quality, output);
            // 每次都减少10
            quality -= 10;
        }

        // 把压缩后的数据output存放到ByteArrayInputStream中
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        image = BitmapFactory.decodeStream(input, null, null);

        // saveBitmapToFile encodes again at quality 75, not at the quality found above.
        return saveBitmapToFile(image, filePath);
    }

    private static String saveBitmapToFile(Bitmap bitmap, String file) {
        File filename = new File(file);
        if (filename.exists()) {
            try {
                filename.delete();
                filename.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream os = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("haha", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("haha", e.toString());
        }

        // The path is returned whether or not the write succeeded; failures are only logged.
        return filename.getAbsolutePath();
    }

    public static String compressImageFile(String filePath) throws IOException {

        File file = new File(filePath);
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight without allocating
        // pixels. The stream is reopened below because this pass has consumed it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        int scale = 0;
        // The loop finds the smallest power-of-two shift that brings both sides to 1000 or less.
        // 4000x3000 stops at scale 2 (1000x750), so inSampleSize is 4.
        while ((options.outWidth >> scale) > 1000 || (options.outHeight >> scale) > 1000) {
            scale += 1;
        }

        bis = new BufferedInputStream(new FileInputStream(file));
        options.inSampleSize = (int) Math.pow(2D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        // The downsampled bitmap is compressed and written back over the source path.
        return compressAndSave(bitmap, filePath);
    }

}
