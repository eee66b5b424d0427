/*
 * Builds a two-button message dialog that is configured through chained setters before it is
 * shown. Each text has a String form and a resource-id form; setting one clears the other, and
 * getText prefers a non-zero resource id. onCreateView inflates the layout and initUI applies the
 * stored values once, so setter calls made after the view exists do not change what is shown.
 * Either button dismisses the dialog and then tells the listener which side was pressed.
 */
package com.evnotra.pray.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.pray.R;

public class CommonDialogFragment extends CartoonStyledDialogFragment {

	// Attributes
	private String title = "";
	private int titleTextColorRes;
	private int titleTextColor;
	private CharSequence message ="";
	/**
	 * A null or empty left text hides the left button in initUI.
	 */
	private String leftButtonText = "取消";// 左边的按钮，默认为“取消”
	private int leftTextColor;
	private int leftTextColorRes;
	private String rightButtonText = "确定";// 右边的按钮，默认为“确定”
	private int rightTextColor;
	private int rightTextColorRes;
	private String dialogImgRes = "";

	/**
	 * Zero means no resource, and getText then falls back to the matching String field.
	 */
	private int titleRes = 0;
	private int messageRes = 0;
	private int leftButtonTextRes = 0;
	private int rightButtonTextRes = 0;
	private int margin = 0;

	
	// Fields
	private boolean hasLeftTextColorSeted = false;
	/**
	 * Colors are applied only when their flag is true; otherwise the views keep the colors from
	 * the layout.
	 */
	private boolean hasRightTextColorSeted = false;
	private boolean hasTitleTextColorSeted = false;
	/**
	 * When true, initUI hides the message view and does not set its text.
	 */
	private boolean showImgContent = false;
	private onDialogButtonClickListener clickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_common, container, false);

		initUI(inflater.getContext(), view);

		return view;
	}

	/**
	 * 设置对话框的标题
	 *
	 * @param title
	 *            标题的文字
	 */
	public CommonDialogFragment setTitle(String title) {
		this.title = title;
		this.titleRes = 0;
		return this;
	}
	
	/**
	 * Example: setTitle("A") followed by setTitle(R.string.x) leaves title empty and shows the
	 * resource text.
	 */
	public CommonDialogFragment setTitle(int titleRes) {
		this.titleRes = titleRes;
		this.title = "";
		return this;
	}
	
	/**
	 * 设置对话框的标题色值
	 * 
	 * @param titleTextColor
	 *            标题的文字色值
	 */
	public CommonDialogFragment setTitleTextColor(int titleTextColor) {
		hasTitleTextColorSeted = true;
		this.titleTextColor = titleTextColor;
		return this;
	}

	/**
	 * 设置对话框的主体内容
	 * 
	 * @param message
	 *            对话框的主体内容
	 */
	public CommonDialogFragment setMessage(CharSequence message) {
		this.messageRes = 0;
		this.message = message;
		return this;
	}

	/**
	 * 设置对话框的主体内容
	 * 
	 * @param messageRes
	 *            对话框的主体内容
	 */
	public CommonDialogFragment setMessage(int messageRes) {
		this.messageRes = messageRes;
		this.message = "";
		return this;
	}
	
	/**
	 * Returns the resource string when textRes is non-zero, otherwise defaultText unchanged, which
	 * may be empty.
	 */
	private CharSequence getText(Context context, CharSequence defaultText, int textRes) {
		if (textRes != 0) {
			return context.getString(textRes);
		} else {
			return defaultText;
		}
	}


	private void initUI(Context context, View view) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		CharSequence titleText = getText(context, title, titleRes);
		tv_title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
		tv_title.setText(titleText);
		if(hasTitleTextColorSeted){
			// A non-zero color resource id wins over the raw color value.
			tv_title.setTextColor(titleTextColorRes == 0 ? titleTextColor : getResources().getColor(titleTextColorRes));
		}
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		if(showImgContent){
			tv_content.setVisibility(View.GONE);
		}else{
			tv_content.setVisibility(View.VISIBLE);
		 tv_content.setText(getText(context, message, messageRes));
		}
		// right of dialog
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		if(hasRightTextColorSeted){
			tv_right.setTextColor(rightTextColorRes == 0 ? rightTextColor : getResources().getColor(rightTextColorRes));
		}
		
		tv_right.setText(getText(context, rightButtonText, rightButtonTextRes));
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 默认操作：点击后关闭对话框
				dismiss();

				// dismiss runs before the listener, so the callback receives a dialog that is
				// already closing; isLeft is false for this button.
				if (clickListener != null) {
					clickListener.onButtonClick(CommonDialogFragment.this, false);
				}
			}
		});

		// left of dialog
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		if(hasLeftTextColorSeted){
			tv_left.setTextColor(leftTextColorRes == 0 ? leftTextColor : getResources().getColor(leftTextColorRes));
		}
		CharSequence leftText = getText(context, leftButtonText, leftButtonTextRes);
		// With no left text, the right button stands alone and takes the middle background instead
		// of the right-edge one.
		if (TextUtils.isEmpty(leftText)) {
			tv_left.setVisibility(View.GONE);
			tv_right.setBackgroundResource(R.drawable.login_button_middle);
		} else {
			tv_left.setVisibility(View.VISIBLE);
			tv_right.setBackgroundResource(R.drawable.login_button_right);
		}
		tv_left.setText(leftText);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 默认操作：点击后关闭对话框
				dismiss();

				if (clickListener != null) {
					clickListener.onButtonClick(CommonDialogFragment.this, true);
				}
			}
		});
	
	}

	/**
	 * 对话框左边的按钮
	 *
	 * @param leftButtonText
	 *            对话框左边的按钮的文字，默认为“取消”
	 */
	public CommonDialogFragment setLeftButtonText(String leftButtonText) {
		this.leftButtonTextRes = 0;
		this.leftButtonText = leftButtonText;
		return this;
	}
	
	/**
	 * 对话框左边的按钮
	 *
	 * @param leftButtonTextRes
	 *            对话框左边的按钮的文字，默认为“取消”
	 */
	public CommonDialogFragment setLeftButtonText(int leftButtonTextRes) {
		// Clears leftButtonText, so passing 0 leaves the left text empty, which hides the button.
		this.leftButtonTextRes = leftButtonTextRes;
		this.leftButtonText = "";
		return this;
	}

	/**
	 * 对话框右边的按钮
	 *
	 * @param rightButtonText
	 *            对话框右边的按钮的文字，默认为“确定”
	 */
	public CommonDialogFragment setRightButtonText(String rightButtonText) {
		this.rightButtonTextRes = 0;
		this.rightButtonText = rightButtonText;
		return this;
	}

	
	/**
	 * Unlike the other setters this one does not chain; it works any time before a button is
	 * pressed, because clicks read the field.
	 */
	public void setOnDialogButtonClickListener(onDialogButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Narrows the return type so setCartoonPic can sit in the same setter chain.
	 */
	@Override
	public CommonDialogFragment setCartoonPic(int imgRes) {
		super.setCartoonPic(imgRes);
		return this;
	}

	/**
	 * isLeft is true for the left button and false for the right.
	 */
	public interface onDialogButtonClickListener {
		void onButtonClick(CommonDialogFragment dialog, boolean isLeft);
	}

}
