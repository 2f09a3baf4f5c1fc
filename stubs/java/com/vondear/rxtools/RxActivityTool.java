// Stand-in for RxTools, written for this app: starts a screen as the only one left open.
package com.vondear.rxtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class RxActivityTool {
    // Filled by RxTool.init through the application's activity callbacks.
    static final List<Activity> activities = new ArrayList<>();

    public static void skipActivityAndFinishAll(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        if (context instanceof Activity) ((Activity) context).finish();
    }
}
