package com.xyz.network.task;

/**
 * Stand-in for the task runner's unit of work (not the real library).
 */
public abstract class Worker {
    public abstract void work();
}
