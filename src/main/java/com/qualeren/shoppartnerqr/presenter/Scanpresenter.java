/*
 * Contract for starting a coupon write-off and receiving its outcome message.
 */
package com.qualeren.shoppartnerqr.presenter;

public interface Scanpresenter {
    void authWriteOff(String serialNumber);
    void authSuccess(String message);
    void authFails(String message);
}
