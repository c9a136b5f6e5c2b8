package com.draterel.chroma.coloringbook.adultsprofessionals;

import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

import b.m.a_2;
import b.m.b_2;

import c.f.a.a.a.c.c_2;
import c.f.a.b.e;
import c.f.a.b.j.g;

import com.draterel.chroma.coloringbook.adultsprofessionals.imageloader.ImageLoaderManager;

import java.util.ArrayList;

public class MyApplication extends b_2 {

    public static String BASE_URL = "http://appserver.example/birthdaycard/public/";


    private static MyApplication instance;

    public static ArrayList<String> getDrawableUrls() {
        ArrayList<String> drawables = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            drawables.add(toDrawableUri("image" + i).toString());
        }

        return drawables;
    }

    public static ArrayList<String> getResourceUrls() {
        ArrayList<String> resources = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            resources.add(toResourceUri("image" + i).toString());
        }
        return resources;
    }

    /**
     * Needs instance, which is set only at the end of onCreate; earlier calls hit a null field.
     */
    public static int getDrawableId(String name) {
        return instance.getResources()
                .getIdentifier(name, "drawable",
                        instance.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    public static String toDrawableUri(String name) {
        return "drawable://" + getDrawableId(name);
    }

    /**
     * The package name is fixed here rather than read at runtime, so it must match the installed
     * package.
     */
    public static Uri toResourceUri(String name) {
        return Uri.parse("android.resource://" +
                "com.draterel.chroma.coloringbook.adultsprofessionals" + "/drawable/" + name);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is already attached when a_2.l receives this.
        a_2.l(this);
    }

    public void initImageLoader() {
        e.b_2 builder =
                new e.b_2(this);
        builder.u();
        builder.v(new c_2());
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        builder.w(100 * 1024 * 1024); // 100 mb
        builder.y(g.LIFO);
        e config = builder.t();
        ImageLoaderManager.c().i(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        getScreenWidth(this);
        c.c.f.b.a.b_2.a(this);
        // Assigned last, so the static helpers see a null instance during the calls above.
        instance = this;
    }
}
