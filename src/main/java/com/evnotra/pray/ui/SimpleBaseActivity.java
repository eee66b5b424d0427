/*
 * Base activity for screens. onCreate registers the activity on a shared activity stack, inflates
 * the layout that subclasses return from getLayoutResouce, and binds annotated views. onResume and
 * onPause report to the analytics agent, and onDestroy unregisters the activity and unbinds its
 * views. Helper methods wire a common top bar's back and right buttons.
 */
package com.evnotra.pray.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evnotra.pray.R;
import com.evnotra.pray.utils.ActivityStack;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class SimpleBaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getClass().getSimpleName());
        // Pushed here and removed in onDestroy, so the stack holds activities that are still
        // alive.
        ActivityStack.getInstance().push(this);

        setContentView(getLayoutResouce());
        // Must follow setContentView, because binding looks views up in the inflated layout.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    protected abstract int getLayoutResouce();

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        Logger.d(getClass().getSimpleName());

        // unbinder stays null if onCreate never reached bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Call after setContentView; buttons missing from the layout are skipped. Back runs
     * onBackPressed, and the right button goes to this activity's onClick, which subclasses
     * override.
     */
    public void setTopBar() {
        View backView = findViewById(R.id.btn_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View complete = findViewById(R.id.btn_title_right);
        if (complete != null) {
            complete.setOnClickListener(this);
        }
    }

    //设置标题
    public void setTopBarTitle(String txt) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(txt);
        }
    }

    protected int getTopColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    /**
     * Empty default handler for the right top-bar button.
     */
    @Override
    public void onClick(View view) {

    }
}
