// Stand-in for the Tapjoy SDK (com.tapjoy:tapjoy-android-sdk, not served): a purchase or reward request from shown content.
package com.tapjoy;

public interface TJActionRequest {
}
