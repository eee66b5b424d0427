package com.evnotra.pray.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment. It keeps the attached context, inflates getLayoutResource() and binds ButterKnife
 * views to the inflated layout; the bindings are cleared again in onDestroy, after the subclass's
 * own onDestroy has used them.
 */
public abstract class SimpleBaseFragment extends Fragment {

    protected Context context;

    private Unbinder unbinder;

    public SimpleBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        // ButterKnife looks up the subclass's _ViewBinding class, so the @BindView fields are set
        // before onViewCreated runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int getLayoutResource();
}
