import java.util.Date;

/**
 * One item of a history list; state holds the controller's item id.
 */
public class AlarmHistoryItem extends AlarmDisplayInfo
{
    public int state = 0;

    /** The header line of the CSV file: the six columns of the offline display. */
    public static String getCsvHeader()
    {
        return "State;TID;Message;Start;End;Value\r\n";
    }

    /** This item as one CSV line, with the message and times as the macro displays them. */
    public String toCsvLine(AlarmingMacroExtImplDefault macro)
    {
        String line = state + ";" + tid + ";" + macro.getAlrTextForUserSelectedTextMode(tid, this);

        line += ";" + formatTime(startTs) + ";" + formatTime(endTs) + ";";
        if (startTs.value == 0 && endTs.value == 0)
            line += IMasterAlarm.NO_VALUE;
        else
            line += value;
        return line + "\r\n";
    }

    private static String formatTime(AlarmTime time)
    {
        if (time.value == 0)
            return IMasterAlarm.NO_VALUE;
        return App.formatDate(new Date(time.getTime()), true, App.LONG_DATE_FORMAT, App.dateLocale);
    }
}
