/*
 * Lets the user type or pick a donation amount over a scaled background image and pay it through
 * WXPayManager, then reacts to the payment result delivered as a local broadcast. onCreate builds
 * the pay manager, lays out the views and registers PayResultReceiver, which onDestroy
 * unregisters. A successful result shows a confirmation dialog whose dismissal sends a local
 * broadcast and closes the activity. The preset buttons fill the amount field and highlight the
 * chosen one.
 */
package com.evnotra.pray.ui.temple;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.evnotra.pray.utils.AppInfoUtil;
import com.evnotra.pray.utils.DensityUtil;
import com.evnotra.pray.utils.StringUtils;
import com.evnotra.pray.utils.ToastUtils;
import com.evnotra.pray.wxapi.WXPayEntryActivity;
import com.evnotra.pray.wxpay.WXPayManager;

import java.util.Random;

public class SongZiLingMiaoActivity extends SimpleBaseActivity {

	private EditText etCount;

	private WXPayManager weChatPayHelper;
	private PayResultReceiver payResultReceiver;

	private RelativeLayout rl_container;
	/**
	 * Holds the preset amount buttons; initTv resets the background of every child.
	 */
	@BindView(R.id.ll_price) LinearLayout llPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weChatPayHelper = new WXPayManager(this);
		initUI();
		setBackGround();
		registerCloseReceiver();
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_song_zi_ling_miao;
	}

	/**
	 * Sizes rl_container as MATCH_PARENT wide and as tall as the background image scaled to the
	 * screen width, using the image bounds only.
	 */
	private void setBackGround() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.mipmap.childtemple_donation_container, options);
		int screenWidth = DensityUtil.getScreenWidth();
		float proportion = (float)screenWidth / (float) options.outWidth;
		int bgHeight =(int)(options.outHeight*proportion);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bgHeight);
		rl_container.setLayoutParams(containerParams);
	}

	private void registerCloseReceiver() {
		payResultReceiver = new PayResultReceiver();
		// Listens only for the WXPayEntryActivity.RECIVE action on the app-local broadcast
		// manager.
		IntentFilter filter = new IntentFilter(WXPayEntryActivity.RECIVE);
		LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, filter);
	}

	public void initUI() {
		setTopBarTitle("送子灵庙");

		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		etCount = (EditText) findViewById(R.id.et_count);
		setMargin();

		etCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				int dotIndex = content.indexOf(".");
				// 小数点后最多保留两位
				if (dotIndex > 0 && content.length() - dotIndex - 1 > 2) {
					s.delete(dotIndex + 3, dotIndex + 4);
				}
			}
		});
		// The keyboard is requested for the amount field 500 ms after initUI, not immediately.
		etCount.postDelayed(new Runnable() {

			@Override
			public void run() {
				AppInfoUtil.showSoftInput(etCount, SongZiLingMiaoActivity.this);
			}
		}, 500);
	}

	private void setMargin() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.mipmap.childtemple_donation_container, options);
		int screenWidth = DensityUtil.getScreenWidth();
		// With a 750-px-wide image on a 1080-px screen, proportion is 1.44, so the field sits
		// (int)(405×1.44) = 583 px down and (int)(245×1.44) = 352 px in.
		float proportion = (float)screenWidth / (float) options.outWidth;
		int bgHeight =(int)(options.outHeight*proportion);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(screenWidth,bgHeight);
		rl_container.setLayoutParams(relativeParams);
		RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams)etCount.getLayoutParams();
		// 按背景图的缩放比例定位输入框
		int topMargin = (int) (405f*proportion);
		int leftMargin = (int) (245f*proportion);
		editParams.topMargin = topMargin;
		editParams.leftMargin = leftMargin;
		// requestLayout makes the new margins take effect, since the existing params object was
		// edited in place.
		etCount.requestLayout();
	}

	/**
	 * The amount is converted to hundredths and rounded, so "6.5" gives 650 and "4.99" gives 499.
	 * Anything under 0.005, or unparsable, becomes 0 and is rejected.
	 */
	public void doCrazyPay(View view) {
		String countStr = etCount.getText().toString();
		float money = StringUtils.parseFloatOrDefault(countStr, 0);
		int feeAmount = Math.round(money* 100);
		if (feeAmount > 0){
			weChatPayHelper.pay("activityId", "送子灵庙", feeAmount);
		}else{
			ToastUtils.showToast("请输入正确的金额!");
		}
	}

	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to -5 for the code and 0 for the source, so such broadcasts
			// do nothing; only payFrom 3 is handled, and codes other than 0, -2 and -1 are
			// ignored.
			int errcode = intent.getIntExtra("payErrCode", -5);
			String errMes = intent.getStringExtra("payErrStr");
			int from = intent.getIntExtra("payFrom", 0);
			if (from == 3) {
				if (errcode == 0) {
					showSuccesDialog();
				} else if (errcode == -2) {
					ToastUtils.showToast("用户取消!");
				} else if (errcode == -1) {
					ToastUtils.showToast("支付发生错误!" + errMes);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		
		// Unregisters the receiver registered in onCreate so it no longer holds this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
		
		super.onDestroy();
	}

	private void showSuccesDialog() {
		// Posting through etCount runs the dialog code on the main thread in a later message.
		etCount.post(new Runnable() {
			
			@Override
			public void run() {
				final Dialog dialog = new Dialog(SongZiLingMiaoActivity.this, R.style.dialog_transparet);
				dialog.setContentView(R.layout.l_szlm_dialog);
				dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				// Any dismissal, by the confirm button or otherwise, sends the local broadcast and
				// finishes the activity.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						LocalBroadcastManager.getInstance(SongZiLingMiaoActivity.this).sendBroadcast(new Intent(""));
						SongZiLingMiaoActivity.this.finish();
					}
				});
				dialog.show();
			}
		});
	}

	@OnClick({R.id.tv_random, R.id.tv_6_66, R.id.tv_20_00, R.id.tv_66_00, R.id.tv_88_00,R.id.btn_back})
	public void onViewClicked(View view) {
		// Every preset first loses its highlight; after the switch the clicked view gets
		// shape_pressed, except the back button.
		initTv();
		switch (view.getId()) {
			case R.id.tv_random:
				// nextInt(19) gives 0 to 18, so the random amount runs from 1.88 to 19.88.
				etCount.setText((new Random().nextInt(19) + 1) + ".88");
				// Moving the cursor to the end lets the user keep typing after the filled value.
				etCount.setSelection(etCount.length());
				break;
			case R.id.tv_6_66:
				etCount.setText("6.66");
				etCount.setSelection(etCount.length());
				break;
			case R.id.tv_20_00:
				etCount.setText("20.00");
				etCount.setSelection(etCount.length());
				break;
			case R.id.tv_66_00:
				etCount.setText("66.00");
				etCount.setSelection(etCount.length());
				break;
			case R.id.tv_88_00:
				etCount.setText("88.00");
				etCount.setSelection(etCount.length());
				break;
			case R.id.btn_back:
				finish();
				break;
		}
		if(view.getId() != R.id.btn_back){
			view.setBackgroundResource(R.drawable.shape_pressed);
		}

	}
	private void initTv() {
		for(int i = 0;i<llPrice.getChildCount();i++){
			llPrice.getChildAt(i).setBackgroundResource(R.drawable.shape_normal);
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context,SongZiLingMiaoActivity.class);
		context.startActivity(intent);
	}
}
