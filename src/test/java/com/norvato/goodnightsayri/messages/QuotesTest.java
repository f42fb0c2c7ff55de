/*
 * Drives the app's screens under Robolectric and checks each against what QuoteLoader and
 * FavouritesDbHelper return when called directly, so expected values come from the same data the
 * screens read rather than from fixed strings. Each test opens screens through TestSupport, which
 * waits for their background loads. It then clicks views inside RecyclerView rows or menu items
 * and reads back the next started Intent, the latest dialog or toast, the clipboard, or
 * SharedPreferences. Some steps depend on state written earlier in the same test, such as
 * favourites saved on one screen and listed on another.
 */
package com.norvato.goodnightsayri.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.goodnightsayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    /**
     * Application context used to build the loaders, database helpers and system services the
     * assertions read; they must see the same stores the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tappingACategoryListsItsQuotes() {
        MainActivity home = TestSupport.launchHome();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Clicking position 1 rather than 0 means the checks below pass only if the started Intent
        // carries the category at that same index.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.panel).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        String category = new QuoteLoader(context).getCategories().get(1);
        assertEquals(category, intent.getStringExtra("category"));

        QuotesActivity quotes = TestSupport.open(intent);
        assertEquals(category, ((TextView) quotes.findViewById(R.id.headertxt)).getText().toString());
        List<Quote> expected = new QuoteLoader(context).getQuotes(category);
        RecyclerView list = quotes.quotesRecyclerView;
        // Row count equals the category's quote count, so with ads off the list holds no rows
        // besides quotes.
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        assertEquals(expected.get(0).getQuote(), TestSupport.text(list, 0, R.id.textViewQuote));
    }

    @Test
    public void adSlotsBindAndAClosedScreenStopsItsLoad() throws Exception {
        QuotesActivity quotes = TestSupport.openCategory(context, 0);
        // The flag is read while binding, so the adapter is set again to rebind the visible rows,
        // and idle() runs the layout that follows.
        quotes.adapter.showAds = true;
        quotes.quotesRecyclerView.setAdapter(quotes.adapter);
        TestSupport.idle();
        assertNotNull(TestSupport.view(quotes.quotesRecyclerView, 0, R.id.banner_container));
        // Row 0 holds a banner container, yet row 1 still shows quote 1, so the banner does not
        // shift quote positions.
        assertEquals(new QuoteLoader(context).getQuotes(quotes.category).get(1).getQuote(),
                TestSupport.text(quotes.quotesRecyclerView, 1, R.id.textViewQuote));

        // The task is built on a never-started activity, and its weak reference is cleared through
        // reflection to model a screen that is gone; doInBackground must then return null.
        QuotesActivity.QuotesLoadTask task = new QuotesActivity.QuotesLoadTask(new QuotesActivity(), context);
        // If the field is renamed, this throws NoSuchFieldException, which the method's throws
        // clause reports as a test error.
        Field activityRef = QuotesActivity.QuotesLoadTask.class.getDeclaredField("activityRef");
        activityRef.setAccessible(true);
        ((WeakReference<?>) activityRef.get(task)).clear();
        assertNull(task.doInBackground());
    }

    @Test
    public void heartTogglesFavouriteAndFavouritesListShowsIt() {
        QuotesActivity quotes = TestSupport.openCategory(context, 0);
        Quote quote = new QuoteLoader(context).getQuotes(quotes.category).get(0);
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonFav);
        assertTrue(new FavouritesDbHelper(context).isFavourite(quote));
        assertEquals(R.drawable.ic_favorite_yes, TestSupport.iconOf(quotes.quotesRecyclerView, 0, R.id.imageButtonFav));
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonFav);
        assertFalse(new FavouritesDbHelper(context).isFavourite(quote));
        assertEquals(R.drawable.ic_favorite_no, TestSupport.iconOf(quotes.quotesRecyclerView, 0, R.id.imageButtonFav));
        // The third click leaves the quote favourited, which the one-entry favourites list below
        // depends on.
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonFav);

        MainActivity home = TestSupport.launchHome();
        home.findViewById(R.id.likeimage).performClick();
        QuotesActivity favourites = TestSupport.open(shadowOf(home).getNextStartedActivity());
        assertEquals(1, favourites.quotesRecyclerView.getAdapter().getItemCount());
        assertEquals(quote.getQuote(), TestSupport.text(favourites.quotesRecyclerView, 0, R.id.textViewQuote));

        // clickMenuItem returns true only when the screen handled the delete item.
        assertTrue(shadowOf(favourites).clickMenuItem(R.id.item_delete_fav));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation must leave the single favourite in place.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, new FavouritesDbHelper(context).getFavourites().size());
        shadowOf(favourites).clickMenuItem(R.id.item_delete_fav);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm button, so the cleared table and the finishing
        // screen can be checked.
        TestSupport.idle();
        assertTrue(new FavouritesDbHelper(context).getFavourites().isEmpty());
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void emptyFavouritesToastsAndCloses() {
        MainActivity home = TestSupport.launchHome();
        shadowOf(home).clickMenuItem(R.id.item_fav);
        // With no favourites stored, the screen shows the no_fav toast and finishes; open() stops
        // waiting because isFinishing() turns true.
        QuotesActivity favourites = TestSupport.open(shadowOf(home).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void copyPutsQuoteAndAuthorOnClipboard() {
        // Index 2 needs at least three categories in the loader's data.
        QuotesActivity quotes = TestSupport.openCategory(context, 2);
        Quote quote = new QuoteLoader(context).getQuotes(quotes.category).get(0);
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonCopy);
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // Expected clip is the quote, a blank line, then a tilde and the author: "Sleep well" by
        // "A" gives "Sleep well\n\n~A".
        assertEquals(quote.getQuote() + "\n\n~" + quote.getAuthor(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareStoresImageAndSheetOffersToShareIt() {
        QuotesActivity quotes = TestSupport.openCategory(context, 0);
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonShare);
        Intent share = TestSupport.shareFromSheet(quotes);
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
    }

    @Test
    public void sheetCancelSharesNothing() {
        QuotesActivity quotes = TestSupport.openCategory(context, 0);
        TestSupport.click(quotes.quotesRecyclerView, 0, R.id.imageButtonShare);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.bottomDialog_cancel).performClick();
        assertFalse(sheet.isShowing());
        // Cancel must close the sheet and start nothing.
        assertNull(shadowOf(quotes).getNextStartedActivity());
    }

    @Test
    public void backWithoutALoadedAdJustCloses() {
        QuotesActivity quotes = TestSupport.openCategory(context, 0);
        // With no interstitial loaded, back must finish the screen straight away and start no
        // other activity.
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());
        assertNull(shadowOf(quotes).getNextStartedActivity());
    }

    @Test
    public void quoteOfTheDayKeepsItsQuoteUntilTheNotificationOpensIt() {
        MainActivity home = TestSupport.launchHome();
        home.findViewById(R.id.dailyimage).performClick();
        Intent fromApp = shadowOf(home).getNextStartedActivity();
        DayQuoteActivity first = Robolectric.buildActivity(DayQuoteActivity.class, fromApp).setup().get();
        String shown = first.quoteView.getText().toString();
        SharedPreferences today = context.getSharedPreferences("TodayQuote", Context.MODE_PRIVATE);
        assertEquals(shown, today.getString("quote", ""));
        // A second launch with the same Intent must show the same quote, read back from the stored
        // one.
        assertEquals(shown, Robolectric.buildActivity(DayQuoteActivity.class, fromApp).setup().get().quoteView.getText().toString());
        assertEquals(2, new AppSettings(context).getLaunchCount());

        // Overwrites the stored quote so the next step can tell whether the screen reused it or
        // chose a new one.
        today.edit().putString("quote", "stored").apply();
        DayQuoteActivity notified = Robolectric.buildActivity(DayQuoteActivity.class,
                new Intent(context, DayQuoteActivity.class)).setup().get();
        assertNotEquals("stored", notified.quoteView.getText().toString());
        assertEquals(notified.quoteView.getText().toString(), today.getString("quote", ""));
    }

    @Test
    public void quoteOfTheDayButtonsFavouriteCopyAndShare() {
        // Built with no Intent at all; the panel then uses the bg_1 background.
        DayQuoteActivity day = Robolectric.buildActivity(DayQuoteActivity.class).setup().get();
        assertEquals(R.drawable.bg_1, shadowOf(day.quotePanel.getBackground()).getCreatedFromResId());
        day.findViewById(R.id.imageButtonFav).performClick();
        assertTrue(new FavouritesDbHelper(context).isFavourite(day.quote));
        assertEquals(R.drawable.ic_favorite_yes, shadowOf(day.favButton.getDrawable()).getCreatedFromResId());
        day.findViewById(R.id.imageButtonFav).performClick();
        assertFalse(new FavouritesDbHelper(context).isFavourite(day.quote));

        day.findViewById(R.id.imageButtonCopy).performClick();
        assertEquals(day.quote.getQuote() + "\n\n~" + day.quote.getAuthor(),
                context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        day.findViewById(R.id.imageButtonShare).performClick();
        // The quote-of-the-day screen shares through the same sheet as the list rows, so the same
        // helper drives it.
        assertEquals("image/jpeg", TestSupport.shareFromSheet(day).getType());
    }

    @Test
    public void loaderListsOnlyTheAskedCategory() {
        QuoteLoader loader = new QuoteLoader(context);
        for (String category : loader.getCategories()) {
            for (Quote quote : loader.getQuotes(category)) {
                assertEquals(category, quote.getCategory());
            }
        }
        // An unknown category yields an empty list, not null or an exception.
        assertTrue(loader.getQuotes("No such category").isEmpty());
    }

    @Test
    public void favouritesRemoveMatchesOnTextAndClearEmpties() {
        FavouritesDbHelper db = new FavouritesDbHelper(context);
        db.addFavourite(quote("Sleep well", "A"));
        db.addFavourite(quote("Sleep well", "B"));
        db.addFavourite(quote("Rest now", "A"));
        // Removal matches on quote text only: author "C" matches neither stored author, yet both
        // "Sleep well" rows go, leaving "Rest now".
        db.removeFavourite(quote("Sleep well", "C"));
        List<Quote> left = db.getFavourites();
        assertEquals(1, left.size());
        assertEquals("Rest now", left.get(0).getQuote());
        db.clearFavourites();
        assertTrue(db.getFavourites().isEmpty());
    }

    /**
     * Builds a favourite with no loader involved; the category is fixed because these checks never
     * read it.
     */
    private static Quote quote(String text, String author) {
        Quote quote = new Quote();
        quote.setQuote(text);
        quote.setAuthor(author);
        quote.setCategory("Test");
        return quote;
    }
}
