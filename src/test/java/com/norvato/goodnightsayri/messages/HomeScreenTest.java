/*
 * Drives MainActivity under Robolectric with the TestSupport helpers. It covers the launched
 * layout, the theme dialog and restart, the drawer's share and rate entries with and without the
 * storage permission, the exit dialog, and the banner pager with its timer. Each test launches its
 * own home screen. Within a test, state passes between screens only through the application's
 * shared preferences.
 */
package com.norvato.goodnightsayri.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.infideap.drawerbehavior.Advance3DDrawerLayout;
import com.norvato.goodnightsayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsHomeScreen() {
        MainActivity activity = TestSupport.launchHome();
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof Advance3DDrawerLayout);
        assertTrue(activity.findViewById(R.id.nav_view) instanceof NavigationView);
        // The banner pager is expected to hold five pages.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid shows one cell per category QuoteLoader finds in quotes.tsv, so changing the
        // data changes the expected count without touching this line.
        assertEquals(new QuoteLoader(activity).getCategories().size(), grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLoading).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The channel has to exist once launch finishes, so notifications posted later on it can
        // be shown.
        assertNotNull(notifications.getNotificationChannel(activity.getString(R.string.channel_id)));
        // Launch alone is expected to arm the daily alarm.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void themeChoiceRestartsHomeAndEveryScreenUsesIt() {
        MainActivity home = TestSupport.launchHome();
        home.findViewById(R.id.lineartheme).performClick();
        // Preferences start empty in each test, so one opening takes the counter from 0 to 1.
        assertEquals(1, new AppSettings(app).getThemeDialogCount());
        // This choice stores the night flag, starts a fresh MainActivity and finishes the current
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.bluetheme).performClick();
        assertTrue(new ThemePreferences(app).isNightTheme());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Every screen resolves colorPrimary from its theme. All four must read ThemePreferences
        // before inflating their views to match the night colour.
        int night = app.getColor(R.color.nightPrimary);
        assertEquals(night, primaryColour(TestSupport.launchHome()));
        assertEquals(night, primaryColour(TestSupport.openCategory(app, 0)));
        assertEquals(night, primaryColour(Robolectric.buildActivity(DayQuoteActivity.class).setup().get()));
        assertEquals(night, primaryColour(Robolectric.buildActivity(PreviewActivity.class).setup().get()));
    }

    @Test
    public void drawerOpensSharesAppAndRates() {
        MainActivity home = TestSupport.launchHome();
        home.findViewById(R.id.startimage).performClick();
        // Robolectric draws no frames: advance the clock and let the drawer compute one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawerLayout.computeScroll();
        TestSupport.idle();
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The content view, child 0, is expected to be scaled to 96% while the drawer is open,
        // within a tolerance of 0.001.
        assertEquals(0.96f, home.drawerLayout.getChildAt(0).getScaleX(), 0.001f);

        // With the permission already held, PermissionHelper runs the share action at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linearshare).performClick();
        // The share goes through a chooser, so the real share intent sits inside EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.playstoreadd) + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        home.findViewById(R.id.linearrateus).performClick();
        // The first attempt uses the market: scheme with the package name.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareWithoutPermissionAsksAndRateFallsBackToWebLink() {
        MainActivity home = TestSupport.launchHome();
        // Without the permission, PermissionHelper asks for it and immediately calls onDenied,
        // which shows the toast. Nothing is shared until a later tap.
        home.findViewById(R.id.linearshare).performClick();
        assertEquals("Please grant the Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        String web = home.getString(R.string.playstoreadd) + home.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web link, so the market: link resolves to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves throws, which drives
        // the rate action to its web-link fallback.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.linearrateus).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsExitDialogWhoseCancelFinishes() {
        MainActivity home = TestSupport.launchHome();
        // Back press opens the exit dialog instead of finishing directly.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannersAdvanceOpenTheirStorePageAndStopWithTheScreen() {
        MainActivity home = TestSupport.launchHome();
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The slide timer turns pages on its own, so the test waits until page 1 is reached.
        TestSupport.waitUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().endsWith("id=com.example.goodmorningquotes"));

        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled. The
        // assertion therefore proves that destroy cancelled slideTimer, as AppReleaser.release
        // does.
        home.onDestroy();
        assertThrows(IllegalStateException.class, () -> home.slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    /**
     * With resolveRefs true, a reference to a colour resource is followed to its final value in
     * data.
     */
    private static int primaryColour(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
