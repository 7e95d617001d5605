/*
 * Contract for loading an ad of a given type, id and size into a context, reporting through a
 * callback.
 */
package com.millennialmedia.loader;

import android.content.Context;
import android.os.Bundle;

public interface AdLoader
{
    /**
     * Callback handed to {@link AdLoader#load}.
     */
    interface LoadCallback
    {
    }

    void load(Context context, String adType, String platformAdId, int width, int height, Bundle extras, LoadCallback callback);
}
