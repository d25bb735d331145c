import java.util.Vector;

/**
 * One group of a controller's event list: the RAM logs or one log file.
 */
public class EventGroup
{
    public String name = "";
    /** 1 while only listed, 2 once its events are loaded. */
    public int kind = 1;
    /** The group's events, oldest first. */
    public Vector records = new Vector();
    /** Milliseconds of the group's first event. */
    public long timeStamp = 0;
}
