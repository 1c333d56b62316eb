package com.velvotec.face.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStamp {

    /**
     * Local time to the millisecond, e.g. "2018-03-01 09:15:02.347", used at the head of log lines.
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
