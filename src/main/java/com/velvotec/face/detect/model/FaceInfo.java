package com.velvotec.face.detect.model;

/**
 * The face found in one frame, with the frame itself (data, frameWidth x frameHeight, rotated by
 * angle) and, for the frame kept for the live result, its liveScore.
 */
public class FaceInfo {
    public int frameWidth;
    public int frameHeight;
    public int angle;
    public int faceNum;
    public int x;
    public int y;
    public int width;
    public int height;
    public int status;
    public float yaw;
    public float roll;
    public float pitch;
    public float blurness;
    public float brightness;
    public float sharpness;
    public float eyeDistance;
    public float liveScore;
    public byte[] data;
}
