/*
 * Helpers every QuotesTest test goes through: launchers build an activity to its resumed state,
 * then poll until its background load shows in the views. Row accessors find a view inside a
 * RecyclerView row by adapter position, and a share step walks the saved-message sheet to the
 * Intent it starts.
 */
package com.norvato.goodnightsayri.messages;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.goodnightsayri.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Starts screens as the app does and drives their background loads to their end, as a user who
 * waits would.
 */
final class TestSupport {

    static MainActivity launchHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress bar turning GONE is the sign that the home screen's load has finished.
        waitUntil(() -> activity.findViewById(R.id.progressBarLoading).getVisibility() == View.GONE);
        return activity;
    }

    static QuotesActivity open(Intent intent) {
        QuotesActivity activity = Robolectric.buildActivity(QuotesActivity.class, intent).setup().get();
        // Either outcome ends the wait: an empty favourites screen finishes without ever setting
        // an adapter.
        waitUntil(() -> activity.isFinishing() || activity.quotesRecyclerView.getAdapter() != null);
        return activity;
    }

    static QuotesActivity openCategory(Context context, int index) {
        return open(new Intent(context, QuotesActivity.class)
                .putExtra("category", new QuoteLoader(context).getCategories().get(index)));
    }

    static View view(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only on-screen
        // positions work here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void click(RecyclerView list, int position, int id) {
        view(list, position, id).performClick();
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) view(list, position, id)).getText().toString();
    }

    static int iconOf(RecyclerView list, int position, int id) {
        return shadowOf(((ImageButton) view(list, position, id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps OK on the saved-message sheet and returns the share it starts. */
    static Intent shareFromSheet(Activity activity) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bottomDialog_ok).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Intent.createChooser wraps the real share Intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_SEND.equals(share.getAction()));
        return share;
    }

    /** Idles the main looper while background threads finish, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns without failing
        // and the caller's assertions fail instead.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last background result posted, even when the condition
        // already held.
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, where results posted from background threads
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
