// Stand-in for RxTools, written for this app: builds styled text; bold and alignment cover the whole text, colour and link the last appended part.
package com.vondear.rxtools;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class RxTextTool {
    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        private int start;
        private boolean bold;
        private boolean link;
        private Layout.Alignment align;

        Builder(CharSequence first) {
            text.append(first);
        }

        /**
         * Bold covers the whole text in this stub, while RxTools bolds only the part it follows.
         */
        public Builder setBold() {
            bold = true;
            return this;
        }

        /**
         * The alignment covers the whole text in this stub, while RxTools aligns only the part it
         * follows.
         */
        public Builder setAlign(Layout.Alignment align) {
            this.align = align;
            return this;
        }

        public Builder append(CharSequence part) {
            start = text.length();
            text.append(part);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color), start);
        }

        public Builder setUrl(String url) {
            link = true;
            return span(new URLSpan(url), start);
        }

        private Builder span(Object what, int from) {
            if (text.length() > from) text.setSpan(what, from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView view) {
            if (bold) span(new StyleSpan(Typeface.BOLD), 0);
            if (align != null) span(new AlignmentSpan.Standard(align), 0);
            view.setText(text);
            if (link) view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
