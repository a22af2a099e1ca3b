/*
 * Receives a push-message task result and hands each successful, non-null message to the service
 * given at construction.
 */
package unnamed;

import com.hihonor.push.sdk.HonorMessageService;

public class MessageReceiverCallback implements MessageCallback<PushMessage> {
    public final HonorMessageService service;

    public MessageReceiverCallback(HonorMessageService service) {
        this.service = service;
    }

    @Override
    public void onMessageResult(TaskResult task) {
        // Failed tasks and null results are dropped without any notice.
        if (task.isSuccessful()) {
            PushMessage msg = (PushMessage) task.getResult();
            if (msg != null) {
                service.b(msg);
            }
        }
    }
}
