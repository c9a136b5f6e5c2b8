/*
 * Shows coloring pictures in a two-column staggered grid and opens the chosen one, or an image
 * picked from the gallery, in PaintActivity. onCreate builds the views and adapter through
 * initViews, then requests an interstitial ad and wires the back, open and import buttons. A tap
 * on a grid item goes through the H call with the storage permissions, whose a() callback reaches
 * openSticker; the tap then shows a loaded interstitial and requests a fresh one. When the adapter
 * calls onLoadMore, a placeholder row is added, and two seconds later it is replaced with pictures
 * built from the static imagePaths list.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.draterel.chroma.coloringbook.adultsprofessionals.MyApplication;
import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.adapter.StickerAdapter;
import com.draterel.chroma.coloringbook.adultsprofessionals.ads.InterstitialHelper;
import com.draterel.chroma.coloringbook.adultsprofessionals.base.KeyboardActivity;
import com.draterel.chroma.coloringbook.adultsprofessionals.controller.paint.PaintActivity;
import com.draterel.chroma.coloringbook.adultsprofessionals.helper.ViewAnimator;
import com.draterel.chroma.coloringbook.adultsprofessionals.listener.LoadMoreListener;
import com.draterel.chroma.coloringbook.adultsprofessionals.listener.RecyclerItemClickListener;
import com.draterel.chroma.coloringbook.adultsprofessionals.util.NetworkUtils;
import com.draterel.chroma.coloringbook.adultsprofessionals.view.ImageButton_define;

import java.util.ArrayList;

import d.a.a.a.b_2;

/**
 * Gridview mode activity use staggeredGridLayoutManager
 */

public class GridViewActivity extends KeyboardActivity implements View.OnClickListener {

    /**
     * Shared by all instances; initViews replaces it with an empty list each time, and the
     * load-more step reads pictures from it by adapter position, prefixed with
     * MyApplication.BASE_URL.
     */
    public static ArrayList<String> imagePaths;

    public StaggeredGridLayoutManager layoutManager;
    RecyclerView stickersList;
    public StickerAdapter adapter;
    LinearLayout panelLayout;
    ImageButton_define openButton, importButton, backButton;
    /**
     * Reassigned on every loadInterstitial call; the item tap handler reads it, so onCreate must
     * load it before any tap can happen.
     */
    public InterstitialAd interstitialAd;
    /**
     * Cycles 2, 1, 0 and back to 2 through togglePanel; it starts at 2, so the first call from
     * initViews shows the panel.
     */
    private int panelState = 2;

    /**
     * Toggle the Sticker panel linear Layout base on current Sticker Panel's status
     */
    private void togglePanel() {
        // State 2: show the sticker panel and move to 1.
        if (panelState == 2) {
            ViewAnimator.getInstance().show(panelLayout);
            panelState = 1;
        } else if (panelState == 1) {
            // State 1: if the panel is still visible it is faded out, otherwise the advance and
            // color picker layouts are shown; either way the state becomes 0.
            if (panelLayout.getVisibility() == View.VISIBLE) {
                ViewAnimator.getInstance().hide(panelLayout);
                panelState = 0;
            } else {
                ViewAnimator.getInstance().show(findViewById(R.id.advancelay2), findViewById(R.id.colorpicklay));
                panelState = 0;
            }
        } else {
            // State 0: hide all three views and return to 2; ViewAnimator skips any view that is
            // already hidden.
            ViewAnimator.getInstance().hide(panelLayout, findViewById(R.id.advancelay2), findViewById(R.id.colorpicklay));
            panelState = 2;
        }
    }

    private void openPaint(String uri) {

        // PaintActivity receives the picture as a string in the "pic_uri" extra; both grid taps
        // and gallery picks come through here.
        Intent intent = new Intent(GridViewActivity.this, PaintActivity.class);
        intent.putExtra("pic_uri", uri);
        startActivity(intent);
        InterstitialHelper.onPaintOpened();
    }

    private void initViews() {

        // The layout must be set first, since every findViewById below reads from it.
        setContentView(R.layout.activity_gridview);

        backButton = findViewById(R.id.backbtn);

        openButton = findViewById(R.id.open);

        importButton = findViewById(R.id.imp);


        // Same permission pair and callback shape as the item tap, except that a() is empty here,
        // so this call opens nothing.
        H(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new b_2() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                Toast.makeText(GridViewActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void c() {
                K(GridViewActivity.this);
            }

        });

        // Reset here, so anything put into imagePaths before this activity is created is dropped.
        imagePaths = new ArrayList<String>();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        stickersList = findViewById(R.id.stickers_list);
        // The adapter gets MyApplication's resource URLs as its first items and the drawable URLs
        // alongside them, and is attached to the list only after both are set.
        adapter = new StickerAdapter(this, stickersList, layoutManager);
        adapter.addItems(MyApplication.getResourceUrls());
        adapter.setDrawableUrls(MyApplication.getDrawableUrls());
        stickersList.setHasFixedSize(true);
        stickersList.setLayoutManager(layoutManager);
        stickersList.setAdapter(adapter);

        // Looked up before togglePanel runs, because togglePanel reads this field.
        panelLayout = findViewById(R.id.lin);
        //Show Sticker Panel
        togglePanel();
        //Set Sticker Listener
        RecyclerItemClickListener recyclerClickListener = new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, final int position) {

                // The tap position is final so the a() callback can open that item later.
                GridViewActivity.this.H(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new b_2() {
                    @Override
                    public void a() {
                        openSticker(position, adapter);
                    }

                    @Override
                    public void b() {
                        Toast.makeText(GridViewActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void c() {
                        K(GridViewActivity.this);
                    }

                });

                // The ad shows only if the previous request has finished loading; otherwise the
                // tap only logs.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    });
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                // A new request is made on every tap, whether or not an ad was shown, replacing
                // the current object.
                loadInterstitial();

            }
        });

        stickersList.addOnItemTouchListener(recyclerClickListener);

        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint", "Load More");

                // A null item is appended as the progress row, so items holds one more entry than
                // there are pictures until the delayed task removes it.
                adapter.items.add(null);
                adapter.notifyItemInserted(adapter.items.size() - 1);

                //load more data here
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("haint", "Load More 2");
                        //remove progress item
                        adapter.items.remove(adapter.items.size() - 1);
                        // After the removal size() equals the removed index: with 25 items the
                        // null at 24 is removed and position 24 is reported.
                        adapter.notifyItemRemoved(adapter.items.size());
                        //add items one by one
                        try {
                            // Offline, loading is re-armed before returning. The return in the
                            // catch, and the one after the IndexOutOfBoundsException below, skip
                            // setLoaded.
                            if (!NetworkUtils.isConnected(GridViewActivity.this)) {
                                adapter.setLoaded();
                                return;
                            }
                        } catch (NullPointerException e) {
                            return;
                        }

                        // The window is the last 24 positions: with 48 items it covers 24 to 47 of
                        // imagePaths. With fewer than 24 items the start is negative, so the first
                        // get throws and the catch below ends the task.
                        int indexViewStart = adapter.items.size() - 24;
                        Log.i("indexLoadedArrayStart", indexViewStart + "");
                        int indexViewEnd = adapter.items.size();
                        Log.i("indexLoadedArrayEnd", indexViewEnd + "");
                        ArrayList<String> thumbImages = new ArrayList<String>();

                        try {
                            for (int i = indexViewStart; i < indexViewEnd; i++) {
                                Log.i("indexLoadedArrayCurInd", indexViewStart + "");
                                // Positions past the end of imagePaths are skipped, so a short
                                // list adds fewer than 24 pictures.
                                if (i < GridViewActivity.imagePaths.size()) {
                                    String ncImage = MyApplication.BASE_URL + GridViewActivity.imagePaths.get(i);
                                    thumbImages.add(ncImage);
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            return;
                        }

                        // The new URLs go into both items and displayUrls; openSticker only opens
                        // positions below displayUrls.size().
                        adapter.addItems(thumbImages);
                        adapter.displayUrls.addAll(thumbImages);
                        adapter.notifyDataSetChanged();
                        // Loading is re-armed only after the list has been refreshed with the new
                        // pictures.
                        adapter.setLoaded();
                    }
                }, 2000);
            }
        });
    }

    public void openSticker(int pos, StickerAdapter adapter) {

        // Only loaded pictures open, and taps on the loading footer are ignored. Failures from
        // getItemUri or from starting the activity are only logged.
        if (pos < adapter.displayUrls.size()) {
            try {
                openPaint(adapter.getItemUri(pos));
            } catch (Exception e) {
                Log.d("pos", e.toString());
            }
        }
    }


    public void loadInterstitial() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this);
        // The AdUnitId ca that was generated when you created your ad.
        interstitialAd.setAdUnitId(getString(R.string.interstitialAd_id));
        // The request carries no options, and loadAd returns before the ad arrives, so isLoaded
        // stays false until loading finishes.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    //Callback when return from Pick Image
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the open button and the import flow, so every gallery
        // pick lands here.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    try {
                            // The picked content URI is passed on as a string; a missing URI
                            // throws, and the exception is only printed.
                            Uri selectedImage = data.getData();
                            Log.d("image picker", selectedImage.toString());
                            openPaint(selectedImage.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled pick is reported as a failure; any other result code is ignored.
                Toast.makeText(this, "Failed to load image", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the listeners below, which use the buttons it looks up.
        initViews();
        // The completion callback is empty, and nothing waits for initialization before
        // loadInterstitial runs.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
             @Override
             public void onInitializationComplete(InitializationStatus initializationStatus) {
             }
        });

        // Sets interstitialAd before any grid tap can read it.
        loadInterstitial();

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.openButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the import dialog and goes straight to the gallery with request code 1.
                Intent importPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(importPhotoIntent, 1);
            }
        });

        importButton.setOnClickListener(new View.OnClickListener() {
            private boolean isItemChecked() {
                // The "item" flag in the "CheckItem" preferences records whether the dialog's
                // checkbox was last left ticked; it defaults to false.
                return getSharedPreferences("CheckItem", MODE_PRIVATE).getBoolean("item",false);
            }

            private void saveItemChecked(boolean result) {
                SharedPreferences.Editor editor = getSharedPreferences("CheckItem", MODE_PRIVATE).edit();
                editor.putBoolean("item", result);
                editor.apply();
            }

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GridViewActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.dialog_app_updates, null);
                CheckBox alertCheckbox = dialogLayout.findViewById(R.id.checkBox);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.importbtn));
                builder.setView(dialogLayout);
                builder.setPositiveButton("OK", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                Intent importPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(importPhotoIntent, 1);
                            }
                        });

                // The dialog is shown before the stored flag is read. When the flag is set, it is
                // dismissed again at once.
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The listener is added after show, and each change stores the box's current
                // state, so unticking clears the flag; the flag only affects the next import tap.
                alertCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            saveItemChecked(true);
                        } else {
                            saveItemChecked(false);
                        }
                    }
                });

                // With the flag set the picker opens at once; otherwise the dialog, which is
                // already showing, stays on screen.
                if (isItemChecked()) {
                    dialog.dismiss();
                    Intent importPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(importPhotoIntent, 1);
                } else {
                    dialog.show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The buttons use their own listeners, so this activity-level handler does nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
