/*
 * Queued ProgressTask objects run one at a time on a background thread that the manager starts
 * when it is created. getInstance lazily creates a shared manager; addQueueTask hands tasks to a
 * ProgressTaskQueue, which the worker polls. When the queue is empty, the worker waits on the
 * queue's monitor. onDestroy quits the queue and clears the shared instance, so the next
 * getInstance call builds a new manager and thread.
 */
package com.elvivia.reader.book.read.dialog;

import android.os.Looper;

public class ProgressTaskManager {

  private static ProgressTaskManager mTaskManager;

  private ProgressTaskQueue mTaskQueue = null;

  public ProgressTaskManager() {
    mTaskQueue = new ProgressTaskQueue();
    new CountDownThread().start();
  }

  public static ProgressTaskManager getInstance() {
    if (mTaskManager == null) {
      mTaskManager = new ProgressTaskManager();
    }
    return mTaskManager;
  }

  class CountDownThread extends Thread {
    @Override
    public void run() {
      if (Looper.myLooper() == null) {
        Looper.prepare();
      }
      try {
        while (!mTaskQueue.mQuiting) {
          ProgressTask r = mTaskQueue.pollTask();
          if (r != null) {
            r.run();
          } else {
            // The worker polls again while holding the queue's monitor, then waits only if that
            // poll also finds nothing.
            synchronized (mTaskQueue) {
              r = mTaskQueue.pollTask();
              try {
                if (r == null) {
                  mTaskQueue.wait();
                }
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
            if (r != null) {
              r.run();
            }
          }
        }
        mTaskQueue.clear();
        mTaskQueue = null;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // restart the worker if it ended without the queue being shut down
        if (mTaskQueue != null) {
          if (!mTaskQueue.mQuiting) {
            new CountDownThread().start();
          }
        }
      }
    }
  }

  public void addQueueTask(ProgressTask runnable) {
    mTaskQueue.addTask(runnable);
  }

  public void onDestroy() {
    if (mTaskQueue != null) {
      mTaskQueue.quit();
    }
    mTaskManager = null;
  }

}
