/*
 * Carries a frame's bytes together with the orientation, width, height and camera facing needed to
 * read them. Fields are final, but the byte array is held as given rather than copied, so later
 * writes to it show through.
 */
package com.velvotec.face.detect.model;

/**
 * One preview frame (NV21) queued for detection.
 */
public class FrameData {
    private final byte[] data;
    private final int orientation;
    private final int width;
    private final int height;
    private final int cameraFacing;

    public FrameData(byte[] data, int orientation, int width, int height, int cameraFacing) {
        this.data = data;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.cameraFacing = cameraFacing;
    }

    public byte[] getData() {
        return data;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }
}
