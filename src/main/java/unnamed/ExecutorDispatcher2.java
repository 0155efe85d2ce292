/*
 * Executor whose strategy byte picks where a task runs: 0 starts a new thread for each task, 1
 * posts the task to the handler from ColorUtils2.getHandler, and any other value runs it at once
 * on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher2 implements Executor {
    public final byte strategy;

    public ExecutorDispatcher2(byte strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void execute(Runnable command) {
        switch (strategy) {
            case 0: {
                new Thread(command).start();
                break;
            }
            case 1: {
                ColorUtils2.getHandler().post(command);
                break;
            }
            case 2:
                command.run();
                break;
            default: {
                command.run();
                break;
            }
        }
    }
}
