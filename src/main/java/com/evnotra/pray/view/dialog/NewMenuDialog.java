/*
 * Shows a popup list of text choices. showCorpusSelectionDialog builds the dialog, fills its
 * items, sets a horizontal window offset and the listener, and shows it. On first show, onCreate
 * inflates the layout and points a list adapter at the items list, so items must be in place
 * before that. Picking a row dismisses the dialog and passes the row's text to the listener. A
 * press outside the list, a printable key or back cancels it.
 */
package com.evnotra.pray.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.pray.R;
import com.evnotra.pray.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewMenuDialog extends Dialog {
    private Context context;
    private ArrayList<String> items;
    /**
     * Top padding in pixels, applied to the root layout in initUI.
     */
    private int top;

    OnMenuDialogItemClickListening mOnMenuDialogItemClickListening = null;

    public NewMenuDialog(Context context, int top) {
        super(context, R.style.Theme_SelectSearchSource2);
        this.context = context;
        this.top = top;
        // Capacity 4 is only a starting size; the list grows with setItems.
        items = new ArrayList<>(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating against the decor view with attachToRoot false gives the root layout
        // parameters from that parent without attaching it twice.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.l_new_menu_dialog, (ViewGroup)getWindow().getDecorView(),false));

        initUI();
    }

    private void initUI() {
        ListView lv1 = findViewById(R.id.lv1);
        // The adapter wraps this same list, and setItems calls made later never notify it.
        lv1.setAdapter(new ArrayAdapter<>(context, R.layout.l_new_menu_dialog_item, items));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                if (mOnMenuDialogItemClickListening != null) {
                    // The item is the string from items, so toString returns it unchanged.
                    String item = parent.getItemAtPosition(position).toString();
                    mOnMenuDialogItemClickListening.onMenuItemClick(item);
                }
            }
        });

        RelativeLayout rl_dialog = findViewById(R.id.rl_dialog);
        rl_dialog.setPadding(0, top, 0, 0);
    }

    /**
     * Appends rather than replaces; null is ignored and duplicates stay.
     */
    public void setItems(String[] items) {
        if (items != null) {
            Collections.addAll(this.items, items);
        }
    }

    public void setItems(List<String> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog reaches this only for touches no view consumed, such as the padding around the
        // list; any press there cancels, and other actions return false.
        boolean result = false;
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            cancel();
            result = true;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Keys the base dialog leaves unhandled still close it if they produce a printable
        // character, e.g. typing a letter.
        boolean result = super.onKeyDown(keyCode, event);
        if (!result) {
            if (event.isPrintingKey()) {
                cancel();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Top padding of 8 dp and x offset of 15 dp go through DensityUtil to pixels. The dialog is
     * already showing when it is returned.
     */
    public static NewMenuDialog showCorpusSelectionDialog(Activity ownerActivity, OnMenuDialogItemClickListening onMenuDialogItemClickListening, String... items) {
        int top = DensityUtil.dip2px(8);
        NewMenuDialog dialog = new NewMenuDialog(ownerActivity, top);
        dialog.setItems(items);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = DensityUtil.dip2px(15);
        window.setAttributes(params);
        dialog.setOnMenuDialogItemClickListening(onMenuDialogItemClickListening);
        dialog.setOwnerActivity(ownerActivity);
        dialog.show();
        return dialog;
    }

    public void setOnMenuDialogItemClickListening(OnMenuDialogItemClickListening mOnMenuDialogItemClickListening) {
        this.mOnMenuDialogItemClickListening = mOnMenuDialogItemClickListening;
    }

    public interface OnMenuDialogItemClickListening {
        void onMenuItemClick(String s);
    }

}
