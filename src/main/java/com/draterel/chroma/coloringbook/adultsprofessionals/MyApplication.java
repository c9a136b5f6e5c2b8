package com.draterel.chroma.coloringbook.adultsprofessionals;

import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    public static String BASE_URL = "http://appserver.example/birthdaycard/public/";


    /**
     * Null until onCreate finishes, so getDrawableId, toDrawableUri and getDrawableUrls can be
     * used only after that.
     */
    private static MyApplication instance;

    public static ArrayList<String> getDrawableUrls() {
        ArrayList<String> drawables = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            drawables.add(toDrawableUri("image" + i).toString());
        }

        return drawables;
    }

    /**
     * Builds URIs from names without looking anything up, so it does not need instance. The
     * package part is a fixed string, not getPackageName.
     */
    public static ArrayList<String> getResourceUrls() {
        ArrayList<String> resources = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            resources.add(toResourceUri("image" + i).toString());
        }
        return resources;
    }

    public static int getDrawableId(String name) {
        return instance.getResources()
                .getIdentifier(name, "drawable",
                        instance.getPackageName());
    }

    /**
     * Returns the default display's width in pixels through the older Display.getWidth call.
     */
    public static int getScreenWidth(Context context) {
        return ((WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    /**
     * Despite its name, this returns a String, while toResourceUri returns a Uri.
     */
    public static String toDrawableUri(String name) {
        return "drawable://" + getDrawableId(name);
    }

    public static Uri toResourceUri(String name) {
        return Uri.parse("android.resource://" +
                "com.draterel.chroma.coloringbook.adultsprofessionals" + "/drawable/" + name);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is already attached when MultiDex.install receives this.
        MultiDex.install(this);
    }

    public void initImageLoader() {
        ImageLoaderConfiguration.Builder builder =
                new ImageLoaderConfiguration.Builder(this);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(100 * 1024 * 1024); // 100 mb
        // LIFO serves the newest requests first, so images for views that have just scrolled into
        // sight load before older queued ones.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        getScreenWidth(this);
        // Fresco is configured to use buffer memory for its memory chunks.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        instance = this;
    }
}
