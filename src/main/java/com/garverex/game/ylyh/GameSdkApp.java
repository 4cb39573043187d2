/*
 * An Application subclass that hands itself to AdvReport at process start, after the framework's
 * own onCreate has run.
 */
package com.garverex.game.ylyh;

import android.app.Application;

import com.evdeza.util.AdvReport;


public class GameSdkApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdvReport.applicationOnCreate(this);
    }
}
