/*
 * Drives the home screen. onCreate picks one of three themes from ThemePreferences before
 * inflating the layout, then wires the views, a 3D drawer, a timer-driven banner carousel and the
 * banner and interstitial ads. It also starts a background load of quote categories, which
 * LoadQuotesTask hands to a two-column grid. Header icons, drawer rows and menu items lead to
 * favourites, the daily quote, a theme chooser, image sharing or a store listing. A theme choice
 * writes three flags, exactly one of them true, and restarts the activity so onCreate applies it.
 * Pressing back opens an exit dialog, and only that dialog's cancel button finishes the activity.
 */
package com.norvato.goodnightsayri.messages;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.infideap.drawerbehavior.Advance3DDrawerLayout;
import com.norvato.goodnightsayri.R;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Array order matters: the page position indexes this array and picks the store link in the
     * slide click handler, and the auto-slide wraps at its length.
     */
    public static int[] bannerImages;
    /**
     * Kept so onDestroy can cancel a quote load that is still running. It is assigned from the
     * background runnable started in onCreate, so it stays null until that runnable reaches
     * loadQuotes.
     */
    private AsyncTask dataLoadTask;
    ImageView dailyImage;
    ImageView likeImage;
    LinearLayout rateLayout;
    AdView adView;
    AppSettings appSettings;
    Advance3DDrawerLayout drawerLayout;
    /**
     * Created off the main thread by initData. It must exist before LoadQuotesTask runs, because
     * the task reads its categories.
     */
    QuoteLoader quoteLoader;
    /**
     * LoadQuotesTask.doInBackground writes this, and onPostExecute attaches it to recyclerView.
     */
    CategoryAdapter quoteAdapter;
    RecyclerView recyclerView;
    BannerPagerAdapter slideAdapter;
    /**
     * The next page the auto-slide moves to. It is read and advanced only inside the Runnable
     * posted to the main-thread Handler.
     */
    int slideIndex = 0;
    ImageView startImage;
    LinearLayout shareLayout;
    ThemePreferences themePrefs;
    /**
     * Its thread only posts to the Handler and never touches views itself.
     */
    Timer slideTimer;
    ViewPager viewPager;
    LinearLayout themeLayout;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    ProgressBar progressBar;

    static {
        // There are five banners. getCount and the store-link chain for positions 0 to 4 both
        // depend on this count and order.
        bannerImages = new int[]{R.drawable.banner_goodnight, R.drawable.banner_goodmorning, R.drawable.banner_jokes, R.drawable.banner_romatic, R.drawable.banner_lovequote};

    }

    /**
     * Notification channels exist only from API 26 (O), so older devices skip this. It runs on
     * every onCreate, and registering an id that already exists does not add a second channel.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id), name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            // getSystemService can return null, hence the guard.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Reuses QuotesActivity and passes the localized favourites label as its "category" extra.
     */
    private void openFavourites() {
        Intent intent = new Intent(this, QuotesActivity.class);
        intent.putExtra("category", getResources().getString(R.string.favourites));
        startActivity(intent);
    }

    /**
     * The flag is false because this path starts from the home screen rather than from a
     * notification.
     */
    private void openDailyQuote() {
        Intent intent = new Intent(this, DayQuoteActivity.class);
        intent.putExtra("fromNotification", false);
        startActivity(intent);
    }

    /**
     * Closes only when the start drawer is open, so actions run from outside the drawer can call
     * it too.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * The dialog is cancelable, so back or a tap outside dismisses it without leaving. OK asks for
     * storage write permission and, once granted, shares the launcher image. Rate opens the store
     * listing.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(true);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        Button buttonOk = dialog.findViewById(R.id.dialog_ok);
        Button buttonCancel = dialog.findViewById(R.id.dialog_cancel);
        Button buttonRate = dialog.findViewById(R.id.dialog_rate);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.rateApp();
                dialog.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The permission gates shareImage, which writes a bitmap into MediaStore. On
                // denial a toast appears and the dialog stays open.
                new PermissionHelper(MainActivity.this).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    public void onGranted() {
                        MainActivity.this.shareImage();
                        dialog.dismiss();
                    }
                    public void onDenied() {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Please grant the Permission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog window from outliving the activity.
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * The dialog is not cancelable, so only the apply button closes it. Each theme tap saves its
     * flags and restarts the activity at once, without waiting for apply. Every opening adds one
     * to the stored theme dialog count.
     */
    public void showThemeDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_theme);
        TextView buttonRedTheme = dialog.findViewById(R.id.Redtheme);
        TextView buttonBlueTheme = dialog.findViewById(R.id.bluetheme);
        TextView buttonBlackTheme = dialog.findViewById(R.id.blacktheme);
        Button applybtn = dialog.findViewById(R.id.applybtn);
        appSettings.setThemeDialogCount(appSettings.getThemeDialogCount() + 1);

        buttonRedTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The view with id Redtheme sets the blue flag, which onCreate maps to BlueTheme.
                MainActivity.this.themePrefs.setBlueTheme(true);
                MainActivity.this.themePrefs.setNightTheme(false);
                MainActivity.this.themePrefs.setDefaultTheme(false);
                MainActivity.this.restartActivity();
            }
        });
        buttonBlueTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.themePrefs.setBlueTheme(false);
                MainActivity.this.themePrefs.setNightTheme(true);
                MainActivity.this.themePrefs.setDefaultTheme(false);
                MainActivity.this.restartActivity();
            }
        });
        buttonBlackTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.themePrefs.setBlueTheme(false);
                MainActivity.this.themePrefs.setNightTheme(false);
                MainActivity.this.themePrefs.setDefaultTheme(true);
                MainActivity.this.restartActivity();
            }
        });
        applybtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view3) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shapes the start drawer's 3D effect: the content is scaled to 0.96, with a corner radius of
     * 20, an elevation of 8 and a rotation of 15 while the drawer opens.
     */
    public void configureDrawer() {
        drawerLayout.setViewScale(GravityCompat.START, 0.96f);
        drawerLayout.setRadius(GravityCompat.START, 20.0f);
        drawerLayout.setViewElevation(GravityCompat.START, 8.0f);
        drawerLayout.setViewRotation(GravityCompat.START, 15.0f);
    }

    /**
     * Tries the market: scheme first. If no app handles it, ActivityNotFoundException falls back
     * to the playstoreadd string with the package name appended. The flags open the listing as a
     * separate document that leaves no history entry.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.playstoreadd) + getApplicationContext().getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the activity. Only the exit dialog's
        // cancel button finishes it.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme. Blue is checked before night, so if both flags were set, blue
        // wins.
        themePrefs = new ThemePreferences(getApplicationContext());
        if (themePrefs.isBlueTheme()) {
            setTheme(R.style.BlueTheme);
        } else if (themePrefs.isNightTheme()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(bundle);
        setContentView(R.layout.main_container);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBarLoading);

        Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT);

        new AppInitializer().initialize(this);

        // Order matters here: initViews fills drawerLayout, viewPager and the clickable views that
        // the next three calls dereference.
        createNotificationChannel();
        initViews();
        setClickListeners();
        configureDrawer();
        setupSlider();
        loadBannerAd();
        loadInterstitialAd();
        // initData runs on AsyncTask's serial background executor. The LoadQuotesTask it starts is
        // queued behind this runnable and delivers its adapter on the main thread in
        // onPostExecute.
        AsyncTask.execute(new Runnable() {
            public final void run() {
                MainActivity.this.initData();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask skip onPostExecute, so the grid is not touched after
        // destruction. Passing true also interrupts the worker thread.
        if (dataLoadTask != null && dataLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataLoadTask.cancel(true);
        }
        AppReleaser.release(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Returning true marks an item as handled. Ids not listed here go to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.item_fav:
                openFavourites();
                return true;
            case R.id.item_info:
                return true;
            case R.id.item_quote_of_day:
                openDailyQuote();
                return true;
            case R.id.share:
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Decodes the launcher icon, inserts a copy into the shared image store to get a content Uri,
     * and sends that Uri with a store-link text through a chooser.
     */
    public void shareImage() {
        Bitmap bitmap =BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegStream);
        // insertImage returns the new entry's Uri as a string. It needs the storage write
        // permission that both callers request first.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, null));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.playstoreadd) + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

    /**
     * Header icons open the drawer, the daily quote and favourites. Each drawer row closes the
     * drawer after its action runs.
     */
    public void setClickListeners() {
        startImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In a left-to-right layout Gravity.LEFT is the same start edge that closeDrawer
                // checks.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        dailyImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.openDailyQuote();
            }
        });
        likeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.openFavourites();
            }
        });
        themeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.showThemeDialog();
                MainActivity.this.closeDrawer();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The same permission gate as the exit dialog's OK button. The drawer closes only
                // after a grant, and a denial shows just a toast.
                new PermissionHelper(MainActivity.this).request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    public void onGranted() {
                        MainActivity.this.shareImage();
                        MainActivity.this.closeDrawer();
                    }

                    public void onDenied() {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Please grant the Permission", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.rateApp();
                MainActivity.this.closeDrawer();
            }
        });
    }

    /**
     * Besides finding views, this creates AppSettings, which showThemeDialog reads and updates.
     */
    public void initViews() {

        startImage = findViewById(R.id.startimage);
        dailyImage = findViewById(R.id.dailyimage);
        likeImage = findViewById(R.id.likeimage);
        themeLayout = findViewById(R.id.lineartheme);
        shareLayout = findViewById(R.id.linearshare);
        rateLayout = findViewById(R.id.linearrateus);
        NavigationView navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        appSettings = new AppSettings(getApplicationContext());
        // The Mobile Ads SDK is initialized here, before loadBannerAd and loadInterstitialAd
        // request ads later in onCreate.
        com.google.android.gms.ads.MobileAds.initialize(this, getResources().getString(R.string.ad_application_id));
        FirebaseAnalytics.getInstance(this);
        ResourcesCompat.getFont(this, R.font.andika);

        viewPager = findViewById(R.id.viewpager);
    }

    /**
     * The listener's onAdClosed() override requests a new ad, so a fresh interstitial is loaded
     * after that callback instead of reusing the consumed one.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertitialAd));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void I() {
            }

            public void onAdFailedToLoad(int i) {
            }

            public void c() {
            }

            public void d() {
            }

            public void e() {
            }

            public void onAdClosed() {
                MainActivity.this.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        });
    }

    /**
     * Runs on a background thread. quoteLoader has to be assigned before loadQuotes, because
     * LoadQuotesTask reads it.
     */
    public void initData() {
        quoteLoader = new QuoteLoader(this);
        loadQuotes();
    }

    /**
     * Starting a fresh instance and finishing this one reruns onCreate, which reads the newly
     * saved theme flags.
     */
    public void restartActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    public void loadQuotes() {
        // The activity is passed as both the activity and the context. The task holds both only
        // through weak references.
        dataLoadTask = new LoadQuotesTask(this, this).execute();
    }

    public void loadBannerAd() {
        // The AdView comes from the inflated layout, so setContentView must run before this.
        adView = this.findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void I() {
                super.I();
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            public void b() {
                super.b();
            }

            public void c() {
                super.c();
            }

            public void d() {
                super.d();
            }

            public void e() {
                super.e();
            }

            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }


    /**
     * Page changes are triggered from a java.util.Timer thread, but views may be touched only on
     * the main thread. The timer therefore posts to a Handler created here on the main looper.
     */
    public void setupSlider() {
        slideAdapter = new BannerPagerAdapter(this, R.layout.slide_item);
        // The transformer targets R.id.image inside each slide, the same view Glide fills in
        // instantiateItem.
        viewPager.setPageTransformer(false, new ParallaxPageTransformer(R.id.image));
        viewPager.setAdapter(slideAdapter);
        viewPager.setCurrentItem(0);
        final Handler handler = new Handler();
        final Runnable slideRunnable = new Runnable() {

            public void run() {
                // Wraps at the number of banners. With post-increment the pages shown are
                // 0,1,2,3,4,0,... The first tick re-selects page 0, which is already current.
                if (slideIndex == bannerImages.length) {
                    slideIndex = 0;
                }
                viewPager.setCurrentItem(slideIndex++, true);
            }
        };
        // The first tick fires after 1500 ms, then one every 3000 ms. Ticks at about 1.5 s, 4.5 s
        // and 7.5 s show pages 0, 1 and 2.
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {

            public void run() {
                handler.post(slideRunnable);
            }
        }, 1500, 3000);
    }

    /**
     * Opens the web listing for packageName in a new task, clearing any copy of it above, with no
     * transition animation.
     */
    public void openPlayStore(String packageName) {
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        Intent openPlayStore = new Intent(Intent.ACTION_VIEW);
        openPlayStore.setData(Uri.parse(url));
        openPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(openPlayStore);
    }

    /**
     * Pages are inflated from layoutId. instantiateItem adds each view to the container itself and
     * returns it as the page key, which isViewFromObject compares by identity and destroyItem
     * removes.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        private MainActivity activity;
        private int layoutId;
        private LayoutInflater inflater;

        public BannerPagerAdapter(MainActivity activity, int layoutId) {
            this.activity = activity;
            this.layoutId = layoutId;
            inflater = this.activity.getLayoutInflater();
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((View) obj);
        }

        public int getCount() {
            return bannerImages.length;
        }

        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = inflater.inflate(layoutId, viewGroup, false);
            // Glide decodes the drawable off the main thread and center-crops it into the slide's
            // image view.
            Glide.with((Activity) activity).load(bannerImages[position]).centerCrop().into((ImageView) view.findViewById(R.id.image));
            // Each slide fills the pager.
            viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // position is captured per page, so each slide opens the listing at the same
                    // index as its banner. Positions above 4 do nothing.
                    if (position == 0) {
                        openPlayStore("com.example.goodnightsayri");
                    } else if (position == 1) {
                        openPlayStore("com.example.goodmorningquotes");
                    } else if (position == 2) {
                        openPlayStore("com.example.funnyjokes");
                    } else if (position == 3) {
                        openPlayStore("com.example.romaticsayriphotostatus");
                    } else if (position == 4) {
                        openPlayStore("com.example.lovequote");
                    }

                }
            });
            return view;
        }

        public boolean isViewFromObject(View view, Object obj) {
            if (view == obj) {
                return true;
            }
            return false;
        }

        /**
         * No state is saved or restored, so after recreation the pager rebuilds its pages from
         * bannerImages.
         */
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        public Parcelable saveState() {
            return null;
        }
    }
    /**
     * The class is static and holds weak references, so a queued or running task does not keep a
     * destroyed activity alive. doInBackground builds the adapter off the main thread, and
     * onPostExecute attaches it on the main thread.
     */
    static class LoadQuotesTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MainActivity> activityRef;
        private WeakReference<Context> contextRef;

        LoadQuotesTask(MainActivity activity, Context context) {
            this.activityRef = new WeakReference<>(activity);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Building the adapter here keeps category loading off the UI thread.
            activityRef.get().quoteAdapter = new CategoryAdapter(contextRef.get(), activityRef.get().quoteLoader.getCategories());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The view changes sit here because onPostExecute runs on the main thread. Hiding the
            // progress bar marks the load as done.
            activityRef.get().recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2));
            activityRef.get().recyclerView.setAdapter(activityRef.get().quoteAdapter);
            activityRef.get().progressBar.setVisibility(View.GONE);
        }
    }
}
