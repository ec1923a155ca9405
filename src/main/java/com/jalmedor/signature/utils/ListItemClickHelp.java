/*
 * Callback for a list item click, passing two views, an action code and a position.
 */
package com.jalmedor.signature.utils;

import android.view.View;

public interface ListItemClickHelp {
    void OnClick(View view, View viewRoot, int action, int postion);
}
