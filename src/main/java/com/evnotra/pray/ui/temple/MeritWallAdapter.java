/*
 * Adapts donation entries to rows showing a date, a donor name and an amount, reusing each row's
 * inflated views through a ViewHolder stored as the row's tag.
 */
package com.evnotra.pray.ui.temple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.pray.R;
import com.evnotra.pray.entity.VirtueEntity;
import com.evnotra.pray.ui.AbsListAdapter;
import com.evnotra.pray.utils.DateUtil;
import com.evnotra.pray.utils.StringUtils;

import java.util.List;

public class MeritWallAdapter extends AbsListAdapter<VirtueEntity.Item> {

	private Context mContext;

	public MeritWallAdapter(Context context, List<VirtueEntity.Item> list) {
		super(context, list);
		mContext = context;
	}

	static class ViewHolder {
		TextView tvDate;
		TextView tvName;
		TextView tvTotalFee;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VirtueEntity.Item data = listData.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false applies the list's layout params
			// without adding the row; the holder then caches the three text views so recycled rows
			// skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.merit_wall_item, parent,false);
			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTotalFee = (TextView) convertView
					.findViewById(R.id.tv_total_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvDate.setText(DateUtil.formatDate(
				(data.date * 1000L), "yyyy-MM-dd"));
		holder.tvName.setText(data.username);
		holder.tvTotalFee.setText(StringUtils
				.formatFen(data.donate_money) + "元");
		return convertView;
	}
}
