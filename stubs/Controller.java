import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the controller: answers the alarm and event requests of the macros from a data
 * folder of plain text files, in the formats the macros parse. The README describes the files.
 * Changes live in memory; each change of an alarm list moves its state index on.
 */
public class Controller
{
    static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss[.SSS]");

    /** One alarm definition or history item; times in seconds since 1970 UTC, 0 when unset. */
    static class Alarm
    {
        int item, tid, occurrences;
        long start, end;
        boolean acked;
        String text = "";
    }

    static class AlarmList
    {
        String version = "1.0";
        int histSize, blockSize = 20, stateIndex;
        Vector defs = new Vector();
        Vector history = new Vector();
    }

    /** One event; time in milliseconds since 1970 UTC. */
    static class Event
    {
        String logGroup;
        long seq, time;
        int eventClass, alarmId, prio, group, state;
    }

    private final Hashtable alarmLists = new Hashtable();
    private final Hashtable eventLists = new Hashtable();

    /** Reads alarmlist<N>.txt and eventlist_<name>.txt from the folder. */
    public Controller(File folder) throws IOException
    {
        File[] files = folder.listFiles();
        if (files == null)
            throw new IOException("no data folder " + folder);
        for (File file : files)
        {
            String name = file.getName();
            List lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (name.startsWith("alarmlist") && name.endsWith(".txt"))
                alarmLists.put(name.substring(9, name.length() - 4), readAlarmList(lines));
            else if (name.startsWith("eventlist_") && name.endsWith(".txt"))
                eventLists.put(name.substring(10, name.length() - 4), readEvents(lines));
        }
    }

    private static AlarmList readAlarmList(List lines)
    {
        AlarmList list = new AlarmList();
        for (Object o : lines)
        {
            String[] f = ((String) o).trim().split(";", 7);
            if (f[0].equals("version"))
                list.version = f[1];
            else if (f[0].equals("histSize"))
                list.histSize = Integer.parseInt(f[1]);
            else if (f[0].equals("blockSize"))
                list.blockSize = Integer.parseInt(f[1]);
            else if (f[0].equals("def") || f[0].equals("his"))
            {
                // def;tid;occurrences;start;end;ack;text  his;item;tid;start;end;ack
                boolean def = f[0].equals("def");
                Alarm alarm = new Alarm();
                alarm.tid = Integer.parseInt(f[def ? 1 : 2]);
                alarm.occurrences = def ? Integer.parseInt(f[2]) : 0;
                alarm.item = def ? 0 : Integer.parseInt(f[1]);
                alarm.start = seconds(f[3]);
                alarm.end = seconds(f[4]);
                alarm.acked = f[5].equals(IMasterAlarm.ACK_TEXT_1);
                alarm.text = def ? f[6] : "";
                (def ? list.defs : list.history).addElement(alarm);
            }
        }
        return list;
    }

    private static long seconds(String time)
    {
        if (time.trim().equals("-"))
            return 0;
        return LocalDateTime.parse(time.trim(), TIME_FORMAT).toEpochSecond(ZoneOffset.UTC);
    }

    private static Vector readEvents(List lines)
    {
        Vector events = new Vector();
        for (Object o : lines)
        {
            // logGroup;seq;time;class;alarmId;prio;group;state
            String[] f = ((String) o).trim().split(";");
            if (f.length < 8 || f[0].startsWith("#"))
                continue;
            Event event = new Event();
            event.logGroup = f[0];
            event.seq = Long.parseLong(f[1]);
            event.time = LocalDateTime.parse(f[2], TIME_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli();
            event.eventClass = Integer.parseInt(f[3]);
            event.alarmId = Integer.parseInt(f[4]);
            event.prio = Integer.parseInt(f[5]);
            event.group = Integer.parseInt(f[6]);
            event.state = Integer.parseInt(f[7]);
            events.addElement(event);
        }
        return events;
    }

    /** Answers one request URL, plain or in dll form. */
    public synchronized String answer(String url)
    {
        Hashtable args = new Hashtable();
        for (String pair : url.substring(url.lastIndexOf('?') + 1).split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String list = (String) args.getOrDefault("list", "");
        String action = (String) args.getOrDefault("action", "");
        if (url.contains("event.exe"))
            return answerEvents(list, action, args);
        AlarmList alarms = (AlarmList) alarmLists.get(list);
        if (alarms == null)
            return "Error unknown alarm list " + list + "\n";
        return answerAlarms(alarms, action, args);
    }

    private String answerAlarms(AlarmList list, String action, Hashtable args)
    {
        String type = (String) args.get("type"), item = (String) args.get("item");
        boolean whole = "1".equals(args.get("completList"));

        if (action.equals("config") || action.equals("configNSta"))
            return list.version + ";" + list.defs.size() + ";" + list.histSize + ";" + list.history.size() + ";"
                    + list.blockSize + (action.equals("configNSta") ? ";" + list.stateIndex : "") + "\n";
        if (action.equals("getText"))
        {
            for (Object o : list.defs)
                if (Integer.toString(((Alarm) o).tid).equals(type))
                    return ((Alarm) o).text;
            return "";
        }
        if (action.equals("loadDefOverview"))
            return page(select(list.defs, (String) args.get("sort"), (String) args.get("filter"), null, null), args, true);
        if (action.equals("loadHistory"))
            return page(select(list.history, (String) args.get("sortTON"), (String) args.get("filterON"),
                    (String) args.get("filterACK"), (String) args.get("filterTID")), args, false);
        if (action.equals("acknowledge"))
        {
            for (Object o : list.defs)
                if (whole || Integer.toString(((Alarm) o).tid).equals(type))
                    ((Alarm) o).acked = true;
            for (Object o : list.history)
            {
                Alarm alarm = (Alarm) o;
                if (whole || Integer.toString(alarm.tid).equals(type) || Integer.toString(alarm.item).equals(item))
                    alarm.acked = true;
            }
        }
        else if (action.equals("delete") || action.equals("clearLogFiles"))
        {
            boolean all = whole || action.equals("clearLogFiles");
            list.history.removeIf(o -> all || Integer.toString(((Alarm) o).tid).equals(type)
                    || Integer.toString(((Alarm) o).item).equals(item));
            if (action.equals("delete") && (whole || type != null))
                resetDefs(list, whole ? null : type);
        }
        else if (action.equals("reinitAlarming"))
            resetDefs(list, null);
        else
            return "Error unknown action " + action + "\n";
        list.stateIndex++;
        return "Done\n";
    }

    /** Clears the state of the definitions of one type, or of all for null. */
    private static void resetDefs(AlarmList list, String type)
    {
        for (Object o : list.defs)
        {
            Alarm def = (Alarm) o;
            if (type == null || Integer.toString(def.tid).equals(type))
            {
                def.occurrences = 0;
                def.start = 0;
                def.end = 0;
                def.acked = false;
            }
        }
    }

    /**
     * Filters and sorts: on "1" keeps alarms still on, "2" those gone; ack "1" the acknowledged,
     * "2" the others; a TID other than "-1" that type; sort "1" by start time up, "2" down.
     */
    private static Vector select(Vector alarms, String sort, String on, String ack, String tid)
    {
        Vector result = new Vector();
        for (Object o : alarms)
        {
            Alarm a = (Alarm) o;
            if (("1".equals(on) && (a.start == 0 || a.end != 0)) || ("2".equals(on) && a.end == 0))
                continue;
            if (("1".equals(ack) && !a.acked) || ("2".equals(ack) && a.acked))
                continue;
            if (tid != null && tid.length() > 0 && !tid.equals("-1") && !tid.equals(Integer.toString(a.tid)))
                continue;
            result.addElement(a);
        }
        if ("1".equals(sort) || "2".equals(sort))
        {
            Comparator byStart = Comparator.comparingLong(a -> ((Alarm) a).start);
            result.sort("1".equals(sort) ? byStart : byStart.reversed());
        }
        return result;
    }

    /** Lines startLine to endLine, then "Done", or "End" where the page reaches past the data. */
    private static String page(Vector alarms, Hashtable args, boolean defs)
    {
        int first = Integer.parseInt((String) args.get("startLine"));
        int last = Integer.parseInt((String) args.get("endLine"));
        StringBuffer out = new StringBuffer();

        for (int i = Math.max(first, 0); i <= last && i < alarms.size(); i++)
        {
            Alarm a = (Alarm) alarms.elementAt(i);
            out.append(defs ? a.tid + ";" + a.occurrences : a.item + ";" + a.tid);
            out.append(";" + Long.toHexString(a.start) + ";" + Long.toHexString(a.end) + ";");
            out.append((a.acked ? IMasterAlarm.ACK_TEXT_1 : IMasterAlarm.ACK_TEXT_2) + "\n");
        }
        return out + (last >= alarms.size() ? "End\n" : "Done\n");
    }

    /** groups: name;first event ms; events&group=G: seq;seconds hex;ms;class;alarmId;prio;group;state. */
    private String answerEvents(String list, String action, Hashtable args)
    {
        Vector events = (Vector) eventLists.get(list);
        StringBuffer out = new StringBuffer();

        if (events == null)
            return "Error unknown event list " + list + "\n";
        if (action.equals("groups"))
        {
            Hashtable firstTimes = new Hashtable();
            Vector names = new Vector();
            for (Object o : events)
            {
                Event e = (Event) o;
                if (!names.contains(e.logGroup))
                    names.addElement(e.logGroup);
                Long first = (Long) firstTimes.get(e.logGroup);
                if (first == null || e.time < first)
                    firstTimes.put(e.logGroup, e.time);
            }
            for (Object name : names)
                out.append(name + ";" + firstTimes.get(name) + "\n");
        }
        else if (action.equals("events"))
        {
            for (Object o : events)
            {
                Event e = (Event) o;
                if (e.logGroup.equals(args.get("group")))
                    out.append(e.seq + ";" + Long.toHexString(e.time / 1000) + ";" + (e.time % 1000) + ";" + e.eventClass
                            + ";" + e.alarmId + ";" + e.prio + ";" + e.group + ";" + e.state + "\n");
            }
        }
        else if (action.equals("delete"))
            events.removeAllElements();
        else
            return "Error unknown action " + action + "\n";
        return out + "Done\n";
    }
}
