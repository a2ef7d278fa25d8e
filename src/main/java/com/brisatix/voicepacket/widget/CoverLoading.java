/*
 * A LinearLayout built in code: a hint TextView above a reload TextView, centred on a white
 * background. setResult drives the cover and both views from one LoadingResult. A reload tap
 * switches back to LOADING before calling the listener.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Covers a page while it loads: a message while LOADING, gone on SUCCESS, a message with a reload
 * control on FAIL, and an empty message on NULL. It takes the taps, so the page below waits.
 */
public class CoverLoading extends LinearLayout {
    private TextView tv_hint;
    private TextView tv_reload;
    private ReloadListener mListener;

    public CoverLoading(Context context) {
        this(context, null);
    }

    public CoverLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        tv_hint = new TextView(context);
        tv_hint.setTextColor(0xFF333333);
        addView(tv_hint);
        tv_reload = new TextView(context);
        tv_reload.setText("点击重新加载");
        tv_reload.setTextColor(0xFFFFFFFF);
        tv_reload.setBackgroundColor(0xFF2BA7FF);
        tv_reload.setPadding(30, 15, 30, 15);
        tv_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the cover stays on FAIL.
                if (mListener != null) {
                    // Switching to LOADING first hides the reload control and shows the loading
                    // text while the listener starts the new load.
                    setResult(LoadingResult.LOADING);
                    mListener.onReloadClicked();
                }
            }
        });
        addView(tv_reload);
    }

    public void setOnReloadClickListener(ReloadListener listener) {
        mListener = listener;
    }

    public void setResult(LoadingResult result) {
        // SUCCESS hides the whole cover; every other result shows it.
        setVisibility(result == LoadingResult.SUCCESS ? GONE : VISIBLE);
        tv_reload.setVisibility(result == LoadingResult.FAIL ? VISIBLE : GONE);
        switch (result) {
            case LOADING:
                tv_hint.setText("加载中...");
                break;
            case FAIL:
                tv_hint.setText("加载失败");
                break;
            case NULL:
                tv_hint.setText("暂无内容");
                break;
            // SUCCESS leaves the last hint text in place, unseen because the cover is gone.
            default:
                break;
        }
    }

    public enum LoadingResult {
        LOADING, SUCCESS, FAIL, NULL
    }

    public interface ReloadListener {
        void onReloadClicked();
    }
}
