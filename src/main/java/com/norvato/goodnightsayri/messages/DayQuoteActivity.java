/*
 * Shows one quote of the day with buttons to copy it, share the quote panel as an image, toggle it
 * as a favourite and open it for editing, alongside a banner and an interstitial ad. onCreate
 * applies the theme and binds views, then loadQuote fills the quote field that every button
 * handler reads, so no handler may run before it. The quote is kept in the TodayQuote preferences
 * so that later plain launches show the same one, and each creation bumps the launch count.
 */
package com.norvato.goodnightsayri.messages;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvato.goodnightsayri.R;

@SuppressLint("WrongConstant")
public class DayQuoteActivity extends AppCompatActivity implements View.OnClickListener {

    AppSettings launchCounter;
    TextView quoteView, authorView, watermarkView;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    ImageButton copyButton, shareButton, favButton, editButton;
    ConstraintLayout quotePanel;
    /**
     * True when the intent lacks the fromNotification extra, since onCreate reads it with a
     * default of true.
     */
    Boolean fromNotification;
    SharedPreferences prefs;
    /**
     * The quote on screen; null until loadQuote runs, and read by every button handler.
     */
    Quote quote;
    com.google.android.gms.ads.AdView bannerAd;

    /**
     * Reads the favourites database first and flips that state, so the icon shows the state after
     * the click.
     */
    private void toggleFavorite() {
        if (new FavouritesDbHelper(this).isFavourite(quote)) {
            new FavouritesDbHelper(this).removeFavourite(quote);
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_no));
        } else {
            new FavouritesDbHelper(this).addFavourite(quote);
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_yes));
        }
    }

    private void copyQuote() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Text is the quote, a blank line, then a tilde and the author.
        ClipData clip = ClipData.newPlainText("Quote Copied", quote.getQuote() + "\n\n" + "~" + quote.getAuthor());
        // If no clipboard service is returned, nothing is copied and no toast appears.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareQuote() {
        // The watermark is shown only while the panel is captured.
        watermarkView.setVisibility(View.VISIBLE);
        quotePanel.buildDrawingCache();
        quotePanel.setDrawingCacheEnabled(true);
        Bitmap bm = quotePanel.getDrawingCache();
        watermarkView.setVisibility(View.INVISIBLE);
        // File name is the current time in milliseconds, an underscore and the app name, so shares
        // made in different milliseconds get different names.
        ImageSaver.saveImage(this, true, bm, System.currentTimeMillis() + "_" + getResources().getString(R.string.app_name), getResources().getString(R.string.saved));
    }

    private void editQuote() {
        Intent i = new Intent(this, PreviewActivity.class);
        // Only the quote text is passed; the author does not reach the preview screen.
        i.putExtra("quote", quote.getQuote());
        startActivity(i);
    }

    public void loadBannerAd() {
        bannerAd = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void I() {
                super.I();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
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
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    public void showInterstitialAd() {
        // If no ad has finished loading, nothing is shown and the caller carries on.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // A launch from the notification always picks a new quote; otherwise the saved one is reused.
    public void loadQuote() {
        prefs = getSharedPreferences("TodayQuote", MODE_PRIVATE);
        if (fromNotification) {
            quote = new QuoteLoader(this).load();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("quote", quote.getQuote());
            editor.putString("author", quote.getAuthor());
            editor.apply();
        } else {
            // An empty saved quote counts as none saved, so a new quote is loaded and stored here.
            if (prefs.getString("quote", "").equals("")) {
                quote = new QuoteLoader(this).load();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("quote", quote.getQuote());
                editor.putString("author", quote.getAuthor());
                editor.apply();
            } else {
                quote = new Quote();
                quote.setQuote(prefs.getString("quote", ""));
                quote.setAuthor(prefs.getString("author", ""));
            }
        }
        quoteView.setText(quote.getQuote());
        // The author is stored and copied but this view is cleared, so only the quote text is
        // shown.
        authorView.setText("");
        // The icon is set from the database so it matches the state that toggleFavorite will flip.
        if (new FavouritesDbHelper(this).isFavourite(quote)) {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_yes));
        } else {
            favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_no));
        }
    }

    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertitialAd));

        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void I() {

            }

            @Override
            public void onAdClosed() {
                // Requests a fresh ad once one closes, so a later back press has a loaded ad to
                // show.
                interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }

            @Override
            public void c() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void d() {
            }

            @Override
            public void e() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super finishes the activity; back still works when no ad is
        // loaded.
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The quote panel also uses this listener but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.imageButtonCopy:
                copyQuote();
                break;
            case R.id.imageButtonShare:
                shareQuote();
                break;
            case R.id.imageButtonFav:
                toggleFavorite();
                break;
            case R.id.imageButtonEdit:
                editQuote();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated views use it; blue wins over
        // night if both report true.
        ThemePreferences themePref = new ThemePreferences(getApplicationContext());
        if (themePref.isBlueTheme()) {
            setTheme(R.style.BlueTheme);
        } else if (themePref.isNightTheme()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_day_quote);
        fromNotification = getIntent().getBooleanExtra("fromNotification", true);

        launchCounter = new AppSettings(getApplicationContext());
        quoteView = findViewById(R.id.textViewQuote);
        authorView = findViewById(R.id.textViewAuthor);
        watermarkView = findViewById(R.id.textViewWaterMark);
        copyButton = findViewById(R.id.imageButtonCopy);
        shareButton = findViewById(R.id.imageButtonShare);
        favButton = findViewById(R.id.imageButtonFav);
        editButton = findViewById(R.id.imageButtonEdit);
        quotePanel = findViewById(R.id.QuotePanel);


        shareButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        quotePanel.setOnClickListener(this);
        editButton.setOnClickListener(this);

        // Views must be bound first because loadQuote writes to quoteView, authorView and
        // favButton.
        loadQuote();
        loadBannerAd();
        loadInterstitialAd();
        // Counts every creation of this activity, including recreation after a configuration
        // change.
        launchCounter.setLaunchCount(launchCounter.getLaunchCount() + 1);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button finishes without the interstitial that a back press tries to show.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
