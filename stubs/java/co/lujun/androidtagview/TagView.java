// Small stand-in replacement for AndroidTagView (co.lujun.androidtagview): only the members this app calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.widget.TextView;

/** One tag: its text, padded. */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setPadding(24, 12, 24, 12);
    }
}
