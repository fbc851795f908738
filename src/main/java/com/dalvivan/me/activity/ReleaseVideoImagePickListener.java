/*
 * Handles a tap on a list backed by the given list of bitmaps: it closes the activity's popup if
 * it is showing, then passes the bitmap at the tapped position to addVideoThumbnail.
 */
package com.dalvivan.me.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ReleaseVideoImagePickListener
        implements AdapterView.OnItemClickListener
{
    final ReleaseVideoActivity activity;
    private final ArrayList list;

    ReleaseVideoImagePickListener(ReleaseVideoActivity activity, ArrayList l)
    {
        this.activity = activity;
        this.list=l;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (this.activity.popupWindow.isShowing())
            this.activity.popupWindow.dismiss();
        // The list must be indexed the same way as the adapter, because the position is used
        // directly and the item is cast to Bitmap.
        activity.addVideoThumbnail((Bitmap)this.list.get(position));
    }
}
