/*
 * Shows the first-launch guide as two full-screen image pages inside the inherited tabbed pager,
 * with the tab strip hidden. Paging is driven only by taps: each finger lift advances one page,
 * and a lift on the last page opens the main screen and closes the host activity. geFragment
 * supplies the image page for each position.
 */
package com.evnotra.pray.ui.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.TabPageFragment;
import com.evnotra.pray.ui.other.MainActivity;

public class GuideFragment extends TabPageFragment {


    public GuideFragment() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabs.setVisibility(View.GONE);
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(mPager.getCurrentItem() == adapter.getCount()-1){
                        MainActivity.launch(context);
                        getActivity().finish();
                    }else{
                        mPager.setCurrentItem(mPager.getCurrentItem()+1);
                    }
                }
                // Returning true consumes every touch, so the pager never receives drag events and
                // cannot be swiped; only the ACTION_UP branch above moves it.
                return true;
            }
        });
    }

    @Override
    public String[] getTitles() {
        return new String[]{"",""};
    }

    @Override
    protected Fragment geFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = GuideImageFragment.newInstance(R.mipmap.guide_img_01);
                break;
            case 1:
                fragment = GuideImageFragment.newInstance(R.mipmap.guide_img_02);
                break;
        }
        return fragment;
    }


}
