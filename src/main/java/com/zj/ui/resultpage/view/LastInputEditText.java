/*
 * Keeps the cursor at the end of the text: when the selection collapses to a single caret, it
 * moves the caret to the text length, while a real range selection is left alone.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        //如果selEnd==selStart表明EditText没有选中内容
        super.onSelectionChanged(selStart, selEnd);
        // Equal ends mean no range is selected, only a caret position.
        if (selStart == selEnd) {
            try {
                this.setSelection(getText().length());//定位光标位置在EditText的文本长度(文本最后面输入)。
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
