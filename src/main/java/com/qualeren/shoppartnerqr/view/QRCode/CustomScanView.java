/*
 * One callback, resumeScan, implemented by both the camera-scan and serial-number fragments.
 */
package com.qualeren.shoppartnerqr.view.QRCode;

public interface CustomScanView {
    void resumeScan();
}
