package com.brisatix.voicepacket;

import android.os.Bundle;
import android.view.View;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.data.PlaydeatalData;
import com.brisatix.voicepacket.data.eventbus.NotifyPlayDetal;

import org.greenrobot.eventbus.EventBus;

/**
 * The "more" choices for the "mypaly" clip of a playlist: share, remove from this playlist, add to
 * a playlist, or cancel. The choice is posted as NotifyPlayDetal for the detail screen.
 */
public class MypalyModalCancel extends BaseActivity implements View.OnClickListener {
    private PlaydeatalData.DataBean.ListBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypaly_modal);
        mData = (PlaydeatalData.DataBean.ListBean) getIntent().getSerializableExtra("mypaly");
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_remove).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                EventBus.getDefault().post(new NotifyPlayDetal("share", mData));
                break;
            case R.id.tv_remove:
                EventBus.getDefault().post(new NotifyPlayDetal("remove", mData));
                break;
            case R.id.tv_add:
                EventBus.getDefault().post(new NotifyPlayDetal("collect", mData));
                break;
        }
        finish();
    }
}
