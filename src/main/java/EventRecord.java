import org.joda.time.DateTime;

/**
 * One event of an event list.
 */
public class EventRecord
{
    public long seqNumber = 0;
    public DateTime date = new DateTime(0L);
    public int millisOffset = 0;
    public int eventClass = 0;
    public int alarmId = 0;
    public int prio = 0;
    public int group = 0;
    public int state = 0;

    /** The event's time in milliseconds. */
    public long getTime()
    {
        return date.getMillis() + millisOffset;
    }
}
