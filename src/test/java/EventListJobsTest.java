/*
 * Drives an event list macro through the host's command loop and checks the containers it
 * publishes. Each test starts from a host bound to EVTSource1 with two displayable lines. It then
 * issues set and pass commands through TestHost.run: set only stores a container value, and only
 * pass calls the macro's repaint checks. Results are read back from the shared container table
 * with TestHost.value and from the macro's event_macro_spec. TestHost.start clears the container
 * table and the macro list, so a test may restart the host on other options, as the binding and
 * archive tests do.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The event list jobs, run through the host as App.main binds the macro.
 */
class EventListJobsTest
{
    /**
     * A fresh folder per test, so the data and text files written by TestHost.start never carry
     * over from one test to the next.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception
    {
        // With two lines per page, the three RamLogs events do not fit on one page, so paging has
        // rows to move over; the host statics are reset here before every test.
        TestHost.start(dir, "-lines", "2", "EVTSource1");
    }

    static EventMacroSpec spec()
    {
        // Assumes the first bound macro is the event list macro, which holds while the only source
        // named is EVTSource1.
        return ((EventListMacroExt) App.macros.elementAt(0)).event_macro_spec;
    }

    static String show()
    {
        // Main matches eventlist_Main.txt, the only event list TestHost.start writes; 0 is the
        // value the action container holds again after a handled action, as the stop-loading test
        // checks.
        return TestHost.run("set EVTEventListName1 Main", "set EVTUserAction1 0", "pass");
    }

    static String page()
    {
        // Current and alternate event ids of the page joined by two dots, e.g. 31..32 for the
        // first two RamLogs rows.
        return TestHost.value("EVTCurEvtId1") + ".." + TestHost.value("EVTAltEvtId1");
    }

    @Test
    void bindNamesTheContainersFromTheSourceSuffix() throws Exception
    {
        // A second start in the same test rebinds with suffix 7, so the derived container names
        // end in 7 instead of 1.
        TestHost.start(dir, "EVTSource7");
        EventListMacroExt macro = (EventListMacroExt) App.macros.elementAt(0);

        assertEquals("EVTEventListName7", macro.eventListNameField.name);
        assertEquals("EVTMsg7", macro.msgField.name);
        assertNotNull(macro.event_macro_spec);
    }

    @Test
    void parametersReachTheSpec()
    {
        show();
        TestHost.run("set EVTGoToEvtTs1 2026-12-02", "set EVTPrioCmp1 2", "set EVTAlrIdFilter1 4", "pass");

        // 2026-12-02 carries no time of day, and the expected spec value is the last millisecond
        // of that day in UTC.
        assertEquals(java.time.Instant.parse("2026-12-02T23:59:59.999Z").toEpochMilli(), spec().goToEventTime);
        assertEquals(EventMacroExt.CMP_DOWN, spec().prioCmp);
        assertEquals("4", spec().alarmIdFilter);
        assertEquals(2, spec().pageSize);
    }

    @Test
    void showPublishesTheListState()
    {
        show();

        // RamLogs holds ids 31, 32 and 33, all on 2026-12-03; a two-line page shows the first two,
        // while all three count in the buffer; the shown time drops the .250 milliseconds of event
        // 31.
        assertEquals("31..32", page());
        assertEquals("2026-12-03 12:00:00", TestHost.value("EVTCurEvtTime1"));
        assertEquals("31", TestHost.value("EVTFirstEvtId1"));
        assertEquals("33", TestHost.value("EVTLastEvtId1"));
        assertEquals("2026-12-03 / 2026-12-03", TestHost.value("EVTEvtRange1"));
        assertEquals("3", TestHost.value("EVTBufCount1"));
        assertEquals("3", TestHost.value("EVTBufFilt1"));
        assertEquals("0", TestHost.value("EVTRamLogsDisplay1"));
        assertEquals("1", TestHost.value("EVTFirstRamLogsNav1"));
        assertEquals("0", TestHost.value("EVTRepaintFlag1"));
    }

    @Test
    void pagesLoadTheNextGroupOnTheNextPass()
    {
        show();
        // PGDN past the RamLogs rows only queues the next group, Log2, and raises the repaint
        // flag; its rows are checked after two more passes.
        TestHost.run("set EVTUserAction1 PGDN", "pass");
        assertEquals("1", TestHost.value("EVTRepaintFlag1"));
        assertEquals("[Log2]", spec().groupsToLoad.toString());

        TestHost.run("pass", "pass");
        // The page now spans the group boundary, 33 from RamLogs and then 21 from Log2, and the
        // buffer holds 3 + 2 = 5 events.
        assertEquals("33..21", page());
        assertEquals("1", TestHost.value("EVTRamLogsDisplay1"));
        assertEquals("5", TestHost.value("EVTBufCount1"));

        TestHost.run("set EVTUserAction1 PGUP", "pass", "pass");
        assertEquals("31..32", page());
        // GOTORAMSTART drops the loaded Log2 rows again, so the buffer falls back to the 3 RamLogs
        // events.
        TestHost.run("set EVTUserAction1 PGDN", "pass", "pass", "set EVTUserAction1 GOTORAMSTART", "pass", "pass");
        assertEquals("31..32", page());
        assertEquals("0", TestHost.value("EVTRamLogsDisplay1"));
        assertEquals("3", TestHost.value("EVTBufCount1"));
    }

    @Test
    void goToADateLoadsItsGroupAndReportsADateTooOld()
    {
        show();
        // 2026-12-01 lies in Log1, the oldest group, and three passes run before the page is
        // checked; event 12 is then both the current and the alternate id.
        TestHost.run("set EVTGoToEvtTs1 2026-12-01", "set EVTUserAction1 GOTOEVTDATE", "pass", "pass", "pass");
        assertEquals("12..12", page());

        // 2025-01-01 is before the oldest event, 11 at 2026-12-01 08:00:00, so the jump is refused
        // and the date container is set back to the newest day, 2026-12-03.
        TestHost.run("set EVTGoToEvtTs1 2025-01-01", "set EVTUserAction1 GOTOEVTDATE", "pass");
        assertTrue(TestHost.value("EVTMsg1").startsWith("\nError: Date too old ... oldest available date is : 2026-12-01 08:00:00"));
        assertEquals("2026-12-03", TestHost.value("EVTGoToEvtTs1"));
    }

    @Test
    void stopLoadingAndAnUnknownAction()
    {
        show();
        // A handled action resets the container to 0, unlike the unknown JUMP below, which stays
        // in the container and is reported in the pass output.
        TestHost.run("set EVTUserAction1 STOPLOADEVTSNEXT", "pass");
        assertFalse(spec().loadNextEvents);
        assertEquals("0", TestHost.value("EVTUserAction1"));

        String log = TestHost.run("set EVTUserAction1 JUMP", "pass");
        assertTrue(log.contains("while cheking event actions ( JUMP )"), log);
        assertEquals("JUMP", TestHost.value("EVTUserAction1"));
    }

    @Test
    void deleteRemovesTheListsEventsOnTheController()
    {
        show();
        // After the delete, a jump to a date that had events finds none at all, and the newest
        // date is then reported as 1970-01-01.
        TestHost.run("set EVTUserAction1 DELEVTSLIST", "pass");
        TestHost.run("set EVTGoToEvtTs1 2026-12-02", "set EVTUserAction1 GOTOEVTDATE", "pass");

        assertEquals("0", TestHost.value("EVTBufCount1"));
        assertEquals("", TestHost.value("EVTFirstEvtId1"));
        assertTrue(TestHost.value("EVTMsg1").startsWith("\nError: Date too new ... newest available date is : 1970-01-01"));
    }

    @Test
    void textsFromTheEventsTextFileInALoadedArchive() throws Exception
    {
        Files.delete(dir.resolve("web/en_EVT_events.asv"));
        // Packs the event texts into a jar in the docbase; App.start lists .jar files there as
        // archives on the restart below.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dir.resolve("web/texts.jar").toFile())))
        {
            zip.putNextEntry(new ZipEntry("en_EVT_events.asv"));
            zip.write(TestHost.EVENT_TEXTS.getBytes());
        }
        TestHost.start(dir, "-lines", "2", "EVTSource1");
        show();
        // Event 32 carries 11 in its fourth field, and the text entry for 11 gives Operator first
        // and No action needed last.
        TestHost.run("set EVTTxtFromCsv1 1", "set EVTLanguage1 en", "set EVTSelEvtUniqueId1 32", "set EVTGoToEvtTs1 2026-12-01",
                "pass", "pass");

        assertEquals("No action needed", TestHost.value("EVTHelpText1"));
        assertEquals("Operator", App.htmlTagsMap.get("en_EVT_11_S"));
        assertEquals("2026-12-03", TestHost.value("EVTGoToEvtTs1"));
        // The save range runs from 1970-01-01 up to the newest event day.
        assertEquals("1970-01-01", TestHost.value("EVTSaveStartEvtTs1"));
        assertEquals("2026-12-03", TestHost.value("EVTSaveEndEvtTs1"));
    }

    @Test
    void filterAndSortOrderTheShownEvents()
    {
        // Filter and priority comparison are set before the list is shown, and one more pass runs
        // before checking.
        TestHost.run("set EVTEventListFilter1 10", "set EVTPrioCmp1 2");
        show();
        TestHost.run("pass");

        // Of the three RamLogs rows, 31 and 33 carry 10 in their fourth field, so two pass the
        // filter while all three stay in the buffer; the page then shows 33 ahead of 31.
        assertEquals("2", TestHost.value("EVTBufFilt1"));
        assertEquals("3", TestHost.value("EVTBufCount1"));
        assertEquals("33..31", page());
    }
}
