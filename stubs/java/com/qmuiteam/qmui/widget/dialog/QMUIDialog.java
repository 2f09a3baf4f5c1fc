// Stand-in for QMUI's dialog and its builders, written for this app: framework AlertDialogs with the actions as buttons.
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends AlertDialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Shared part of the builders: title and actions; each builder adds its own content.
    abstract static class Builder<T extends Builder<T>> {
        final Context context;
        private String title;
        private final List<CharSequence> texts = new ArrayList<>();
        private final List<Integer> props = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, 0, listener);
        }

        /**
         * The icon argument is dropped in this stub, while QMUI shows the icon beside the action's
         * text.
         */
        @SuppressWarnings("unchecked")
        public T addAction(int iconRes, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            texts.add(text);
            props.add(prop);
            listeners.add(listener);
            return (T) this;
        }

        abstract void addContent(QMUIDialog dialog);

        public QMUIDialog create(int styleRes) {
            final QMUIDialog dialog = new QMUIDialog(context, styleRes);
            if (title != null) dialog.setTitle(title);
            addContent(dialog);
            // Up to three actions, laid out in the order they were added.
            final int n = Math.min(texts.size(), 3);
            final int[] buttons = new int[n];
            for (int i = 0; i < n; i++) {
                final int index = i;
                buttons[i] = new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL}[n - 1 - i];
                // An AlertDialog button closes the dialog after this listener runs. In QMUI an
                // action leaves the dialog open until its listener dismisses it.
                dialog.setButton(buttons[i], texts.get(i), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listeners.get(index) != null) listeners.get(index).onClick(dialog, index);
                    }
                });
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    for (int i = 0; i < n; i++) {
                        if (props.get(i) == QMUIDialogAction.ACTION_PROP_NEGATIVE && dialog.getButton(buttons[i]) != null) {
                            dialog.getButton(buttons[i]).setTextColor(Color.RED);
                        }
                    }
                }
            });
            return dialog;
        }
    }

    public static class MessageDialogBuilder extends Builder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        void addContent(QMUIDialog dialog) {
            if (message != null) dialog.setMessage(message);
        }
    }

    public static class EditTextDialogBuilder extends Builder<EditTextDialogBuilder> {
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        void addContent(QMUIDialog dialog) {
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            dialog.setView(editText, pad, pad / 2, pad, 0);
        }
    }

    // A list of items; a tap calls the listener with the dialog and the item's index.
    abstract static class ItemsBuilder<T extends ItemsBuilder<T>> extends Builder<T> {
        private String[] items = new String[0];
        private DialogInterface.OnClickListener listener;

        ItemsBuilder(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        public T addItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return (T) this;
        }

        abstract int itemLayout();

        void check(ListView list) {
        }

        @Override
        void addContent(final QMUIDialog dialog) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, itemLayout(), items));
            check(list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) listener.onClick(dialog, position);
                }
            });
            dialog.setView(list);
        }
    }

    public static class MenuDialogBuilder extends ItemsBuilder<MenuDialogBuilder> {
        public MenuDialogBuilder(Context context) {
            super(context);
        }

        @Override
        int itemLayout() {
            return android.R.layout.simple_list_item_1;
        }
    }

    public static class CheckableDialogBuilder extends ItemsBuilder<CheckableDialogBuilder> {
        private int checkedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        @Override
        int itemLayout() {
            return android.R.layout.simple_list_item_single_choice;
        }

        @Override
        void check(ListView list) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checkedIndex >= 0) list.setItemChecked(checkedIndex, true);
        }
    }
}
