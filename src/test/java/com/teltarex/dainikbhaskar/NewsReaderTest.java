/*
 * Robolectric tests that drive MainActivity, SingleItemView and Favourites as a user would,
 * against feed files that FeedServer serves over HTTP. Feeds load in background tasks behind a
 * progress dialog, so each helper that starts a load waits in awaitLoad until that dialog has
 * closed. Robolectric does not launch the activities the app starts. The helpers take the next
 * started Intent from the activity's shadow and build that activity themselves.
 */
package com.teltarex.dainikbhaskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsReaderTest {

    /**
     * Headings the app is expected to list for drawer section 0, in this order; SECTION_1 does the
     * same for section 1.
     */
    private static final List<String> SECTION_0 =
            Arrays.asList("City library opens a new wing", "Rain expected over the weekend");
    private static final List<String> SECTION_1 =
            Arrays.asList("New highway links two states", "Schools reopen after the holidays");

    /**
     * Started once for the class. start also points the JVM's http proxy settings at the server,
     * so the app's own http URLs are answered by it.
     */
    @BeforeClass
    public static void startFeeds() throws Exception {
        FeedServer.start();
    }

    /**
     * Takes the latest dialog to be the progress dialog. It idles the main looper up to 200 times
     * with 50 ms sleeps between them, then fails.
     */
    private static void awaitLoad() throws InterruptedException {
        FeedServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * setup runs the activity through create, start and resume, which begins the first feed load.
     */
    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitLoad();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Each row is built fresh with no convertView, so this reads the adapter's data, not what
     * happens to be laid out on screen.
     */
    private static List<String> headings(ListView list) {
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            headings.add(text(list.getAdapter().getView(i, null, list), R.id.heading));
        }
        return headings;
    }

    /**
     * The click goes through FragmentDrawer's item listener to MainActivity. Position 1 is the
     * section headed "National".
     */
    private static void tapSection(MainActivity activity, int position) throws InterruptedException {
        ((ListView) activity.findViewById(R.id.drawerList)).performItemClick(null, position, position);
        awaitLoad();
    }

    private static SingleItemView openArticle(MainActivity activity, int position) {
        // MainActivity is expected to start SingleItemView with "from" set to "main".
        activity.listview.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("main", intent.getStringExtra("from"));
        return Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
    }

    private static Favourites openFavourites(MainActivity activity) {
        activity.findViewById(R.id.btn_favourites).performClick();
        Favourites favourites = Robolectric.buildActivity(Favourites.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Idling lets the Favourites list lay out its rows, so the tests below can use getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return favourites;
    }

    /** Robolectric draws no frames of its own, and each frame drawn moves the drawer's slide on. */
    private static boolean drawerOpenAfterAnimation(MainActivity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Ten frames 100 ms apart give the close animation one second of looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
        return activity.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void startListsTheFirstSectionsItemsThatHaveText() throws Exception {
        MainActivity activity = start();
        assertEquals("Top News", activity.header.getText().toString());
        assertEquals(SECTION_0, headings(activity.listview));
        View first = activity.listview.getAdapter().getView(0, null, activity.listview);
        assertEquals("Tue, 15 Dec 2026 08:00:00 +0530", text(first, R.id.date));
    }

    @Test
    public void feedThatIsNotXmlOrNotServedShowsNoDataFound() throws Exception {
        MainActivity activity = start();
        for (int section : new int[] {2, 3}) {
            // Reset, so the second section cannot pass on the toast left by the first.
            ShadowToast.reset();
            tapSection(activity, section);
            assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
            // An adapter is still set, only with zero rows.
            assertEquals(0, activity.listview.getAdapter().getCount());
        }
    }

    @Test
    public void noNetworkShowsBothDialogsAndOkFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the app is expected to show its two dialogs at start. The
        // test does not wait on them, since no load is awaited.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals("No Internet Connection", shadowOf((AlertDialog) shown.get(0)).getTitle());
        assertEquals("Network Error", shadowOf((AlertDialog) shown.get(1)).getTitle());
        ((AlertDialog) shown.get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the handling that the OK click posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensMoreAppsAndRefreshRebindsOrSaysNoData() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.more_app);
        assertEquals("market://search?q=pub:Sample+Apps", shadowOf(activity).getNextStartedActivity().getDataString());
        // Kept so the next check can prove that refresh sets a new adapter instead of updating the
        // old one.
        ListAdapter loaded = activity.listview.getAdapter();
        // Nothing is awaited after refresh, so the new adapter, and later the toast, must come
        // straight from the menu click.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertNotSame(loaded, activity.listview.getAdapter());
        assertEquals(SECTION_0, headings(activity.listview));
        tapSection(activity, 3);
        // Reset after the failed section load, so only refresh's own toast is checked.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerRowLoadsItsSectionAndCloses() throws Exception {
        MainActivity activity = start();
        // Opened without animation, so the drawer is open at once before the tap.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        tapSection(activity, 1);
        assertEquals("National", activity.header.getText().toString());
        assertEquals(SECTION_1, headings(activity.listview));
        assertFalse(drawerOpenAfterAnimation(activity));
    }

    @Test
    public void sectionPickedWhileLoadingShowsOnlyItsOwnRows() throws Exception {
        List<Runnable> downloads = new ArrayList<>();
        // Each AsyncTask's work is collected here instead of run, so the test chooses when the
        // downloads happen.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = activity.findViewById(R.id.drawerList);
        sections.performItemClick(null, 1, 1);
        // Both the start-up load of section 0 and the load of section 1 run now. The test expects
        // only section 1's rows to stay.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SECTION_1, headings(activity.listview));
        sections.performItemClick(null, 0, 0);
        // Section 0's new download stays queued and never runs. The test expects the old rows to
        // be cleared while it waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, activity.listview.getChildCount());
    }

    @Test
    public void shareClosesTheDrawerAndSendsTheAppsName() throws Exception {
        MainActivity activity = start();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.findViewById(R.id.share_bottom).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the actual send intent rides inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("I am using News Reader App !"));
        assertFalse(drawerOpenAfterAnimation(activity));
    }

    @Test
    public void fontSettingEnlargesTheRowsAndIsShownChecked() throws Exception {
        MainActivity activity = start();
        // getTextSize is in pixels, so the test only compares sizes before and after.
        float before = ((TextView) activity.listview.getAdapter().getView(0, null, activity.listview)
                .findViewById(R.id.heading)).getTextSize();
        activity.findViewById(R.id.setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup sizes = dialog.findViewById(R.id.font_group);
        // With nothing stored, getFont_size returns 2, which the dialog shows as the default
        // button.
        assertEquals(R.id.radioButtonDefault, sizes.getCheckedRadioButtonId());
        sizes.check(R.id.radioButtonExtraLarge);
        dialog.findViewById(R.id.apply).performClick();
        assertFalse(dialog.isShowing());
        // Read from the list's current adapter: ListViewAdapter fixes its size in the constructor,
        // so a larger size here means Apply set a new adapter.
        float after = ((TextView) activity.listview.getAdapter().getView(0, null, activity.listview)
                .findViewById(R.id.heading)).getTextSize();
        assertTrue(after > before);
        // A second MainActivity reads the same preferences, which proves the choice was stored and
        // not only kept by the first activity.
        start().findViewById(R.id.setting).performClick();
        sizes = ShadowDialog.getLatestDialog().findViewById(R.id.font_group);
        assertEquals(R.id.radioButtonExtraLarge, sizes.getCheckedRadioButtonId());
    }

    @Test
    public void emptyFavouritesOnlyToast() throws Exception {
        MainActivity activity = start();
        // With no favourites, the button only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_favourites).performClick();
        assertEquals("Favourite List is Empty !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void articleShowsTheItemWithoutMarkupAndItsImage() throws Exception {
        SingleItemView article = openArticle(start(), 1);
        assertEquals("Rain expected over the weekend", text(article, R.id.heading));
        assertEquals("Tue, 15 Dec 2026 09:30:00 +0530", text(article, R.id.date));
        // Html.fromHtml removes the markup but can leave line breaks at the ends, so the text is
        // trimmed.
        assertEquals("Showers are likely on Saturday.", text(article, R.id.news_data).trim());
        LinearLayout images = article.findViewById(R.id.images);
        // DownloadImage fetches the image from the server in the background. The wait passes once
        // one ImageView has been added and fails after 10 s.
        FeedServer.idleUntil(() -> images.getChildCount() == 1);
    }

    @Test
    public void savedArticlesAreListedRemovableAndKept() throws Exception {
        MainActivity activity = start();
        // Each save appends to the stored list, so the favourites keep section order.
        openArticle(activity, 0).findViewById(R.id.btn_save).performClick();
        openArticle(activity, 1).findViewById(R.id.btn_save).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        Favourites favourites = openFavourites(activity);
        assertEquals("Favourites", text(favourites, R.id.header));
        assertEquals(SECTION_0, headings(favourites.listview));
        // Removes the first row. headings reads the adapter, so this checks that Favourites
        // updated its data and not only the view.
        favourites.listview.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals(SECTION_0.subList(1, 2), headings(favourites.listview));
        // A new MainActivity and Favourites read the list back from preferences, which shows that
        // the removal was stored.
        assertEquals(SECTION_0.subList(1, 2), headings(openFavourites(start()).listview));
    }

    @Test
    public void favouriteRowOpensTheArticleWithoutSave() throws Exception {
        MainActivity activity = start();
        openArticle(activity, 1).findViewById(R.id.btn_save).performClick();
        Favourites favourites = openFavourites(activity);
        // The row click goes through FavouriteListener.onItemClick, and Favourites is expected to
        // start SingleItemView marked "favourites", which hides Save.
        favourites.listview.getChildAt(0).performClick();
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals("favourites", intent.getStringExtra("from"));
        SingleItemView article = Robolectric.buildActivity(SingleItemView.class, intent).setup().get();
        assertEquals("Rain expected over the weekend", text(article, R.id.heading));
        assertEquals(View.GONE, article.findViewById(R.id.btn_save).getVisibility());
    }
}
