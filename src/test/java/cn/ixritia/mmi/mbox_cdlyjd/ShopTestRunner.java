/*
 * Robolectric runner for the shop tests, used through RunWith.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Takes org.apache.http from httpclient 4.5 rather than the legacy copies inside android-all. */
public class ShopTestRunner extends RobolectricTestRunner {
	public ShopTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Extends the default class-loader settings, so org.apache.http is loaded unchanged from
		// the test classpath.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
