/*
 * Binds a list of Quote objects to RecyclerView cards and handles four actions on each card:
 * toggling a favourite in FavouritesDbHelper, copying the text, saving the card as a watermarked
 * JPEG, and opening PreviewActivity to edit. When showAds is true, every tenth position starting
 * at 0 gets an ad layout instead of a quote card. Saving renders the card's quotePanel from its
 * drawing cache, stamps the app name near its bottom edge, and writes it through MediaStore on API
 * 29 and above, or into a folder on external storage after a storage permission check below that.
 * Both save paths end in ImageSaver.showSavedMessage.
 */
package com.norvato.goodnightsayri.messages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.goodnightsayri.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

/**
 * QuoteAdapter
 *
 */
public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {

    // Field
    private List<Quote> quotes;
    private Context context;
    private FavouritesDbHelper favourites;
    private Activity activity;

    /**
     * Read by both onCreateViewHolder and onBindViewHolder to decide which positions are ad rows.
     */
    public Boolean showAds = false;

    // Permission
    boolean hasStoragePermission = false;

    // Construction
    QuoteAdapter(Context context, Activity activity, List<Quote> quotes) {
        this.quotes = quotes;
        this.context = context;
        this.activity = activity;
        // One helper is opened for each adapter and serves the favourite lookups made on every
        // bind.
        favourites = new FavouritesDbHelper(context);
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder holder, final int position) {
        // An ad holder has no quote views to fill.
        if (getItemViewType(position) % 10 == 0 && showAds) return;
        // The author text is blanked, so cards show only the quote, though the clipboard copy
        // still includes the author.
        final String quoteString = quotes.get(position).getQuote();
        holder.quoteText.setText(quoteString);
        holder.authorText.setText("");

        //check to see if quote is a favourite
        boolean isFavourite = favourites.isFavourite(quotes.get(position));
        // The database is queried on every bind, so the heart icon picks up changes made elsewhere
        // once the row is rebound.
        if (isFavourite)
            holder.favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yes));
        else
            holder.favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_no));

        // Listeners capture the bound position and holder, and each bind replaces them.
        holder.favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteAdapter.this.onFavouriteClick(position, holder, v);
            }
        });
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteAdapter.this.onCopyClick(position, v);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteAdapter.this.onShareClick(holder, v);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteAdapter.this.onEditClick(quoteString, v);
            }
        });
    }

    /**
     * Quote image to bitmap for API < 29
     *
     * @param viewToSave Get quote + background as bitmap for Android API < 29
     */
    @SuppressLint("WrongConstant")
    public void saveImageToFile(View viewToSave) {
        // Below API 29, images go to a GoodNightQuotes folder at the root of external storage;
        // mkdir creates only that one level.
        File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodNightQuotes");
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }
        // The millisecond timestamp keeps file names apart, e.g. GoodNightQuotes_1234.jpeg.
        long nameId = System.currentTimeMillis();

        // Disabling and then re-enabling the drawing cache throws away any stale cached bitmap, so
        // getDrawingCache renders the current view; it returns null when the view cannot be drawn,
        // for example at zero size.
        viewToSave.setDrawingCacheEnabled(false);
        viewToSave.setDrawingCacheEnabled(true);
        Bitmap bitmap = viewToSave.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(context, context.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // The watermark is drawn straight onto the cache bitmap: the app name, centred
        // horizontally, with its baseline 10px above the bottom edge, e.g. at (360, 790) for a
        // 720×800 view.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white)); // Text Color
        paint.setTextSize(30); // Text Size
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.andika));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(context.getResources().getString(R.string.app_name), viewToSave.getWidth() / 2, viewToSave.getHeight() - 10, paint);

        File outputFile = new File(outputDir.getAbsolutePath() + "/GoodNightQuotes_" + nameId + ".jpeg");
        try {
            // An existing file with the same name is replaced.
            if (outputFile.exists()) outputFile.delete();
            outputFile.createNewFile();

            try {
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                // Writes a JPEG at quality 100; the media scan then lets gallery apps index the
                // file. Any failure shows the image_failed toast and skips the saved message.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                MediaScannerConnection.scanFile(context, new String[]{outputFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(context, context.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        String message = "Image is saved in " + outputFile.getAbsolutePath();
        ImageSaver.showSavedMessage(context.getResources().getString(R.string.saved), message, Uri.parse(outputFile.getAbsolutePath()), activity);
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate ad item
        if (getItemViewType(viewType) % 10 == 0 && showAds) {
            return new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fb_scroll_view, parent, false), true);
        }
        // Inflate normal item
        return new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_view, parent, false), false);
    }

    /**
     * Favourite Button for QuoteAdapter
     *
     * @param position Position of quote
     * @param holder   ViewHolder
     * @param v        The clicked view
     */
    public void onFavouriteClick(int position, QuoteViewHolder holder, View v) {
        // Toggles the favourite: an existing one is removed, otherwise it is added, and the icon
        // is updated directly without notifying the adapter.
        if (favourites.isFavourite(quotes.get(position))) {
            favourites = new FavouritesDbHelper(context);
            favourites.removeFavourite(quotes.get(position));
            holder.favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_no));
        } else {
            favourites = new FavouritesDbHelper(context);
            favourites.addFavourite(quotes.get(position));
            holder.favouriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yes));
        }
    }

    /**
     * Copy quote button for QuoteViewAdapter
     *
     * @param position Position of quote
     * @param v        The clicked view
     */
    public void onCopyClick(int position, View v) {
        Quote quote = quotes.get(position);
        copyQuoteToClipboard(quote);
    }

    /**
     * Share quote
     *
     * @param holderView Get view from QuoteViewHolder
     * @param v          The clicked View
     */
    @SuppressLint("WrongConstant")
    public void onShareClick(QuoteViewHolder holderView, View v) {
        // API 29 and above save through MediaStore without a storage permission; older versions
        // save only when requestStoragePermission returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveImageToMediaStore(holderView.quotePanel);
        } else {
            if (requestStoragePermission()) saveImageToFile(holderView.quotePanel);
        }

    }

    /**
     * Edit button quote to PreviewActivity
     *
     * @param quote The quote need to be edit
     * @param v     The clicked view
     */
    public void onEditClick(String quote, View v) {
        // The context must be a QuotesActivity, or the cast throws ClassCastException;
        // onQuotesLoaded runs before PreviewActivity starts.
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("quote", quote);
        ((QuotesActivity) context).onQuotesLoaded();
        context.startActivity(intent);
    }

    /**
     * Copy quote to clipBoard for QuoteAdapter
     *
     * @param quote The quote copy to clipBoard
     */
    @SuppressLint("WrongConstant")
    private void copyQuoteToClipboard(Quote quote) {
        ClipboardManager myClip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is the quote, a blank line, then ~ and the author, e.g. "Sleep
        // well\n\n~Unknown".
        String formattedQuote = quote.getQuote() + "\n\n~" + quote.getAuthor();
        ClipData clip = ClipData.newPlainText("Quote Copied", formattedQuote);
        // The success toast appears only when the clipboard service was found.
        if (myClip != null) {
            myClip.setPrimaryClip(clip);
            Toast.makeText(context, context.getResources().getString(R.string.copy_success),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Quote image to bitmap for API > 28
     *
     * @param viewToSave Get quote + background as bitmap
     */
    @SuppressLint("WrongConstant")
    public void saveImageToMediaStore(View viewToSave) {
        viewToSave.setDrawingCacheEnabled(false);
        viewToSave.setDrawingCacheEnabled(true);
        Bitmap bitmap = viewToSave.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(context, context.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white)); // Text Color
        paint.setTextSize(30); // Text Size
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(ResourcesCompat.getFont(context, R.font.andika));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(context.getResources().getString(R.string.app_name), viewToSave.getWidth() / 2, viewToSave.getHeight() - 10, paint);

        Uri images;
        ContentResolver contentResolver = context.getContentResolver();
        // Environment.DIRECTORY_PICTURES is a folder name, not a full path, so this yields the
        // relative path Pictures/<app name> used for RELATIVE_PATH below.
        File quoteImagesDir = new File(Environment.DIRECTORY_PICTURES, context.getString(R.string.app_name));

        // VOLUME_EXTERNAL_PRIMARY and RELATIVE_PATH need API 29, which matches the version check
        // in onShareClick.
        images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);


        long nameId = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "LoveQuote_" + nameId);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // MediaStore dates are in seconds, so the millisecond timestamp is divided by 1000; for
        // example, 5250 ms becomes 5.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, nameId / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, nameId / 1000);
        contentValues.put(MediaStore.Images.Media.SIZE, bitmap.getByteCount());
        contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, quoteImagesDir + "/");
        // IS_PENDING 1 keeps the new entry hidden from other apps until the bytes are written and
        // the flag is reset to 0 below.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri imageUriPath = contentResolver.insert(images, contentValues);
        try {
            OutputStream outputStream = contentResolver.openOutputStream(imageUriPath, "w");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentResolver.update(imageUriPath, contentValues, null, null);
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // On a write failure, the pending row is deleted so no empty image entry remains.
            contentResolver.delete(imageUriPath, null, null);
            return;
        }
        // The message names the relative folder, not an absolute file path.
        String message = "Image is saved in " + quoteImagesDir.getPath();
        ImageSaver.showSavedMessage(context.getResources().getString(R.string.saved), message, imageUriPath, activity);
    }

    /**
     * Request Storage permission
     *
     * @return boolean storage permitted
     */
    public boolean requestStoragePermission() {
        // Below API 16, the list stays empty, and hasPermissions returns true for an empty list.
        String[] permission = new String[]{};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (!hasPermissions(permission)) {
            // The request does not wait for the user's answer, so this returns the current flag;
            // if it is still false, nothing is saved on this tap.
            ActivityCompat.requestPermissions(activity, permission, 1);
        } else hasStoragePermission = true;
        return hasStoragePermission;
    }

    /**
     * Check storage has permission and granted
     *
     * @return boolean storage permitted granted
     */
    private boolean hasPermissions(String[] permissions) {
        // Check the readAccess to your image storage with the permission you declared on your manifest
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted, so true means every
            // listed permission is granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; this also lets onCreateViewHolder read the position from viewType.
        return position;
    }

    /**
     * QuoteViewHolder
     *
     */
    class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText;
        TextView authorText;
        ConstraintLayout quotePanel;
        ImageButton favouriteButton;
        ImageButton shareButton;
        ImageButton copyButton;
        ImageButton editButton;

        // Construction
        QuoteViewHolder(View v, Boolean isAd) {
            super(v);
            // Ad holders set none of the quote fields, which stay null; onBindViewHolder returns
            // before it touches them.
            if (isAd) {
                LinearLayout container = v.findViewById(R.id.banner_container);
            } else {
                quoteText = v.findViewById(R.id.textViewQuote);
                authorText = v.findViewById(R.id.textViewAuthor);
                TextView waterMarkText = v.findViewById(R.id.textViewWaterMark);
                quotePanel = v.findViewById(R.id.QuotePanel);

                // UI Set background randomly
                int[] BG_IDS = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
                        R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13,
                        R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20,
                        R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24, R.drawable.bg_25, R.drawable.bg_26, R.drawable.bg_27,
                        R.drawable.bg_28, R.drawable.bg_29, R.drawable.bg_30, R.drawable.bg_31, R.drawable.bg_32};
                // The background is picked at random from 32 drawables once, when the holder is
                // created, and it stays the same across rebinds.
                quotePanel.setBackgroundResource(BG_IDS[new Random().nextInt(BG_IDS.length)]);


                ImageView imageView = v.findViewById(R.id.imageViewBg);

                favouriteButton = v.findViewById(R.id.imageButtonFav);
                shareButton = v.findViewById(R.id.imageButtonShare);
                copyButton = v.findViewById(R.id.imageButtonCopy);
                editButton = v.findViewById(R.id.imageButtonEdit);
            }
        }
    }
}
