/**
 * A history offline list registered with the host, shared by the macros bound to it.
 */
public class AlarmListEntry
{
    public String name = "";
    public AlarmListBase alarmList = null;
    public String value = "";
    public int state = 0;
}
