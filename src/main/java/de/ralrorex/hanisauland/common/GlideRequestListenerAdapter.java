/*
 * Shows a short toast when a Glide image load fails while connections are not permitted; it is
 * registered as a Glide request listener and keeps the context it was created with for that toast.
 */
package de.ralrorex.hanisauland.common;

import android.content.Context;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.ralrorex.hanisauland.R;
import de.ralrorex.hanisauland.util.Connection;

public class GlideRequestListenerAdapter implements RequestListener {
    private GlideRequestListenerAdapter mInstance;

    private Context context;

    public GlideRequestListenerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        if (!Connection.isConnectionPermitted()) {
            Toast.makeText(this.context, R.string.status_no_connection_no_pic, Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the failure unhandled here, so Glide still runs its usual error
        // handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
        return false;
    }
}
