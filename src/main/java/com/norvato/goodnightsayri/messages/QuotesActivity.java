/*
 * Shows the quotes of one category as a vertical list, with a banner ad and an interstitial ad.
 * onCreate applies the stored theme, reads the category from the intent for the header, starts
 * QuotesLoadTask, loads both ads and adds one to a stored counter. The task reads favourites from
 * FavouritesDbHelper when the category equals the favourites string, and otherwise asks
 * QuoteLoader. It builds a QuoteAdapter in the background and attaches it on the UI thread. Only
 * the favourites screen gets a menu, whose delete action clears all favourites after confirmation;
 * going back shows the interstitial if one is loaded.
 */
package com.norvato.goodnightsayri.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvato.goodnightsayri.R;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("WrongConstant")
public class QuotesActivity extends AppCompatActivity
{
    public QuoteAdapter adapter;
    public String category;
    CustomFontview headerText;
    ImageView backArrow;
    public RecyclerView quotesRecyclerView;
    AdView adView;

    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private AsyncTask loadTask;
    InterstitialAd interstitialAd;

    /**
     * Each onCreate raises its stored count by one.
     */
    AppSettings counter;

    /**
     * Toasts must be made on the UI thread, so background code such as the load task posts them
     * through here.
     */
    private void postToUiThread(final String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    /**
     * Closes the screen after clearing, since the list shown would no longer match the database.
     */
    private void clearFavourites()
    {
        FavouritesDbHelper db = new FavouritesDbHelper(QuotesActivity.this);
        db.clearFavourites();

        finish();
    }

    private void confirmDeleteAll()
    {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_all))
                .setMessage(getString(R.string.delete_all_msg))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearFavourites();
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .create()
                .show();
    }

    public void setupBackButton()
    {
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * If no ad has loaded yet, nothing is shown and back carries on as usual.
     */
    public void showInterstitial()
    {
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
    }
    public void bindViews()
    {

        headerText = findViewById(R.id.headertxt);
        backArrow = findViewById(R.id.backarow);
    }

    public void loadInterstitial()
    {
        // A fresh ad object is made on each call and asked for its first ad straight away.
        interstitialAd= new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertitialAd));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // onAdClosed sends a new ad request so another ad can load; the other callbacks do
        // nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void I() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }
        });
    }

    /**
     * Called from the load task when favourites are empty; the toast goes through postToUiThread.
     */
    public void showNoFavourites()
    {
        postToUiThread(getString(R.string.no_fav));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super, so back still finishes the activity.
        showInterstitial();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ThemePreferences themePreferences = new ThemePreferences(getApplicationContext());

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

        setContentView(R.layout.activity_quotes);

        bindViews();
        setupBackButton();

        category = this.getIntent().getStringExtra("category");
        headerText.setText(category);

        quotesRecyclerView = findViewById(R.id.recyclerViewQuotes);

        // Runs after category and quotesRecyclerView are set, because the task reads the first and
        // onPostExecute uses the second.
        this.loadQuotes();
        this.setupAdView();
        this.loadInterstitial();
        this.counter = new AppSettings(getApplicationContext());
        counter.setCount(counter.getCount() + 1);
    }

    /**
     * Returning false for any other category shows no options menu, so the delete action exists
     * only on the favourites screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(category.equals(getResources().getString(R.string.favourites)))
        {
            getMenuInflater().inflate(R.menu.quotes_menu, menu);
            return true;
        }else
        {
            return false;
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // cancel(true) also interrupts the background thread; finished tasks are left alone.
        if(loadTask!=null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            loadTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.item_delete_fav)
        {
            confirmDeleteAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadQuotes()
    {
        loadTask = new QuotesLoadTask(this, this).execute();
    }

    /**
     * Static with weak references, so a pending load does not keep a closed activity in memory.
     */
    static class QuotesLoadTask extends AsyncTask<Void, Void, Void>
    {
        private WeakReference<QuotesActivity> activityRef;
        private WeakReference<Context> contextRef;

        QuotesLoadTask(QuotesActivity activity, Context context)
        {
            activityRef = new WeakReference<>(activity);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            List<Quote> selectedQuotes;
            // Held for the whole load, so they cannot be collected half way.
            QuotesActivity activity = activityRef.get();
            Context context = contextRef.get();
            // If either object has been collected, the load stops without building an adapter.
            if (activity == null || context == null) return null;

            if(activity.category.equals(context.getResources().getString(R.string.favourites)))
            {
                FavouritesDbHelper db = new FavouritesDbHelper(context);
                selectedQuotes = db.getFavourites();

                if(selectedQuotes.size() == 0)
                {
                    activity.showNoFavourites();
                }
            }else
            {
                QuoteLoader loader = new QuoteLoader(context);
                selectedQuotes = loader.getQuotes(activity.category);
            }

            // The adapter is built off the UI thread and stored on the activity; onPostExecute
            // attaches it.
            activity.adapter = new QuoteAdapter(context, activity, selectedQuotes);

            return null;
        }

        @Override
        public void onPostExecute(Void voids)
        {
            super.onPostExecute(voids);

            // A vertical, non-reversed list.
            activityRef.get().quotesRecyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));

            activityRef.get().quotesRecyclerView.setAdapter(activityRef.get().adapter);
        }
    }

    public void onQuotesLoaded()
    {
    }

    public void setupAdView()
    {
        adView = findViewById(R.id.adView);

        // The banner requests an ad with a default request; the listener below only forwards to
        // the base class.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void I()
            {
                super.I();
            }
        });
    }

    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
