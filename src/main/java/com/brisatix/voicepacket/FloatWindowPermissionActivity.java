/*
 * Explains that the floating window needs overlay permission and sends the user to the system
 * permission page. It then starts FloatWindowService once the user comes back with permission
 * granted. The hint text carries a red, tappable link on its closing guide phrase; the settings
 * button opens the page through PermissionPageUtils, and the other controls just close the screen.
 * On return, onRestart and onActivityResult check the permission on M and later, then either start
 * the service or report the denial before closing the screen.
 */
package com.brisatix.voicepacket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisatix.voicepacket.base.BaseActivity;
import com.brisatix.voicepacket.utils.PermissionPageUtils;

public class FloatWindowPermissionActivity extends BaseActivity {

    private TextView tv_iknow;
    private TextView tv_go2set;
    private TextView tv_float_hint;
    private ImageView iv_p_grey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_permission);
        initView();
    }

    private void initView() {

        tv_iknow = (TextView) findViewById(R.id.tv_iknow);
        tv_go2set = (TextView) findViewById(R.id.tv_go2set);
        tv_float_hint = (TextView) findViewById(R.id.tv_float_hint);
        iv_p_grey = (ImageView) findViewById(R.id.iv_p_grey);

        String full_msg = "使用语音包还需要开启悬浮窗，请点击下方“设置”按钮，在弹出的系统权限界面中找到“悬浮窗”权限并开启，" +
                "若遇到问题，请进入悬浮窗攻略";
        SpannableString ss = new SpannableString(full_msg);
        // Both spans run from the last occurrence of the closing guide phrase to the end of that
        // phrase, which is also the end of the message, so only that phrase is red and tappable.
        ss.setSpan(new URLSpan("http://m.guide.example/help/Suspension.html"), full_msg.lastIndexOf("悬浮窗攻略"), full_msg.lastIndexOf("攻略")+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xffff0000), full_msg.lastIndexOf("悬浮窗攻略"), full_msg.lastIndexOf("攻略")+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_float_hint.setText(ss);

        // Without LinkMovementMethod the URLSpan would still be drawn, but taps would not open it.
        tv_float_hint.setMovementMethod(LinkMovementMethod.getInstance());

        tv_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_go2set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getThis());
                // Coming back to this screen from the permission page triggers onRestart, which
                // checks the permission.
                permissionPageUtils.jumpPermissionPage();

            }
        });

        iv_p_grey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed instead of
        // passing to views behind it.
        findViewById(R.id.ll_interupt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. Overlay permission can be checked only from M on, so
        // earlier versions just close the screen here without starting the service.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    createWindow();
                    finish();
                } else {
                    Toast.makeText(this, "悬浮窗权限已被拒绝", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    private void createWindow() {
        Intent intent = new Intent(getThis(), FloatWindowService.class);
        startService(intent);
    }

    /**
     * Starts FloatWindowService and finishes; on M and later only when overlay permission is now
     * granted, and otherwise it reports the denial.
     */
    @Override
    protected void onRestart() {
        //回到前台
        super.onRestart();
        // Settings.canDrawOverlays exists from M; below that no runtime check is made and the
        // service is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(this,FloatWindowService.class);
                startService(intent);
                finish();
            }else{
                Toast.makeText(this, "悬浮窗权限已被拒绝", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else{
            Intent intent = new Intent(this,FloatWindowService.class);
            startService(intent);
            finish();
        }
    }
}
