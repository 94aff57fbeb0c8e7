/*
 * Callbacks delivering either a loaded Bitmap or an integer error code.
 */
package com.solderel.sits.interfaces;

import android.graphics.Bitmap;

public interface IPhotoListener
{
    void onResponseOK(Bitmap bitmap);
    void onResponseError(int code);
}
