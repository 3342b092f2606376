// A stand-in for the MagicalCamera library, which no registry serves here. It holds just the
// members that the app calls, written from those calls.
package com.frosquivel.magicalcamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.frosquivel.magicalcamera.Functionallities.PermissionGranted;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps one photo, resized to a percentage of its pixel size, and rotates and saves bitmaps.
 */
public class MagicalCamera {
    public static final Bitmap.CompressFormat PNG = Bitmap.CompressFormat.PNG;
    public static final Bitmap.CompressFormat JPEG = Bitmap.CompressFormat.JPEG;
    public static final Bitmap.CompressFormat WEBP = Bitmap.CompressFormat.WEBP;

    private int resizePhotoPixelsPercentage;
    private Bitmap photo;

    /**
     * The activity and the permission helper are taken as the app passes them; the permissions
     * are asked for by the helper itself.
     */
    public MagicalCamera(Activity activity, int resizePhotoPixelsPercentage, PermissionGranted permissionGranted) {
        this.resizePhotoPixelsPercentage = resizePhotoPixelsPercentage;
    }

    /**
     * Keeps the bitmap resized to the percentage given to the constructor; null keeps no photo.
     */
    public void resultPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            photo = null;
            return;
        }
        int width = Math.max(1, bitmap.getWidth() * resizePhotoPixelsPercentage / 100);
        int height = Math.max(1, bitmap.getHeight() * resizePhotoPixelsPercentage / 100);
        photo = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public Bitmap rotatePicture(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap in the given format to the device's pictures folder, named photoName plus,
     * when asked, a timestamp. Returns the file's absolute path, or null when it can't be written.
     */
    public String savePhotoInMemoryDevice(Bitmap bitmap, String photoName, Bitmap.CompressFormat format,
                                          boolean autoIncrementNameByDate) {
        String name = photoName;
        if (autoIncrementNameByDate) {
            name = name + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        }
        name = name + "." + format.name().toLowerCase();
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        directory.mkdirs();
        File file = new File(directory, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
