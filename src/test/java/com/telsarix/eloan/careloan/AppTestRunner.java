package com.telsarix.eloan.careloan;

import loanserver.LoanServer;
import ocrserver.OcrServer;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's part that lives outside the app: the replacement servers run on this machine, once per
 * JVM and outside Robolectric's sandbox, and the app is pointed at them by its settings.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static LoanServer server;
    public static OcrServer ocrServer;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServers();
    }

    static synchronized void startServers() {
        if (server == null) {
            server = LoanServer.start(0);
            System.setProperty("careloan.server", server.baseUrl());
            ocrServer = OcrServer.start(0);
            System.setProperty("careloan.ocr.host", ocrServer.baseUrl());
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("loanserver.")
                .doNotAcquirePackage("ocrserver.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
