/*
 * Provider that builds a new DefaultTaskQueue on every get call, passed through a non-null check.
 */
package app.backup;

import javax.inject.Provider;

import app.di.core.Preconditions;

public final class TaskQueueModule implements Provider {

  @Override
  public TaskQueue get() {
    return provideTaskQueue();
  }

  public static TaskQueue provideTaskQueue() {
    return Preconditions.checkNonNullProvides(DefaultTaskQueue.create());

  }

}
