/*
 * CameraX capture callback. When an image is saved, it logs the saved URI's text under the tag
 * "filePath". It does nothing else with the result.
 */
package com.obrotro.free.fragment;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

class ImageSavedCallback implements ImageCapture.OnImageSavedCallback {
    public ImageSavedCallback() {}

    @Override
    public void onImageSaved(@NonNull final ImageCapture.OutputFileResults output) {
        String filePath = output.getSavedUri().toString();
        Log.v("filePath",""+filePath);
    }

    @Override
    public void onError(@NonNull final ImageCaptureException error) {
    }
}
