// Small stand-in replacement for ZxingScanner (com.mylhyl.zxing.scanner): only the members this app calls.
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    /** rawResult is null when no code was found. */
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
