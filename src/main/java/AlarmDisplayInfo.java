/**
 * One alarm as the lists display it.
 */
public class AlarmDisplayInfo
{
    public String text = "";
    public String colorStr = IMasterAlarm.DEFAULT_COLOR;
    public int tid = 0;
    public AlarmTime startTs = new AlarmTime();
    public AlarmTime endTs = new AlarmTime();
    public String value = IMasterAlarm.ACK_STATE_2;

    /**
     * Takes the row colour from the list's state colours: no state while neither time is set,
     * else on (no end time) or off, acknowledged or not.
     */
    public void initFrom(AlarmListBase list)
    {
        boolean acked = IMasterAlarm.ACK_STATE_1.equals(value);

        if (startTs.value == 0 && endTs.value == 0)
            colorStr = list.noStateColor;
        else if (endTs.value == 0)
            colorStr = acked ? list.onAckedColor : list.onNackedColor;
        else
            colorStr = acked ? list.offAckedColor : list.offNackedColor;
    }
}
