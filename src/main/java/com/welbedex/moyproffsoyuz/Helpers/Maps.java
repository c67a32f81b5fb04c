/*
 * Starts a map app on a text address through a geo: URI whose point is 0,0 and whose query carries
 * the address.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.R;

/**
 * Opens a map app on the given address.
 */
public class Maps {

    public Maps(Context context, String address) {
        // Encoding keeps spaces, commas and other symbols of the address from breaking the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        // NEW_TASK lets a context that is not an activity start the map.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_map_app, Toast.LENGTH_SHORT).show();
        }
    }
}
