// Stand-in for Umeng push (com.umeng.umsdk:push / common, not served): registration callback.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
