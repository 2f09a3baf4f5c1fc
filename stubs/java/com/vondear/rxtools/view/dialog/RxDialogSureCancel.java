// Stand-in for RxTools' RxDialogSureCancel, written for this app: a title, a message, a cancel and a confirm button.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.widget.TextView;

public class RxDialogSureCancel extends RxDialog {
    private final TextView title;
    private final TextView content;
    private final TextView cancel;
    private final TextView sure;

    public RxDialogSureCancel(Context context) {
        super(context);
        title = addText(18, true);
        content = addText(15, false);
        cancel = addButton("取消", 0xFF757575);
        sure = addButton("确定", 0xFF1E88E5);
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getCancelView() {
        return cancel;
    }

    public TextView getSureView() {
        return sure;
    }
}
