package com.drarilia.fakegpslocationprofessional;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class saves the bitmap as a JPEG file with a date based filename in the app's private directory
 * unless this file already exists, showing a progress dialog meanwhile,
 * and passes the path of the file to the listener when finished
 * (null when the file could not be written)
 */

public class PrepareBitmap extends AsyncTask<Bitmap, Void, String> {
    public ProgressDialog progressDialog;
    public Context appContext;
    public OnGeneratingBitmapCompleted listener;

    public PrepareBitmap(Context appContext, final OnGeneratingBitmapCompleted listener) {
        super();
        this.appContext = appContext;
        this.listener = listener;
        // Constructing the task shows the dialog at once, so it must be created on the UI thread
        // with a context that can host a dialog.
        progressDialog = new ProgressDialog(appContext);
        progressDialog.setMessage(appContext.getString(R.string.share_prepare));
        progressDialog.show();
    }

    public static String getActualDateAndTime() {
        // The pattern yields 15 characters, 8 date digits, an underscore and 6 time digits. Two
        // saves within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable. A read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static String saveBitmapToPrivateAppDir(Context appContext, Bitmap image, String filename, int percentOfImageQuality) {
        // path to external private directory of the application
        File file = null;
        if (isExternalStorageWritable()) {
            // This can still return null while the state is mounted, which the next check covers.
            file = appContext.getExternalFilesDir(null);
        }
        if (file == null) {
            // if external storage is not writeable the image will be stored in the internal private storage
            file = appContext.getFilesDir();
        }
        file.mkdirs();
        File noMedia = new File(file, ".nomedia");
        // a .nomedia file keeps the media scanner from indexing the saved images
        try {
            // This returns false without overwriting when the file already exists.
            noMedia.createNewFile();
        } catch (IOException ignore) {
            // ignored
        }

        File mypath = new File(file, filename);
        // An existing file with the same name is reused, not rewritten.
        if(!mypath.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                boolean written = image.compress(Bitmap.CompressFormat.JPEG, percentOfImageQuality, fos);
                fos.close();
                if (!written) throw new IOException("the JPEG could not be written");
            } catch (Exception e) {
                // A partial file is removed, so it is neither shared nor reused by name.
                mypath.delete();
                return null;
            }
        }
        // The path is returned only when the file exists or was written whole.
        return mypath.getAbsolutePath();
    }

    @Override
    public String doInBackground(Bitmap... params) {
        String filename = appContext.getString(R.string.share_file_name)
                + getActualDateAndTime() + ".jpg";
        // Only the first bitmap is used. JPEG quality is on a 0 to 100 scale.
        return saveBitmapToPrivateAppDir(appContext, params[0], filename, 95);
    }

    @Override
    public void onPostExecute(String result) {

        // dismiss the progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // This runs on the UI thread after the dialog is gone. The listener must be non-null.
        listener.onGeneratingBitmapCompleted(result);
    }
}
