/*
 * Loads a bitmap for each (URL, view) pair. A cached bitmap is set at once. Otherwise the view is
 * cleared and the download runs on one of three pool threads, is stored in the cache and is posted
 * back to the main thread. The views map records the key each view last asked for. This is how a
 * late download is dropped when a recycled view has since been given another URL.
 */
package cn.ixritia.mmi.mbox_cdlyjd.app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on a small thread pool, keeps them in memory by URL and sets them on the
 * view on the main thread, unless the view has been given another URL meanwhile.
 */
public class ImageLoader {

	/**
	 * Keyed by the URL, or "round:" plus the URL, so the plain and rounded versions of one image
	 * are kept apart. This class never removes entries.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys, so an entry goes away once its view is no longer referenced elsewhere; the value
	 * is the latest key requested for that view.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void DisplayImage(String url, ImageView imageView) {
		display(url, imageView, false);
	}

	public void DisplayImageRound(String url, ImageView imageView) {
		display(url, imageView, true);
	}

	private void display(final String url, final ImageView imageView, final boolean round) {
		final String key = round ? "round:" + url : url;
		// Recorded first, so a later call for the same view always replaces the key that pending
		// downloads compare against.
		views.put(imageView, key);
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the previous bitmap so a reused view does not show an old image while it waits.
		imageView.setImageDrawable(null);
		// A null or empty URL leaves the view blank and starts no download.
		if (url == null || url.length() == 0) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url, round);
				if (loaded == null) {
					return;
				}
				// Cached even if the view has moved on, so a later request for this key is served
				// without a download.
				cache.put(key, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread and sets the bitmap only if this view still
						// wants the same key.
						if (key.equals(views.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url, boolean round) {
		// A new client for each download, closed in finally. Any exception is printed, and null is
		// returned so nothing is cached.
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Rounds only when decoding succeeded; undecodable data gives null.
			return bitmap != null && round ? toRound(bitmap) : bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.close();
		}
	}

	private static Bitmap toRound(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The corner radius is one eighth of the shorter side: 200x100 gives 12.5.
		float radius = Math.min(source.getWidth(), source.getHeight()) / 8f;
		new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return output;
	}
}
