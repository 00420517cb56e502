// Small stand-in replacement for ZxingScanner (com.mylhyl.zxing.scanner): only the members this app calls.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/** No camera here: shows the hint text; deliverResult hands the listener a code as a scan would. */
public class ScannerView extends TextView {
    private OnScannerCompletionListener listener;

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void deliverResult(Result rawResult) {
        listener.onScannerCompletion(rawResult, rawResult == null ? null : ResultParser.parseResult(rawResult), null);
    }

    public void setDrawText(String text, boolean bottom) {
        setText(text);
    }

    public void setDrawTextColor(int color) {
        setTextColor(color);
    }

    public void setScanMode(String scanMode) {
    }

    public void isScanFullScreen(boolean fullScreen) {
    }

    public void isHideLaserFrame(boolean hide) {
    }

    public void setLaserFrameSize(int width, int height) {
    }

    public void setLaserFrameCornerLength(int length) {
    }

    public void setLaserFrameBoundColor(int color) {
    }

    public void setLaserLineHeight(int height) {
    }

    public void setLaserFrameCornerWidth(int width) {
    }

    public void setLaserLineResId(int resId) {
    }

    // no camera to open, close or restart
    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreviewAfterDelay(long delayMS) {
    }
}
