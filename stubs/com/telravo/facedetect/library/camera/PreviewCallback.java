/*
 * Stand-in for the face SDK's camera frame callback (the SDK's camera classes are not served by any
 * registry): receives each preview frame as NV21 bytes.
 */
package com.telravo.facedetect.library.camera;

public interface PreviewCallback {

    void onPreviewFrame(byte[] data);
}
