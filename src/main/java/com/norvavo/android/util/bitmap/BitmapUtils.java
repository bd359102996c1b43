/*
 * Imports, merges, decodes and scales images. Import goes through copyAndTrim: a path string is
 * routed to the file or content-URI overload, the nested BitmapCreator decodes the image, and
 * safeCopyAndTrim fits it onto a white canvas the size of the screen. The result goes to
 * BitmapCompressor.rotateAndCompress, turned by the EXIF rotation for files. BitmapCreator turns
 * null results and out-of-memory errors into BitmapCreatorException, which public methods
 * propagate or convert to false or null.
 */
package com.norvavo.android.util.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    BitmapCreator bitmapCreator = new BitmapCreator();
    /**
     * Used by decode(int) and by scale, which reads the target screenshot height from it.
     */
    Resources resources;

    private BitmapUtils(Resources resources) {
        this.resources = resources;
    }

    public static BitmapUtils newInstance(Resources resources) {
        return new BitmapUtils(resources);
    }

    /**
     * Always writes lossless PNG. Any exception, including a file that cannot be opened, yields
     * false. The stream is closed if it was opened, and the bitmap is left for the caller to
     * recycle.
     */
    boolean writeBitmap(Bitmap bm, File file) {
        FileOutputStream out = null;
        boolean retValue = true;
        try
        {
            out = new FileOutputStream(file);
            retValue = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (Exception e) {
            e.printStackTrace();
            retValue = false;
        }
        finally
        {
            if(out != null)
            {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return retValue;
    }

    /**
     * Maps the EXIF orientation tag to degrees for rotateAndCompress. A missing tag defaults to 1
     * and gives 0, as do flipped or unrecognized orientations and an unreadable file.
     */
    int readExifRotation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }

            return 0;
        }
        catch(IOException e)
        {
            //Caused by failing to read a file
            return 0;
        }
    }

    /**
     * Decodes only the bounds, without allocating pixels. Returns 7 when the image is narrower
     * than it is tall and 6 otherwise, so a square image, or an undecodable one whose bounds stay
     * -1, gives 6.
     */
    public int getBitmapRotation (File fileToGetMetadata) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileToGetMetadata.getAbsolutePath(), options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if(outWidth < outHeight) {
            return 7;
        }
        else {
            return 6;
        }
    }

    /**
     * Portrait screen size, with width and height swapped for landscape bitmaps; a square bitmap
     * counts as portrait.
     */
    Point getBitmapSizeForPhoto(Bitmap bm){
        Point screenSizePortrait = DaggerInjector.get().getHardwareProxy().provideScreenSizePortrait();
        Point bitmapSize = new Point();
        if (bm.getWidth()>bm.getHeight()) {
            bitmapSize.set(screenSizePortrait.y,screenSizePortrait.x);
        }
        else {
            bitmapSize.set(screenSizePortrait.x,screenSizePortrait.y);
        }
        return bitmapSize;
    }

    /**
     * Fits bm inside the canvas without cropping and centers it. Example: a 4000x3000 bitmap on a
     * 1080x1920 screen gets a 1920x1080 canvas and ratio min(0.48, 0.36) = 0.36. That gives a
     * scaled size of 1440x1080 and a translation of 240x0, leaving white bars at the left and
     * right.
     */
    boolean safeCopyAndTrim(Bitmap bm, File file, int rotation) {
        Point bitmapSize = getBitmapSizeForPhoto(bm);
        LibLog.log(TAG, "Screen portrait size " + bitmapSize.x + "x" + bitmapSize.y);
        // Calculate ratio and center on screen
        float ratio = Math.min(
                (float)bitmapSize.x/bm.getWidth(),
                (float)bitmapSize.y/bm.getHeight());
        LibLog.log(TAG, "Ratio " + ratio);
        float scaledWidth = ratio * bm.getWidth();
        float scaledHeight = ratio * bm.getHeight();
        float translationX = ((float)bitmapSize.x - scaledWidth) / 2;
        float translationY = ((float)bitmapSize.y - scaledHeight) / 2;
        LibLog.log(TAG, "Translation " + translationX + "x" + translationY);

        try
        {
            // Transparent source pixels end up blended onto the white fill, since RGB_565 stores
            // no alpha.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmapSize.x, bitmapSize.y, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(finalBitmap);
            canvas.drawColor(Color.WHITE);
            // Translating before scaling keeps the offset in canvas pixels instead of multiplying
            // it by ratio.
            canvas.translate(translationX, translationY);
            canvas.scale(ratio,ratio);
            canvas.drawBitmap(bm, 0, 0, null);

            // The source is released once its pixels are drawn, and rotateAndCompress then owns
            // and recycles finalBitmap.
            bm.recycle();

            return BitmapCompressor.rotateAndCompress(file,rotation,finalBitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean copyAndTrim(String path, File newFile) {
        Uri uri = Uri.parse(path);
        // A string with no scheme, such as an absolute path, is read as a file so that EXIF
        // rotation applies. Anything with a scheme goes through the content resolver.
        if(uri.getScheme() == null) {
            return copyAndTrim(new File(uri.toString()), newFile);
        } else {
            return copyAndTrim(uri, newFile);
        }
    }

    public boolean copyAndTrim(Uri uri, File newFile) {
        try {
            // URI imports use rotation 0, since no EXIF data is read on this path.
            return safeCopyAndTrim(bitmapCreator.decodeFromUri(uri), newFile, 0);
        } catch (BitmapCreatorException e) {
            LibLog.log(TAG, "Cannot import " + uri);
            return false;
        }
    }

    public boolean copyAndTrim(File file, File newFile) {
        // File.length returns 0 for both empty and missing files, so both are rejected before
        // decoding.
        if(file.length() == 0) return false;

        try {
            return safeCopyAndTrim(bitmapCreator.fromFile(file.getAbsolutePath()), newFile, readExifRotation(file));
        } catch (BitmapCreatorException e) {
            return false;
        }
    }

    /**
     * Draws stackedFile over baseBitmapFile at the top-left corner and writes the result to
     * newFile as PNG. The base is decoded mutable because a Canvas can only draw into a mutable
     * bitmap.
     */
    public boolean mergeBitmaps(File stackedFile, File baseBitmapFile, File newFile) {
        Bitmap bm = null;
        Bitmap stackedBitmap = null;
        boolean retValue = true;

        try {
            bm = bitmapCreator.mutableFromFile(baseBitmapFile.getAbsolutePath());
            stackedBitmap = bitmapCreator.fromFile(stackedFile.getAbsolutePath());

            Canvas canvas = new Canvas(bm);
            // A default Paint blends by alpha, so transparent parts of the stacked image leave the
            // base visible.
            canvas.drawBitmap(stackedBitmap, 0, 0, new Paint());

            retValue = writeBitmap(bm, newFile);
        } catch (BitmapCreatorException e) {
            retValue = false;
        }

        // safeRecycle ignores the null left by a failed decode, so whatever was decoded is
        // released on every path.
        bitmapCreator.safeRecycle(bm);
        bitmapCreator.safeRecycle(stackedBitmap);

        return retValue;
    }

    /**
     * The decode overloads return null instead of throwing when the input is null or decoding
     * fails.
     */
    public Bitmap decode(File file) {
        if(file == null) return null;

        try {
            return bitmapCreator.fromFile(file.getAbsolutePath());
        } catch (BitmapCreatorException e) {
            return null;
        }
    }

    public Bitmap decode(int resourceId) {
        try {
            return BitmapFactory.decodeResource(resources, resourceId);
        } catch(Exception e) {
            return null;
        }
    }

    public Bitmap decode(InputStream in) {
        if(in == null) return null;

        try {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the aspect ratio. Example: a 1500x2000 bitmap with a 400 px target height gives factor
     * 0.2 and a 300x400 result, with the width truncated by the int cast.
     */
    Bitmap scale(Bitmap bm) throws BitmapCreatorException {
        float targetHeight = resources.getDimension(R.dimen.applause_screenshot_height);
        float scaleFactor = targetHeight / bm.getHeight();
        float targetWidth = scaleFactor * bm.getWidth();
        return bitmapCreator.createScaledBitmap(bm, (int) targetWidth, (int) targetHeight);
    }

    /**
     * Recycles the full-size decode once the scaled copy exists.
     */
    public Bitmap decodeScaled(String filePath) throws BitmapCreatorException {
        Bitmap bm = bitmapCreator.fromFile(filePath);
        Bitmap scaledBm = scale(bm);
        bitmapCreator.safeRecycle(bm);
        return scaledBm;
    }

    /**
     * Takes a full-screen-kind frame thumbnail, then scales it and recycles it the same way
     * decodeScaled does.
     */
    public Bitmap decodeVideo(String videoPath) throws BitmapCreatorException {
        Bitmap bm = bitmapCreator.createVideoThumbnail(videoPath);
        Bitmap scaledBm = scale(bm);
        bitmapCreator.safeRecycle(bm);
        return scaledBm;
    }

    /**
     * Wraps Android bitmap factory calls so that a null result or an OutOfMemoryError surfaces as
     * one checked exception.
     */
    static class BitmapCreator {

        Bitmap decodeFromFile(String filePath, BitmapFactory.Options options) throws BitmapCreatorException {
            try {
                return nullCheck(BitmapFactory.decodeFile(filePath, options));
            } catch(OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        Bitmap decodeFromUri(Uri uri) throws BitmapCreatorException {
            try {
                return nullCheck(MediaStore.Images.Media.getBitmap(
                        DaggerInjector.get().getContext().getContentResolver(),
                        uri));
            } catch(OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            } catch (IOException e) {
                throw new BitmapCreatorException(e);
            } catch (BitmapCreatorException e) {
                // The exception from nullCheck is wrapped again, with the original kept as the
                // cause.
                throw new BitmapCreatorException(e);
            }
        }

        public Bitmap mutableFromFile(String filePath) throws BitmapCreatorException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inMutable makes the decoded bitmap drawable, as mergeBitmaps requires.
            options.inMutable = true;
            return decodeFromFile(filePath, options);
        }

        public Bitmap fromFile(String filePath) throws BitmapCreatorException {
            return decodeFromFile(filePath, new BitmapFactory.Options());
        }

        public Bitmap copy(Bitmap sourceBitmap) throws BitmapCreatorException {
            try {
                return nullCheck(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
            } catch(OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        /**
         * Null and already-recycled bitmaps are ignored, so this can be called on any cleanup
         * path.
         */
        public void safeRecycle(Bitmap bm) {
            if(bm == null) return;
            if(!bm.isRecycled()) bm.recycle();
        }

        public Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight)  throws BitmapCreatorException {
            try {
                return nullCheck(Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true));
            } catch(OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        public Bitmap createVideoThumbnail(String filePath)  throws BitmapCreatorException {
            try {
                return nullCheck(ThumbnailUtils.createVideoThumbnail
                        (filePath,
                                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));
            } catch(OutOfMemoryError e) {
                throw new BitmapCreatorException(e);
            }
        }

        Bitmap nullCheck(Bitmap bm) throws BitmapCreatorException {
            if(bm == null) {
                throw new BitmapCreatorException("Bitmap is empty");
            }
            return bm;
        }

    }

    public static class BitmapCreatorException extends Exception {
        public BitmapCreatorException(String message) {
            super(message);
        }

        public BitmapCreatorException(Throwable cause) {
            super(cause);
        }
    }

}
