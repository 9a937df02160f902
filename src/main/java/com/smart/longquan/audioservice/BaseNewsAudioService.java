package com.smart.longquan.audioservice;

import com.smart.longquan.app.MyApplication;

import general.smart.uicompotent.radioservice.NativeRadioService;

/**
 * Overrides the hook onServiceDestroyed() so that, when it fires, the application's registered audio
 * service reference is cleared to null.
 */
public class BaseNewsAudioService extends NativeRadioService{

    private static final String serviceName="com.smart.longquan.testAudioService.BaseNewsAudioService";

    @Override
    protected void onServiceDestroyed() {
        MyApplication.setAudioService(null);
    }
}
