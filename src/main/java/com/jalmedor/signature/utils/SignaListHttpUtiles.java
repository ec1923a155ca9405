/*
 * Keeps the context passed to its constructor in a private field.
 */
package com.jalmedor.signature.utils;

import android.content.Context;

public class SignaListHttpUtiles {

    private Context ctx;

    public SignaListHttpUtiles(Context context) {
        this.ctx=context;
    }

}
