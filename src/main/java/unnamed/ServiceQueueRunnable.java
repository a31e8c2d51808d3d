/*
 * Starts queued downloads while countRunningTasks reports fewer than two. It peeks the head
 * waiting key and starts every paused record for it. Only after that does it poll the key and drop
 * its paused entry. The loop ends when the queue is empty.
 */
package unnamed;

import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.util.List;

public final class ServiceQueueRunnable implements Runnable {
    final DownloadService service;

    public ServiceQueueRunnable(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (DownloadService.countRunningTasks(service) < 2) {
            String tail = DownloadService.getWaitingKeys(service).peek();
            if (tail == null) {
                break;
            }

            List<DownloadRecord> list = DownloadService.getPausedTasks(service).get(tail);
            for (int i = 0; i < list.size(); i++) {
                DownloadRecord item = list.get(i);
                DownloadService.startTask(service, item);
            }
            DownloadService.getWaitingKeys(service).poll();
            DownloadService.getPausedTasks(service).remove(tail);

        }
    }
}
