/*
 * Stand-in for the native face model of the face SDK (a JNI library no registry serves). Plain Java;
 * its answers follow the NV21 frame it is given where that is cheap, and are fixed otherwise:
 * - one face, boxed in the middle half of the frame (x and y from 1/4 to 3/4), looking straight
 *   ahead, sharp (blurness 5), eye distance 80; no face when the frame holds no full Y plane;
 * - darkness = mean luma (Y) inside the face box, so a dark frame is reported dark and a glaring
 *   one bright;
 * - eyes: the eye band (rows 3/8 to 1/2 of the frame, across the face box) is compared with the
 *   lower face (rows 1/2 to 3/4): clearly darker (below 0.7 of it) means open eyes, otherwise closed;
 * - live score: 0.95 once closed eyes have opened at least three times since the last score,
 *   else 0.3.
 */
package pingan.ai.paverify.vertify;

public class PFaceDetector {

    public static class AceFaceInfo {
        public int faceNum;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public float yaw;
        public float roll;
        public float pitch;
        public float blurness;
        public float darkness;
        public float eye_dist;
        public float[] landmarkposition;
    }

    private static byte[] lastFrame;
    private static int lastWidth;
    private static int lastHeight;
    private static Boolean lastEyesOpen;
    private static int eyeOpenings;

    public static void nativeClassInit() {
    }

    public static boolean nativeInitialize(String modelPath) {
        return modelPath != null && modelPath.length() > 0;
    }

    public static int nativeDetectFaces(byte[] data, int angle, int width, int height, AceFaceInfo[] out) {
        AceFaceInfo face = out[0];
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            face.faceNum = 0;
            lastFrame = null;
            return 0;
        }
        lastFrame = data;
        lastWidth = width;
        lastHeight = height;
        face.faceNum = 1;
        face.left = width / 4;
        face.top = height / 4;
        face.right = width * 3 / 4;
        face.bottom = height * 3 / 4;
        face.yaw = 0;
        face.roll = 0;
        face.pitch = 0;
        face.blurness = 5;
        face.eye_dist = 80;
        face.darkness = meanLuma(data, width, face.left, face.top, face.right, face.bottom);
        return 1;
    }

    /**
     * [0] close/open score (2 closed, -4 open), [1] face probability, [2] eye score.
     */
    public static float[] nativeActionEyes() {
        if (lastFrame == null) {
            return new float[]{0f, 0.5f, 0f};
        }
        int left = lastWidth / 4;
        int right = lastWidth * 3 / 4;
        float eyes = meanLuma(lastFrame, lastWidth, left, lastHeight * 3 / 8, right, lastHeight / 2);
        float lower = meanLuma(lastFrame, lastWidth, left, lastHeight / 2, right, lastHeight * 3 / 4);
        boolean open = eyes < lower * 0.7f;
        if (Boolean.FALSE.equals(lastEyesOpen) && open) {
            eyeOpenings++;
        }
        lastEyesOpen = open;
        return new float[]{open ? -4f : 2f, 0.5f, 0f};
    }

    public static float nativeLive() {
        float score = eyeOpenings >= 3 ? 0.95f : 0.3f;
        eyeOpenings = 0;
        lastEyesOpen = null;
        return score;
    }

    private static float meanLuma(byte[] data, int width, int left, int top, int right, int bottom) {
        long sum = 0;
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                sum += data[y * width + x] & 0xFF;
                count++;
            }
        }
        return count == 0 ? 0f : (float) sum / count;
    }
}
