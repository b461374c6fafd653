/*
 * Receives the media scanner's completion callback for a saved image, ignores its result, and
 * keeps the activity it was created for.
 */
package com.briledor.mencamera;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final EditPhotoActivity activity;

    MediaScanListener(EditPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
