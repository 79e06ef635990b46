/*
 * One probe of one host: TaskManager builds it for a request and the caller runs execute(), which
 * reports to the action's listener and returns when the probe is over.
 */
package com.calvalio.networkprobe.task;

public interface ITask {
    void execute();
}
