/*
 * Shows an error message passed in through the host activity's "error" intent extra, and lets the
 * user either go back or share the message to QQ. To share, save2Album first renders the message
 * view into a bitmap and saves it as a picture. If that returns a path, the image is shared;
 * otherwise the plain text is shared. save2Album is static and takes any view, so it does not
 * depend on this fragment's state.
 */
package com.evnotra.pray.ui.other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.tencent.qq.QQ;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.SimpleBaseFragment;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.ImageSaver;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class ErrorInfoFragment extends SimpleBaseFragment {

    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads from the hosting activity's intent, so the fragment expects to live in an activity
        // started with this extra; a missing extra gives null, which setText shows as empty text.
        String error = getActivity().getIntent().getStringExtra("error");
        tvErrorInfo.setText(error);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_error_info;
    }

    @OnClick({R.id.btn_back, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.tv_share:
                String imagePath = save2Album(tvErrorInfo);
                // An empty or null path means the image was not saved, so the share falls back to
                // the message text itself.
                if (TextUtils.isEmpty(imagePath)) {
                    ShareCrazy.showShare(getActivity(), QQ.NAME, "", "", "", tvErrorInfo.getText().toString(), "");
                } else {
                    ShareCrazy.showShare(getActivity(), QQ.NAME, "", "", "", "", imagePath);
                }
                break;
        }
    }

    /**
     * Draws the view off-screen at full screen width and whatever height its content needs, then
     * saves it and returns the path from ImageSaver. For example, on a screen 1080 px wide the
     * bitmap is 1080 px wide and as tall as the wrapped text.
     */
    public static String save2Album(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure so that draw uses the new measured size rather than the
        // view's on-screen bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        String imagePath = ImageSaver.saveBitmapToPictures(view.getContext(), bitmap,
                DateTime.now(TimeZone.getDefault()).toString() + "_error.png");
        // The pixels are freed once saved; requestLayout then lets the view return to its
        // on-screen size after the manual measure and layout.
        bitmap.recycle();
        view.requestLayout();
        return imagePath;
    }

}
