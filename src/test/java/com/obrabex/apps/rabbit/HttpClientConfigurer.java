package com.obrabex.apps.rabbit;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Test host setup (named in META-INF/services): the sandbox leaves httpclient's classes to the test
 * class path, where pom.xml puts httpclient before the Android jar. That jar carries a few platform
 * classes of the same names (among them an older org.apache.http.conn.ssl.SSLSocketFactory, which lacks
 * the interfaces httpclient calls) and the sandbox would take them first, so that a DefaultHttpClient's
 * https request threw IncompatibleClassChangeError.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
