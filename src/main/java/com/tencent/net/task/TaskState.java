/*
 * Six states a task can be in; getName returns the constant's name, for example WAITING.
 */
package com.tencent.net.task;

public enum TaskState {
    WAITING, SENDING, FINISH, FAILED, CANCEL, RETRY;

    public String getName() { return name(); }
}
