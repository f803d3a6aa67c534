package com.obrotro.free.fragment;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

class ApproachConsultantNewClosure5 implements ImageCapture.OnImageSavedCallback {
    public ApproachConsultantNewClosure5() {}

    @Override
    public void onImageSaved(@NonNull final ImageCapture.OutputFileResults output) {
        String filePath = output.getSavedUri().toString();
        Log.v("filePath",""+filePath);
    }

    @Override
    public void onError(@NonNull final ImageCaptureException error) {
    }
}
