/*
 * Shows a splash layout, then after two seconds opens StartActivity and finishes itself. The
 * delayed message is delivered by a static Handler that holds only a weak reference to the
 * activity. If the activity is gone, finishing or destroyed when the message arrives, the handler
 * drops all pending messages instead of navigating.
 */
package cn.jaltavel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import cn.jaltavel.mall.R;
import cn.jaltavel.mall.utils.DateUtil;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    public static final int HANDLER_GOTO_MAIN = 0x1;

    private Handler mHandler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Delay is 2 × 1000 = 2000 ms.
        mHandler.sendEmptyMessageDelayed(HANDLER_GOTO_MAIN, 2 * DateUtil.SECONDS_MILLIS);
    }


    private void goMain() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in StartActivity does
        // not return here.
        finish();
    }

    @SuppressLint("HandlerLeak")
    static class SplashHandler extends Handler {
        /**
         * A weak reference lets the activity be garbage-collected while the delayed message is
         * still queued.
         */
        final WeakReference<SplashActivity> mOuter;

        SplashHandler(SplashActivity outer) {
            mOuter = new WeakReference<SplashActivity>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity outer = mOuter.get();
            // isDestroyed exists only from API 17, so it is checked only when SDK_INT is above
            // JELLY_BEAN (16).
            if (outer == null || outer.isFinishing()
                    || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && outer.isDestroyed())) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case HANDLER_GOTO_MAIN: {
                    outer.goMain();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
