package com.garverex.game.ylyh;

import com.evdeza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app the way the host would: the account-server stand-in on a free loopback port,
 * GameSdkApp and MainActivity under Robolectric. It asserts nothing: it writes what the screen
 * shows to target/screens/start.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("account server: " + TestSupport.server().baseUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The condition is never true, so this always waits the full 2000 ms and lets the start
        // run.
        TestSupport.waitFor(() -> false, 2000);
        TestSupport.idleFor(1000);
        // Written after idling, so the screen shows the state after the start.
        File png = TestSupport.snapshot("start");
        System.out.println("screen: " + png.getAbsolutePath());
        System.out.println("texts on screen:\n" + TestSupport.screenText());
    }
}
