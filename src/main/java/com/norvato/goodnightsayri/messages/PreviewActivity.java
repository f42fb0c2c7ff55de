/*
 * Lets the user style a quote over a background, drag it into place and save the framed result as
 * a JPEG image. onCreate applies the stored theme, reads the quote from the launching intent,
 * routes the five toolbar buttons to onClick and lets setupQuote set the defaults. The font, size
 * and colour controls each update one shared field (typeface, sizeIndex, textColor) and then call
 * applyTextStyle, which pushes all three onto the quote view together. The background dialog sets
 * backgroundName and loads that drawable, or hands off to the gallery picker, whose image comes
 * back through onActivityResult. Saving captures quoteFrame's drawing cache and stamps the app
 * name along its bottom edge. It then writes the picture through MediaStore on API 29 and above,
 * or into a folder on external storage after a permission check on older versions.
 */
package com.norvato.goodnightsayri.messages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.norvato.goodnightsayri.R;

import image.picker.util.ImagePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The activity is its own click listener for the toolbar buttons and its own touch listener for
 * dragging the quote text.
 */
@SuppressLint("ResourceType")
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener
{
    private TextView quoteTextView;
    /**
     * Stays null until a font is chosen in the font dialog.
     */
    private Typeface typeface;
    private String quoteText;
    private ImageView backgroundView;
    /**
     * Index into fontSizes; the starting value 2 selects 26.
     */
    private int sizeIndex = 2;
    /**
     * Sizes that cycleTextSize steps through in order; setTextSize with a bare number reads them
     * as sp.
     */
    private final int[] fontSizes = {18, 22, 26, 30, 34, 38 };
    /**
     * Drawable name read by loadBackgroundFromResource: "plain" after setupQuote, "photo_N" after
     * a card is tapped in the background dialog.
     */
    public String backgroundName;
    /**
     * Set to white in setupQuote and replaced only when OK is pressed in the colour dialog.
     */
    private int textColor;
    /**
     * Both save paths capture this view, so only what is drawn inside it ends up in the file.
     */
    private ConstraintLayout quoteFrame;

    /**
     * A null bitmap leaves the current background as it is.
     */
    private void setBackgroundBitmap(Bitmap bitmap)
    {
        if (bitmap != null) Glide.with(this).load(bitmap).into(backgroundView);
    }

    /**
     * The font is found by resource name at run time, so each name must match a file under
     * res/font; a null name, which the font dialog passes when OK is pressed with no card tapped,
     * changes nothing.
     */
    private void changeFont(String name)
    {
        if (name != null)
        {
            int resourceId = getResources().getIdentifier(name, "font", getPackageName());

            typeface = ResourcesCompat.getFont(this, resourceId);

            applyTextStyle();
        }
    }

    /**
     * OK copies the picker's colour into textColor and restyles the text; Cancel leaves textColor
     * untouched.
     */
    private void showColorPicker()
    {
        AlertDialog.Builder colorDialogBuilder = new AlertDialog.Builder(this);

        View colorDialog = this.getLayoutInflater().inflate(R.layout.choose_color, null);

        final ColorPicker picker = colorDialog.findViewById(R.id.picker);

        SVBar svBar = colorDialog.findViewById(R.id.svbar);

        // Linking the bar lets its saturation and value slider change the wheel's selected colour.
        picker.addSVBar(svBar);

        // The centre shows the current colour as the old one beside the new choice, and the wheel
        // starts from that same colour.
        picker.setOldCenterColor(textColor);

        picker.setColor(textColor);

        colorDialogBuilder.setTitle(this.getString(R.string.choose_color))
                .setView(colorDialog)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        textColor = picker.getColor();

                        applyTextStyle();
                    }
                }).setNegativeButton(getString(R.string.cancel), null);

        colorDialogBuilder.create().show();
    }

    /**
     * Tapping a card only highlights it and records its font name; the font is applied when OK is
     * pressed.
     */
    private void showFontPicker()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        View fontDialogView = this.getLayoutInflater().inflate(R.layout.choose_font, null);

        TextView[] fontCards = {
                fontDialogView.findViewById(R.id.tvFont_adrenaline),
                fontDialogView.findViewById(R.id.tvFont_berkshire_swash),
                fontDialogView.findViewById(R.id.tvFont_chewy),
                fontDialogView.findViewById(R.id.tvFont_faster_one),
                fontDialogView.findViewById(R.id.tvFont_fredoka_one),
                fontDialogView.findViewById(R.id.tvFont_lily_script_one),
                fontDialogView.findViewById(R.id.tvFont_new_rocker),
                fontDialogView.findViewById(R.id.tvFont_spicy_rice)
        };

        // A one-element array lets the anonymous listeners change the chosen name, because they
        // may only capture effectively final locals.
        final String[] tempFont = new String[1];

        for (TextView textView : fontCards)
        {
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    highlightSelected(v);

                    // Maps each card's id to the font resource name; a new font needs both a card
                    // in fontCards and a case here.
                    switch (v.getId())
                    {
                        case R.id.tvFont_adrenaline:
                            tempFont[0] = "adrenaline";
                            break;
                        case R.id.tvFont_berkshire_swash:
                            tempFont[0] = "berkshire_swash";
                            break;
                        case R.id.tvFont_chewy:
                            tempFont[0] = "chewy";
                            break;
                        case R.id.tvFont_faster_one:
                            tempFont[0] = "faster_one";
                            break;
                        case R.id.tvFont_fredoka_one:
                            tempFont[0] = "fredoka_one";
                            break;
                        case R.id.tvFont_lily_script_one:
                            tempFont[0] = "lily_script_one";
                            break;
                        case R.id.tvFont_new_rocker:
                            tempFont[0] = "new_rocker";
                            break;
                        case R.id.tvFont_spicy_rice:
                            tempFont[0] = "spicy_rice";
                            break;
                    }
                }

                // Greys the tapped card and clears the other seven, so at most one card looks
                // selected.
                private void highlightSelected(View view)
                {

                    for (TextView textView : fontCards)
                    {
                        if (textView.getId() == view.getId())
                        {
                            textView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        } else
                        {
                            textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                    }
                }
            });
        }

        alertDialogBuilder.setTitle(getString(R.string.choose_font))
                .setView(fontDialogView)
                .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        changeFont(tempFont[0]);
                    }
                }).setNegativeButton(this.getString(R.string.cancel), null);

        alertDialogBuilder.create().show();
    }

    /**
     * With six sizes, index 5 (38) wraps to 0 (18); any other index moves up one, e.g. 2 (26)
     * becomes 3 (30).
     */
    private void cycleTextSize()
    {
        if (sizeIndex == fontSizes.length - 1)
        {
            sizeIndex = 0;
        } else
        {
            sizeIndex++;
        }

        applyTextStyle();
    }

    private void openGalleryPicker()
    {
        // The chosen image comes back through onActivityResult.
        ImagePicker.pickImage(this, "Select your image:");
    }

    /**
     * Applies all three style fields together so a change in one control never drops what the
     * others set; every style control ends by calling this.
     */
    private void applyTextStyle()
    {
        quoteTextView.setTypeface(typeface);
        quoteTextView.setTextColor(textColor);
        quoteTextView.setTextSize(fontSizes[sizeIndex]);
    }

    private void loadBackgroundFromResource()
    {
        // The drawable is looked up by backgroundName at run time, so the name must match a
        // drawable resource.
        int resourceId = this.getResources().getIdentifier(backgroundName, "drawable", this.getPackageName());

        Glide.with(this).load(resourceId).into(backgroundView);
    }

    /**
     * Versions above P go through MediaStore without the permission check. On older versions a
     * missing permission only raises the request and returns false, so the image is written on a
     * later tap once permission has been granted.
     */
    private void saveImage()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            saveImageNew(quoteFrame);
        } else
        {
            if (checkOrRequestStoragePermission())
            {
                saveImageOld(quoteFrame);
            }
        }
    }

    /**
     * Text colour and size are only stored here, not applied, so the quote keeps its layout
     * styling until one of the style controls calls applyTextStyle.
     */
    private void setupQuote()
    {
        backgroundName = "plain";
        textColor = Color.WHITE;

        sizeIndex = 2;

        loadBackgroundFromResource();

        quoteTextView.setText(quoteText);

        // Makes the quote draggable through onTouch.
        quoteTextView.setOnTouchListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is handed to ImagePicker, and setBackgroundBitmap skips a null
        // image.
        setBackgroundBitmap(ImagePicker.getImageFromResult(this, requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        // Font, colour and background open dialogs; size changes at once; save writes the picture.
        switch (v.getId())
        {
            case R.id.imgBtnFont:
                showFontPicker();
                break;
            case R.id.imgBtnSize:
                cycleTextSize();
                break;
            case R.id.imgBtnColor:
                showColorPicker();
                break;
            case R.id.imgBtnBg:
                showBackgroundPicker();
                break;
            case R.id.imgBtnSave:
                saveImage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemePreferences themePreferences = new ThemePreferences(getApplicationContext());

        // The theme has to be set before setContentView so the layout inflates with it; blue is
        // checked first, so it wins if both checks pass.
        if (themePreferences.isBlueTheme())
        {
            setTheme(R.style.BlueTheme);

        }else if(themePreferences.isNightTheme())
        {
            setTheme(R.style.NightTheme);

        }else
        {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.preview_main);

        // The quote text comes from the "quote" extra of the launching intent.
        quoteText = this.getIntent().getStringExtra("quote");

        ImageButton selectFontButton = this.findViewById(R.id.imgBtnFont);
        ImageButton selectColorButton = this.findViewById(R.id.imgBtnColor);
        ImageButton selectBgButton = this.findViewById(R.id.imgBtnBg);
        ImageButton saveButton = findViewById(R.id.imgBtnSave);
        ImageButton selectSizeButton = findViewById(R.id.imgBtnSize);

        quoteTextView = this.findViewById(R.id.zoomableTextView);
        TextView watermarkTextView = findViewById(R.id.textViewWaterMark);
        backgroundView = this.findViewById(R.id.imageViewBg);

        quoteFrame = findViewById(R.id.quoteFrame);

        selectFontButton.setOnClickListener(this);
        selectColorButton.setOnClickListener(this);
        selectBgButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        selectSizeButton.setOnClickListener(this);

        // Runs last because it uses quoteTextView and backgroundView, which are found above.
        setupQuote();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // On ACTION_DOWN the gap between the view's position and the finger's screen position is
        // stored. Each move then places the view at the finger plus that gap, so it does not jump:
        // view at x 100, finger at 160 gives an offset of -60, and a finger at 200 puts the view
        // at 140. Other actions return false and are not consumed.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                dragOffsetX = v.getX() - event.getRawX();
                dragOffsetY = v.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A zero duration moves the view at once instead of animating.
                v.animate()
                        .x(event.getRawX() + dragOffsetX)
                        .y(event.getRawY() + dragOffsetY)
                        .setDuration(0)
                        .start();
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Kept between ACTION_DOWN and the ACTION_MOVE events that follow it.
     */
    float dragOffsetX;
    float dragOffsetY;

    @SuppressLint("WrongConstant")
    public void saveImageNew(View view)
    {
        // Turning the cache off and on again drops any old cache, so getDrawingCache renders the
        // view as it looks now.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = view.getDrawingCache();

        // With no bitmap there is nothing to write, so the user is told and no MediaStore row is
        // created.
        if (bitmap == null)
        {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // The app name is drawn onto the captured bitmap itself, centred 10 px above the bottom
        // edge: a 1080 by 1500 view puts the text's baseline at (540, 1490).
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(ResourcesCompat.getFont(this, R.font.andika));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.drawText(getResources().getString(R.string.app_name), (view.getWidth() / 2), view.getHeight() - 10, paint);

        Uri imageLocation = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        // DIRECTORY_PICTURES is just "Pictures", so this is a relative path such as Pictures/<app
        // name>, used as RELATIVE_PATH below.
        File picturesDir = new File(Environment.DIRECTORY_PICTURES, getString(R.string.app_name));

        // One timestamp supplies the millisecond file name suffix and, divided by 1000, the
        // second-based date columns: 90500 ms becomes 90.
        long currentTimeMillis = System.currentTimeMillis();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "LoveQuote_" + currentTimeMillis);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTimeMillis / 1000);
        // getByteCount is the size of the raw pixels in memory, not of the JPEG written below.
        contentValues.put(MediaStore.MediaColumns.SIZE, bitmap.getByteCount());
        contentValues.put(MediaStore.MediaColumns.WIDTH, bitmap.getWidth());
        contentValues.put(MediaStore.MediaColumns.HEIGHT, bitmap.getHeight());
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, picturesDir + "/");
        // IS_PENDING 1 keeps the new entry hidden from other apps until it is cleared after the
        // write.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver contentResolver = this.getContentResolver();
        // insert creates the row and returns the content Uri the image bytes are written to.
        Uri imageResource = contentResolver.insert(imageLocation, contentValues);

        try
        {
            OutputStream outputStream = getContentResolver().openOutputStream(imageResource, "w");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // Clearing first makes the update change only IS_PENDING.
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentResolver.update(imageResource, contentValues, null, null);

        } catch (IOException e)
        {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // On a write error the row is deleted so no half-written entry stays.
            contentResolver.delete(imageResource, null, null);
            return;
        }

        // Shows the relative folder, e.g. Pictures/<app name>.
        String message = "Image is saved in " + picturesDir.getPath();

        ImageSaver.showSavedMessage(getResources().getString(R.string.saved), message, imageResource, this);
    }

    public void saveImageOld(View view)
    {
        // mkdir creates only this one folder directly under the external storage root, and its
        // result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GoodNightQuotes"); //custom path

        if (!folder.exists())
            folder.mkdir();

        long timeMillis = System.currentTimeMillis();
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = view.getDrawingCache();

        if (bitmap == null)
        {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(ResourcesCompat.getFont(this, R.font.andika));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        canvas.drawText(getResources().getString(R.string.app_name), view.getWidth() / 2, view.getHeight() - 10, paint);

        // The name is GoodNightQuotes_ plus the millisecond time, with any existing file of that
        // name deleted before the new one is created.
        File shot = new File(folder.getAbsolutePath() + "/GoodNightQuotes_" + timeMillis + ".jpeg");

        try
        {
            if (shot.exists())
                shot.delete();

            shot.createNewFile();
            try
            {
                FileOutputStream outputStream = new FileOutputStream(shot);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                // Scanning lets gallery apps see the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(this,
                        new String[]{shot.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener()
                        {
                            public void onScanCompleted(String path, Uri uri)
                            {
                            }
                        });
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        String message = "Image is saved in " + shot.getAbsolutePath();

        ImageSaver.showSavedMessage(getResources().getString(R.string.saved), message, Uri.parse(shot.getAbsolutePath()), this);
    }

    //requesting permission
    boolean permissionGranted = false;

    /**
     * From JELLY_BEAN on, both storage permissions are checked; below that the list is empty and
     * counts as granted. If any is missing it asks for them with request code 1 and returns the
     * field unchanged. The field is only ever set to true here.
     */
    public boolean checkOrRequestStoragePermission()
    {
        String[] PERMISSIONS = new String[]{};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            PERMISSIONS = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (!hasPermissions(PERMISSIONS))
        {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else
        {
            permissionGranted = true;
        }

        return permissionGranted;
    }

    /**
     * Returns true for an empty array and false at the first permission not granted.
     */
    private boolean hasPermissions(String[] PERMISSIONS)
    {
        for (String permission : PERMISSIONS)
        {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Cards and images are found by name, imageSelect1..21 and photo_1..21, so the layout and
     * drawables must follow that numbering. A tap sets backgroundName at once, so after Cancel it
     * still holds the tapped card's name. OK loads it, and Gallery opens the image picker.
     */
    private void showBackgroundPicker()
    {
        AlertDialog.Builder imageDialogBuilder = new AlertDialog.Builder(PreviewActivity.this);

        View imageDialogView = this.getLayoutInflater().inflate(R.layout.choose_image, null);

        ImageView[] backgroundCards = new ImageView[21];

        //creating an array of image views
        for (int i = 1; i <= 21; i++)
        {
            int resId = this.getResources().getIdentifier("imageSelect" + i, "id", this.getPackageName());

            ImageView card = imageDialogView.findViewById(resId);

            int resourceId = this.getResources().getIdentifier("photo_" + i, "drawable", this.getPackageName());

            Glide.with(this).load(resourceId).into(card);

            // Card i is stored at index i - 1.
            backgroundCards[i - 1] = card;
        }

        //loading and highlighting the image selected
        for (ImageView backgroundCard : backgroundCards)
        {
            backgroundCard.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    highlightBackground(view);
                }

                private void highlightBackground(View view)
                {

                    // count is the card's 1-based position, matching the drawable numbering: the
                    // third card gives "photo_3".
                    int count = 1;

                    for (ImageView selectButton : backgroundCards)
                    {
                        if (selectButton.getId() == view.getId())
                        {
                            selectButton.setBackground(getResources().getDrawable(R.drawable.selected));
                            // The padding lets the selection frame show around the image.
                            selectButton.setPadding(5, 5, 5, 5);

                            backgroundName = "photo_" + count;

                        } else
                        {
                            selectButton.setBackground(null);
                            selectButton.setPadding(0, 0, 0, 0);
                        }
                        count++;
                    }
                }
            });
        }

        //creating an alert dialog
        imageDialogBuilder.setTitle(getString(R.string.choose_bg))
                .setView(imageDialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadBackgroundFromResource();
                    }
                }).setNeutralButton(getString(R.string.gallery), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                openGalleryPicker();
            }
        }).setNegativeButton(getString(R.string.cancel), null);

        //showing the dialog
        imageDialogBuilder.create().show();
    }
}
