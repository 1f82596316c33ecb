/*
 * Extends the parent application's startup by passing this application to the video SDK
 * singleton's create hook.
 */
package com.talroto.sdk;

import com.talroto.sdk.msdk.TalroToApplication;
import com.talroto.sdk.video.TalrotoGGSdk;

public class H5GameApplication extends TalroToApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs only after super.onCreate has finished the parent's own startup.
        TalrotoGGSdk.getInstance().onApplicationCreate(this);
    }
}
