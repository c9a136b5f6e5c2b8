/*
 * Robolectric tests of the landing screen's buttons and drawer, each starting from a fresh launch.
 * click presses a view by id, lets the main looper run, and returns the next activity intent the
 * screen started, or null when the press only showed a dialog. onlyResolves makes unresolvable
 * intents fail, so the screen's fallback paths run, and registers a handler only for the fallback
 * intent.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist.GridViewActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {
    /**
     * The application id that the screen joins into the store links it builds.
     */
    static final String PACKAGE = "com.draterel.chroma.coloringbook.adultsprofessionals";
    static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    LandingPage landing;

    @Before
    public void launch() throws Exception {
        landing = (LandingPage) App.launch();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the last call.
     */
    Intent click(int id) {
        landing.findViewById(id).performClick();
        App.idle();
        return shadowOf(landing).getNextStartedActivity();
    }

    /** Only what is registered here resolves, as on a device without a store or mail app. */
    void onlyResolves(Intent intent) {
        // With activity checking on, starting an intent that no activity handles throws, just as
        // it does on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(landing.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void startDialogOpensTheGridAndItsTickSkipsItNextTime() {
        // The first press only shows the dialog and starts nothing.
        assertNull(click(R.id.button_start));
        CheckBox box = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkBox);
        box.setChecked(true);
        // Ticking and then unticking the box before closing the dialog is not remembered, so the
        // next press shows the dialog again.
        box.setChecked(false);
        assertNull(click(R.id.button_start));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(GridViewActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        // Once the box was ticked on closing, a press skips the dialog and starts the grid
        // directly, and the screen makes a new interstitial ad object for it.
        InterstitialAd before = landing.interstitialAd;
        assertEquals(GridViewActivity.class.getName(), click(R.id.button_start).getComponent().getClassName());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotSame(before, landing.interstitialAd);
    }

    @Test
    public void shareSendsTheTextWithTheStoreUrl() {
        Intent chooser = click(R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the shareapp string followed directly by the store page address for
        // this package.
        assertEquals(landing.getString(R.string.shareapp) + "https://play.google.com/store/apps/details?id=" + PACKAGE,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        // The store intent is recorded as started while activity checking is off.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), click(R.id.btn_rate).getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE));
        // Once only the web intent resolves, the store intent fails and the screen falls back to
        // the web page.
        onlyResolves(web);
        assertEquals(web.getData(), click(R.id.btn_rate).getData());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        assertEquals(Uri.parse(DEVELOPER_PAGE), click(R.id.btn_more).getData());
    }

    @Test
    public void feedbackMailsOrElseOpensTheDeveloperPage() {
        // The feedback button starts a chooser whose wrapped intent is the mail itself.
        Intent mail = click(R.id.btn_feed).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("vnd.android.cursor.item/email", mail.getType());
        assertEquals("contact@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(landing.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(DEVELOPER_PAGE));
        // Once only the developer page resolves, the mail path fails and the screen opens that
        // page instead.
        onlyResolves(page);
        assertEquals(page.getData(), click(R.id.btn_feed).getData());
    }

    @Test
    public void privacyDialogOpensThePolicyOrCloses() {
        assertNull(click(R.id.btn_policy));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The header is the custom view's first child, and the test checks both its text and its
        // maincolor background.
        TextView header = (TextView) ((ViewGroup) dialog.getCustomView()).getChildAt(0);
        assertEquals("Privacy Policy", header.getText().toString());
        assertEquals(landing.getColor(R.color.maincolor), ((ColorDrawable) header.getBackground()).getColor());
        // The negative button opens the policy page, while the positive button below only closes
        // the dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(Uri.parse("http://studio.example/privacy.html"), shadowOf(landing).getNextStartedActivity().getData());

        click(R.id.btn_policy);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(landing).getNextStartedActivity());
    }

    @Test
    public void drawerItemRunsItsActionAndClosesTheDrawer() {
        DrawerLayout drawer = landing.findViewById(R.id.home_layout);
        // Passing false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = landing.findViewById(R.id.navigation_menu);
        // Runs the menu item as if it had been chosen in the drawer, which goes through the
        // NavigationView's listener.
        navigation.getMenu().performIdentifierAction(R.id.btn_more, 0);
        assertEquals(Uri.parse(DEVELOPER_PAGE), shadowOf(landing).getNextStartedActivity().getData());
        // The drawer slides shut as it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms give 600 ms of animation time. Drawing each frame is what lets the
        // drawer advance its slide.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            landing.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
