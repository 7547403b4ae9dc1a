package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片到ImageView：先查内存缓存，再查文件缓存（FileCache），最后下载。
 * init(activity, dir) 指定文件缓存目录，之后用 getInstance() 取得。
 */
public class ImageLoader {

    /**
     * The folder used when getInstance is called before init.
     */
    private static final String DEFAULT_CACHE_DIR = "WDWK/Phone/ImageCache";

    /**
     * Course type 3 (作业单) has a fixed thumbnail instead of a picture.
     */
    private static final int TYPE_HOMEWORK = 3;

    private static ImageLoader sInstance;

    /**
     * Shared by every instance: init replaces the instance, while adapters may still hold the old
     * one.
     */
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(5);

    private final FileCache mFileCache;
    private final int mMaxSize;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The url each view should show now, so a recycled list row never gets an older picture.
     */
    private final Map<ImageView, String> mImageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    /**
     * 图片加载完成（失败时bitmap为null）的回调，在主线程调用。
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(ImageView imageView, Bitmap bitmap);
    }

    private ImageLoader(Context context, String cacheDir) {
        mFileCache = new FileCache(context, cacheDir);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mMaxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Creates the loader with its file cache under cacheDir on external storage, replacing any
     * earlier one.
     */
    public static synchronized void init(Activity activity, String cacheDir) {
        sInstance = new ImageLoader(activity.getApplicationContext(), cacheDir);
    }

    public static ImageLoader getInstance() {
        return getInstance(ContextUtil.getInstance());
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context.getApplicationContext(), DEFAULT_CACHE_DIR);
        }
        return sInstance;
    }

    /**
     * Shows url in imageView, with the media picture while it loads or if it fails.
     */
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView,
                imageView.getContext().getResources().getDrawable(R.drawable.media), null);
    }

    /**
     * Shows url in imageView. placeholder (if not null) is shown while loading and stays on
     * failure; listener (if not null) is called once the picture is set, or with null on failure.
     */
    public void displayImage(String url, ImageView imageView, Drawable placeholder,
            OnImageLoadedListener listener) {
        if (url == null || url.length() == 0) {
            mImageViews.remove(imageView);
            if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            }
            if (listener != null) {
                listener.onImageLoaded(imageView, null);
            }
            return;
        }
        mImageViews.put(imageView, url);
        Bitmap bitmap = sMemoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onImageLoaded(imageView, bitmap);
            }
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        sExecutor.execute(new ImageLoad(url, imageView, listener));
    }

    /**
     * For a course of the given type: a homework sheet (type 3) gets its fixed thumbnail as the
     * background and no picture; the other types load url like displayImage.
     */
    public void displayImage2(String url, ImageView imageView, int type) {
        if (type == TYPE_HOMEWORK) {
            mImageViews.remove(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.studcnt_class_zuoyedanthumbnail);
            return;
        }
        displayImage(url, imageView);
    }

    private boolean isReused(String url, ImageView imageView) {
        String current = mImageViews.get(imageView);
        return current == null || !current.equals(url);
    }

    /**
     * The file cache copy of url, downloaded first if missing, decoded no larger than the screen.
     */
    private Bitmap getBitmap(String url) {
        File file = mFileCache.getFile(url);
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null) {
            return bitmap;
        }
        if (new HttpDownloader().downfile(url, file.getPath()) != 0) {
            return null;
        }
        return decodeFile(file);
    }

    private Bitmap decodeFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (longSide / (inSampleSize * 2) >= mMaxSize) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private class ImageLoad implements Runnable {
        private final String mUrl;
        private final ImageView mImageView;
        private final OnImageLoadedListener mListener;

        ImageLoad(String url, ImageView imageView, OnImageLoadedListener listener) {
            mUrl = url;
            mImageView = imageView;
            mListener = listener;
        }

        @Override
        public void run() {
            if (isReused(mUrl, mImageView) && mListener == null) {
                return;
            }
            Bitmap loaded = null;
            try {
                loaded = getBitmap(mUrl);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                sMemoryCache.evictAll();
            }
            final Bitmap bitmap = loaded;
            if (bitmap != null) {
                sMemoryCache.put(mUrl, bitmap);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null && !isReused(mUrl, mImageView)) {
                        mImageView.setImageBitmap(bitmap);
                    }
                    if (mListener != null) {
                        mListener.onImageLoaded(mImageView, bitmap);
                    }
                }
            });
        }
    }
}
