/*
 * Exercises PreviewActivity. It opens the editor from a quote in a category, cycles the text size,
 * picks a font, colour and stock background, drags the text, and saves through both storage paths.
 * A further test picks a gallery photo or cancels the pick. Saves are judged by whether the output
 * stream or file descriptor ends up closed, and each save must end in a share sheet typed
 * image/jpeg.
 */
package com.norvato.goodnightsayri.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.norvato.goodnightsayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editorStylesMovesAndSavesTheQuote() {
        // Opens the category at index 3 and taps the first row's edit button. The intent that tap
        // starts is what launches the editor, so the editor's text must match that row.
        QuotesActivity quotes = TestSupport.openCategory(context, 3);
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonEdit);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(quotes).getNextStartedActivity()).setup().get();
        TextView text = preview.findViewById(R.id.zoomableTextView);
        assertEquals(TestSupport.text(quotes.quotesRecyclerView, 0, R.id.textViewQuote), text.getText().toString());

        // Each click moves to the next size in sp: 30, 34, 38, then back to 18, so the cycle wraps
        // after 38. Sizes are compared in pixels after conversion, with a tolerance of 0.01.
        for (int size : new int[]{30, 34, 38, 18}) {
            preview.findViewById(R.id.imgBtnSize).performClick();
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    context.getResources().getDisplayMetrics()), text.getTextSize(), 0.01f);
        }

        preview.findViewById(R.id.imgBtnFont).performClick();
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        fonts.findViewById(R.id.tvFont_chewy).performClick();
        fonts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotEquals(null, text.getTypeface());
        // Comparing with a new TextView's default typeface shows that the chosen font really
        // replaced it.
        assertNotEquals(new TextView(preview).getTypeface(), text.getTypeface());

        preview.findViewById(R.id.imgBtnColor).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) colours.findViewById(R.id.picker)).setColor(Color.GREEN);
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The expected value is read back from the picker rather than taken as Color.GREEN, so the
        // check holds whatever colour the picker settled on.
        assertEquals(((ColorPicker) colours.findViewById(R.id.picker)).getColor(), text.getCurrentTextColor());

        ImageView background = preview.findViewById(R.id.imageViewBg);
        Drawable plain = background.getDrawable();
        preview.findViewById(R.id.imgBtnBg).performClick();
        AlertDialog photos = (AlertDialog) ShadowDialog.getLatestDialog();
        photos.findViewById(R.id.imageSelect3).performClick();
        photos.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chosen background appears asynchronously, so the test waits until the drawable
        // differs from the plain one before checking the recorded name.
        TestSupport.waitUntil(() -> background.getDrawable() != plain);
        assertEquals("photo_3", preview.backgroundName);
        assertNotSame(plain, background.getDrawable());

        float x = text.getX();
        long now = SystemClock.uptimeMillis();
        // A press at x 100 followed by a move to x 140 drags 40 pixels, so the view should end 40
        // to the right, within half a pixel.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 140, 100, 0));
        TestSupport.idle();
        assertEquals(x + 40, text.getX(), 0.5f);

        boolean[] closed = {false};
        // Fixes the ID of the next insert so that the Uri ImageSaver opens for writing is the one
        // ending in 1, where the stream below is registered.
        shadowOf(preview.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(preview.getContentResolver()).registerOutputStream(Uri.withAppendedPath(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "1"),
                new ByteArrayOutputStream() {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                });
        preview.findViewById(R.id.imgBtnSave).performClick();
        assertTrue(closed[0]);
        assertEquals("image/jpeg", TestSupport.shareFromSheet(preview).getType());
    }

    @Test
    public void olderAndroidSaveClosesItsFile() throws IOException {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Calls the pre-API-29 save path directly on the quote frame, writing a file under
        // GoodNightQuotes.
        preview.saveImageOld(preview.findViewById(R.id.quoteFrame));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "GoodNightQuotes").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // On Linux, /proc/self/fd lists this process's open descriptors as links to their files. A
        // link to the saved file would mean its stream was left open. The canonical path matches
        // the resolved form those links show.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            String path = saved[0].getCanonicalPath();
            assertFalse(descriptors.anyMatch(fd -> path.equals(linkOf(fd))));
        }
        assertEquals("image/jpeg", TestSupport.shareFromSheet(preview).getType());
    }

    /**
     * Returns null when a descriptor disappears or cannot be read, so the match simply treats it
     * as a different file.
     */
    private static String linkOf(Path descriptor) {
        try {
            return Files.readSymbolicLink(descriptor).toString();
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    public void galleryPickBecomesTheBackgroundAndNoPickLeavesIt() {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ImageView background = preview.findViewById(R.id.imageViewBg);
        // Waits for the initial background so that "before" holds the loaded drawable, not an
        // empty one.
        TestSupport.waitUntil(() -> background.getDrawable() != null);
        preview.findViewById(R.id.imgBtnBg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Drawable before = background.getDrawable();
        // A cancelled result must leave the very same drawable in place.
        shadowOf(preview).receiveResult(pick, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        assertSame(before, background.getDrawable());

        Uri picked = Uri.parse("content://gallery/photo/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG registered as the content of the picked Uri gives the editor real image
        // bytes to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitUntil(() -> background.getDrawable() != before);
        assertNotSame(before, background.getDrawable());
    }
}
