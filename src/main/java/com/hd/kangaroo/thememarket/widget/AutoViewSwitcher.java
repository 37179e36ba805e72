/*
 * Cycles through a list of views inside a ViewSwitcher on a fixed period. Views are gathered with
 * addToViewList, and setViews attaches the first two. start then schedules a Timer that, each
 * period, posts to a Handler, whose notifyDataSetChanged shows the next child, drops the old one
 * and attaches the next list entry. stop cancels both timer and task so that a later start builds
 * fresh ones.
 */
package com.hd.kangaroo.thememarket.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoViewSwitcher extends ViewSwitcher {
    private List<View> viewList;
    private Timer mTimer;
    private MyTask mTask;
    /**
     * Period in milliseconds, used as both the first delay and the repeat interval; it is read
     * only when start schedules the task.
     */
    private long speed = 2000;
    private int index;
    /**
     * Timer ticks arrive on a background thread, so they are routed through this Handler before
     * any view is touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            notifyDataSetChanged();
        }
    };

    public AutoViewSwitcher(Context context) {
        super(context);
        init();
    }

    public AutoViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * Expects setViews to have run so that two children exist. Example with views A, B, C:
     * children are [A,B] with index 1; a tick shows B, removes A, moves index to 2 and adds C at
     * slot 1, giving [B,C]; the next tick makes index 3, which wraps to 0, and re-adds A.
     */
    public void notifyDataSetChanged() {
        showNext();
        removeViewAt(0);

        index++;
        if (index > viewList.size() - 1) {
            index = 0;
        }

        View view = viewList.get(index);
        addView(view, 1);
    }

    private void init() {
        viewList = new ArrayList<View>();
    }

    public void addToViewList(View view) {
        viewList.add(view);
    }

    /**
     * Only the first two entries are attached and null entries are skipped; index ends at 1,
     * matching the entry at child slot 1.
     */
    public void setViews() {
        if (viewList.size() > 0) {
            for (int i = 0; i < (viewList.size() > 2 ? 2 : viewList.size()); i++) {
                View view = viewList.get(i);
                if (view != null) {
                    addView(view);
                    index++;
                }

            }

            index = 1;


        }


    }

    /**
     * With fewer than two views nothing is scheduled; the null checks keep repeated calls from
     * scheduling a second task.
     */
    public void start() {

        if (viewList.size() > 1) {


            if (mTimer == null) {
                mTimer = new Timer();
            }

            if (mTask == null) {
                mTask = new MyTask();
                mTimer.schedule(mTask, speed, speed);
            }


        }

    }

    /**
     * A cancelled Timer cannot be reused, so it is nulled here; messages already posted to
     * mHandler are not removed.
     */
    public void stop() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

    }

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            // Only signals the handler, which ignores the message's what value.
            mHandler.sendEmptyMessage(1);

        }

    }

}
