/*
 * Runs the app for a watched stretch rather than checking anything: one AppStart is started for
 * the milliseconds in the app.start.millis system property, 10000 when it is unset, and is stopped
 * afterwards.
 */
package com.galmeto.meshow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The run command of the README: `mvn -q test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the app against the server stand-in for a while (-Dapp.start.millis, 10 s by default),
 * printing each screen it reaches, what the stand-in was asked and the app's log; the screenshots
 * are in target/app-start/1. Its name keeps it out of the plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {

    @Test
    public void run() throws Exception {
        AppStart start = new AppStart();
        try {
            start.start(Long.getLong("app.start.millis", 10_000L));
        } finally {
            // The log is printed before stop, in the finally block, so it appears even when start
            // throws.
            start.printLog();
            start.stop();
        }
    }
}
