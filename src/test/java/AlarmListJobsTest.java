/*
 * Runs the alarm list macros end to end through TestHost. Each test starts a host with options and
 * macro sources, sets container values, runs passes, and then checks container values, display
 * rows, the selection or a saved file. The defOn and hisOff helpers set the list number and the
 * other values a list needs before its first pass. App holds macros, selection, settings and
 * session as shared static state, so the dll mode test puts its setting back in a finally block.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The alarm list jobs, run through the host as App.main binds the macros.
 */
class AlarmListJobsTest
{
    /**
     * A new directory for each test. TestHost.start gets it, the save test writes alarms.csv into
     * it, and the archive test builds web/texts.zip in it.
     */
    @TempDir
    Path dir;

    /**
     * Expected display row of the first alarm of list 1, used to tell which page is shown.
     */
    static final String ROW_1 = "[#sbc;#, 1, Pump overload, 2026-12-01 08:00:00, -, not acked, 3]";

    static AlarmListMacroExt macro(int i)
    {
        return (AlarmListMacroExt) App.macros.elementAt(i);
    }

    /**
     * Only the log of the second run is returned, so a caller sees the messages from its own
     * commands.
     */
    static String defOn(String... more)
    {
        TestHost.run("set DEFONAlarmsListNr1 1", "set DEFONAction1 0");
        return TestHost.run(more);
    }

    static void hisOff()
    {
        // The pass, refresh, pass order loads the offline block;
        // offlineListLoadsOneBlockOnTheStatusRefresh shows that nothing is loaded before the
        // refresh.
        TestHost.run("set HISOFFAlarmsListNr1 1", "set HISOFFAlarmListSizeCsv1 10", "set HISOFFRepaintFlag1 0",
                "set HISOFFSortAction1 0", "set HISOFFSaveAction1 0", "pass", "refresh", "pass");
    }

    @Test
    void bindNamesTheContainersOfEachListFromTheSourceSuffix() throws Exception
    {
        // NOSUCHSource matches no list prefix, so four sources are expected to give three macros.
        // The digit after Source becomes the suffix of every container name of that macro.
        TestHost.start(dir, "DEFONSource4", "HISONSource5", "HISOFFSource6", "NOSUCHSource");

        assertEquals(3, App.macros.size());
        assertTrue(macro(0).isDefOnActive && !macro(0).isHisOnActive && !macro(0).isHisOffActive);
        assertEquals("DEFONAlarmsListNr4", macro(0).defOnNrInfo.name);
        assertEquals("DEFONSource4", macro(0).defOnParams.containerName);
        assertEquals("HISONFilterTIDs5", macro(1).hisOnFilterTidInfo.name);
        assertEquals("HISOFFAlarmsText6", macro(2).hisOffAlarmsText.name);
    }

    @Test
    void defaultOnlineListPublishesCountsAndShowsThePickedPage() throws Exception
    {
        TestHost.start(dir, "-lines", "2", "DEFONSource1");

        defOn("pass");
        assertEquals("5", TestHost.value("DEFONAlarmsCount1"));
        // Five alarms at two lines a page give (5 + 2 - 1) / 2 = 3 pages, numbered 0 to 2.
        assertEquals("3", TestHost.value("DEFONPageCount1"));
        assertTrue(TestHost.rows().startsWith("[" + ROW_1 + ", [#sbc;#, 2, Tank low"), TestHost.rows());

        // Page 2 holds only the fifth alarm.
        TestHost.run("set DEFONPageNr1 2", "pass");
        assertEquals("[[#sbc;#, 5, Conveyor stopped, 2026-12-03 12:00:00, -, acked, 5]]", TestHost.rows());

        // A page number past the end is expected to be written back as 0 and to show the first
        // page.
        TestHost.run("set DEFONPageNr1 9", "pass");
        assertEquals("0", TestHost.value("DEFONPageNr1"));
        assertTrue(TestHost.rows().startsWith("[" + ROW_1), TestHost.rows());
    }

    @Test
    void dllModeBuildsRequestsTheControllerAnswers() throws Exception
    {
        TestHost.start(dir, "-lines", "2", "DEFONSource1");
        // The dll mode path must give the same count and first row as the normal path.
        App.settings.dllMode = true;
        try
        {
            defOn("pass");
        }
        finally
        {
            // settings is static and shared by all tests, so the flag is reset even when the pass
            // throws.
            App.settings.dllMode = false;
        }
        assertEquals("5", TestHost.value("DEFONAlarmsCount1"));
        assertTrue(TestHost.rows().startsWith("[" + ROW_1), TestHost.rows());
    }

    @Test
    void anUnknownListShowsNoAlarms() throws Exception
    {
        TestHost.start(dir, "-lines", "2", "DEFONSource1");

        // The controller answers list 9 with an error. The log must carry that reply, and the list
        // must show no count and no rows.
        String log = TestHost.run("set DEFONAlarmsListNr1 9", "set DEFONAction1 0", "pass");
        assertTrue(log.contains("cgi request error string Error unknown alarm list 9"), log);
        assertEquals("0", TestHost.value("DEFONAlarmsCount1"));
        assertEquals("[]", TestHost.rows());
    }

    @Test
    void historyOnlineFiltersNarrowWhatTheControllerReturns() throws Exception
    {
        TestHost.start(dir, "-lines", "10", "HISONSource1");

        TestHost.run("set HISONAlarmsListNr1 1", "set HISONAction1 0", "pass");
        assertEquals("5", TestHost.value("HISONAlarmsCount1"));
        assertTrue(TestHost.rows().startsWith("[[#sbc;#, 11, 1, Pump overload, 2026-12-01 08:00:00, -, not acked]"));

        // Column 1 holds the history item ids, and each filter change takes effect on the
        // following pass.
        TestHost.run("set HISONFilterAckMode1 2", "pass");
        assertEquals("[11, 13]", column(1));

        TestHost.run("set HISONFilterAckMode1 0", "set HISONFilterTIDs1 1", "pass");
        assertEquals("[11, 15]", column(1));

        // A TID filter of -1 is expected to remove the TID restriction and bring back all five
        // items.
        TestHost.run("set HISONFilterTIDs1 -1", "pass");
        assertEquals("[11, 12, 13, 14, 15]", column(1));
    }

    @Test
    void twoListsOnOneMacroEachShowTheirOwnRows() throws Exception
    {
        TestHost.start(dir, "-lines", "2", "DEFONSource1");
        // A predefined HISON source added to the DEFON macro makes one macro fill the containers
        // of both lists.
        ContainerInfo source = new ContainerInfo();
        source.type = ContainerInfo.TYPE_PREDEFINED;
        source.name = "HISONSource1";
        macro(0).setRepaintInfoSource(source);
        macro(0).updateHisOnContainerNames();

        defOn("set HISONAlarmsListNr1 1", "set HISONAction1 0", "pass");
        assertTrue(TestHost.value("DEFONAlarmsText1").startsWith("\\n#sbc;#\\t1\\tPump overload"));
        assertTrue(TestHost.value("HISONAlarmsText1").startsWith("\\n#sbc;#\\t11\\t1\\tPump overload"));

        // Changing the page is expected to empty the selection made just before it.
        TestHost.run("select 0", "set DEFONPageNr1 1", "pass");
        assertTrue(TestHost.value("DEFONAlarmsText1").startsWith("\\n#sbc;#\\t3\\tDoor open"));
        assertTrue(App.selection.isEmpty());
        TestHost.run("set DEFONSortMode1 2", "pass");
        assertTrue(TestHost.value("DEFONAlarmsText1").startsWith("\\n#sbc;#\\t2\\tTank low"));
    }

    /**
     * The test runs in its own thread, so a hang without a session fails the test instead of
     * blocking the whole run.
     */
    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void pagesLoadWithoutASessionEndAtOnce() throws Exception
    {
        TestHost.start(dir, "-lines", "2", "DEFONSource1", "HISONSource1");
        defOn("set HISONAlarmsListNr1 1", "set HISONAction1 0", "pass");
        App.session = null;

        TestHost.run("set DEFONPageNr1 1", "set HISONPageNr1 1", "pass");
        // A value of \n alone means the text container was written with no rows.
        assertEquals("\\n", TestHost.value("DEFONAlarmsText1"));
        assertEquals("\\n", TestHost.value("HISONAlarmsText1"));
    }

    /** One column of the first macro's display rows. */
    static String column(int col)
    {
        // Collects one column of each visible row of the first macro, in display order.
        java.util.Vector values = new java.util.Vector();
        for (Object row : App.visibleRows(macro(0)))
            values.add(((java.util.Vector) row).elementAt(col));
        return values.toString();
    }

    @Test
    void actionsRunOnTheControllerForTheSelectedRows() throws Exception
    {
        TestHost.start(dir, "-lines", "10", "HISONSource1");

        TestHost.run("set HISONAlarmsListNr1 1", "set HISONAction1 0", "pass");
        // Deleting selected row 1 removes item 12, and the action container is reset to 0 once the
        // action has run.
        TestHost.run("select 1", "set HISONAction1 DELALRSHISITEMS", "pass");
        assertEquals("0", TestHost.value("HISONAction1"));
        assertEquals("[11, 13, 14, 15]", column(1));

        // Column 6 holds the ack value.
        TestHost.run("select 0", "set HISONAction1 ACKALRSHISTYPES", "pass");
        assertEquals("[acked, not acked, acked, acked]", column(6));

        // Clearing the log files is expected to leave a count of 0.
        TestHost.run("set HISONAction1 CLEARTRGTLOGFILES", "pass");
        assertEquals("0", TestHost.value("HISONAlarmsCount1"));
    }

    @Test
    void defOnActionsAndAnUnknownAction() throws Exception
    {
        TestHost.start(dir, "-lines", "10", "DEFONSource1");

        // Rows 0 and 2 are selected, and after the delete their value column is expected to read
        // -.
        defOn("pass", "select 0 2", "set DEFONAction1 DELALRSDEFTYPES", "pass");
        assertEquals("0", TestHost.value("DEFONAction1"));
        assertEquals("[-, acked, -, not acked, acked]", column(5));

        TestHost.run("set DEFONAction1 ACKALRSDEFLIST", "pass");
        assertEquals("[-, acked, -, acked, acked]", column(5));

        // An unknown action is logged with its name, and the log must contain exactly this text.
        // The action is left in its container.
        String log = TestHost.run("set DEFONAction1 ACKALL", "pass");
        assertTrue(log.contains("while cheking alarms def online actions ( ACKALL )"), log);
        assertEquals("ACKALL", TestHost.value("DEFONAction1"));
    }

    @Test
    void offlineListLoadsOneBlockOnTheStatusRefresh() throws Exception
    {
        TestHost.start(dir, "HISOFFSource1");

        TestHost.run("set HISOFFAlarmsListNr1 1", "set HISOFFAlarmListSizeCsv1 10", "set HISOFFRepaintFlag1 0", "pass");
        // The page count reads 0 / 5 until the refresh loads the block, then 4 / 5 with four rows
        // shown.
        assertEquals("0 / 5", TestHost.value("HISOFFPageCount1"));
        TestHost.run("refresh", "pass");
        assertEquals("4 / 5", TestHost.value("HISOFFPageCount1"));
        assertEquals("[11, 12, 13, 14]", column(1));
    }

    @Test
    void sortRunsOnTheSecondCheckAfterTheRequest() throws Exception
    {
        TestHost.start(dir, "HISOFFSource1");
        hisOff();

        // The pass that sees the sort request leaves both the action and the order as they are.
        TestHost.run("set HISOFFSortSelection1 4", "set HISOFFSortAction1 SORTHISSOFFALARMS", "pass");
        assertEquals("SORTHISSOFFALARMS", TestHost.value("HISOFFSortAction1"));
        assertEquals("[11, 12, 13, 14]", column(1));

        // Only the next pass sorts and resets the action to 0.
        TestHost.run("pass");
        assertEquals("0", TestHost.value("HISOFFSortAction1"));
        assertEquals("[14, 13, 12, 11]", column(1));

        // The sort is again requested and then run on the second pass.
        TestHost.run("set HISOFFSortSelection1 -2", "set HISOFFSortAction1 SORTHISSOFFALARMS", "pass", "pass");
        assertEquals("[1, 2, 4, 5]", column(2));
    }

    @Test
    @Timeout(60)
    void saveWritesTheOfflineListAsCsv() throws Exception
    {
        TestHost.start(dir, "HISOFFSource1");
        hisOff();
        AlarmListMacroExt macro = macro(0);
        // Acts as the user of the modal file dialog: it waits until the dialog shows, picks the
        // directory and file, and disposes the dialog until the save has written the file.
        Thread user = new Thread(() -> {
            try
            {
                while (macro.fileDialog == null || !macro.fileDialog.isShowing())
                    Thread.sleep(50);
                macro.fileDialog.setDirectory(dir.toString());
                macro.fileDialog.setFile("alarms.csv");
                // each dispose ends the modal wait, also one begun after an earlier call; a hide could be lost
                while (!Files.exists(dir.resolve("alarms.csv")))
                {
                    macro.fileDialog.dispose();
                    Thread.sleep(50);
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        });
        user.start();

        // This pass waits in the modal dialog until the user thread disposes it.
        TestHost.run("set HISOFFSaveAction1 SAVEDATASTOFILE", "pass");
        assertEquals("0", TestHost.value("HISOFFSaveAction1"));
        // The expected lines follow AlarmHistoryItem.toCsvLine: state;TID;message;start;end;value
        // ending in CRLF, with - for an end time that is not set.
        assertEquals("State;TID;Message;Start;End;Value\r\n"
                + "11;1;Pump overload;2026-12-01 08:00:00;-;not acked\r\n"
                + "12;2;Tank low;2026-12-01 09:30:00;2026-12-01 09:45:00;acked\r\n"
                + "13;4;Compressor hot;2026-12-02 10:00:00;2026-12-02 11:00:00;not acked\r\n"
                + "14;5;Conveyor stopped;2026-12-03 12:00:00;-;acked\r\n",
                Files.readString(dir.resolve("alarms.csv")));
    }

    @Test
    void parametersReachTheRequestsColourTheRowsAndClearTheSelection() throws Exception
    {
        TestHost.start(dir, "-lines", "10", "DEFONSource1");

        // Each row's colour follows AlarmDisplayInfo.initFrom: on and not acked is RED, off and
        // acked GREY, no times NONE, off and not acked BLUE, on and acked AMBER.
        defOn("set DEFONOnNackedColor1 RED", "set DEFONOffAckedColor1 GREY", "set DEFONNoStateColor1 NONE",
                "set DEFONOnAckedColor1 AMBER", "set DEFONOffNackedColor1 BLUE", "pass", "pass");
        assertEquals("[#sbc;RED#, #sbc;GREY#, #sbc;NONE#, #sbc;BLUE#, #sbc;AMBER#]", column(0));

        TestHost.run("select 3", "pass");
        assertEquals("[3]", App.selection.toString());
        // Changing the sort mode is expected to empty the selection and reorder the rows.
        TestHost.run("set DEFONSortMode1 2", "pass");
        assertTrue(App.selection.isEmpty());
        assertEquals("[5, 4, 2, 1, 3]", column(1));

        // Filter mode 1 is expected to leave only TIDs 5 and 1.
        TestHost.run("set DEFONFilterMode1 1", "pass");
        assertEquals("[5, 1]", column(1));
    }

    @Test
    void textsComeFromTheLanguageTextFile() throws Exception
    {
        // A source name with no digit gives container names with no suffix.
        TestHost.start(dir, "-lines", "10", "DEFONSource");

        TestHost.run("set DEFONAlarmsListNr 1", "set DEFONVersion 3", "set DEFONAsvStartName alr", "pass");
        // TIDs 3 to 5 have no text in the file, so the key is shown instead: start name, TID and
        // short suffix joined by _.
        assertEquals("[Pump 1 overload, Tank low, alr_3_S, alr_4_S, alr_5_S]", column(2));

        TestHost.run("set DEFONTxtLong 1", "pass");
        // substring(1, 30) skips the opening bracket of the column list.
        assertEquals("Pump 1 draws too much current", column(2).substring(1, 30));
    }

    @Test
    void textsLoadFromALoadedArchive() throws Exception
    {
        Path web = Files.createDirectories(dir.resolve("web"));
        // The text file sits inside web/texts.zip rather than as a loose file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(web.resolve("texts.zip").toFile())))
        {
            zip.putNextEntry(new ZipEntry("ALR_EN.ASV"));
            zip.write("#!TEXTS\n1;Pump from archive\n#!END\n".getBytes());
        }
        TestHost.start(dir, "-lines", "1", "DEFONSource1");

        defOn("set DEFONVersion1 3", "set DEFONAsvStartName1 alr", "pass");
        assertEquals("[Pump from archive]", column(2));
    }

    @Test
    void helpTextOfTheSelectedRow() throws Exception
    {
        TestHost.start(dir, "-lines", "10", "DEFONSource1");

        // The help text is expected to follow the row selected after the texts were loaded.
        defOn("set DEFONVersion1 3", "set DEFONAsvStartName1 alr", "set DEFONHelpTxtVis1 1", "pass", "select 1", "pass");
        assertEquals("Refill tank 2", TestHost.value("DEFONHelpText1"));
    }

    @Test
    void messagesWrapToTheColumnWidth() throws Exception
    {
        // A width of 300 and two paint lines let a cell wrap onto two lines, joined by \l.
        // Restarting with one paint line keeps the message whole.
        TestHost.start(dir, "-lines", "1", "-width", "300", "-paintlines", "2", "DEFONSource1");

        defOn("set DEFONColumnPositions1 0,5,10,40,60,80,90", "pass");
        assertEquals("[Pump \\loverload]", column(2));
        assertEquals("[2026-12-01\\l08:00:00]", column(3));

        TestHost.start(dir, "-lines", "1", "-width", "300", "-paintlines", "1", "DEFONSource1");
        defOn("set DEFONColumnPositions1 0,5,10,40,60,80,90", "pass");
        assertEquals("[Pump overload]", column(2));
    }

    @Test
    void twoMacrosOnTheSameOfflineListShareOneListObject() throws Exception
    {
        // Both sources name offline list 1. The macros are expected to share one list object, the
        // same one registered under the list number container.
        TestHost.start(dir, "HISOFFSource1", "HISOFFSource1");
        hisOff();

        assertSame(macro(0).hisOffParams, macro(1).hisOffParams);
        assertSame(macro(0).hisOffParams, ((AlarmListEntry) App.alarmListEntries.get("HISOFFAlarmsListNr1")).alarmList);
        assertEquals("4 / 5", TestHost.value("HISOFFPageCount1"));
    }
}
