/*
 * Keeps the defOn, hisOn and hisOff alarm lists in step with the info objects that are read and
 * written through getValue and setValue. Each list is an AlarmListStandard held in an inherited
 * field. prepareContainers has to run first: it fills each active list's alarmListNr from its nr
 * info, and the other methods skip a list whose alarmListNr is empty and only log a line.
 * syncRuntimeParams, refreshDisplay and isListChanged then load configuration, read status and
 * check page numbers, while shouldRefreshForLines, sortHisOffDisplay and
 * updateOfflineFileViewDisplayStr turn alarms into display text through
 * parseAlarmsToDisplayStrings. checkForAlarmListDelAckActions runs commands written to the action
 * infos, saveHisOffAlarmsToFile writes the hisOff alarms as csv, and exceptions are caught and
 * printed to standard output rather than passed to the caller.
 */
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Alarm list macro extension handling the definition online, history online
 * and history offline alarm lists.
 */
public class AlarmListMacroExt extends AlarmingMacroExtImplDefault
{
    
    /**
     * Gives each of the three lists its own AlarmListStandard, so their settings, alarms and flags
     * start apart. prepareContainers may later replace the hisOff one with a list shared through
     * App.alarmListEntries. The fields are not declared here, so they come from the superclass.
     */
    public AlarmListMacroExt ()
    {
        // If one of the constructors throws, the assignments after it are skipped and only a
        // message is printed, so the object is still built and the caller is not told.
        try
        { 
            defOnParams = new AlarmListStandard ();
            hisOnParams = new AlarmListStandard ();
            hisOffParams = new AlarmListStandard ();
        }
        catch (Exception e)
        {
            System.out.println ("! Exception in AlarmingMacroExtStandard constructor "  + e.toString());
        }
    }
    //================================================================================
    //  readNUpdateAlarmListRuntimeParams
    //================================================================================
    /**
     * - if (App.runtimeMode) and the history online list is active, reads the ack mode
     *   filter and the TID filter and sets them to the history online alarm list,
     *   flagging a filter change when a value differs from the previous one
     */
    public void readNUpdateAlarmListRuntimeParams ()
    {
        String      readStr = "";
        
        // The superclass update runs first and outside the try below, so whatever it reads is in
        // place before the hisOn filters are compared here, and an exception from it reaches the
        // caller.
        super.readNUpdateAlarmListRuntimeParams ();
        try
        {
            
            // Only the hisOn list has runtime filters in this method. defOn and hisOff are not
            // touched, and outside runtime mode nothing is read at all.
            if(App.runtimeMode && isHisOnActive){
                // The ack filter and the TID filter each have their own try, so a failure while
                // reading one still lets the other be read on the same call.
                try{
                    /*
                     * check if the ack mode filter has changed from last update
                     */
                    if (hisOnFilterAckInfo != null)
                    {
                        // If getValue returns null, the equals call below throws, the inner catch
                        // logs it, and filterAck keeps its old value.
                        readStr = hisOnFilterAckInfo.getValue();
                        // Example: filterAck was "1" and the info now gives "2", so the strings
                        // differ, filterChanged becomes true and filterAck becomes "2". A later
                        // call that reads "2" again finds them equal and sets nothing. A null
                        // filterAck also counts as a change, since equals returns false for null.
                        if (readStr.equals(((AlarmListStandard)(hisOnParams)).filterAck) == false)
                        {
                            // This method only sets the flag and never clears it, so several
                            // filter changes made between two clears show up as a single change.
                            hisOnParams.filterChanged = true;
                        }
                        ((AlarmListStandard)hisOnParams).filterAck = readStr;
                    }
                }
                catch(Exception e)
                {
                    System.out.println("! exception in AlarmingMacroExtStandard.readNUpdateAlarmListRuntimeParams() while getting HISONFilterAckModeInfo value " + e.toString());                
                }
                
                try{
                    /*
                     * check if the TID filter has changed from last update
                     */
                    if (hisOnFilterTidInfo != null)
                    {
                        // Same steps as for the ack filter: read the TID filter, flag a change
                        // when it differs from the stored filterTid, then store the new value even
                        // when it is unchanged.
                        readStr = hisOnFilterTidInfo.getValue();
                        if (readStr.equals(((AlarmListStandard)(hisOnParams)).filterTid) == false)
                        {
                            hisOnParams.filterChanged = true;
                        }
                        ((AlarmListStandard)hisOnParams).filterTid = readStr; 
                    }
                }
                catch(Exception e)
                {
                    System.out.println("! exception in AlarmingMacroExtStandard.readNUpdateAlarmListRuntimeParams() while getting HISONFilterTIDsInfo value " + e.toString());                
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.readNUpdateAlarmListRuntimeParams() " + e.toString());
        }
    }
    //================================================================================
    //  hasPendingChanges
    //================================================================================
    /**
     * Returns the read state changed flag of the active alarm list
     * (true when not running in pmc).
     * @return boolean
     */
    public boolean hasPendingChanges ()
    {
        // Starts as true, so when App.runtimeMode is false, or when no list is active, the caller
        // is told there are pending changes.
        boolean     result = true;
        
        try
        {
            if (App.runtimeMode)
            {
                // The three checks are separate ifs, not else-ifs, so with several active lists
                // the last one in the order defOn, hisOff, hisOn decides. Example: defOn and hisOn
                // both active, with defOn.forceRefresh true and hisOn.forceRefresh false, gives
                // false.
                if (isDefOnActive)
                    result = defOnParams.forceRefresh;
                if (isHisOffActive)
                    result = hisOffParams.forceRefresh;
                if (isHisOnActive)
                    result =  hisOnParams.forceRefresh;
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.checkAlarmListReadStateIndexChanged() " + e.toString());
        }
        return result;
    }
    //================================================================================
    //  prepareContainers
    //================================================================================
    /**
     * Sets the alarm list nr of each active alarm list from its nr info, if not set yet
     */
    public void prepareContainers ()
    {
        // The lists are handled in the order defOn, hisOn, hisOff. An exception in one list, for
        // instance from a null alarmListNr, skips the lists after it for this call.
        try{
            /*
             * Update alarm lists nr on the defOn, hisOn and hisOff alarm lists
             */
            if (App.runtimeMode == false)		// temporary test outside pmc
                return;
            // An active list without an nr info is logged on every call and keeps an empty
            // alarmListNr, so every later method keeps skipping it.
            if (isDefOnActive)
            {
                if (defOnNrInfo != null)
                {
                    // alarmListNr is read from its info only while it is empty. The first non-empty
                    // value sticks, and later changes of the info are not picked up here.
                    if (defOnParams.alarmListNr.length() <= 0)
                    {
                        /*
                         * Get defOn alarm list nr
                         */
                        defOnParams.alarmListNr = defOnNrInfo.getValue();
                        // initialListNr takes the same value as alarmListNr here, recording the nr
                        // the list started with. If the info gives an empty string, alarmListNr
                        // stays empty and the read is tried again on the next call.
                        defOnParams.initialListNr = defOnNrInfo.getValue();
                    }
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.updateAlarmListNr() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive)
            {
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() <= 0)
                    {
                        /*
                         * Get hisOn alarm list nr
                         */
                        hisOnParams.alarmListNr = hisOnNrInfo.getValue();
                        // hisOn follows the same rule as defOn: the nr is read only while
                        // alarmListNr is empty and is kept afterwards.
                        hisOnParams.initialListNr = hisOnNrInfo.getValue();
                    }
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.updateAlarmListNr() HISONAlarmsListNrInfo is null!");
            }
            if (isHisOffActive)
            {
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() <= 0)
                    {
                        /*
                         * Get hisOff alarm list nr
                         */
                        hisOffParams.alarmListNr = hisOffNrInfo.getValue();
                        // hisOff is read the same way, but it also takes part in the shared entry
                        // registry below once it has a non-empty nr.
                        hisOffParams.initialListNr = hisOffNrInfo.getValue();
                        /*
                         * When a list nr is set, register the hisOff list entry
                         * or take over an already registered one
                         */
                        if (hisOffParams.alarmListNr.length() > 0)
                        {
                            // The key is the name of the hisOff nr info, so every instance whose
                            // hisOff nr info has the same name meets the same entry. The first one
                            // to get here registers its own list, and the others adopt that list.
                            if (App.alarmListEntries.containsKey(hisOffNrInfo.name) == false)
                            {
                                // The new entry carries this instance's hisOff entry name, list
                                // object and value, with state 0.
                                AlarmListEntry  entry = new AlarmListEntry();

                                entry.name = hisOffListEntryName;
                                entry.alarmList = hisOffParams;
                                entry.value = hisOffListEntryValue;
                                entry.state = 0;
                                // The entry is stored only while an alarm manager exists. Because
                                // alarmListNr is now set, this instance will not try to register again
                                // on later calls.
                                if (App.alarmManager != null && App.alarmListEntries != null)
                                    App.alarmListEntries.put(hisOffNrInfo.name, entry);
                            }
                            else
                            {
                                // Adopting the registered entry also takes over its name and
                                // value, so from then on this instance and the one that registered
                                // the entry refer to one hisOff list.
                                AlarmListEntry      entry = (AlarmListEntry)(App.alarmListEntries.get(hisOffNrInfo.name));
                            
                                hisOffListEntryName = entry.name;
                                // From here on, sorting, saving and display of hisOff use the
                                // shared object, and the object made in the constructor is
                                // dropped. The alarmListNr and initialListNr just set belong to that
                                // dropped object.
                                hisOffParams = entry.alarmList;
                                hisOffListEntryValue = entry.value;
                            }
                        }
                    }
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.updateAlarmListNr() HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.updateAlarmListNr() " + e.toString());
        }
    }
    //================================================================================
    //  syncRuntimeParams
    //================================================================================
    /**
     * Reads the alarm lists configuration and synchronizes the count, page count
     * and page nr infos with it
     */
    public void syncRuntimeParams ()
    {
        String                  readStr = "";
        int                     pos = -1;
        
        try
        {
            if (App.runtimeMode == false)		// temporary test outside pmc
                return;
            // defOn, hisOn and hisOff are handled in turn. An exception in one, such as from a
            // null text info, skips the lists after it for this call.
            if (isDefOnActive)
            {
                if (defOnNrInfo != null)
                {
                    if (defOnParams.alarmListNr.length() > 0)
                    {
                        // loadAlarmListConfig runs before the count and page count are published, so both
                        // reflect the configuration just read.
                        defOnParams.loadAlarmListConfig ();
                        // The count text shows defSize, the number taken from the configuration
                        // that was just loaded.
                        defOnNrText.setValue (Integer.toString (defOnParams.defSize));
                        /*
                         * Update page count if nr of display lines is available
                         */
                        if (nbrOfDisplayableLines > 0)
                            defOnPageCountText.setValue 
                                (
                                    Integer.toString 
                                    (
                                        defOnParams.getDefPageCount (nbrOfDisplayableLines)
                                    )
                                );
                        readStr = defOnPageNrInfo.getValue();
                        // pos starts at -1 so that an empty or unparsable page nr falls outside
                        // the range and is reset.
                        pos = -1;
                        /*
                         * DEFONPageNr must be a valid value between 
                         * 0 and defOnParams.getDefPageCount (nbrOfDisplayableLines)
                         */
                        if (readStr.length() > 0)
                        {
                            try{
                                // Examples with a page count of 2: "1" and " 2 " are kept, because
                                // the value is trimmed and the upper bound is inclusive. "3",
                                // "-1", "" and "abc" all end with the info set to "0". Only the
                                // info is written back here, and no page is prepared.
                                pos = Integer.parseInt (readStr.trim());
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() while converting def list integer page nr " + e.toString());
                            }
                        }
                        if (pos < 0 || pos > defOnParams.getDefPageCount (nbrOfDisplayableLines))
                            defOnPageNrInfo.setValue ("0");
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive)
            {
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() > 0)
                    {
                        // Loading first means that the histLevel and page count published below
                        // come from the configuration just read.
                        hisOnParams.loadAlarmListConfig ();
                        // hisOn publishes histLevel, whereas defOn publishes defSize.
                        hisOnNrText.setValue (Integer.toString (hisOnParams.histLevel));
                        /*
                         * Update page count if nr of display lines is available
                         */
                        if (nbrOfDisplayableLines > 0)
                            hisOnPageCountText.setValue 
                                (
                                    Integer.toString 
                                    (
                                        hisOnParams.getHisPageCount (nbrOfDisplayableLines)
                                    )
                                );
                        // readStr and pos are reset so that the defOn page nr read above cannot
                        // carry over into the hisOn check.
                        readStr = "";
                        pos = -1;
                        /*
                         * HISONPageNr must be a valid value between
                         * 0 and hisOnParams.getHisPageCount (nbrOfDisplayableLines)
                         */
                        readStr = hisOnPageNrInfo.getValue();
                        if (readStr.length() > 0)
                        {
                            try{
                                pos = Integer.parseInt (readStr.trim());
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() while converting his list integer page nr " + e.toString());
                            }
                        }
                        // Same inclusive range rule as for defOn, measured with getHisPageCount
                        // for the same nbrOfDisplayableLines.
                        if (pos < 0 || pos > hisOnParams.getHisPageCount (nbrOfDisplayableLines))
                            hisOnPageNrInfo.setValue ("0");
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNrInfo is null!");
            }
            /*
             * The HisOff alarm list has no page nr, only the "shown / total" count is updated
             */
            if (isHisOffActive)
            {
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() > 0)
                    {
                        hisOffParams.loadAlarmListConfig ();
                        // Example: 25 loaded alarms and a histLevel of 100 give "25 / 100". The
                        // text goes to hisOffPageCountText, which for hisOff carries this count
                        // instead of a page count.
                        readStr = Integer.toString (hisOffParams.alarms.size ());
                        readStr += " / ";
                        readStr += Integer.toString (hisOffParams.histLevel);
                        hisOffPageCountText.setValue (readStr);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListCfgAndUpdateMacroInfos() " + e.toString());
        }
    }
    //================================================================================
    //  sortHisOffDisplay
    //================================================================================
    /**
     * sortStr 0 for no sort
     *         1 - 6 for sorting descending by state, by TID, by message,
     *               by start time, by end time, by value
     *        -1 - -6 for sorting ascending by state, by TID, by message,
     *               by start time, by end time, by value
     */
    public void sortHisOffDisplay (String sortStr)
    {
        AlarmHistoryItem              hisAlarm = null;
        AlarmHistoryItem              prevHisAlarm = null;

        try
        {
            // Outside runtime mode, or with hisOff inactive, the method returns without output. A
            // missing nr info or an empty list nr is logged instead.
            if (App.runtimeMode && isHisOffActive)
            {
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() > 0)
                    {
                        // With NO_SORT the alarms keep their order, but the display text is still
                        // rebuilt below. A code not handled in the loop, such as "7", runs the
                        // loops without a single swap and likewise only rebuilds the text.
                        if (sortStr.equals(AlarmingMacroExt.NO_SORT) == false)
                        {
                            // Bubble sort in place: for each i, j walks from the end down to i+1
                            // and swaps neighbours that are out of order, so the element that
                            // belongs at i rises there. Example with "1" and states [1, 3, 2]: i=0
                            // swaps 1 and 3, giving [3, 1, 2]; i=1 swaps 1 and 2, giving [3, 2,
                            // 1]. A swap needs a strict comparison, so alarms with equal keys keep
                            // their relative order.
                            for (int i = 0; i < hisOffParams.alarms.size() - 1; i++)
                            { 
                                // sortStr is compared with the codes for every pair visited, about
                                // n*(n-1)/2 times for n alarms. With fewer than two alarms no pair
                                // is visited.
                                for (int j = hisOffParams.alarms.size() - 1; j > i; j--)
                                { 
                                    hisAlarm = (AlarmHistoryItem)hisOffParams.alarms.elementAt(j);
                                    prevHisAlarm = (AlarmHistoryItem)hisOffParams.alarms.elementAt(j - 1);
                                    // A descending code swaps when the earlier element is smaller,
                                    // an ascending code when it is larger. Each pair of branches
                                    // differs only in that comparison.
                                    if (sortStr.equals("1"))
                                    {
                                        if (prevHisAlarm.state < hisAlarm.state)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-1"))
                                    {
                                        if (prevHisAlarm.state > hisAlarm.state)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("2"))
                                    {
                                        if (prevHisAlarm.tid < hisAlarm.tid)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-2"))
                                    {
                                        if (prevHisAlarm.tid > hisAlarm.tid)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("3"))
                                    {
                                        // Message order compares the texts the user sees, as
                                        // returned for the selected text mode, and both texts are
                                        // fetched again for every comparison.
                                        if ((getAlrTextForUserSelectedTextMode(prevHisAlarm.tid, prevHisAlarm)).compareTo (getAlrTextForUserSelectedTextMode(hisAlarm.tid, hisAlarm)) < 0)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-3"))
                                    {
                                        if ((getAlrTextForUserSelectedTextMode(prevHisAlarm.tid, prevHisAlarm)).compareTo (getAlrTextForUserSelectedTextMode(hisAlarm.tid, hisAlarm)) > 0)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("4"))
                                    {
                                        // Times are compared as the milliseconds from getTime. A
                                        // startTs of 0, which the display shows as NO_VALUE,
                                        // counts as the earliest start.
                                        if (prevHisAlarm.startTs.getTime() < hisAlarm.startTs.getTime())
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-4"))
                                    {
                                        if (prevHisAlarm.startTs.getTime() > hisAlarm.startTs.getTime())
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("5"))
                                    {
                                        // An endTs of 0, which the display shows as NO_VALUE,
                                        // counts as the earliest end time in both directions of
                                        // the sort.
                                        if (prevHisAlarm.endTs.getTime() < hisAlarm.endTs.getTime())
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-5"))
                                    {
                                        if (prevHisAlarm.endTs.getTime() > hisAlarm.endTs.getTime())
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("6"))
                                    {
                                        // The value column is ordered by the compareTo of the
                                        // value objects themselves.
                                        if (prevHisAlarm.value.compareTo(hisAlarm.value) < 0)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                    else if (sortStr.equals("-6"))
                                    {
                                        if (prevHisAlarm.value.compareTo(hisAlarm.value) > 0)
                                        {
                                            hisOffParams.alarms.setElementAt(hisAlarm, j - 1);
                                            hisOffParams.alarms.setElementAt(prevHisAlarm, j);
                                        }
                                    }
                                }
                            }
                        }
                        /*
                         * Now display sorted alarms list
                         */
                        parseAlarmsToDisplayStrings (hisOffParams.alarms, hisOffParams);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.sortHISOFFDisplayStr(" + sortStr + ") HISOFFAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.sortHISOFFDisplayStr(" + sortStr + ") HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.sortHISOFFDisplayStr(" + sortStr + ") " + e.toString());
        }
    }
    //================================================================================
    //  prepareSortState
    //================================================================================
    /**
     * Refreshes the offline display strings when the HisOff list flags a pending
     * display update, then clears the flag
     */
    public void prepareSortState ()
    {
        try
        { 
            // Does nothing unless the flag is set. The update then formats all hisOff alarms, and
            // it is itself limited to runtime mode with hisOff active.
            if (hisOffParams.displayUpdatePending)
            {
                updateOfflineFileViewDisplayStr ();
                // The flag is cleared even when the update only logged an error, because
                // updateOfflineFileViewDisplayStr catches its own exceptions. A skipped update is
                // therefore not repeated.
                hisOffParams.displayUpdatePending = false;
            }
        }
        catch (Exception e)
        {
            System.out.println ("! exception in AlarmingMacroExtStandard.checkHISOFFDisplayStrToUpdate() " + e.toString());
        }
    }
    //================================================================================
    //  refreshDisplay
    //================================================================================
    /**
     * Re-reads the status of the active alarm lists (defOn, hisOn and hisOff).
     */
    public void refreshDisplay ()
    {
        try
        {
            if (App.runtimeMode == false)		// temporary test outside pmc
                return;
            // A list only reads its status once its alarmListNr is non-empty, as prepareContainers
            // fills it. Before that, each active list only logs.
            if (isDefOnActive)
            {
                /*
                 * Update alarms list status for definition on list
                 */
                if (defOnNrInfo != null)
                {
                    // Each active list that has a list nr re-reads its status on its own. An
                    // exception in one list is caught below and skips the lists after it.
                    if (defOnParams.alarmListNr.length() > 0)
                        defOnParams.readStatus ();
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive)
            {
                /*
                 * Update alarms list status for history on list
                 */
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() > 0)
                        hisOnParams.readStatus ();
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
            }
            if (isHisOffActive)
            {
                /*
                 * Update alarms list status for offline alarms list
                 */
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() > 0)
                        hisOffParams.readStatus ();
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListStatusAndUpdateMacroInfo() " + e.toString());
        }
    }
    //================================================================================
    //  updateOfflineFileViewDisplayStr
    //================================================================================
    /**
     * This method is used to update fileViewDisplayStr from HISOFF alarm
     * collection item
     */
    public void updateOfflineFileViewDisplayStr ()
    {
        try{
            
            // Formats the whole hisOff alarm Vector, not a page, and appends it to the current
            // hisOff text. Unlike the other methods it checks only the list nr, not hisOffNrInfo.
            if(App.runtimeMode && isHisOffActive){
                if (hisOffParams.alarmListNr.length() > 0)
                        parseAlarmsToDisplayStrings (hisOffParams.alarms, hisOffParams);
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.updateFileViewDisplayStrOfflineAlarms() HISOFFAlarmsListNr is empty");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.updateFileViewDisplayStrOfflineAlarms() " + e.toString());
        }
    }
    //================================================================================
    //  isListChanged
    //================================================================================
    /**
     * Checks if the state or the page nr of the active alarm lists has changed.
     * The page nr is read from its datapoint info and reset to 0 when it is out of range.
     * @return boolean - true when any active list changed
     */
    public boolean isListChanged ()
    {
        // Checks every active list, in the order defOn, hisOn, hisOff; a change in any of them
        // counts.
        boolean                 res = false;
        int                     pos = -1;
        String                  str = "";
        
        try
        {
            if (App.runtimeMode == false)		// temporary test outside pmc
                return res;
            // pos is set to 0 before the checks, so an empty page nr passes page 0 to
            // checkStatusChanged. An unparsable value such as "x" throws in parseInt before pos
            // changes, so page 0 is used there too, and the info keeps "x" because the range check
            // sits in the same try.
            pos = 0;
            str = "";
            if (isDefOnActive)
            {
                if (defOnNrInfo != null)
                {
                    if (defOnParams.alarmListNr.length() > 0)
                    {
                        /*
                         * DEFONPageNr must be a valid value between 
                         * 0 and defOnParams.getDefPageCount (nbrOfDisplayableLines)
                         */
                        str = defOnPageNrInfo.getValue ();
                        if (str.length() > 0)
                        {
                            try{
                                pos = Integer.parseInt (str.trim());
                                // Example with getDefPageCount giving 4: "4" is kept and passed
                                // on, while "5" or "-1" resets the info to "0" and passes page 0.
                                // The page count is measured with the nbrOfDisplayableLines field.
                                if (pos < 0 || pos > defOnParams.getDefPageCount (nbrOfDisplayableLines))
                                {
                                    defOnPageNrInfo.setValue ("0");
                                    pos = 0;
                                }
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting def list integer page nr " + e.toString());
                            }
                        }
                        // |= does not short-circuit, so checkStatusChanged runs for every active
                        // list even after an earlier one has reported a change.
                        res |= defOnParams.checkStatusChanged (pos);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive)
            {
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() > 0)
                    {
                        /*
                         * HISONPageNr must be a valid value between
                         * 0 and hisOnParams.getHisPageCount (nbrOfDisplayableLines)
                         */
                        pos = 0;
                        str = hisOnPageNrInfo.getValue ();
                        if (str.length() > 0)
                        {
                            try{
                                pos = Integer.parseInt (str.trim());
                                if (pos < 0 || pos > hisOnParams.getHisPageCount (nbrOfDisplayableLines))
                                {
                                    hisOnPageNrInfo.setValue ("0");
                                    pos = 0;
                                }
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting his list integer page nr " + e.toString());
                            }
                        }
                        res |= hisOnParams.checkStatusChanged (pos);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
            }
            if (isHisOffActive)
            {
                /* The HisOff alarm list has no page nr, so -1 is passed
                 */
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() > 0)
                    {
                        res |= hisOffParams.checkStatusChanged (-1);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.CheckNUpdateStatusChangedAndUpdateMacroInfo() " + e.toString());
        }
        // If an exception ends the try early, the changes already found for the lists before it
        // are still returned.
        return  res;
    }
    //================================================================================
    //  checkForAlarmListDelAckActions
    //================================================================================
    /**
     * checks for action types: CLEARTRGTLOGFILES, RESTARTTRGTALARMING, ACKALRSDEFTYPES, DELALRSDEFTYPES, ACKALRSDEFLIST,
     * DELALRSDEFLIST (defOn list) and the corresponding his actions (hisOn list); a found action
     * is executed on the list, for the selected rows where needed, and the action info is reset to "0".
     */
    public void checkForAlarmListDelAckActions (Vector idxVt, Vector rowVt, boolean updateMode)
    {
        // The action info works as a command slot read on each call. "0" means nothing to do. A
        // known action is executed and the slot reset to "0". An unknown value, or any value while
        // the list nr is empty, is logged on every call and left in place.
        Integer                 pos = -1;
        // pos is an Integer so that null entries in idxVt can be recognised and skipped.
        int                     posInt = 0;
        String                  action = "0", catId = "";
        Vector                  row = new Vector ();
        
        try{
            if (App.runtimeMode == false)		// temporary test outside pmc
                return;
            // When the list is inactive or has no action info, nothing is read or logged for it.
            if (isDefOnActive && defOnActionInfo != null)
            {
                if (defOnParams.alarmListNr.length() > 0)
                {
                    action = defOnActionInfo.getValue ();
                    if 
                    (
                        action.equals ("CLEARTRGTLOGFILES") 
                            || action.equals ("RESTARTTRGTALARMING")
                            || action.equals ("ACKALRSDEFTYPES")
                            || action.equals ("ACKALRSDEFLIST")
                            || action.equals ("DELALRSDEFTYPES")
                            || action.equals ("DELALRSDEFLIST")
                    )
                    {
                   
                        try{
                            // For the type actions the category id is taken from column 1 of each
                            // selected row.
                            int         defTypeCol = 1;
                            // The log-file, restart and whole-list actions send one command with
                            // an empty category id. The type actions send one command for each
                            // usable selected row.
                            if 
                            (
                                action.equals ("CLEARTRGTLOGFILES") == false
                                    && action.equals ("RESTARTTRGTALARMING") == false
                                    && action.equals ("ACKALRSDEFLIST") == false
                                    && action.equals ("DELALRSDEFLIST") == false
                            )
                            {
                                // idxVt holds Integer indexes into rowVt, and each row is a Vector
                                // of String cells. A null index, or one that is not below
                                // rowVt.size(), is skipped without a message.
                                for (int i = 0; i < idxVt.size(); i++)
                                {
                                    pos = (Integer)idxVt.elementAt(i);
                                    if (pos != null)
                                    {
                                        posInt = pos.intValue ();
                                        if (posInt < rowVt.size())
                                        {
                                            row = (Vector)rowVt.elementAt (posInt);
                                            catId = "";
                                            /*
                                             * Update alarm category from row for ACKALRSDEFTYPES and DELALRSDEFTYPES
                                             */
                                            if (defTypeCol < row.size())
                                            {
                                                catId = (String)row.elementAt (defTypeCol);
                                                if (catId.length() > 0)
                                                    defOnParams.sendAckDelCommand (action, catId); 
                                                
                                                // Without updateMode only the first selected row
                                                // that has a category column is used: setting i to
                                                // the size ends the loop. Example: idxVt [2, 5],
                                                // with both rows holding a category, sends only row
                                                // 2 when updateMode is false and rows 2 and 5 when
                                                // it is true. A row whose category is empty still
                                                // ends the loop, with nothing sent.
                                                if (updateMode == false)
                                                    i = idxVt.size();
                                            }
                                        }
                                    }
                                }
                            }
                            else
                                defOnParams.sendAckDelCommand (action, "");
                        }
                        catch(Exception e)
                        {
                            System.out.println("! exception in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() while cheking alarms def online actions " + e.toString());
                        }
                        finally
                        {
                            // The finally resets the slot even when sending threw, so a failed
                            // command is not sent again on the next call.
                            defOnActionInfo.setValue ("0");
                        }
                    }
                    else if (action.equals ("0") == false)
                        System.out.println("!ERROR in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() while cheking alarms def online actions ( " + action + " )");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() DEFONAlarmsListNr is empty!");
            }
            // Same slot rules as for defOn, with the hisOn set of actions and the hisOn list nr.
            if (isHisOnActive && hisOnActionInfo != null)
            {
                if (hisOnParams.alarmListNr.length() > 0)
                {
                    action = hisOnActionInfo.getValue ();
                    if 
                    (
                        action.equals ("CLEARTRGTLOGFILES") 
                            || action.equals ("RESTARTTRGTALARMING")
                            || action.equals ("ACKALRSHISTYPES")
                            || action.equals ("DELALRSHISTYPES")
                            || action.equals ("DELALRSHISLIST")
                            || action.equals ("ACKALRSHISLIST")
                            || action.equals ("ACKALRSHISITEMS")
                            || action.equals ("DELALRSHISITEMS")
                    )
                    {
                        try{
                            // Item actions take the element key or TID from column 1, and type
                            // actions take the category from column 2.
                            int         hisItemCol = 1;
                            int         hisTypeCol = 2;
                            if 
                            (
                                    action.equals ("CLEARTRGTLOGFILES") == false
                                    && action.equals ("RESTARTTRGTALARMING") == false
                                    && action.equals ("ACKALRSHISLIST") == false
                                    && action.equals ("DELALRSHISLIST") == false
                            )
                            {
                                for (int i = 0; i < idxVt.size(); i++)
                                {
                                    pos = (Integer)idxVt.elementAt(i);
                                    if (pos != null)
                                    {
                                        posInt = pos.intValue ();
                                        if (posInt < rowVt.size())
                                        {
                                            row = (Vector)rowVt.elementAt (posInt);
                                            catId = "";
                                            /*
                                             * Update alarm category from row for ACKALRSHISTYPES and DELALRSHISTYPES
                                             */
                                            if 
                                            (
                                                (
                                                    action.equals ("ACKALRSHISTYPES")
                                                        || action.equals ("DELALRSHISTYPES")
                                                )
                                                    && hisTypeCol < row.size()
                                            )
                                            {
                                                catId = (String)row.elementAt (hisTypeCol);
                                                if (catId.length() > 0)
                                                    hisOnParams.sendAckDelCommand (action, catId); 
                                                if (updateMode == false)
                                                    i = idxVt.size();
                                            }
                                            /*
                                             * Update element key/TID from row for actions ACKALRSHISITEMS and DELALRSHISITEMS
                                             */
                                            if 
                                            (
                                                (
                                                    action.equals ("ACKALRSHISITEMS")
                                                        || action.equals ("DELALRSHISITEMS")
                                                )
                                                    && hisItemCol < row.size()
                                            )
                                            {
                                                catId = (String)row.elementAt (hisItemCol);
                                                if (catId.length() > 0)
                                                    hisOnParams.sendAckDelCommand (action, catId); 
                                                if (updateMode == false)
                                                    i = idxVt.size();
                                            }
                                        }
                                    }
                                }
                            }
                            else
                                hisOnParams.sendAckDelCommand (action, "");
                        }
                        catch(Exception e)
                        {
                            System.out.println("! exception in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() while cheking alarms his online actions " + e.toString());
                        }
                        finally
                        {
                            hisOnActionInfo.setValue ("0");
                        }
                    }
                    else if (action.equals ("0") == false)
                        System.out.println("!ERROR in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() while cheking alarms his online actions ( " + action + " )");	
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() HISONAlarmsListNr is empty!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.checkForAlarmListDelAckActions() " + e.toString());
        }
    }
    //================================================================================
    //  saveHisOffAlarmsToFile
    //================================================================================
    /**
     * Opens a file save dialog and saves the HisOff alarms to the selected local file
     * in csv format.
     */
    public boolean saveHisOffAlarmsToFile ()
    {
        // Each path through the try returns true, including a cancelled dialog, so false is
        // returned only after an exception.
        boolean result = false;
        String  fName = "", dir = "", file = "";
        String  fPrefix = "Alr_";
        FileOutputStream 	fos = null;
        
        try{
            
            /* Change to HourGlass Cursor */
            try
            {
                // The wait cursor is set first and set back on each way out. A failure to change
                // the cursor is only logged and does not stop the save.
                App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            }
            catch (Exception exc)
            {
                System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to set cursor");
            }
            // The dialog is made once and kept in a field, so later saves reuse it. Its directory
            // and file are reset after a save.
            if (fileDialog == null)
                fileDialog = new FileDialog (App.mainFrame, "Save file", FileDialog.SAVE);
            /*
             * Prepare the file dialog
             */
            fileDialog.setTitle ("Save");
            // The suggested name is "Alr_", then the current time formatted with
            // App.fileDateFormat, then ".csv". The user may change it in the dialog.
            fName = "Alr";
            fName += "_";
            // creationDate is a shared field, also used when alarm dates are formatted, and is set
            // here to the current time only to build the suggested name.
            creationDate.setTime (App.getCurrentTime ());
            fPrefix = App.formatDate (creationDate, false, App.fileDateFormat, App.dateLocale);
            fName += fPrefix;
            fName += ".csv";
            fileDialog.setFile (fName);
            fileDialog.setModal (true);
            // For a modal dialog setVisible returns only after the user closes it, so the
            // directory and file read next are the user's choice.
            fileDialog.setVisible (true);
            fName = "";
            // Cancelling leaves file null, so nothing is written and the method returns true after
            // restoring the cursor.
            dir = fileDialog.getDirectory ();
            file = fileDialog.getFile ();
            
            if ((file != null) && (dir != null))
            {
                // The separator is added only when the chosen directory does not already end with
                // one.
                if (dir.endsWith (File.separator))
                    fName = dir + file;
                else
                    fName = dir + File.separator + file;
                if (App.debug)
                    System.out.println ("AlarmingMacroExtStandard.saveHISOFFAlarmsToFile The save file name is: " + fName);
                /*
                 * Create a file output stream
                 */
                fos = new FileOutputStream (fName);
                
                if (fos == null)
                {
                    System.out.println ("Error in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile  the FileOutputStream is null");
                    /* Set Default Cursor */
                    try
                    {
                        App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                    }
                    catch (Exception exc)
                    {
                        System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to set cursor");
                    }
                    if (fileDialog != null)
                    {
                        /*
                         * Reset  choosers so that they point back to default directory
                         */
                        fileDialog.setDirectory (null);
                        fileDialog.setFile (null);
                    }
                    return true;
                }
                /*
                 * Write the data items of this HisOffAlarmsListNr container
                 */
                StringBuffer buffer=new StringBuffer();
                // With hisOff inactive, no nr info or an empty list nr, nothing is appended, so
                // the file ends up empty and true is still returned.
                if (isHisOffActive)
                {
                    if (hisOffNrInfo != null)
                    {
                        if (hisOffParams.alarmListNr.length() > 0)
                        {
                            if (hisOffParams.alarms != null)
                            {
                                // The header only goes into the buffer, and it is written together
                                // with the first alarm line. With no alarms it is written by the
                                // final write after the loop.
                                buffer.append(AlarmHistoryItem.getCsvHeader());
                                AlarmHistoryItem hisAlarm = null;
                                for (int i = 0; i < hisOffParams.alarms.size(); i++)
                                {
                                    hisAlarm = (AlarmHistoryItem)hisOffParams.alarms.elementAt(i);
                                    // Null items are skipped and add nothing to the file.
                                    if (hisAlarm != null)
                                    {
                                        buffer.append(hisAlarm.toCsvLine(this));
                                        /*
                                         * write item to file and clear buffer
                                         */
                                        fos.write(buffer.toString().getBytes());
                                        buffer.delete(0, buffer.length());
                                    }
                                }
                            }
                        }
                        else
                            System.out.println("ERROR in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile() HISOFFAlarmsListNr is empty");
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile() HISOFFAlarmsListNrInfo is null!");
                }
                /*
                 *	Write the rest of the buffer to the file
                 */
                fos.write(buffer.toString().getBytes());
                /*
                 * flush and close the file
                 */
                fos.flush();
                // If a write or the close throws, control goes to the catch, which closes the
                // stream there.
                fos.close();
                
                /* Set Default Cursor */
                try
                {
                    App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
                catch (Exception exc)
                {
                    System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to set cursor");
                }
                if (fileDialog != null)
                {
                    /*
                     * Reset  choosers so that they point back to default directory
                     */
                    fileDialog.setDirectory (null);
                    fileDialog.setFile (null);
                }
                return true;
            }
            /* Set Default Cursor */
            try
            {
                App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
            }
            catch (Exception exc)
            {
                System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to set cursor");
            }
            return true;
        }
        catch (Exception e) // Catch exception if any
        {
            try
            {
                // The stream is closed here because the normal close was skipped by the exception.
                // A partly written file stays on disk.
                if (fos != null)
                    fos.close ();
            }
            catch (Exception exc)
            {
                System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to close the file");
            }
            System.out.println ("! AlarmingMacroExtStandard.saveHISOFFAlarmsToFile failed, " + e.toString ());
            /* Set Default Cursor */
            try
            {
                App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
            }
            catch (Exception exc)
            {
                System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile when trying to set cursor");
            }
        }
        /* Set Default Cursor */
        try
        {
            // Only reached after the catch, so the cursor is set back once more and false is
            // returned.
            App.mainFrame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        }
        catch (Exception exc)
        {
            System.out.println ("Exception in AlarmingMacroExtStandard.saveHISOFFAlarmsToFile " + 
                            "when trying to set cursor " + exc.getMessage ());
        }
        return result;
    }
    //================================================================================
    //  parseAlarmsToDisplayStrings
    //================================================================================
    /**
     * Formats the given alarms into the display string of the given alarm list when it is
     * active, appending one line per alarm to the current display string value.
     */
    public void parseAlarmsToDisplayStrings (Vector vt, AlarmListBase list)
    {
        String                  readStr = "", resultStr = "";
        String                  dateStr = "";
        int                     pos = -1;
        AlarmDefinition              defAlarm = null;
        AlarmHistoryItem              hisAlarm = null;
        
        try{
            // Nothing is formatted outside pmc. Inside pmc, only the list that vt was read from
            // appends it to its own text.
            if (App.runtimeMode == false)		// temporary test outside pmc
                return;
            // list is compared by reference with the current field, so after prepareContainers
            // adopts a shared hisOff list it is that shared object that must be passed in.
            if (isDefOnActive && list == defOnParams)
            {
                if (defOnNrInfo != null)
                {
                    if (defOnParams.alarmListNr.length() > 0)
                    {
                        // The new lines are appended to the text already held in the info. This
                        // method never clears that text, so each call adds to what was there.
                        resultStr = defOnAlarmsTextInfo.getValue ();
                        // "\\n" in the source is the two characters backslash and n, not a
                        // newline: lines are separated by that pair and fields by backslash-t. A
                        // separator is added first unless the text already ends in one or in the
                        // other marker character.
                        if 
                        (
                            resultStr.endsWith ("\u00a2") == false
                                && resultStr.endsWith ("\\n") == false
                        )
                            resultStr += "\\n";
                        for (int i = 0; i < vt.size(); i++)
                        {
                            // vt holds AlarmDefinition items for defOn and AlarmHistoryItem
                            // items for the history lists.
                            defAlarm = (AlarmDefinition)vt.elementAt (i);
                            readStr = "";
                            // A null item adds an empty line, which is still followed by the
                            // separator.
                            if (defAlarm != null)
                            {
                                // Each line begins with "#sbc;", the colour for the selected
                                // colour mode and "#", then the fields tid, message, start, end,
                                // value and occurrences, each after a backslash-t.
                                readStr += "#sbc;";
                                readStr += getAlrColorStrForUserSelectedColorMode (defAlarm);
                                readStr += "#";
                                readStr += "\\t";
                                readStr += Integer.toString (defAlarm.tid);
                                readStr += "\\t";
                                // The message passes through autoWrapText in MODE_ONE before it is
                                // added.
                                readStr += autoWrapText (getAlrTextForUserSelectedTextMode (defAlarm.tid, defAlarm), EventMacroExtImplDefault.MODE_ONE);
                                readStr += "\\t";
                                // A start time of 0 is shown as NO_VALUE instead of a date.
                                if (defAlarm.startTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    dateStr = "";
                                    
                                    creationDate.setTime (defAlarm.startTs.getTime());
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    // When fwPaintOnXLines is above 1, the date is split at its
                                    // first space with backslash-l between the two parts, for
                                    // instance a date part and a time part. A date with no space,
                                    // or one starting with a space, is added unsplit, because pos
                                    // must be above 0.
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                                readStr += "\\t";
                                if (defAlarm.endTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    creationDate.setTime (defAlarm.endTs.getTime());
                                    dateStr = "";
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                               
                                readStr += "\\t";
                                // The value is shown only when at least one of the two times is
                                // set. With both at 0 the value column holds NO_VALUE too.
                                if (defAlarm.startTs.getTime() == 0 && defAlarm.endTs.getTime() == 0)
                                    readStr += IMasterAlarm.NO_VALUE;
                                else
                                    readStr += defAlarm.value;
                                
                                readStr += "\\t";
                                // Only defOn lines carry the occurrences count as their last
                                // field.
                                readStr += Integer.toString (defAlarm.occurrences);
                            }
                            resultStr += readStr;
                            resultStr += "\\n"; 
                        }
                        // The text is read from defOnAlarmsTextInfo but written to
                        // defOnAlarmsText.
                        defOnAlarmsText.setValue (resultStr);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive && list == hisOnParams)
            {
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() > 0)
                    {
                        resultStr = hisOnAlarmsTextInfo.getValue ();
                        if 
                        (
                            resultStr.endsWith ("\u00a2") == false
                                && resultStr.endsWith ("\\n") == false
                        )
                            resultStr += "\\n";
                        for (int i = 0; i < vt.size(); i++)
                        {
                            hisAlarm = (AlarmHistoryItem)vt.elementAt (i);
                            readStr = "";
                            if (hisAlarm != null)
                            {
                                readStr += "#sbc;";
                                readStr += getAlrColorStrForUserSelectedColorMode (hisAlarm);
                                readStr += "#";
                                readStr += "\\t";
                                // hisOn lines add the alarm state before the tid and have no
                                // occurrences field.
                                readStr += Integer.toString (hisAlarm.state);
                                readStr += "\\t";
                                readStr += Integer.toString (hisAlarm.tid);
                                readStr += "\\t";
                                readStr += autoWrapText (getAlrTextForUserSelectedTextMode (hisAlarm.tid, hisAlarm), EventMacroExtImplDefault.MODE_ONE);
                                readStr += "\\t";
                                if (hisAlarm.startTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    dateStr = "";
                                    
                                    creationDate.setTime (hisAlarm.startTs.getTime());
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                                readStr += "\\t";
                                if (hisAlarm.endTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    creationDate.setTime (hisAlarm.endTs.getTime());
                                    dateStr = "";
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                                readStr += "\\t";
                                if (hisAlarm.startTs.getTime() == 0 && hisAlarm.endTs.getTime() == 0)
                                    readStr += IMasterAlarm.NO_VALUE;
                                else
                                    readStr += hisAlarm.value;
                            }
                            resultStr += readStr;
                            resultStr += "\\n"; 
                        }
                        hisOnAlarmsText.setValue (resultStr);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNrInfo is null!");
            }
            if (isHisOffActive && list == hisOffParams)
            {
                if (hisOffNrInfo != null)
                {
                    if (hisOffParams.alarmListNr.length() > 0)
                    {
                        // hisOff lines use the same layout as hisOn lines and are appended to the
                        // hisOff text.
                        resultStr = hisOffAlarmsTextInfo.getValue ();
                        if 
                        (
                            resultStr.endsWith ("\u00a2") == false
                                && resultStr.endsWith ("\\n") == false
                        )
                            resultStr += "\\n";
                        for (int i = 0; i < vt.size(); i++)
                        {
                            hisAlarm = (AlarmHistoryItem)vt.elementAt (i);
                            readStr = "";
                            if (hisAlarm != null)
                            {
                                readStr += "#sbc;";
                                readStr += getAlrColorStrForUserSelectedColorMode (hisAlarm);
                                readStr += "#";
                                readStr += "\\t";
                                readStr += Integer.toString (hisAlarm.state);
                                readStr += "\\t";
                                readStr += Integer.toString (hisAlarm.tid);
                                readStr += "\\t";
                                readStr += autoWrapText (getAlrTextForUserSelectedTextMode (hisAlarm.tid, hisAlarm), EventMacroExtImplDefault.MODE_ONE);
                                readStr += "\\t";
                                if (hisAlarm.startTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    dateStr = "";
                                    
                                    creationDate.setTime (hisAlarm.startTs.getTime());
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                                readStr += "\\t";
                                if (hisAlarm.endTs.getTime() == 0)
                                {
                                    readStr += IMasterAlarm.NO_VALUE;
                                }
                                else
                                {
                                    creationDate.setTime (hisAlarm.endTs.getTime());
                                    dateStr = "";
                                    dateStr += App.formatDate (creationDate, true, App.LONG_DATE_FORMAT, App.dateLocale);
                                    if (fwPaintOnXLines > 1)
                                    {
                                        pos = dateStr.indexOf (" ");
                                        if (pos > 0)
                                        {
                                            readStr += dateStr.substring (0, pos);
                                            readStr += "\\l";
                                            readStr += dateStr.substring (pos + 1);
                                        }
                                        else
                                            readStr += dateStr;
                                    }
                                    else
                                    {
                                        readStr += dateStr;
                                    }
                                }
                                readStr += "\\t";
                                if (hisAlarm.startTs.getTime() == 0 && hisAlarm.endTs.getTime() == 0)
                                    readStr += IMasterAlarm.NO_VALUE;
                                else
                                    readStr += hisAlarm.value;
                            }
                            resultStr += readStr;
                            resultStr += "\\n"; 
                        }
                        hisOffAlarmsText.setValue (resultStr);
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.parseReadAlarmsNUpdateMacroInfoV() " + e.toString());
        }
    }
    //================================================================================
    //  shouldRefreshForLines
    //================================================================================
    /**
     * Reads the current page of the defOn and hisOn lists for the given nr of
     * displayable lines and updates their display strings. A page nr out of range
     * is reset to 0.
     * @param nbrOfLines - nbr of lines in which widget will be shown
     * @return boolean - true when the page of any handled list changed
     */
    public boolean shouldRefreshForLines (int nbrOfLines)
    {
        // Returns true when the page of either list shown changed. It stays false when neither
        // page is shown. Paging uses nbrOfLines, not the nbrOfDisplayableLines field.
        String                  readStr = "";
        int                     pos = -1;
        Vector                  vt = new Vector ();
        boolean                 result = false;
        
        try
        {
            if (App.runtimeMode == false)		// temporary test outside pmc
                return result;
            if (isDefOnActive)
            {
                if (defOnNrInfo != null)
                {
                    if (defOnParams.alarmListNr.length() > 0)
                    {
                        readStr = "";
                        // pos starts at -1, so an empty or unparsable page nr fails the range
                        // check and the info is reset to "0" without any page being formatted.
                        pos = -1;
                        readStr = defOnPageNrInfo.getValue ();
                        if (readStr.length() > 0)
                        {
                            try{
                                pos = Integer.parseInt (readStr.trim());
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting def list integer page nr " + e.toString());
                            }
                        }
                        // Example with getDefPageCount(nbrOfLines) giving 3: pages 0 to 3 are
                        // accepted and 4 is reset to "0".
                        if (pos >= 0 && pos <= defOnParams.getDefPageCount (nbrOfLines))
                        {
                            /*
                             * prepare what is needed for list displaying, including
                             * updating defOnParams.defFirstIndex and defOnParams.defLastIndex
                             */
                            defOnParams.prepareDefPage (pos, nbrOfLines);
                            // prepareDefPage sets defFirstIndex and defLastIndex for the page. A
                            // negative value in either means there is nothing to format, and the
                            // page is skipped without a change being reported.
                            if (defOnParams.defFirstIndex >= 0 && defOnParams.defLastIndex >= 0)
                            {
                                vt = defOnParams.getDefPageAlarms (pos);
                                // An empty page resets the page nr to "0", but the empty Vector is
                                // still formatted, which adds at most the separator, and
                                // defChanged still counts.
                                if (vt.size() == 0)
                                {
                                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so DEFONPageNr may not be correct " + Integer.toString (pos) + " So sets to 0");
                                    defOnPageNrInfo.setValue ("0");
                                }
                                // defChanged is taken as prepareDefPage and getDefPageAlarms left
                                // it, after the page has been fetched.
                                result |= defOnParams.defChanged;
                                parseAlarmsToDisplayStrings (vt, defOnParams);
                            }
                        }
                        else
                        {
                            System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONPageNr not in correct ranges  " + Integer.toString (pos) + " So sets to 0");
                            defOnPageNrInfo.setValue ("0");
                        }
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNrInfo is null!");
            }
            if (isHisOnActive)
            {
                if (hisOnNrInfo != null)
                {
                    if (hisOnParams.alarmListNr.length() > 0)
                    {
                        readStr = "";
                        pos = -1;
                        readStr = hisOnPageNrInfo.getValue ();
                        if (readStr.length() > 0)
                        {
                            try{
                                pos = Integer.parseInt (readStr.trim());
                            }
                            catch(Exception e)
                            {
                                System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting his list integer page nr " + e.toString());
                            }
                        }
                        if (pos >= 0 && pos <= hisOnParams.getHisPageCount (nbrOfLines))
                        {
                            /*
                             * prepare what is needed for list displaying, including
                             * updating hisOnParams.hisFirstIndex and hisOnParams.hisLastIndex
                             */
                            hisOnParams.prepareHisPage (pos, nbrOfLines);
                            // hisOn is paged the same way, through prepareHisPage, hisFirstIndex,
                            // hisLastIndex and histChanged.
                            if (hisOnParams.hisFirstIndex >= 0 && hisOnParams.hisLastIndex >= 0)
                            {
                                vt = hisOnParams.getHisPageAlarms (pos);
                                if (vt.size() == 0)
                                {
                                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so HISONPageNrInfo may not be correct " + Integer.toString (pos) + " So sets to 0");
                                    hisOnPageNrInfo.setValue ("0");
                                }
                                result |= hisOnParams.histChanged;
                                parseAlarmsToDisplayStrings (vt, hisOnParams);
                            }
                        }
                        else
                        {
                            System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONPageNr not in correct ranges  " + Integer.toString (pos) + " so sets to 0");
                            hisOnPageNrInfo.setValue ("0");
                        }
                    }
                    else
                        System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNr is empty");
                }
                else
                    System.out.println("ERROR in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNrInfo is null!");
            }
        }
        catch (Exception e)
        {
            System.out.println("! exception in AlarmingMacroExtStandard.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() " + e.toString());
        }
        // hisOff is not paged here. Its text is rebuilt by sortHisOffDisplay and
        // updateOfflineFileViewDisplayStr instead.
        return result;
    }
}
