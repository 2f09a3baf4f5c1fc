// Stand-in for RxTools, written for this app: keeps the application context and tracks the open activities.
package com.vondear.rxtools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class RxTool {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                    RxActivityTool.activities.add(a);
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    RxActivityTool.activities.remove(a);
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            });
        }
    }

    public static Context getContext() {
        return context;
    }
}
