package com.evnotra.pray.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 支付方式选择
 * One radio button per pay type: 1 微信支付, 2 支付宝. All are shown until
 * setNeedShowPayTypes narrows them to a comma-separated list such as "1,2".
 */
public class PaymentOptionView extends RadioGroup {
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;

    private RadioButton rbWeChat;
    private RadioButton rbAlipay;

    public PaymentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        rbWeChat = addOption(PAY_TYPE_WECHAT, "微信支付");
        rbAlipay = addOption(PAY_TYPE_ALIPAY, "支付宝");
    }

    // The pay type is the button's id, so getCheckedRadioButtonId() is the chosen type.
    private RadioButton addOption(int payType, String text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(payType);
        button.setText(text);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * Shows only the listed types and selects the first of them.
     */
    public void setNeedShowPayTypes(String payTypes) {
        rbWeChat.setVisibility(GONE);
        rbAlipay.setVisibility(GONE);
        int firstType = 0;
        for (String type : payTypes.split(",")) {
            type = type.trim();
            RadioButton button = null;
            if (TextUtils.equals(type, String.valueOf(PAY_TYPE_WECHAT))) {
                button = rbWeChat;
            } else if (TextUtils.equals(type, String.valueOf(PAY_TYPE_ALIPAY))) {
                button = rbAlipay;
            }
            if (button != null) {
                button.setVisibility(VISIBLE);
                if (firstType == 0) {
                    firstType = button.getId();
                }
            }
        }
        setPayType(firstType);
    }

    /**
     * 1：微信支付，2：支付宝；0 when none is chosen.
     */
    public int getPayType() {
        int checkedId = getCheckedRadioButtonId();
        return checkedId == NO_ID ? 0 : checkedId;
    }

    public void setPayType(int payType) {
        if (payType == PAY_TYPE_WECHAT || payType == PAY_TYPE_ALIPAY) {
            check(payType);
        } else {
            clearCheck();
        }
    }
}
