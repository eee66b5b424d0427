package com.evnotra.pray.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Centred dialog without title on a transparent window, so the subclass's layout draws its own
 * card. A cartoon picture set with setCartoonPic is shown above that card; 0 shows none.
 */
public class CartoonStyledDialogFragment extends DialogFragment {

    private int cartoonPic = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The base class puts the view from onCreateView into the dialog here.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = getView();
        if (cartoonPic != 0 && content != null) {
            // The picture goes on top, centred, and the content keeps its own layout below it.
            ((ViewGroup) content.getParent()).removeView(content);
            LinearLayout box = new LinearLayout(dialog.getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            ImageView picture = new ImageView(dialog.getContext());
            picture.setImageResource(cartoonPic);
            LinearLayout.LayoutParams pictureParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pictureParams.gravity = Gravity.CENTER_HORIZONTAL;
            box.addView(picture, pictureParams);
            box.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(box);
        }
    }

    /**
     * Takes effect only before the dialog is shown.
     */
    public CartoonStyledDialogFragment setCartoonPic(int imgRes) {
        this.cartoonPic = imgRes;
        return this;
    }
}
