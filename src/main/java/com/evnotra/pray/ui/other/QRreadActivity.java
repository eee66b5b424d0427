/*
 * Reads QR codes with the camera and opens the first web link it finds in a web view, then closes.
 * The camera runs only between onResume and onPause. hasGetResult gates the read callback so only
 * one link is handled. Text that is not a link reopens the gate, and scanning continues.
 */
package com.evnotra.pray.ui.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.evnotra.pray.R;
import com.evnotra.pray.ui.CommonActivity;
import com.evnotra.pray.ui.SimpleBaseActivity;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QRreadActivity extends SimpleBaseActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private QRCodeReaderView mydecoderview;
    private RadioGroup rbSelect;
    /**
     * Set on the first read so that callbacks arriving while the web view starts do not launch it
     * again.
     */
    private boolean hasGetResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, QRreadActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_qrread;
    }

    public void initUI() {
        rbSelect = (RadioGroup) findViewById(R.id.rg_select);
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
    }


    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!hasGetResult) {
            hasGetResult = true;
            Log.d("test2", "onQRCodeRead:" + text);
            if (text.startsWith("http://") || text.startsWith("https://")) {
                CommonActivity.launchWebView(this, text);
                finish();
            } else {
                // Reopens the gate so a later frame can still produce a link.
                hasGetResult = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera starts here and stops in onPause, so it is held only while the screen is in
        // front.
        mydecoderview.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.stopCamera();
    }


    @Override
    public void onClick(View v) {
    }

}
