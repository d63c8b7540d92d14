package com.ib.xmlshop.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * EditText that reports the Back key pressed while the soft keyboard is open, before the keyboard
 * consumes it.
 */
public class EditTextWithBack extends AppCompatEditText {

    public interface OnKeyboardBackListener {
        void onKeyboardBackPressed();
    }

    private OnKeyboardBackListener mOnKeyboardBackListener;

    public EditTextWithBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardBackListener(OnKeyboardBackListener listener) {
        mOnKeyboardBackListener = listener;
    }

    /**
     * The listener is told once per press, on key up. The event is still passed on, so the
     * keyboard closes as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mOnKeyboardBackListener != null) {
            mOnKeyboardBackListener.onKeyboardBackPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
