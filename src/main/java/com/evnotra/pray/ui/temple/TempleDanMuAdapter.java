/*
 * Renders each Dynamic record as a row with an avatar, a text line and a tap that opens the
 * record's link in a web view. The adapter binds its own two fields to whichever row is being
 * filled, so ivHead and tv refer to the current row only during getItemView.
 */
package com.evnotra.pray.ui.temple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.BlessAppEntity;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.SimpleBaseAdapter;
import com.evnotra.pray.utils.ImageLoaderHelper;
import com.evnotra.pray.view.CircleImageView;

import java.util.List;

public class TempleDanMuAdapter extends SimpleBaseAdapter<BlessAppEntity.Dynamic> {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv)
    TextView tv;

    public TempleDanMuAdapter(Context context, List<BlessAppEntity.Dynamic> datas) {
        super(context, datas);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.adapter_temple;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder, ViewGroup parent, final BlessAppEntity.Dynamic model) {
        // Rebinds the shared fields to this row each call; reading them outside this method would
        // hit whichever row was bound last.
        ButterKnife.bind(this, convertView);

        ImageLoaderHelper.loadAndDisplay(model.getImage(), null, ivHead, false);
        tv.setText(model.getText());
        // A new listener is set on every bind so a recycled row opens the link of the record it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonActivity.launchWebView(context, model.getLink());
            }
        });
        return convertView;
    }


}
