/*
 * Writes a bitmap out as a full-quality JPEG and can then show a BottomDialog whose OK button
 * hands the stored image to a share chooser. On API 29 and up the picture goes into the shared
 * Pictures collection through MediaStore. Below that it is written straight to a file in external
 * storage. Any IOException on the way ends in a failure toast, and no sheet is shown. The Uri
 * produced by the save is the one the sheet later shares.
 */
package com.norvato.goodnightsayri.messages;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.norvato.goodnightsayri.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores quote pictures and shows the saved-message sheet that offers to share them.
 */
public class ImageSaver {

    /**
     * Shows BottomDialog with the title and message; its OK shares the image, cancel closes it.
     */
    public static void showSavedMessage(final String title, String message, final Uri image, final Activity activity) {
        // Only OK and cancel are set. Cancel has no listener, so tapping it just closes the sheet.
        new BottomDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setOkText(activity.getString(R.string.share))
                .setDefaultOkTextColor()
                .setDefaultOkBackgroundColor()
                .setOkListener(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        // The image/jpeg type lets the chooser offer only apps that accept images.
                        // The sheet's title doubles as the chooser title.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        // This is a content Uri from MediaStore on newer systems and a file Uri on
                        // older ones, whichever saveImage produced.
                        share.putExtra(Intent.EXTRA_STREAM, image);
                        activity.startActivity(Intent.createChooser(share, title));
                    }
                })
                .setCancelText(activity.getString(R.string.cancel))
                .setDefaultCancelTextColor()
                .show();
    }

    /**
     * Stores the bitmap as a JPEG picture under that name: through MediaStore above API 28, as a
     * file in the GoodNightQuotes folder below it. With showMessage it then shows the sheet.
     */
    public static void saveImage(Activity activity, boolean showMessage, Bitmap bitmap, String name, String title) {
        Uri image;
        String place;
        try {
            // A missing bitmap is turned into an IOException so it takes the same toast-and-return
            // path as a failed write.
            if (bitmap == null) throw new IOException("The view gave no picture");
            OutputStream outputStream;
            // Greater than P means API 29 or later, where RELATIVE_PATH and
            // VOLUME_EXTERNAL_PRIMARY first exist.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // On this branch place is a relative path under Pictures, not an absolute one, and
                // that is the text the saved message shows.
                place = new File(Environment.DIRECTORY_PICTURES, activity.getString(R.string.app_name)).getPath();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // The trailing slash marks the relative path as a folder for MediaStore.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, place + "/");
                image = activity.getContentResolver().insert(
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                outputStream = activity.getContentResolver().openOutputStream(image, "w");
            } else {
                File folder = new File(Environment.getExternalStorageDirectory(), "GoodNightQuotes");
                // Creates the folder and any missing parents, and leaves an existing folder as it
                // is.
                folder.mkdirs();
                // Only this branch appends the extension itself. The MediaStore branch passes the
                // bare name together with the MIME type.
                File file = new File(folder, name + ".jpeg");
                place = file.getAbsolutePath();
                image = Uri.fromFile(file);
                outputStream = new FileOutputStream(file);
            }
            // Quality 100 is the top of the 0 to 100 range. JPEG carries no transparency, so any
            // alpha in the bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            // Returning here skips the sheet, so a failed save never offers to share.
            Toast.makeText(activity, activity.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (showMessage) {
            // Shows either the relative MediaStore folder or the absolute file path, depending on
            // the branch that ran.
            showSavedMessage(title, "Image is saved in " + place, image, activity);
        }
    }
}
