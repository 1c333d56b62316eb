/*
 * Keeps a process-wide stack of weak references to activities, so whole groups of screens can be
 * closed from anywhere. Activities are pushed as they are tracked. finishSameActivity closes every
 * tracked activity of one class, and finishAll closes all of them and empties the stack. exit
 * wraps finishAll with the public isClearing flag. It also holds static helpers for status bar
 * height, dp-to-pixel conversion and screen width.
 */
package com.telsarix.eloan.frame.activity;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Weak references keep the stack from holding activities alive, so an entry may return null
     * and is skipped.
     */
    private Stack<WeakReference<Activity>> activities = new Stack<>();
    /**
     * True only while exit is running finishAll.
     */
    public static boolean isClearing = false;

    private ActivityStack() {
    }

    /**
     * Built on first call and returned unchanged afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance==null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Matches exact runtime classes, so subclasses are not caught. It also finishes the passed
     * activity itself if that one is tracked. Removal goes through the iterator, the only way to
     * drop entries while iterating.
     */
    public void finishSameActivity(Activity activity) {
        synchronized (this) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> old = iterator.next();
                Activity activity1 = old.get();
                if (activity1!=null&& activity1.getClass().equals(activity.getClass())) {
                    // The isFinishing check keeps an activity that is already closing from being
                    // finished a second time.
                    if (!activity1.isFinishing()) activity1.finish();
                    iterator.remove();
                }
            }
        }
    }

    public void finishAll() {
        int count = activities.size();
        for (int i = 0; i < count; i++) {
            WeakReference<Activity> old = activities.get(i);
            Activity activity = old.get();
            if (activity!=null) {
                if (!activity.isFinishing()) activity.finish();
            }
        }
        // Clearing also drops entries whose activities were already collected.
        activities.clear();
    }

    public void exit() {
        isClearing = true;
        finishAll();
        isClearing = false;
    }

    /**
     * Height of the system status bar in px (0 when the system does not define it).
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in px from the display metrics; any Context works, the Application included.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
