/*
 * Holds one controller event list and carries it from the controller's replies to the page the
 * macro shows. refresh reads the group list when the list name changes, and readNewEvents reloads
 * the RAM logs and any groups that paging queued. sortEvents and filterEvents turn the loaded
 * groups into the flat filtered vector, and applyPageRequest and computePage pick the page from
 * it. Paging never loads a log group itself: it queues the name in groupsToLoad and leaves
 * pageMode set, so the request runs again after a later readNewEvents. releaseUnused empties
 * loaded log groups the page does not touch, and the next page turn that reaches them queues them
 * again.
 */
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;
import org.joda.time.DateTime;

/**
 * One event list of the controller as the event macro shows it: its groups and events, their
 * order and filter, and the page of events shown.
 */
public class EventMacroSpec
{
    /**
     * Name of the RAM log group. readGroups sorts it to the front and readNewEvents reloads it on
     * every call. Paging does not queue it, so it keeps kind 1 and releaseUnused leaves its events
     * in place.
     */
    public static final String RAM_LOGS = "RamLogs";

    // parameters the macro reads from its containers
    public String eventListName = "";
    public boolean helpTextVisible = false;
    public int listVersion = 0;
    public String headerSp = "";
    /**
     * Target in milliseconds for pageMode 3. goToTime compares it with group time stamps and with
     * EventRecord.getTime().
     */
    public long goToEventTime = 0;
    public long saveStartTime = 0;
    public long saveEndTime = 0;
    public boolean textFromCsv = false;
    public boolean textLong = false;
    public String prioMode = "";
    public String groupMode = "";
    public String stateMode = "";
    /**
     * CMP_UP sorts that key ascending and CMP_DOWN descending; any other value leaves the key out
     * of the order.
     */
    public String prioCmp = EventMacroExt.CMP_NONE;
    public String groupCmp = EventMacroExt.CMP_NONE;
    public String stateCmp = EventMacroExt.CMP_NONE;
    public String alarmIdCmp = EventMacroExt.CMP_NONE;
    /**
     * Comma-separated alarm ids an event must be one of; a blank value passes every event.
     */
    public String alarmIdFilter = "";
    public String colorMode = "";
    public String selectedEventUniqueId = "";
    public String selectedEventAlarmId = "";
    /**
     * Comma-separated event classes an event must be one of; a blank value passes every event.
     */
    public String filter = "";
    /**
     * Most events on one page; 0 gives an empty page with no first or last record.
     */
    public int pageSize = 0;

    // the list as read from the controller
    public String eventsSpecName = "";
    /**
     * Kept in readGroups' order, RAM logs first and then log groups newest first; turnPage and
     * goToTime walk groups in this order.
     */
    public Vector groups = new Vector();
    /**
     * Names queued by paging and served by readNewEvents. Each name appears once, and readGroups
     * empties the queue.
     */
    public Vector groupsToLoad = new Vector();
    /**
     * While false, queued groups stay unloaded and paging skips unloaded groups instead of waiting
     * for them.
     */
    public boolean loadNextEvents = true;
    /**
     * Both are set by readNewEvents: the newest time of any loaded event, and the oldest group
     * time stamp above 0. Each is 0 when there is none.
     */
    public long newestEventTime = 0;
    public long oldestEventTime = 0;

    // filter and page
    public Vector filtered = new Vector();
    public int filteredCount = 0;
    public Vector shownRecords = new Vector();
    /**
     * Where computePage starts, matched by seqNumber. Paging moves it, and computePage rewrites it
     * to the first event actually shown.
     */
    public EventRecord firstShownRecord = null;
    public EventRecord lastShownRecord = null;
    /**
     * applyPageRequest clears it after a move from an anchor or a jump to a time.
     */
    public boolean showsRamLogsStart = false;
    /** 0 none, 1 page after pageAnchor, 2 page before pageAnchor, 3 page at goToEventTime. */
    public int pageMode = 0;
    /**
     * Event a page turn counts from; the anchor itself is not counted. A downward turn with no
     * anchor counts from the first event.
     */
    public EventRecord pageAnchor = null;

    /** Reads the list's groups when another list is named. */
    public void refresh()
    {
        // Groups are read again only when the name changes, so loaded events survive between
        // calls. request sends eventsSpecName, so this must run before any other request.
        if (!eventListName.equals(eventsSpecName))
        {
            eventsSpecName = eventListName;
            readGroups();
        }
    }

    private void readGroups()
    {
        // Each line holds name;timeStamp. A line that fails to parse is logged and dropped, not
        // added as an empty group.
        Vector lines = request("groups", "");

        // The old groups and their loaded records are replaced. The queue is cleared as well, so
        // no name from the old list stays queued.
        groups = new Vector();
        groupsToLoad.removeAllElements();
        for (int i = 0; i < lines.size(); i++)
        {
            StringTokenizer tokens = new StringTokenizer((String) lines.elementAt(i), ";");
            EventGroup group = new EventGroup();

            try
            {
                group.name = tokens.nextToken().trim();
                group.timeStamp = Long.parseLong(tokens.nextToken().trim());
                groups.addElement(group);
            }
            catch (Exception e)
            {
                System.out.println("! Exception in EventMacroSpec.readGroups() " + lines.elementAt(i) + " " + e.toString());
            }
        }
        // RamLogs first, then the log groups newest first
        Collections.sort(groups, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                EventGroup ga = (EventGroup) a, gb = (EventGroup) b;
                // RAM logs come before any other group, and the rest sort by descending time
                // stamp. Example: RamLogs, A at 100 and B at 300 sort to RamLogs, B, A.
                if (ga.name.equals(RAM_LOGS) != gb.name.equals(RAM_LOGS))
                    return ga.name.equals(RAM_LOGS) ? -1 : 1;
                return Long.compare(gb.timeStamp, ga.timeStamp);
            }
        });
    }

    /** Rereads the RAM logs and loads the queued groups while loading is on. */
    public void readNewEvents()
    {
        // RAM logs are fetched on every call, while a log group is fetched only once, when it has
        // been queued.
        for (int i = 0; i < groups.size(); i++)
        {
            EventGroup group = (EventGroup) groups.elementAt(i);
            if (group.name.equals(RAM_LOGS))
                group.records = loadRecords(group.name);
        }
        // Every queued name is served in one call. A name that matches no group is removed from
        // the queue without loading anything.
        while (loadNextEvents && groupsToLoad.size() > 0)
        {
            String name = (String) groupsToLoad.remove(0);
            for (int i = 0; i < groups.size(); i++)
            {
                EventGroup group = (EventGroup) groups.elementAt(i);
                if (group.name.equals(name))
                {
                    group.records = loadRecords(name);
                    group.kind = 2;
                }
            }
        }
        // Both bounds are reset before the scan, so groups that were removed or emptied do not
        // keep old values. The oldest bound skips time stamps of 0, and the newest bound looks
        // only at loaded records.
        newestEventTime = 0;
        oldestEventTime = 0;
        for (int i = 0; i < groups.size(); i++)
        {
            EventGroup group = (EventGroup) groups.elementAt(i);
            if (group.timeStamp > 0 && (oldestEventTime == 0 || group.timeStamp < oldestEventTime))
                oldestEventTime = group.timeStamp;
            for (int j = 0; j < group.records.size(); j++)
                newestEventTime = Math.max(newestEventTime, ((EventRecord) group.records.elementAt(j)).getTime());
        }
    }

    private Vector loadRecords(String groupName)
    {
        // Each line holds seq;hexSeconds;millis;class;alarmId;prio;group;state, and a line that
        // fails to parse is logged and skipped.
        Vector lines = request("events", "&group=" + groupName);
        Vector records = new Vector();

        for (int i = 0; i < lines.size(); i++)
        {
            StringTokenizer tokens = new StringTokenizer((String) lines.elementAt(i), ";");
            EventRecord record = new EventRecord();

            try
            {
                record.seqNumber = Long.parseLong(tokens.nextToken().trim());
                // The second field is seconds written in hexadecimal. Example: 3E8 is 1000 s,
                // which becomes 1000000 ms.
                record.date = new DateTime(Long.parseLong(tokens.nextToken().trim(), 16) * 1000L);
                record.millisOffset = Integer.parseInt(tokens.nextToken().trim());
                record.eventClass = Integer.parseInt(tokens.nextToken().trim());
                record.alarmId = Integer.parseInt(tokens.nextToken().trim());
                record.prio = Integer.parseInt(tokens.nextToken().trim());
                record.group = Integer.parseInt(tokens.nextToken().trim());
                record.state = Integer.parseInt(tokens.nextToken().trim());
                records.addElement(record);
            }
            catch (Exception e)
            {
                System.out.println("! Exception in EventMacroSpec.loadRecords() " + lines.elementAt(i) + " " + e.toString());
            }
        }
        return records;
    }

    /** Sends one request for this list; the reply's lines up to "Done", none for an error. */
    private Vector request(String action, String args)
    {
        Vector lines = new Vector();
        String reply = "";

        // With no session or no client the reply stays empty, so the caller gets no lines.
        if (App.session != null && App.cgiClient != null)
            reply = App.cgiClient.sendRequest("cgi-bin/event.exe?list=" + eventsSpecName + "&action=" + action + args);
        // A reply that starts with error in any case is logged, and the caller gets no lines, as
        // for an empty list.
        if (reply.trim().toLowerCase().startsWith("error"))
        {
            System.out.println("! ERROR in EventMacroSpec." + action + " " + reply.trim());
            return lines;
        }
        // Both CR and LF act as separators, so CRLF and LF replies split the same way and empty
        // lines vanish. Reading stops at a Done line, which is not returned.
        StringTokenizer tokens = new StringTokenizer(reply, "\r\n");
        while (tokens.hasMoreTokens())
        {
            String line = tokens.nextToken();
            if (line.trim().equalsIgnoreCase("Done"))
                break;
            if (line.trim().length() > 0)
                lines.addElement(line);
        }
        return lines;
    }

    /** Orders each group's events by the four compare modes, then by time. */
    public void sortEvents()
    {
        // When all four keys tie, the order falls back to ascending time. With every mode at
        // CMP_NONE, each group is simply in time order.
        Comparator order = new Comparator()
        {
            public int compare(Object a, Object b)
            {
                EventRecord ra = (EventRecord) a, rb = (EventRecord) b;
                int result = compareBy(prioCmp, ra.prio, rb.prio);
                if (result == 0)
                    result = compareBy(groupCmp, ra.group, rb.group);
                if (result == 0)
                    result = compareBy(stateCmp, ra.state, rb.state);
                if (result == 0)
                    result = compareBy(alarmIdCmp, ra.alarmId, rb.alarmId);
                return result != 0 ? result : Long.compare(ra.getTime(), rb.getTime());
            }
        };
        // Only the records inside each group are reordered. The group order from readGroups stays,
        // so filtered keeps each group's events together.
        for (int i = 0; i < groups.size(); i++)
            Collections.sort(((EventGroup) groups.elementAt(i)).records, order);
    }

    /**
     * Gives 0 for CMP_NONE and for any unknown mode, so that key never decides the order.
     */
    private static int compareBy(String mode, int a, int b)
    {
        if (mode.equals(EventMacroExt.CMP_UP))
            return Integer.compare(a, b);
        if (mode.equals(EventMacroExt.CMP_DOWN))
            return Integer.compare(b, a);
        return 0;
    }

    /** Collects the loaded events, in list order, that pass the class and alarm id filters. */
    public void filterEvents()
    {
        // filtered is rebuilt on each call, so this must run after loading and sorting;
        // computePage sees only what this pass collected.
        filtered = new Vector();
        for (int i = 0; i < groups.size(); i++)
        {
            Vector records = ((EventGroup) groups.elementAt(i)).records;
            for (int j = 0; j < records.size(); j++)
            {
                if (matches((EventRecord) records.elementAt(j)))
                    filtered.addElement(records.elementAt(j));
            }
        }
        filteredCount = filtered.size();
    }

    private boolean matches(EventRecord record)
    {
        return listed(filter, record.eventClass) && listed(alarmIdFilter, record.alarmId);
    }

    /** True for an empty list, or a comma-separated list that names the value. */
    private static boolean listed(String list, int value)
    {
        // Values are compared as decimal text. Example: the list " 3, 7" matches 7, but "07" would
        // not.
        StringTokenizer tokens = new StringTokenizer(list, ",");

        if (list.trim().length() == 0)
            return true;
        while (tokens.hasMoreTokens())
        {
            if (tokens.nextToken().trim().equals(Integer.toString(value)))
                return true;
        }
        return false;
    }

    /** The page: page size events from the first shown one, or from the start. */
    public void computePage()
    {
        // start stays 0 when there is no anchor or the anchor is not in filtered, so an anchor
        // that was filtered out or released sends the page back to the start. If seqNumbers
        // repeat, the last match wins.
        int start = 0;

        for (int i = 0; i < filtered.size() && firstShownRecord != null; i++)
        {
            if (((EventRecord) filtered.elementAt(i)).seqNumber == firstShownRecord.seqNumber)
                start = i;
        }
        shownRecords = new Vector();
        // Example: 5 filtered events, pageSize 2 and the anchor at index 4 show one event.
        for (int i = start; i < filtered.size() && shownRecords.size() < pageSize; i++)
            shownRecords.addElement(filtered.elementAt(i));
        // An empty page leaves both null, so the next computePage starts from the beginning.
        firstShownRecord = shownRecords.isEmpty() ? null : (EventRecord) shownRecords.firstElement();
        lastShownRecord = shownRecords.isEmpty() ? null : (EventRecord) shownRecords.lastElement();
    }

    /**
     * Moves the page as pageMode asks; a page that needs an unloaded group waits for it. A page
     * turned from an anchor or a new read session no longer shows the RAM-log start (the next
     * pass sets it again when it does).
     */
    public void applyPageRequest()
    {
        // A false result means a group was queued. Returning here keeps pageMode, so the same
        // request runs again once readNewEvents has loaded that group.
        if (pageMode == 1 || pageMode == 2)
        {
            if (!turnPage(pageMode == 1))
                return;
        }
        else if (pageMode == 3)
        {
            if (!goToTime())
                return;
        }
        else
            return;
        // A downward first page with no anchor keeps the flag; any move from an anchor, or a jump
        // to a time, clears it.
        if (pageAnchor != null || pageMode == 3)
            showsRamLogsStart = false;
        pageMode = 0;
        computePage();
    }

    private boolean turnPage(boolean down)
    {
        // Counting starts at once only for a downward turn with no anchor; otherwise it starts
        // after the anchor's seqNumber is met. If the anchor is never met, first stays null and
        // the page does not move.
        boolean passed = down && pageAnchor == null;
        EventRecord first = null;
        int count = 0;

        for (int n = 0; n < groups.size() && count < pageSize; n++)
        {
            // An upward turn walks both the groups and their records in reverse.
            EventGroup group = (EventGroup) groups.elementAt(down ? n : groups.size() - 1 - n);
            // Only groups reached after the anchor need their events. An unloaded group before the
            // anchor is scanned as empty.
            if (passed && group.kind == 1 && !group.name.equals(RAM_LOGS))
            {
                if (loadNextEvents)
                    return queue(group.name);
                continue;
            }
            for (int m = 0; m < group.records.size() && count < pageSize; m++)
            {
                EventRecord record = (EventRecord) group.records.elementAt(down ? m : group.records.size() - 1 - m);
                if (!passed)
                    passed = pageAnchor != null && record.seqNumber == pageAnchor.seqNumber;
                else if (matches(record))
                {
                    // A downward turn keeps the first match after the anchor. An upward turn
                    // overwrites it, so it ends at the pageSize-th match back. Example: events
                    // a,b,c,d,e, anchor d, pageSize 3, upward: c, b and a are counted, and the
                    // page starts at a.
                    if (first == null || !down)
                        first = record;
                    count++;
                }
            }
        }
        if (first != null)
            firstShownRecord = first;
        return true;
    }

    private boolean goToTime()
    {
        // The loop starts at index 1, past the first group in sorted order. It takes the first
        // group whose time stamp is above 0 and not after the target, which is the newest such log
        // group.
        for (int i = 1; i < groups.size(); i++)
        {
            EventGroup group = (EventGroup) groups.elementAt(i);
            if (group.timeStamp > 0 && group.timeStamp <= goToEventTime)
            {
                if (group.kind == 1 && loadNextEvents)
                    return queue(group.name);
                EventRecord found = null;
                // found ends at the first matching event at or after the target, or at the group's
                // last matching event when none is. Example: events at 10, 20 and 30 give 20 for
                // target 15 and 30 for target 40.
                for (int j = 0; j < group.records.size(); j++)
                {
                    EventRecord record = (EventRecord) group.records.elementAt(j);
                    if (matches(record))
                    {
                        found = record;
                        if (record.getTime() >= goToEventTime)
                            break;
                    }
                }
                // An unloaded group with loading off has no records, and if no group fits the
                // target the page also stays where it was.
                if (found != null)
                    firstShownRecord = found;
                return true;
            }
        }
        return true;
    }

    /** Queues a group for loading and reports that the page waits for it. */
    private boolean queue(String groupName)
    {
        // Returns false so that turnPage and goToTime stop and applyPageRequest keeps the request
        // for a later pass.
        if (!groupsToLoad.contains(groupName))
            groupsToLoad.addElement(groupName);
        return false;
    }

    /** The loaded event that is selected, or null. */
    public EventRecord getSelectedRecord()
    {
        // A blank id ends the search at once, and a blank alarm id matches any alarm id. The first
        // match in group order is returned.
        String id = selectedEventUniqueId.trim(), alarmId = selectedEventAlarmId.trim();

        for (int i = 0; i < groups.size() && id.length() > 0; i++)
        {
            Vector records = ((EventGroup) groups.elementAt(i)).records;
            for (int j = 0; j < records.size(); j++)
            {
                EventRecord record = (EventRecord) records.elementAt(j);
                if (Long.toString(record.seqNumber).equals(id)
                        && (alarmId.length() == 0 || Integer.toString(record.alarmId).equals(alarmId)))
                    return record;
            }
        }
        return null;
    }

    /** Drops a selection that is no longer loaded. */
    public void updateSelection()
    {
        // Also clears the selection when its group was released or the list was reread.
        if (getSelectedRecord() == null)
        {
            selectedEventUniqueId = "";
            selectedEventAlarmId = "";
        }
    }

    /** Empties the loaded log groups that show no event. */
    public void releaseUnused()
    {
        // contains compares objects, since EventRecord does not override equals. Only groups that
        // readNewEvents loaded from the queue (kind 2) are emptied.
        for (int i = 0; i < groups.size(); i++)
        {
            EventGroup group = (EventGroup) groups.elementAt(i);
            boolean shown = false;
            for (int j = 0; j < group.records.size() && !shown; j++)
                shown = shownRecords.contains(group.records.elementAt(j));
            if (group.kind == 2 && !shown)
            {
                // Going back to kind 1 makes a later turnPage or goToTime queue the group again.
                group.records = new Vector();
                group.kind = 1;
            }
        }
    }

    public void handleAction(String action, String data)
    {
        // After the delete the groups are read again, which drops all loaded events and empties
        // the load queue.
        if (action.equals("DELEVTSLIST"))
        {
            request("delete", "");
            readGroups();
        }
        else
            System.out.println("ERROR in EventMacroSpec.handleAction( " + action + " ) unknown action");
    }
}
