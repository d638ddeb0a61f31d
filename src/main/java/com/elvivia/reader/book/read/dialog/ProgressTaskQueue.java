package com.elvivia.reader.book.read.dialog;

import java.util.LinkedList;

/**
 * First-in first-out queue of ProgressTasks for ProgressTaskManager's worker. addTask and quit
 * wake the worker, which waits on this queue's monitor when it is empty.
 */
public class ProgressTaskQueue {

  private final LinkedList<ProgressTask> mTasks = new LinkedList<>();
  public volatile boolean mQuiting = false;

  public synchronized void addTask(ProgressTask task) {
    if (mQuiting || task == null) return;
    mTasks.addLast(task);
    notifyAll();
  }

  /**
   * The oldest task, or null when none is waiting.
   */
  public synchronized ProgressTask pollTask() {
    return mTasks.pollFirst();
  }

  public synchronized void quit() {
    mQuiting = true;
    notifyAll();
  }

  public synchronized void clear() {
    mTasks.clear();
  }
}
