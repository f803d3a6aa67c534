package com.obrotro.free;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;

/** Points R.string.base_url at the backend stand-in a test started on a free port. */
@Implements(Resources.class)
public class BaseUrlShadow extends ShadowResources {
    public static String baseUrl;

    @RealObject
    private Resources real;

    @Implementation
    public String getString(int id) {
        return id == R.string.base_url && baseUrl != null ? baseUrl : real.getText(id).toString();
    }
}
