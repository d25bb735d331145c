/**
 * Constants of the alarm items: the controller's ack tokens and the values an item takes.
 */
public interface IMasterAlarm
{
    /** Ack tokens as the controller sends them. */
    String ACK_TEXT_1 = "ACK";
    String ACK_TEXT_2 = "NACK";

    /** The value of an acknowledged item and of one that is not. */
    String ACK_STATE_1 = "acked";
    String ACK_STATE_2 = "not acked";

    /** Shown in place of a time or value that is not set. */
    String NO_VALUE = "-";

    String DEFAULT_COLOR = "FFFFFF";
}
