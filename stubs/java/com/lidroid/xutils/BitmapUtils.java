// Stand-in for the xUtils library: BitmapUtils, which loads an image URL on a background thread
// (HttpURLConnection, so the JVM proxy setting applies) and shows it on the main thread.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
	// the last uri asked for each view (main thread only), so a late answer for a recycled row is dropped
	private final Map<View, String> wanted = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(final T container, final String uri) {
		if (uri == null || uri.isEmpty()) {
			return;
		}
		wanted.put(container, uri);
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		EXECUTOR.execute(() -> {
			Bitmap bitmap = load(uri);
			if (bitmap != null) {
				handler.post(() -> {
					cache.put(uri, bitmap);
					if (uri.equals(wanted.get(container))) {
						show(container, bitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.w("BitmapUtils", "cannot load " + uri + ": " + e);
			return null;
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
