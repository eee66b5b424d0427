/*
 * Displays one guide image, chosen by resource id, as the background of its single image view.
 */
package com.evnotra.pray.ui.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.SimpleBaseFragment;

public class GuideImageFragment extends SimpleBaseFragment {

    /**
     * Filled from the arguments in onViewCreated and stays 0 until then.
     */
    int imageId;


    /**
     * The no-argument constructor lets the framework recreate the fragment; callers use
     * newInstance so the arguments exist.
     */
    public GuideImageFragment() {
    }

    @BindView(R.id.iv) ImageView iv;

    /**
     * imageId travels in the arguments, which a recreated fragment gets back, and is read in
     * onViewCreated.
     */
    public static GuideImageFragment newInstance(int imageId) {
        GuideImageFragment fragment = new GuideImageFragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide_image;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is set only when the fragment came from newInstance.
        imageId = getArguments().getInt("imageId");
        iv.setBackgroundResource(imageId);
    }
}
