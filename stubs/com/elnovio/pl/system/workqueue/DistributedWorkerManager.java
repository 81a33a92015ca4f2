// Stand-in for the platform: the work queues of the server, made from work-queues.properties
// (queue type code = work queue class); notifying a queue's executor runs its workers.
package com.elnovio.pl.system.workqueue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DistributedWorkerManager {
  private final Properties _config = new Properties();
  private final Map<String, WorkQueue<?, ?>> _queues = new ConcurrentHashMap<>();
  private final Map<String, Integer> _notifications = new ConcurrentHashMap<>();

  public DistributedWorkerManager() {
    try (InputStream in = DistributedWorkerManager.class.getResourceAsStream("/work-queues.properties")) {
      if (in != null) {
        _config.load(in);
      }
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read work-queues.properties", e);
    }
  }

  /** The configured queue of the type, made on first use; null when none is configured. */
  public WorkQueue<?, ?> getWorkQueue(String queueName) {
    String cls = _config.getProperty(queueName);
    if (cls == null) {
      return null;
    }
    return _queues.computeIfAbsent(queueName, n -> {
      try {
        return (WorkQueue<?, ?>) Class.forName(cls).getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot make work queue " + cls, e);
      }
    });
  }

  public void notifyExecutor(String queueName) {
    _notifications.merge(queueName, 1, Integer::sum);
    WorkQueue<?, ?> queue = getWorkQueue(queueName);
    if (queue != null) {
      queue.runWorker();
    }
  }

  /** How often the executor of the queue has been notified. */
  public int getNotificationCount(String queueName) {
    return _notifications.getOrDefault(queueName, 0);
  }
}
