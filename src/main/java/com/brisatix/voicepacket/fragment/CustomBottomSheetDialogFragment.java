/*
 * The sheet inflates the share layout and routes each of its three rows to share with a package
 * name. share checks that the app is installed through its launcher intent before sending a
 * plain-text ACTION_SEND pinned to that package. The bean, callback and lock flag come only
 * through non-default constructors, which the suppressed ValidFragment lint check would otherwise
 * flag.
 */
package com.brisatix.voicepacket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.R;
import com.brisatix.voicepacket.data.PlaydeatalData;

/**
 * Share sheet for a ShareBean: WeChat, QQ or Weibo through the target app's share intent. A target
 * that is not installed gives a toast and the callback hears false; a share handed to the target
 * app reports true. With isLock the sheet says the share unlocks the item.
 */
@SuppressLint("ValidFragment")
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private PlaydeatalData.DataBean.ShareBean mShareBean;
    private ShareCallBack mCallBack;
    private boolean isLock;

    @SuppressLint("ValidFragment")
    public CustomBottomSheetDialogFragment(PlaydeatalData.DataBean.ShareBean shareBean) {
        // With the one-argument form there is no callback and no unlock wording, so share results
        // are reported to no one.
        this(shareBean, null, false);
    }

    @SuppressLint("ValidFragment")
    public CustomBottomSheetDialogFragment(PlaydeatalData.DataBean.ShareBean shareBean, ShareCallBack callBack, boolean isLock) {
        mShareBean = shareBean;
        mCallBack = callBack;
        this.isLock = isLock;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_share, container, false);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(isLock ? "分享后解锁" : "分享到");
        view.findViewById(R.id.ll_sharewx).setOnClickListener(this);
        view.findViewById(R.id.ll_shareqq).setOnClickListener(this);
        view.findViewById(R.id.ll_sharewb).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three share rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.ll_sharewx:
                share("com.tencent.mm");
                break;
            case R.id.ll_shareqq:
                share("com.tencent.mobileqq");
                break;
            case R.id.ll_sharewb:
                share("com.sina.weibo");
                break;
        }
    }

    private void share(String pkgName) {
        // A package counts as installed only when it has a launcher intent; one installed without
        // a launcher activity takes the toast path.
        boolean installed = getContext().getPackageManager().getLaunchIntentForPackage(pkgName) != null;
        if (installed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(pkgName);
            intent.setType("text/plain");
            // Without a bean, the intent goes out with no subject and no text.
            if (mShareBean != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, mShareBean.getTitle());
                // The text is the description, a space, then the H5 link: desc "Funny" and url "u"
                // give "Funny u". A null field shows as the word null through string
                // concatenation.
                intent.putExtra(Intent.EXTRA_TEXT, mShareBean.getDesc() + " " + mShareBean.getH5_url());
            }
            startActivity(intent);
            // The sheet closes only after the intent is handed off; on the toast path it stays
            // open so the user can pick another target.
            dismiss();
        } else {
            Toast.makeText(getContext().getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
        }
        // The callback hears the result of the install check, not whether the user finished
        // sharing in the target app.
        if (mCallBack != null) {
            mCallBack.shareSuccess(installed);
        }
    }

    public interface ShareCallBack {
        void shareSuccess(boolean isSuccess);
    }
}
