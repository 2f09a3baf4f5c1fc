// Stand-in for RxTools' RxDialogEditSureCancel, written for this app: a title, a text field, a cancel and a confirm button.
package com.vondear.rxtools.view.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogEditSureCancel extends RxDialog {
    private final TextView title;
    private final EditText edit;
    private final TextView cancel;
    private final TextView sure;

    public RxDialogEditSureCancel(Context context) {
        super(context);
        title = addText(18, true);
        edit = new EditText(context);
        root.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel = addButton("取消", 0xFF757575);
        sure = addButton("确定", 0xFF1E88E5);
    }

    public TextView getTitleView() {
        return title;
    }

    public EditText getEditText() {
        return edit;
    }

    public TextView getCancelView() {
        return cancel;
    }

    public TextView getSureView() {
        return sure;
    }
}
