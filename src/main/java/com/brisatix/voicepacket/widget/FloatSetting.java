/*
 * Builds the settings panel of the floating window. It has a SeekBar of 0 to 10 seconds bound to a
 * delay stored through SPUtils, a switch that posts StopFloatService on the default EventBus, and
 * an entry that launches SplashActivity. The delay is stored in milliseconds and shown in whole
 * seconds. Every progress change writes straight back to SPUtils and updates the label.
 */
package com.brisatix.voicepacket.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.SplashActivity;
import com.brisatix.voicepacket.data.eventbus.StopFloatService;
import com.brisatix.voicepacket.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class FloatSetting extends RelativeLayout {


    private RelativeLayout mContainer;
    private TextView tv_audio_delay_time;
    private SeekBar sb_delay_time;
    private Context mContext;

    public FloatSetting(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public FloatSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public FloatSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatSetting(Context context, AttributeSet attrs, int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        init();
    }
    /**
     * init data
     */
    private void init() {
        mContainer = (RelativeLayout) View.inflate(mContext,R.layout.float_setting_content,this);




        tv_audio_delay_time= (TextView) mContainer.findViewById(R.id.tv_audio_delay_time);
        sb_delay_time= (SeekBar) mContainer.findViewById(R.id.sb_delay_time);
        // A maximum of 10, combined with the multiplication by 1000 below, gives delays from 0 to
        // 10000 ms in whole-second steps.
        sb_delay_time.setMax(10);
        // The stored long is cast to int and then divided by 1000, so 2500 ms shows as 2. A stored
        // 15000 ms labels 15s, while the SeekBar clamps its thumb to 10.
        sb_delay_time.setProgress((int) SPUtils.getFloatVoiceDelayTime()/1000);
        tv_audio_delay_time.setText((int) SPUtils.getFloatVoiceDelayTime()/1000+"s");

        sb_delay_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // setProgress above runs before this listener is attached, so setting up the panel
                // writes nothing back.
                tv_audio_delay_time.setText(seekBar.getProgress()+"s");
                // 1000L keeps the product a long; for example, progress 3 saves 3000.
                SPUtils.setFloatVoiceDelayTime(seekBar.getProgress()*1000L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mContainer.findViewById(R.id.iv_float_swich).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only posts the event; stopping the window is left to its subscriber.
                EventBus.getDefault().post(new StopFloatService("stopFloatSelf"));
            }
        });


        mContainer.findViewById(R.id.tv_enter_app).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window's context is the service's, so the app opens in a task of its own.
                mContext.startActivity(new  Intent(mContext,SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });


    }

}
