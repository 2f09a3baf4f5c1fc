// Stand-in for RxTools' RxDialogSure, written for this app: a title, a message and one confirm button.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.widget.TextView;

public class RxDialogSure extends RxDialog {
    private final TextView title;
    private final TextView content;
    private final TextView sure;

    public RxDialogSure(Context context) {
        super(context);
        title = addText(18, true);
        content = addText(15, false);
        sure = addButton("确定", 0xFF1E88E5);
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getSureView() {
        return sure;
    }
}
