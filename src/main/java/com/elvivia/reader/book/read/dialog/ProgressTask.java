/*
 * A Runnable with a final run() that always delegates to the subclass's doRun().
 */
package com.elvivia.reader.book.read.dialog;

public abstract class ProgressTask implements Runnable {
  @Override
  public final void run() {
    doRun();
  }

  public abstract void doRun();
}
