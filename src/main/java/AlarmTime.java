/**
 * A time as the controller sends it: seconds since 1970 UTC, 0 when not set.
 */
public class AlarmTime
{
    public long value = 0;

    /** The time in milliseconds. */
    public long getTime()
    {
        return value * 1000L;
    }
}
