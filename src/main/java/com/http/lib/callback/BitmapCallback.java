/*
 * Callback whose result is the answer body decoded as an image; RequestCallback calls
 * convertResponse_2 for it.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    public Bitmap convertResponse_2(Response response) throws Exception {
        byte[] bytes = response.body().bytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public Bitmap convertResponse(Response response) throws Exception {
        return convertResponse_2(response);
    }
}
