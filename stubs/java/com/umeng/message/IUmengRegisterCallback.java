// Stand-in for Umeng push (com.umeng.umsdk:push / common, not served): registration callback (older name).
package com.umeng.message;

import com.umeng.message.api.UPushRegisterCallback;

public interface IUmengRegisterCallback extends UPushRegisterCallback {
}
