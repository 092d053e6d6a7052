/*
 * Keeps a static reference to the running Application, assigned in onCreate, so getContext returns
 * null before that runs.
 */
package cn.jaltavel.mall;

import android.app.Application;

public class ZSFCApplication extends Application{
    private static ZSFCApplication mApplication = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static ZSFCApplication getContext(){
        return mApplication;
    }

}
