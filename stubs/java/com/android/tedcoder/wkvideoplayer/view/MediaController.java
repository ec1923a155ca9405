/* Stand-in for SuperVideoPlayer's MediaController (see SuperVideoPlayer.java): its page types. */
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
