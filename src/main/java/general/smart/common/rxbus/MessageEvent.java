package general.smart.common.rxbus;

/**
 * Message posted on the EventBus; "1" tells the radio to stop because a video is about to play.
 */
public class MessageEvent {
    /**
     * Receivers match on this text, so senders and receivers must use the same string.
     */
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
