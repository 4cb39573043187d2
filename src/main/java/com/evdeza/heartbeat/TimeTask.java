/*
 * Runs a given TimerTask after delay milliseconds and then every period milliseconds on a daemon
 * Timer, and stops it on request.
 */
package com.evdeza.heartbeat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务：start 后延迟 delay 毫秒执行，之后每 period 毫秒执行一次；stop 结束
 */
public class TimeTask {
    private Timer timer;
    private long delay;
    private long period;
    private TimerTask task;

    public TimeTask(long delay, long period, TimerTask task) {
        this.delay = delay;
        this.period = period;
        this.task = task;
    }

    public void start() {
        // A cancelled Timer cannot schedule again, so each start builds a new daemon one, which
        // does not keep the process alive.
        timer = new Timer(true);
        // 包一层，stop 之后可以再次 start
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, period);
    }

    public void stop() {
        if (timer != null) {
            // Nulling the field makes a second stop, or a stop before any start, do nothing.
            timer.cancel();
            timer = null;
        }
    }
}
