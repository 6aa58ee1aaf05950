/*
 * Base for diagnosis tasks: subclasses supply a Runnable, which execute runs on the calling thread
 * for NetDiagnoseTask and on a new thread otherwise.
 */
package app.network.diagnose;

public abstract class DiagnoseTask {

    public DiagnoseTask(String host) {

    }

    public void execute() {
        String output = "" + System.currentTimeMillis();
        // 网络诊断任务在当前线程执行，其余任务新开线程执行
        if (this instanceof NetDiagnoseTask) {
            createTask().run();
        } else {
            new Thread(createTask()).start();
        }
    }

    public abstract Runnable createTask();
}
