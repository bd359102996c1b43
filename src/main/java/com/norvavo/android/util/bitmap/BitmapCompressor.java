/*
 * Writes bitmaps to files, either as a background task through run or through the static
 * rotateAndCompress. rotateAndCompress picks PNG or JPEG from the configured image quality and can
 * rotate the image first. Each path opens its own FileOutputStream and closes it in a finally
 * block. rotateAndCompress also recycles the bitmap it is given, so callers must not use that
 * bitmap afterwards.
 */
package com.norvavo.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.norvavo.android.inject.DaggerInjector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a bitmap into a file.
 */
public class BitmapCompressor implements Runnable {
    private Bitmap bitmap;
    private File file;

    /**
     * @param bitmap must not be recycled
     */
    public BitmapCompressor(Bitmap bitmap, File file) {
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Reached only once the stream has opened, so a file that cannot be opened skips this
            // notification to the image operation manager.
            DaggerInjector.get().getImageOperationManager().finished();
        }
        catch (FileNotFoundException e){}
        finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {}
            }
        }
    }

    /**
     * Takes ownership of bm, which is always recycled on return, even when the file cannot be
     * opened. Returns false when the target file cannot be opened or the bitmap is not written.
     */
    public static boolean rotateAndCompress(File targetFile,int rotation, Bitmap bm)
    {
        FileOutputStream out = null;
        boolean retValue = true;

        int quality = DaggerInjector.get().getBootstrapConfiguration().getImageQuality();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // Quality 100 switches to lossless PNG; any other value, e.g. 85, writes JPEG at that
        // quality.
        if(quality == 100)
        {
            format = Bitmap.CompressFormat.PNG;
        }

        try
        {
            out = new FileOutputStream(targetFile);
            // Zero rotation compresses bm directly, so no second full-size bitmap is allocated.
            if(rotation == 0)
            {
                retValue = bm.compress(format, quality, out);
            }
            else
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap sizes the result to the rotated bounds, so a 4000x3000 image turned
                // 90 degrees comes out 3000x4000, smoothed by filtering.
                Bitmap rotatedBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                        bm.getHeight(), matrix, true);
                retValue = rotatedBm.compress(format, quality, out);
                rotatedBm.recycle();
            }

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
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
            // Runs on every exit, including the early false return, which is what passes ownership
            // of bm to this method.
            bm.recycle();
        }
        return retValue;
    }
}
