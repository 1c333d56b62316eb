package com.velvotec.face.common.log;

/**
 * Receiver of the detector's session log. FaceDetector.recordLog keeps text only while one is set.
 */
public interface LogSink {
}
