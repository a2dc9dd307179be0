package com.alrarix.common.utils;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.draralor.imk.lib.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The socialization host (R.string.socialization_host, 127.0.0.1:18080 as the program's run has
 * it), which the push-token tasks read straight from the resources, pointed at the test's
 * back-end stand-in on its free port (BackEndRule sets it); every other text is the resources'.
 */
@Implements(Resources.class)
public class ShadowSocializationHost extends ShadowResources {

    static String host;

    @RealObject
    private Resources resources;

    @Implementation
    protected CharSequence getText(int id) {
        if (host != null && id == R.string.socialization_host) {
            return host;
        }
        return reflector(TextReflector.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface TextReflector {
        @Direct
        CharSequence getText(int id);
    }
}
