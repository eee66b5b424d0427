/*
 * Assigns TempleDanMuAdapter's ivHead and tv from one row view and nulls them on unbind. Each
 * ButterKnife.bind call from the adapter creates an instance pointing at that row.
 */
package com.evnotra.pray.ui.temple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.pray.R;
import com.evnotra.pray.view.CircleImageView;

public class TempleDanMuAdapter_ViewBinding implements Unbinder {
    private TempleDanMuAdapter target;

    @UiThread
    public TempleDanMuAdapter_ViewBinding(TempleDanMuAdapter target, View source) {
        this.target = target;

        // Fails with a message naming the field if the row layout lacks the id or holds another
        // view type.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy lets the fields be cleared after the binding drops its reference; a second
        // call throws.
        TempleDanMuAdapter target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivHead = null;
        target.tv = null;
    }
}
