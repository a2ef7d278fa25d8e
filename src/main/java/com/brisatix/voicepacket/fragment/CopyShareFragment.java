/*
 * Bottom sheet offering three share targets and a seek bar for the voice delay. The bar reads and
 * writes SPUtils' delay, which is stored in milliseconds and shown in whole seconds from 0 to 10.
 * Tapping a target first handles the current audio, if there is one: it posts a stop event and
 * then a delayed replay event on EventBus, and reports a share callback. It then launches the
 * chosen app by package name, or shows a toast when the app cannot be launched.
 */
package com.brisatix.voicepacket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.TempData;
import com.brisatix.voicepacket.data.eventbus.PlayerServiceData;
import com.brisatix.voicepacket.utils.SPUtils;
import com.brisatix.voicepacket.utils.ShareCollectCallBackUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享复制和延时时间fragment
 */

@SuppressLint("ValidFragment")
public class CopyShareFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Bound in initView; the seek bar listener keeps this label in step with the bar.
     */
    private TextView tv_audio_delay_time;
    private SeekBar sb_delay_time;

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public CopyShareFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_copyshare, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        View ll_sharewx = view.findViewById(R.id.ll_sharewx);
        View ll_shareqq = view.findViewById(R.id.ll_shareqq);
        View ll_sharewb = view.findViewById(R.id.ll_sharewb);
        tv_audio_delay_time = (TextView) view.findViewById(R.id.tv_audio_delay_time);
        sb_delay_time = (SeekBar) view.findViewById(R.id.sb_delay_time);

        // Bar range is 0 to 10 seconds, one step per second.
        sb_delay_time.setMax(10);
        // The cast applies to the stored millisecond value before integer division, so 3500 ms
        // becomes progress 3 and label "3s".
        sb_delay_time.setProgress((int) SPUtils.getVoiceDelayTime() / 1000);
        tv_audio_delay_time.setText((int) SPUtils.getVoiceDelayTime() / 1000 + "s");
        // The listener is attached after the initial setProgress, so opening the sheet does not
        // write the stored delay back.
        sb_delay_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_audio_delay_time.setText(seekBar.getProgress() + "s");
                // Saved as milliseconds on every step while dragging, e.g. progress 4 stores 4000.
                SPUtils.setVoiceDelayTime(seekBar.getProgress() * 1000L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ll_sharewx.setOnClickListener(this);
        ll_shareqq.setOnClickListener(this);
        ll_sharewb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Runs for all three targets and before the app launch; it is skipped entirely when no
        // audio is current.
        if (TempData.AudioData != null) {
            // 4: stop the current audio, 1: play it again with the delay
            EventBus.getDefault().post(new PlayerServiceData(4, "stop"));
            EventBus.getDefault().post(new PlayerServiceData(1, TempData.AudioData.getUrl(), "delay", false));
            ShareCollectCallBackUtils.shareCallBack(TempData.AudioData.getId(), "1");
        }
        // Clicks from any other view id launch nothing.
        switch (view.getId()) {
            case R.id.ll_sharewb:
                share("com.sina.weibo");
                break;
            case R.id.ll_shareqq:
                share("com.tencent.mobileqq");
                break;
            case R.id.ll_sharewx:
                share("com.tencent.mm");
                break;
        }
    }

    private void share(String pkgName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity; that case falls through to the toast.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.putExtra("name", "Sample User");
            intent.putExtra("birthday", "1990-1-1");
            startActivity(intent);
        } else {
            Toast.makeText(getContext().getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
        }
    }
}
