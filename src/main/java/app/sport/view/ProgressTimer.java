/*
 * Drives a countdown on a background thread and posts each step to a Handler as an angle; start2
 * starts the loop, and stop ends it by zeroing the remaining field that the loop checks.
 */
package app.sport.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class ProgressTimer {
    //剩余时间
    public float remaining;
    //总共时间
    public float total = 10000;
    //总角度
    public float max = 90;
    //时间间隔
    public long interval = 10;
    //每次减少
    public float step = 100;
    //进度条线程
    public Thread worker;
    public Handler handler;

    public ProgressTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each pass subtracts step, sends what=1001 with remaining/total*max (negated when value is
     * negative) as obj, then sleeps interval ms: 10000 gives 100 messages from 89.1 down to 0,
     * while 150 ends on -0.45 because remaining drops to -50 before the loop test.
     */
    public void start2(final float value) {
        //设置剩余时间
        remaining = Math.abs(value);
        //创建工作线程
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                //只要剩余时间大于0
                while (remaining > 0) {
                    //减少剩余时间
                    remaining -= step;
                    //计算角度
                    float degree = (value > 0 ? remaining : -remaining) / total * max;
                    //发送消息
                    Message message = Message.obtain();

                    message.obj = degree;
                    Log.v("YHF_TEST","message.obj = " + message.obj);
                    message.what = 1001;
                    //发送角度
                    handler.sendMessage(message);
                    try {
                        //线程睡眠10毫秒
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //启动线程
        worker.start();
    }


    /**
     * The loop stops once it sees remaining at 0.
     */
    public void stop() {
        //设置为0让线程停下来。结束这一轮旋转
        remaining = 0;
        worker = null;
    }
}
