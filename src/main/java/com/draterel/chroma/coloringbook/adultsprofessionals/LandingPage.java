/*
 * Runs the app's start screen. onCreate loads the layout, starts the mobile ads SDK, preloads an
 * interstitial, wires the start button and sets up the navigation drawer. The buttons and the
 * drawer items share ids and go to the same helpers for feedback, the developer page, the privacy
 * policy, rating and sharing. The start button shows a dialog whose checkbox state is stored in
 * the "CheckItem" preferences under "item". Once that flag is true, a tap goes straight to the
 * interstitial (if it has loaded) and then the grid. The interstitialAd field is replaced by each
 * loadInterstitialAd call and read in onClick, so it has to be loaded in onCreate before any tap
 * can reach it.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.draterel.chroma.coloringbook.adultsprofessionals.helper.TipDialog;
import com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist.GridViewActivity;

public class LandingPage extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    Toolbar toolbar;

    public InterstitialAd interstitialAd;

    /**
     * Reads the flag written by saveItemChecked and yields false if it has never been written.
     */
    private boolean isItemChecked() {
        return getSharedPreferences("CheckItem", MODE_PRIVATE).getBoolean("item", false);
    }

    /**
     * The toolbar is looked up only on Lollipop and later. On older versions the field keeps its
     * previous value, which is null on first creation, and that value is what setSupportActionBar
     * and the toggle receive.
     */
    private void setupDrawer() {
        this.drawerLayout = findViewById(R.id.home_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.toolbar = findViewById(R.id.toolbar);
        }
        setSupportActionBar(this.toolbar);
        // Registering the toggle as a drawer listener lets its icon follow the drawer as it
        // slides. syncState then makes the icon match the drawer's current open or closed state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.app_name, R.string.app_name);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
    }

    private void openGridView() {
        startActivity(new Intent(this, GridViewActivity.class));
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * later isItemChecked call sees the new value straight away.
     */
    private void saveItemChecked(boolean checked) {
        SharedPreferences.Editor edit = getSharedPreferences("CheckItem", MODE_PRIVATE).edit();
        edit.putBoolean("item", checked);
        edit.apply();
    }



    /**
     * The negative button, labelled "Privacy", opens the policy web page through a VIEW intent.
     * The positive button only dismisses the dialog.
     */
    public void showPrivacyPolicy() {
        MaterialStyledDialog.Builder dialogBuilder = new MaterialStyledDialog.Builder(this);
        dialogBuilder.setTitle("Privacy Policy");
        dialogBuilder.setDescription("Protecting your privacy is our main concern. We have adopted feasible privacy policy. Your personal information and data will not be shared and disclosed to third parties and other organization. We only collect your personal information to access your app's preferences and habits, which eventually help us to further improve the user experience. We have fostered significant security measures, which prevents unauthorized or unlawful access to or accidental loss of or destruction or damage to your information.");
        dialogBuilder.setHeaderColor(R.color.maincolor);
        dialogBuilder.setStyle(Style.HEADER_WITH_TITLE);
        dialogBuilder.setPositiveText("OK");
        dialogBuilder.setNegativeText("Privacy");
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://studio.example/privacy.html"));
                LandingPage.this.startActivity(intent);
            }
        });
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();
    }

    public void openDeveloperPage() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Builds a SEND intent with the email item type, one recipient address and the app name as
     * subject, and shows it through a chooser. If ActivityNotFoundException is thrown, it opens
     * the developer store page instead.
     */
    public void sendFeedback() {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android.cursor.item/email");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"contact@studio.example"});
            intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
            startActivity(Intent.createChooser(intent, "Send mail using..."));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Tries the market: scheme first so that an installed store app handles the request. If no
     * activity can take that scheme, it falls back to the http store link for the same package
     * name.
     */
    public void rateApp() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Each call builds a fresh ad object with the unit id from resources and starts an
     * asynchronous load. isLoaded stays false until that load finishes, so a tap soon after this
     * call takes the no-ad path.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialAd_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }



    public void shareApp() {
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The store URL is appended directly to the shareapp string, so any separating space must
        // come from that resource.
        String shareText = getResources().getString(R.string.shareapp) + appUrl;
        ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
        shareBuilder.setType("text/plain");
        shareBuilder.setText(shareText);
        startActivity(Intent.createChooser(shareBuilder.getIntent(), "Share App!"));
    }

    /**
     * Any id other than the start button goes to a helper. Ids that match no case return without
     * doing anything.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.button_start) {
            switch (id) {
                case R.id.btn_feed:
                    sendFeedback();
                    return;
                case R.id.btn_more:
                    openDeveloperPage();
                    return;
                case R.id.btn_policy:
                    showPrivacyPolicy();
                    Log.i("fshvsvsgdxjhs", "dgddjhd");
                    return;
                case R.id.btn_rate:
                    rateApp();
                    return;
                case R.id.btn_share:
                    shareApp();
                    return;
                default:
                    return;
            }
        } else {
            // Start button: if the checkbox was ticked earlier, the dialog is dismissed at once and
            // the grid opens either from the ad listener or directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            // The view is inflated with no parent because the dialog builder attaches it.
            View dialogView = layoutInflater.inflate(R.layout.dialog_app_updates, null);
            final CheckBox checkBox = dialogView.findViewById(R.id.checkBox);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.startbutton));
            builder.setView(dialogView);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    LandingPage.this.openGridView();
                }
            });
            // The dialog is created and shown before the preference is checked, so on the shortcut
            // path it appears only briefly.
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The listener saves every change of the checkbox. Ticking it does not change the
            // current dialog; it only makes the next start tap take the shortcut.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (compoundButton.isChecked()) {
                        LandingPage.this.saveItemChecked(true);
                    } else {
                        LandingPage.this.saveItemChecked(false);
                    }
                }
            });
            // The flag is read again on each tap, so a tick saved during the previous dialog
            // applies now.
            if (isItemChecked()) {
                dialog.dismiss();
                // When the ad is ready, the grid opens only from onAdClosed. The listener is
                // attached after show because show only starts the display, and the close event
                // arrives later.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            LandingPage.this.openGridView();
                        }
                    });
                } else {
                    openGridView();
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // A new ad is requested after either path so that a later tap can show one. The ad
                // just shown keeps its own listener, so replacing the field does not stop its
                // onAdClosed from opening the grid.
                loadInterstitialAd();
                return;
            }
            // If the box is unticked the dialog stays open, and the grid opens from its OK button.
            dialog.show();
        }
    }

    /**
     * Order matters: loadInterstitialAd must run before the start listener is attached, because
     * onClick reads interstitialAd. setupDrawer must run before the navigation listener, which
     * closes drawerLayout.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_landing_page);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
        loadInterstitialAd();
        findViewById(R.id.button_start).setOnClickListener(this);
        // The dialog object is created without keeping a reference to it.
        new TipDialog(this);
        setupDrawer();
        this.navigationView = findViewById(R.id.navigation_menu);
        // Menu items reuse the button ids, so they reach the same helpers. After each selection
        // the drawer is closed, and returning false leaves the item unmarked as selected.
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.btn_feed:
                        LandingPage.this.sendFeedback();
                        break;
                    case R.id.btn_more:
                        LandingPage.this.openDeveloperPage();
                        break;
                    case R.id.btn_policy:
                        LandingPage.this.showPrivacyPolicy();
                        break;
                    case R.id.btn_rate:
                        LandingPage.this.rateApp();
                        break;
                    case R.id.btn_share:
                        LandingPage.this.shareApp();
                        break;
                }
                LandingPage.this.drawerLayout.closeDrawers();
                return false;
            }
        });
    }
}
