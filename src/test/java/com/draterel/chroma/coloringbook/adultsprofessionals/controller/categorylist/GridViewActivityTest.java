/*
 * Drives GridViewActivity under Robolectric: the grid of numbered pictures, the storage permission
 * flow behind a tap, the gallery picker behind open and import, the paging footer at the end of
 * the list, and the back button. Each test starts from open, which grants storage and opens the
 * grid; tests that need another answer revoke it and deliver the permission result through
 * userAnswers. Picker and Paint launches are only read back as the intents the shadow activity
 * recorded, so no other activity runs. One test swaps the static MyApplication.BASE_URL and adds
 * to the static imagePaths list, and it puts the URL back itself.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.chroma.coloringbook.adultsprofessionals.App;
import com.draterel.chroma.coloringbook.adultsprofessionals.MyApplication;
import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.controller.paint.PaintActivity;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {
    /**
     * Both storage permissions, in the order the permission result extras in userAnswers list
     * them.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    GridViewActivity grid;
    RecyclerView list;

    /** The user granted storage when the grid first asked, unless a test takes it back. */
    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        grid = App.openGrid();
        list = grid.findViewById(R.id.stickers_list);
    }

    /** The system's permission dialog answers as the user chose. */
    void userAnswers(int result, boolean askAgain) {
        // Robolectric turns requestPermissions into a started-for-result intent whose action ends
        // in REQUEST_PERMISSIONS; if the tap asked nothing, this is null and the helper fails.
        Intent request = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertTrue(request.getAction().endsWith("REQUEST_PERMISSIONS"));
        // Set before the result arrives so the denial branch can read it: true lets the system ask
        // again, and false stands for a user who refused for good.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], askAgain);
        // Both names get the same result, one entry per name in STORAGE.
        shadowOf(grid).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void showsTheNumberedPicturesDecoded() throws Exception {
        assertEquals(View.VISIBLE, grid.findViewById(R.id.lin).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.advancelay2).getVisibility());
        // There are 24 items at start, so the page appended later begins at position 24.
        assertEquals(24, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // Numbering starts at 1 for position 0.
        assertEquals("1", ((TextView) first.findViewById(R.id.dress_number)).getText().toString());
        GenericDraweeHierarchy picture = ((SimpleDraweeView) first.findViewById(R.id.my_image_view)).getHierarchy();
        // Fresco decodes off the main thread, so this polls up to 100 times 50 ms, 5 seconds in
        // all, idling the main looper each time so the decoded image can be delivered.
        for (int wait = 0; wait < 100 && !picture.hasImage(); wait++) {
            Thread.sleep(50);
            App.idle();
        }
        assertTrue(picture.hasImage());
    }

    @Test
    public void tapOpensThePictureOnceStorageIsGranted() {
        // Revoked after setup, so the tap has to ask.
        shadowOf(grid.getApplication()).denyPermissions(STORAGE);
        App.tap(grid, list.getChildAt(0));
        // A first denial with askAgain true is expected only to toast.
        userAnswers(PackageManager.PERMISSION_DENIED, true);
        assertEquals("Application might not run without this permission", ShadowToast.getTextOfLatestToast());

        App.tap(grid, list.getChildAt(0));
        // A denial with askAgain false opens the app's settings screen for this package instead.
        userAnswers(PackageManager.PERMISSION_DENIED, false);
        Intent settings = shadowOf(grid).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + grid.getPackageName()), settings.getData());

        App.tap(grid, list.getChildAt(1));
        // Granted on the shadow as well, so a later permission check agrees with the delivered
        // result.
        shadowOf(grid.getApplication()).grantPermissions(STORAGE);
        userAnswers(PackageManager.PERMISSION_GRANTED, true);
        Intent paint = shadowOf(grid).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("drawable://" + R.drawable.image1, paint.getStringExtra("pic_uri"));
    }

    /**
     * Consumes the next started-for-result intent and checks that it is a pick from the external
     * image store; each call takes one intent, so two clicks need two calls.
     */
    Intent picker() {
        ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        return pick.intent;
    }

    @Test
    public void openPicksAPictureToPaint() {
        grid.findViewById(R.id.open).performClick();
        Intent pick = picker();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked content URI is expected to reach Paint unchanged as pic_uri.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), shadowOf(grid).getNextStartedActivity().getStringExtra("pic_uri"));

        grid.findViewById(R.id.open).performClick();
        // A cancel with no data is expected to toast rather than open anything.
        shadowOf(grid).receiveResult(picker(), Activity.RESULT_CANCELED, null);
        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importAsksFirstUntilTicked() {
        grid.findViewById(R.id.imp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button listener runs from a posted message, so the looper is idled before
        // the picker is looked for.
        App.idle();
        picker();

        grid.findViewById(R.id.imp).performClick();
        // The latest dialog is still the one dismissed above, so "not showing" means the ticked
        // box stopped a new one from being built.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        picker();
    }

    /**
     * Scrolls 20 times 500 px, 10,000 px in all, idling after each step so the scroll listeners
     * run; the end counts as reached when the last adapter item is null, the loading footer's
     * slot.
     */
    boolean scrollToTheEnd() {
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 500);
            App.idle();
        }
        return grid.adapter.items.get(grid.adapter.items.size() - 1) == null;
    }

    @Test
    public void theEndShowsTheLoadingFooterFor2SecondsAndLoadsTheServersNextPictures() throws Exception {
        // Offline: nothing comes, and the end fires again.
        shadowOf(grid.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(scrollToTheEnd());
        // The last child holds progressBar1, so the null item is drawn as the loading footer.
        assertTrue(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.progressBar1) != null);
        // Two seconds pass with no network; the footer is expected to go, and a further scroll to
        // the end to bring it back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(scrollToTheEnd());

        // The server's next picture, under a base URL on this machine.
        String server = MyApplication.BASE_URL;
        MyApplication.BASE_URL = "res:///";
        // The item is expected to become BASE_URL plus this name; imagePaths is static, so the
        // entry stays for the rest of the run.
        GridViewActivity.imagePaths.add(String.valueOf(R.drawable.image5));
        // Wi-Fi is connected this time, so the retry after two seconds is expected to fetch.
        shadowOf(grid.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The URL is put back before any assert, so a failure below cannot leave the swapped URL
        // for later tests.
        MyApplication.BASE_URL = server;
        assertEquals("res:///" + R.drawable.image5, grid.adapter.items.get(24));
        // Scrolls again so that position 24 is bound; otherwise findViewHolderForAdapterPosition
        // would return null.
        scrollToTheEnd();
        App.tap(grid, list.findViewHolderForAdapterPosition(24).itemView);
        assertEquals("res:///" + R.drawable.image5, shadowOf(grid).getNextStartedActivity().getStringExtra("pic_uri"));
    }

    @Test
    public void backButtonCloses() {
        grid.findViewById(R.id.backbtn).performClick();
        assertTrue(grid.isFinishing());
    }
}
