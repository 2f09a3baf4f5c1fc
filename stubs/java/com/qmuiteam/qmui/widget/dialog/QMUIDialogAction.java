// Stand-in for QMUI's dialog action, written for this app: the button kinds and their click listener.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    // A destructive action: its button text is red.
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
