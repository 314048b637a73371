package cn.ixritia.mmi.mbox_cdlyjd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.ShopServer;

/** The server stand-in for the tests, fresh for each test, and waiting on the app's tasks. */
public class ShopTestSupport {
	private static ShopServer server;

	public static void startServer() {
		if (server == null) {
			String root = RuntimeEnvironment.getApplication().getString(R.string.root_url);
			server = new ShopServer(URI.create(root).getPort());
			server.start();
		} else {
			server.reset();
		}
	}

	/** The server goes away, as when the network fails; the next startServer brings it back. */
	public static void stopServer() {
		server.stop();
		server = null;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
