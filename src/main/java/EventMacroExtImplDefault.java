/*
 * Connects an event list model held in event_macro_spec to a set of named value containers.
 * Container values are read into the model, the model's paging steps run, and the results are
 * written back as strings. doRepaintChecks drives one pass per repaint: it resets date fields when
 * needed, reads parameters, runs the model steps, writes the displays, handles one queued user
 * command, applies paging and sets the repaint flag. Container names come from
 * updatePredefinedContainerNames, which must run after setRepaintInfoSource. Event texts are
 * parsed from a semicolon file into App.htmlTagsMap. All methods share scratchDate and
 * loadedFileName, and each catches and prints its own exceptions.
 */
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Subclasses must supply initialize and may override beforeRepaint and afterRepaint. Everything
 * else is a default EventMacroExt implementation working on public fields that other code can also
 * set directly.
 */
public abstract class EventMacroExtImplDefault implements EventMacroExt
{ 
	/**
	 * Model used by every method. It is never assigned in this class, so it must be set from
	 * outside before the first repaint pass. Several paths dereference it without a null check and
	 * rely on the enclosing catch to log the exception.
	 */
	public EventMacroSpec event_macro_spec = null;
	/**
	 * The part of the repaint source name after App.PREDEFINED_CONTAINER_PREFIX, appended to every
	 * base container name. It stays empty until updatePredefinedContainerNames finds a matching
	 * source name.
	 */
	private String containerSuffix = "";
	/**
	 * Container whose name decides the suffix. It stays null until setRepaintInfoSource is called,
	 * and while it is null renaming is skipped.
	 */
	public ContainerInfo repaintInfoSource = null;
	/**
	 * Each field below starts with ContainerInfo defaults and receives TYPE_PREDEFINED plus a
	 * suffixed name in updatePredefinedContainerNames. Inputs are read with getValue in
	 * readAndUpdateEventListParams or checkForEventsListUserActions, and displays are written with
	 * setValue. Every use checks for null first, so a field set to null is simply skipped.
	 */
	public ContainerInfo eventListNameField = new ContainerInfo();
	public ContainerInfo helpTxtVisField = new ContainerInfo();
	public ContainerInfo helpTextField = new ContainerInfo();
	/**
	 * Command channel. A value other than "0" is a request handled by
	 * checkForEventsListUserActions, which writes "0" back after each known command so that it
	 * runs only once.
	 */
	public ContainerInfo userActionField = new ContainerInfo();
	public ContainerInfo selEvtUniqueIdField = new ContainerInfo();
	public ContainerInfo selEvtAlarmIdField = new ContainerInfo();
	public ContainerInfo firstRamLogsNavField = new ContainerInfo();
	public ContainerInfo ramLogsDisplayField = new ContainerInfo();
	public ContainerInfo listVersionField = new ContainerInfo();
	public ContainerInfo headerSpField = new ContainerInfo();
	/**
	 * Receives "1" or "0" at the end of every repaint pass whose list name is not empty; see
	 * doRepaintChecks.
	 */
	public ContainerInfo repaintFlagField = new ContainerInfo();
	/**
	 * Drives textFromCsv, which gates loading the per-language text file and building help keys
	 * from it.
	 */
	public ContainerInfo txtFromCsvField = new ContainerInfo();
	public ContainerInfo txtLongField = new ContainerInfo();
	public ContainerInfo prioModeField = new ContainerInfo();
	public ContainerInfo groupModeField = new ContainerInfo();
	public ContainerInfo stateModeField = new ContainerInfo();
	public ContainerInfo prioCmpField = new ContainerInfo();
	public ContainerInfo groupCmpField = new ContainerInfo();
	public ContainerInfo stateCmpField = new ContainerInfo();
	public ContainerInfo alrIdCmpField = new ContainerInfo();
	public ContainerInfo colorModeField = new ContainerInfo();
	public ContainerInfo eventListLinkField = new ContainerInfo();
	public ContainerInfo firstEvtIdField = new ContainerInfo();
	public ContainerInfo firstEvtTimeField = new ContainerInfo();
	public ContainerInfo lastEvtIdField = new ContainerInfo();
	public ContainerInfo lastEvtTimeField = new ContainerInfo();
	public ContainerInfo curEvtIdField = new ContainerInfo();
	public ContainerInfo curEvtTimeField = new ContainerInfo();
	public ContainerInfo altEvtIdField = new ContainerInfo();
	public ContainerInfo altEvtTimeField = new ContainerInfo();
	public ContainerInfo bufCountField = new ContainerInfo();
	public ContainerInfo bufFiltField = new ContainerInfo();
	public ContainerInfo msgField = new ContainerInfo();
	public ContainerInfo evtHelpField = new ContainerInfo();
	/**
	 * Its value starts the text file name and every key stored from that file, so changing it
	 * makes loadEvtsAsvFileIfNeeded load a different file.
	 */
	public ContainerInfo languageField = new ContainerInfo();
	/**
	 * Holds a day in App.SHORT_DATE_FORMAT. The day is parsed to its last millisecond, and the
	 * field is reset to the newest event day when parsing fails or the text file name changes.
	 */
	public ContainerInfo goToEvtTsField = new ContainerInfo();
	public ContainerInfo evtRangeField = new ContainerInfo();
	public ContainerInfo alrIdFilterField = new ContainerInfo();
	/**
	 * Together with saveEndEvtTsField this forms a day range; initEventListSaveEventTs resets the
	 * two fields to epoch zero and to the newest event day.
	 */
	public ContainerInfo saveStartEvtTsField = new ContainerInfo();
	public ContainerInfo saveEndEvtTsField = new ContainerInfo();
	public ContainerInfo eventListFilterField = new ContainerInfo();
	
	/**
	 * -1 means the matching setter has not been called yet, and the same holds for the next two
	 * fields; fontMetrics stays null until setFontMetrics is called.
	 */
	public int displayableLineCount = -1; 
	public int paintOnXLines = -1; 
	public int intWidth = -1; 
	public FontMetrics fontMetrics = null; 

	/**
	 * A single Date reused for every timestamp formatting. Each use sets its time and formats it
	 * at once, so its value carries no meaning between calls.
	 */
	Date scratchDate = new Date();
	/**
	 * Relative name of the last text file whose lines were all read; empty until the first
	 * successful load. Compared, ignoring case, with the name built from the language value,
	 * EVT_PREFIX, App.evtFileName and EVT_FILE_SUFFIX to decide whether to reload and whether to
	 * reset the date fields.
	 */
	public String loadedFileName = "";

	/**
	 * Hooks for subclasses. doRepaintChecks calls them one after the other just before the model
	 * refresh, so both run before any event data is read in that pass.
	 */
	public void beforeRepaint() {}
	public void afterRepaint() {}

	
 	/**
 	 * Leaves every container unnamed; names appear only after setRepaintInfoSource is followed by
 	 * updatePredefinedContainerNames.
 	 */
 	public EventMacroExtImplDefault()
	{
 		 
	} 
 
	/**
	 * Stores the value for subclasses. The try wraps only the assignment, and the next four
	 * setters follow the same pattern.
	 */
	public void setPaintOnXLines( int aXLines )
	{
		try
		{
			this.paintOnXLines = aXLines;
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.setMyFWPaintOnXLines()"+e.toString());
		}
	}//public void setPaintOnXLines( int aXLines )
	
	public void setIntWidth( int aWidth )
	{
		try
		{
			this.intWidth = aWidth;
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.setMyIntWith()"+e.toString());
		}
	}//public void setIntWidth( int aWidth )
	
	public void setFontMetrics( FontMetrics aMetrics)
	{
		try
		{ 
			this.fontMetrics = aMetrics;
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.setMyFontMetrics()"+e.toString());
		}
	}//public void setFontMetrics( FontMetrics aMetrics)
	
	public void setDisplayableLineCount( int aCount )
	{
		try
		{ 
			this.displayableLineCount = aCount;
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.setMyNbrOfDisplayableLines()"+e.toString());
		}
	}//public void setDisplayableLineCount( int aCount )

  
	/**
	 * Only records the source; container names change when updatePredefinedContainerNames is
	 * called afterwards.
	 */
	public void setRepaintInfoSource( ContainerInfo aRepaintInfoSource)
	{
		try
		{ 
			this.repaintInfoSource = aRepaintInfoSource;
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.setMyEventMacroRepaintInfoSource()"+e.toString());
		}
	}//public void setRepaintInfoSource( ContainerInfo aRepaintInfoSource)

	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2; 
	
	/**
	 * Derives every container name from the repaint source by taking its name without
	 * App.PREDEFINED_CONTAINER_PREFIX as a suffix. For a source named with that prefix followed by
	 * 2, each field gets its base App constant plus 2, so sources with different suffixes address
	 * different containers. If the source is null, empty or lacks the prefix, nothing changes and
	 * earlier names stay in place.
	 */
	public void updatePredefinedContainerNames()
	{
		try
		{ 
			if ( this.repaintInfoSource != null && this.repaintInfoSource.name.length()>0 && this.repaintInfoSource.name.startsWith( App.PREDEFINED_CONTAINER_PREFIX) )
			{
			
					// Everything after the prefix. When the name equals the prefix the suffix is
					// empty and the base names are used unchanged.
					this.containerSuffix = this.repaintInfoSource.name.substring( App.PREDEFINED_CONTAINER_PREFIX.length() );
								
					this.eventListNameField.type = ContainerInfo.TYPE_PREDEFINED;
					this.eventListNameField.name = App.EVENT_LIST_NAME_CONTAINER+(this.containerSuffix);
					
					this.helpTxtVisField.type = ContainerInfo.TYPE_PREDEFINED;
					this.helpTxtVisField.name = App.HELP_TEXT_VISIBLE_CONTAINER+(this.containerSuffix);
				 
					this.helpTextField.type = ContainerInfo.TYPE_PREDEFINED;
					this.helpTextField.name = App.HELP_TEXT_CONTAINER+(this.containerSuffix);
					
					this.userActionField.type = ContainerInfo.TYPE_PREDEFINED;
					this.userActionField.name = App.USER_ACTION_CONTAINER+(this.containerSuffix);
					
					this.selEvtUniqueIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.selEvtUniqueIdField.name = App.SEL_EVT_UNIQUE_ID_CONTAINER+(this.containerSuffix);
					
					this.selEvtAlarmIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.selEvtAlarmIdField.name = App.SEL_EVT_ALARM_ID_CONTAINER+(this.containerSuffix);
					 
					this.firstEvtIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.firstEvtIdField.name = App.FIRST_EVT_ID_CONTAINER+(this.containerSuffix);
					
					this.firstEvtTimeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.firstEvtTimeField.name = App.FIRST_EVT_TIME_CONTAINER+(this.containerSuffix);
					
					this.lastEvtIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.lastEvtIdField.name = App.LAST_EVT_ID_CONTAINER+(this.containerSuffix);
					
					this.lastEvtTimeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.lastEvtTimeField.name = App.LAST_EVT_TIME_CONTAINER+(this.containerSuffix);
					
					this.curEvtIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.curEvtIdField.name = App.CUR_EVT_ID_CONTAINER+(this.containerSuffix);
					
					this.curEvtTimeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.curEvtTimeField.name = App.CUR_EVT_TIME_CONTAINER+(this.containerSuffix);
					
					this.altEvtIdField.type = ContainerInfo.TYPE_PREDEFINED;
					this.altEvtIdField.name = App.ALT_EVT_ID_CONTAINER+(this.containerSuffix);
					
					this.altEvtTimeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.altEvtTimeField.name = App.ALT_EVT_TIME_CONTAINER+(this.containerSuffix);
					
					this.bufCountField.type = ContainerInfo.TYPE_PREDEFINED;
					this.bufCountField.name = App.BUF_COUNT_CONTAINER+(this.containerSuffix);
					
					this.bufFiltField.type = ContainerInfo.TYPE_PREDEFINED;
					this.bufFiltField.name = App.BUF_FILT_CONTAINER+(this.containerSuffix);
					
					this.msgField.type = ContainerInfo.TYPE_PREDEFINED;
					this.msgField.name = App.MSG_CONTAINER+(this.containerSuffix);
					
					this.evtHelpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.evtHelpField.name = App.EVT_HELP_CONTAINER+(this.containerSuffix);
					
					this.languageField.type = ContainerInfo.TYPE_PREDEFINED;
					this.languageField.name = App.LANGUAGE_CONTAINER+(this.containerSuffix);
					
					this.firstRamLogsNavField.type = ContainerInfo.TYPE_PREDEFINED;
					this.firstRamLogsNavField.name = App.FIRST_RAM_LOGS_NAV_CONTAINER+(this.containerSuffix);
					
					this.ramLogsDisplayField.type = ContainerInfo.TYPE_PREDEFINED;
					this.ramLogsDisplayField.name = App.RAM_LOGS_DISPLAY_CONTAINER+(this.containerSuffix);
					 
					this.listVersionField.type = ContainerInfo.TYPE_PREDEFINED;
					this.listVersionField.name = App.LIST_VERSION_CONTAINER+(this.containerSuffix);
					
					this.headerSpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.headerSpField.name = App.HEADER_SP_CONTAINER+(this.containerSuffix);
							
					this.repaintFlagField.type = ContainerInfo.TYPE_PREDEFINED;
					this.repaintFlagField.name = App.REPAINT_FLAG_CONTAINER+(this.containerSuffix);
					
					this.goToEvtTsField.type = ContainerInfo.TYPE_PREDEFINED;
					this.goToEvtTsField.name = App.GO_TO_EVT_TS_CONTAINER+(this.containerSuffix);
					
					this.saveStartEvtTsField.type = ContainerInfo.TYPE_PREDEFINED;
					this.saveStartEvtTsField.name = App.SAVE_START_EVT_TS_CONTAINER+(this.containerSuffix);
					
					this.saveEndEvtTsField.type = ContainerInfo.TYPE_PREDEFINED;
					this.saveEndEvtTsField.name = App.SAVE_END_EVT_TS_CONTAINER+(this.containerSuffix);
					
					this.eventListFilterField.type = ContainerInfo.TYPE_PREDEFINED;
					this.eventListFilterField.name = App.EVENT_LIST_FILTER_CONTAINER+(this.containerSuffix);
					
					this.txtFromCsvField.type = ContainerInfo.TYPE_PREDEFINED;
					this.txtFromCsvField.name = App.TXT_FROM_CSV_CONTAINER+(this.containerSuffix);
					
					this.txtLongField.type = ContainerInfo.TYPE_PREDEFINED;
					this.txtLongField.name = App.TXT_LONG_CONTAINER+(this.containerSuffix);
					
					this.prioModeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.prioModeField.name = App.PRIO_MODE_CONTAINER+(this.containerSuffix);
					
					this.groupModeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.groupModeField.name = App.GROUP_MODE_CONTAINER+(this.containerSuffix);
					
					this.stateModeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.stateModeField.name = App.STATE_MODE_CONTAINER+(this.containerSuffix);
					
					this.prioCmpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.prioCmpField.name = App.PRIO_CMP_CONTAINER+(this.containerSuffix);
					
					this.groupCmpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.groupCmpField.name = App.GROUP_CMP_CONTAINER+(this.containerSuffix);
					
					this.stateCmpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.stateCmpField.name = App.STATE_CMP_CONTAINER+(this.containerSuffix);
					
					this.alrIdCmpField.type = ContainerInfo.TYPE_PREDEFINED;
					this.alrIdCmpField.name = App.ALR_ID_CMP_CONTAINER+(this.containerSuffix);
					
					this.colorModeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.colorModeField.name = App.COLOR_MODE_CONTAINER+(this.containerSuffix);
					
					this.evtRangeField.type = ContainerInfo.TYPE_PREDEFINED;
					this.evtRangeField.name = App.EVT_RANGE_CONTAINER+(this.containerSuffix);
					
					this.alrIdFilterField.type = ContainerInfo.TYPE_PREDEFINED;
					this.alrIdFilterField.name = App.ALR_ID_FILTER_CONTAINER+(this.containerSuffix);
					
					this.eventListLinkField.type = ContainerInfo.TYPE_PREDEFINED;
			}
				
				
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.updateMacroEventPredefinedcontainersNames() "+e.toString());
		}
	}//public void updatePredefinedContainerNames()
 
	
	/**
	 * Copies container values into the model once per repaint pass, and only while
	 * App.eventMacrosEnabled is set. Each value has its own try, so one bad entry is logged and
	 * the others are still read. Flags, version, dates and sort directions keep their previous
	 * model values when a container is blank. Names, modes, filter and selection ids are copied
	 * even when empty.
	 */
	public void readAndUpdateEventListParams()
	{
			String curVal="";
		try
		{
			
			if ( (App.eventMacrosEnabled) )
			{
			
					try
					{
						if ( this.eventListNameField != null)
						{
							// Copied even when empty; doRepaintChecks skips the whole model
							// pipeline while this name is empty.
							this.event_macro_spec.eventListName = this.eventListNameField.getValue();	
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListName value "+e.toString());
			 		}
					
					
					try
					{
						if ( this.helpTxtVisField != null)
						{
							// Only the exact string "1" means true. " 1" with a space passes the
							// blank check but compares false, and a blank value keeps the previous
							// setting.
							curVal = this.helpTxtVisField.getValue();	
							if ( curVal.trim().length()> 0)
							{
								this.event_macro_spec.helpTextVisible = curVal.equals("1");	
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListHelpTxtVis value "+e.toString());
			 		}
			 		
			 	 
					try
					{
						if ( this.listVersionField != null)
						{
							curVal = this.listVersionField.getValue();	
							if ( curVal.trim().length()> 0)
							{
								// Parsed without trimming: "3" gives 3, while " 3" throws
								// NumberFormatException, which is logged and leaves listVersion
								// unchanged.
								this.event_macro_spec.listVersion = Integer.parseInt( curVal ); 
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListversion value "+e.toString());
			 		}
			 	 
					
					try
					{
						if ( this.headerSpField != null)
						{
							this.event_macro_spec.headerSp = this.headerSpField.getValue();	
							 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListHeaderSP value "+e.toString());
			 		}
					
					try
					{
						if ( this.goToEvtTsField != null)
						{
							curVal = this.goToEvtTsField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								// Parsed with the same format, locale and time-zone flag that
								// initEventListGoToEventTs uses to write the field, so a freshly
								// reset value parses back.
								Date curDate = App.parseDate( curVal.trim(), !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale);
								// last millisecond of the entered day
								this.event_macro_spec.goToEventTime = curDate.getTime()+86400000L-1L;
								// Caps the target at the newest event. If the entered day starts
								// at D and the newest event is at D+43,200,000, then D+86,399,999
								// becomes D+43,200,000, so makePageAction accepts that day instead
								// of reporting it as too new.
								if ( this.event_macro_spec.goToEventTime > this.event_macro_spec.newestEventTime)
								{
									this.event_macro_spec.goToEventTime = this.event_macro_spec.newestEventTime;
								}
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListGoToEvtTS value so reinits to actual date "+e.toString());
			 			
						// A value that does not parse is overwritten with the newest event day,
						// and goToEventTime keeps its previous value for this pass.
						this.initEventListGoToEventTs();
			 		}
			 	 
					
					try
					{
						if ( this.saveStartEvtTsField != null)
						{
							curVal = this.saveStartEvtTsField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								Date curDate = App.parseDate( curVal.trim(), !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale);
								// The start of the entered day, with no end-of-day shift and no
								// cap, unlike the go-to date.
								this.event_macro_spec.saveStartTime = curDate.getTime();
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListSaveStartEvtTS value so reinits to actual date "+e.toString());
			 			
						// Resets both save fields, not only the start field, because
						// initEventListSaveEventTs always writes the two together.
						this.initEventListSaveEventTs();
			 		}
					
					try
					{
						if ( this.saveEndEvtTsField != null)
						{
							curVal = this.saveEndEvtTsField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								Date curDate = App.parseDate( curVal.trim(), !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale);
								// Also the start of the entered day, so a range from day D to day
								// D both begins and ends at the first millisecond of D.
								this.event_macro_spec.saveEndTime = curDate.getTime();
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListSaveEndEvtTS value so reinits to actual date "+e.toString());
			 			
						this.initEventListSaveEventTs();
			 		}
			 	 
					
			 	 
					try
					{
						if ( this.txtFromCsvField != null)
						{
							curVal = this.txtFromCsvField.getValue();	
							if ( curVal.trim().length()> 0)
							{
								// Same rule as the help flag: exactly "1" is true, other non-blank
								// text is false and blank keeps the previous value. This flag
								// gates file loading and help lookups elsewhere in the class.
								this.event_macro_spec.textFromCsv = curVal.equals("1");															
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListTxtFromCsv value "+e.toString());
			 		}
			 		
			 	 
					try
					{
						if ( this.txtLongField != null)
						{
							curVal = this.txtLongField.getValue();	
							if ( curVal.trim().length()> 0)
							{
								this.event_macro_spec.textLong = curVal.equals("1");	
							} 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListTxtLong value "+e.toString());
			 		}
			 		 

					try
					{
						if ( this.prioModeField != null)
						{
							// Mode strings are copied verbatim, empty included; the next two
							// blocks do the same for group and state.
							this.event_macro_spec.prioMode = this.prioModeField.getValue();	
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListPrioMode value "+e.toString());
			 		}
			 		
					
					try
					{
						if ( this.groupModeField != null)
						{
							this.event_macro_spec.groupMode = this.groupModeField.getValue();	
						} 
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListGroupMode value "+e.toString());
			 		}
			 		
					
			 		
					try
					{
						if ( this.stateModeField != null)
						{
							this.event_macro_spec.stateMode = this.stateModeField.getValue();	
						} 
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListStateMode value "+e.toString());
			 		}
			 	 
					
			 	 
					
					try
					{
						if ( this.prioCmpField != null)
						{
							// Maps to one of three constants. A value equal to
							// EventMacroExt.CMP_UP or CMP_DOWN selects that direction, any other
							// non-blank text selects CMP_NONE, and blank keeps the previous one.
							// The same mapping is applied below to group, state and alarm id.
							curVal = this.prioCmpField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								if ( curVal.compareTo( EventMacroExt.CMP_UP) == 0)
								{
									this.event_macro_spec.prioCmp = EventMacroExt.CMP_UP;
								}
								else
								{ 
									if ( curVal.compareTo( EventMacroExt.CMP_DOWN) == 0)
									{
										this.event_macro_spec.prioCmp = EventMacroExt.CMP_DOWN;
									}
									else
									{
										this.event_macro_spec.prioCmp = EventMacroExt.CMP_NONE;
									}
								}
							}
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListPrioCmp value "+e.toString());
			 		}
			 	 	
			 	 
					try
					{
						if ( this.groupCmpField != null)
						{
							curVal = this.groupCmpField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								if ( curVal.compareTo( EventMacroExt.CMP_UP) == 0)
								{
									this.event_macro_spec.groupCmp = EventMacroExt.CMP_UP;
								}
								else
								{ 
									if ( curVal.compareTo( EventMacroExt.CMP_DOWN) == 0)
									{
										this.event_macro_spec.groupCmp = EventMacroExt.CMP_DOWN;
									}
									else
									{
										this.event_macro_spec.groupCmp = EventMacroExt.CMP_NONE;
									}
								}
							}
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListGroupCmp value "+e.toString());
			 		}
			 	 	
					
			 	 
					try
					{
						if ( this.stateCmpField != null)
						{
							curVal = this.stateCmpField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								if ( curVal.compareTo( EventMacroExt.CMP_UP) == 0)
								{
									this.event_macro_spec.stateCmp = EventMacroExt.CMP_UP;
								}
								else
								{ 
									if ( curVal.compareTo( EventMacroExt.CMP_DOWN) == 0)
									{
										this.event_macro_spec.stateCmp = EventMacroExt.CMP_DOWN;
									}
									else
									{
										this.event_macro_spec.stateCmp = EventMacroExt.CMP_NONE;
									}
								}
							}
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListStateCmp value "+e.toString());
			 		}
			 	 
					try
					{
						if ( this.alrIdCmpField != null)
						{
							curVal = this.alrIdCmpField.getValue();	
							if ( curVal.trim().length() > 0)
							{
								if ( curVal.compareTo( EventMacroExt.CMP_UP) == 0)
								{
									this.event_macro_spec.alarmIdCmp = EventMacroExt.CMP_UP;
								}
								else
								{ 
									if ( curVal.compareTo( EventMacroExt.CMP_DOWN) == 0)
									{
										this.event_macro_spec.alarmIdCmp = EventMacroExt.CMP_DOWN;
									}
									else
									{
										this.event_macro_spec.alarmIdCmp = EventMacroExt.CMP_NONE;
									}
								}
							}
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListAlrIDCmp value "+e.toString());
			 		}
			 	
					
					try
					{
						if ( this.alrIdFilterField != null)
						{
							// Filter text is copied verbatim, empty included.
							this.event_macro_spec.alarmIdFilter = this.alrIdFilterField.getValue();	
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListAlrIDFilterStr value "+e.toString());
			 		}
			 		
					
					try
					{
						if ( this.colorModeField != null)
						{
							this.event_macro_spec.colorMode = this.colorModeField.getValue();	
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListColorMode value "+e.toString());
			 		}
			 		
					try
					{
						if ( this.selEvtUniqueIdField != null)
						{
							// Selection ids are copied as strings, so clearing a container sets
							// the model's id to an empty string.
							this.event_macro_spec.selectedEventUniqueId = this.selEvtUniqueIdField.getValue();	
							 
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListSelEvtUniqueID value "+e.toString());
			 		}
					
					try
					{
						if ( this.selEvtAlarmIdField != null)
						{
							this.event_macro_spec.selectedEventAlarmId = this.selEvtAlarmIdField.getValue();	
						}
					}
					catch (Exception e)
			 		{ 
						System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListSelEvtAlarmIDStr value "+e.toString());
			 		}
					
			}
		
			
		}
		catch (Exception e)
		{ 
			System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() "+e.toString());
		}
	
	}//public void readAndUpdateEventListParams()
		
	/**
	 * Sets the model's showsRamLogsStart flag and writes two navigation indicators. This method
	 * only sets the flag to true: when the first group is EventMacroSpec.RAM_LOGS and its first
	 * record has the same seqNumber as firstShownRecord. Clearing the flag happens in
	 * makePageAction. Always returns -1.
	 */
	public int updateFirstRamLogsNavInfos()
	{
		int retVal = -1;
		
		EventGroup aGroup = null;
		EventRecord aRecord = null;
		String valueStr = "0";
		try
		{
			try
			{
				if ( this.event_macro_spec != null && this.event_macro_spec.groups.size() > 0  )
				{
					aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( 0);
					// The name match here is case-sensitive; makePageAction compares the same name
					// ignoring case.
					if ( aGroup != null && aGroup.name.compareTo(EventMacroSpec.RAM_LOGS) == 0 && aGroup.records.size() > 0 )
					{
						aRecord = ( EventRecord) aGroup.records.elementAt( 0);
						if ( aRecord != null && this.event_macro_spec.firstShownRecord != null && this.event_macro_spec.firstShownRecord.seqNumber == aRecord.seqNumber )
						{ 
							this.event_macro_spec.showsRamLogsStart = true;
						}
					}
				}
			
				// ramLogsDisplayField gets "0" while the start of the in-memory log is shown and
				// "1" otherwise. With no model it gets "0".
				if ( this.ramLogsDisplayField != null)
				{
					if  ( this.event_macro_spec != null)
					{ 
						if ( this.event_macro_spec.showsRamLogsStart )
						{
							valueStr = "0";
						}
						else
						{
							valueStr = "1"; 
						}
					}
					
					this.ramLogsDisplayField.setValue( valueStr);
					 
				}
				
				// firstRamLogsNavField defaults to "1". It becomes "0" when there are no groups,
				// or when the last shown record is the last record of the last group. A last group
				// other than RAM_LOGS counts only when its kind is 2. Without a model or a last
				// shown record the value stays "1".
				if ( this.firstRamLogsNavField != null)
				{
					valueStr = "1";
					
					if  ( this.event_macro_spec != null && this.event_macro_spec.lastShownRecord != null)
					{
						if ( this.event_macro_spec.groups.size() <= 0 )
						{
							valueStr = "0"; 
						}
						else
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( this.event_macro_spec.groups.size()-1 );
							if ( aGroup != null )
							{
								if ( aGroup.name.compareTo(EventMacroSpec.RAM_LOGS) != 0 )
								{
									if ( aGroup.kind == 2 )
									{
										// An empty last group makes elementAt(-1) throw; the catch
										// logs it and this field is not written in that pass.
										aRecord = (EventRecord) aGroup.records.elementAt( aGroup.records.size()-1  );
										if ( aRecord != null && aRecord.seqNumber == this.event_macro_spec.lastShownRecord.seqNumber )
										{ 
											valueStr = "0"; 
										}
									}
								}
								else
								{
									aRecord = (EventRecord) aGroup.records.elementAt( aGroup.records.size()-1  );
									if ( aRecord != null && aRecord.seqNumber == this.event_macro_spec.lastShownRecord.seqNumber )
									{ 
										valueStr = "0"; 
									}
								}
							}		 					
						}
					} 
					
					this.firstRamLogsNavField.setValue( valueStr);
					 
				}
		 	 
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.updateEventListDisplaysFirstRAMLogsNUpDnEnInfos()"+e.toString());
			}
		}
		finally
		{

		}
		
		return retVal;
	}//public int updateFirstRamLogsNavInfos() 
	
	/**
	 * Replaces the previous message with the given text; always returns 0.
	 */
	public int updateEventsListDisplayMsg( String aMsg )
	{
		int retVal = 0;
		try
		{   
			if ( this.msgField != null)
			{
				this.msgField.setValue( aMsg );
			}
			 
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.updateEventsListDiplayMsgInfo( "+aMsg+" ) "+e.toString());
		}
		
		return retVal; 
	}//public int updateEventsListDisplayMsg( String aMsg )
	 
	/**
	 * Resets the save-range fields when the file name that loadEvtsAsvFileIfNeeded would load
	 * differs, ignoring case, from loadedFileName. While the gate holds and no file has been read,
	 * that is true on every call, so entered save dates are overwritten on every repaint pass. The
	 * gate and the name building match loadEvtsAsvFileIfNeeded. Always returns -1.
	 */
	public int initEventListSaveEventTsIfNeeded()
	{
		int retVal = -1;

		String thisLoadedFileName = "";
		String langVal = "";
		
		try
		{
			try
			{
			  
				if (   ( App.eventMacrosEnabled)  
						&& this.eventListNameField != null
						&& this.event_macro_spec.eventsSpecName.length()>0
						&& this.event_macro_spec.textFromCsv
						)
				{
					
					if ( this.languageField != null)
					{ 
						langVal = this.languageField.getValue();
					}
					// The name is the language value + EVT_PREFIX + App.evtFileName +
					// EVT_FILE_SUFFIX; with an empty language value it starts directly with
					// EVT_PREFIX.
					thisLoadedFileName = langVal+EventMacroExt.EVT_PREFIX;
					thisLoadedFileName += App.evtFileName;

					thisLoadedFileName += EventMacroExt.EVT_FILE_SUFFIX;
					
					if ( this.loadedFileName.compareToIgnoreCase( thisLoadedFileName ) != 0)
					{  
						this.initEventListSaveEventTs();
					}
				}
			
				
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.initEventListSaveEventTSInfoIfNeeded()"+e.toString());
			}
		}
		finally
		{ 
		}
		
		
		return retVal; 
		
	}//public int initEventListSaveEventTsIfNeeded()
	
	
	/**
	 * Writes the default save range: the start field gets epoch zero and the end field the newest
	 * event time, both as short dates, covering every day up to the newest event. Each field is
	 * written only when a model exists. Always returns -1.
	 */
	public int initEventListSaveEventTs()
	{
		int retVal = -1; 
		
		try
		{
			try
			{
			 
				String fieldValue;
				
				
				
				if (  this.saveStartEvtTsField != null
						&& this.event_macro_spec    != null
						)
				{
					this.scratchDate.setTime( 0);
					fieldValue = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale); 
					this.saveStartEvtTsField.setValue( fieldValue );
				}
			  

				if (  this.saveEndEvtTsField != null
						&& this.event_macro_spec    != null
						)
				{
					this.scratchDate.setTime( this.event_macro_spec.newestEventTime);
					fieldValue = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale); 
					this.saveEndEvtTsField.setValue( fieldValue );
				}
				
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.initEventListSaveEventTSInfo()"+e.toString());
			}
		}
		finally
		{ 
		}
		
		
		return retVal; 
		
	}//public int initEventListSaveEventTs()
	

	/**
	 * Applies the same test as initEventListSaveEventTsIfNeeded, but resets the go-to date field
	 * instead.
	 */
	public int initEventListGoToEventTsIfNeeded()
	{
		int retVal = -1;

		String thisLoadedFileName = "";
		String langVal = "";
		
		try
		{
			try
			{
			

				if (   ( App.eventMacrosEnabled)  
						&& this.eventListNameField != null
						&& this.event_macro_spec.eventsSpecName.length()>0
						&& this.event_macro_spec.textFromCsv
						)
				{
					
					if ( this.languageField != null)
					{ 
						langVal = this.languageField.getValue();
					}
					thisLoadedFileName = langVal+EventMacroExt.EVT_PREFIX;
					thisLoadedFileName += App.evtFileName;

					thisLoadedFileName += EventMacroExt.EVT_FILE_SUFFIX;
					
					if ( this.loadedFileName.compareToIgnoreCase( thisLoadedFileName ) != 0)
					{  
						this.initEventListGoToEventTs();
					}
				}
			
				
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.initEventListGoToEventTSInfoIfNeeded()"+e.toString());
			}
		}
		finally
		{ 
		}
		
		
		return retVal; 
		
	}//public int initEventListGoToEventTsIfNeeded()



	/**
	 * Writes the newest event time as a short date. There is no null check on the model here, so a
	 * missing model throws inside the try and produces only a log line. Always returns -1.
	 */
	public int initEventListGoToEventTs()
	{
		int retVal = -1; 
		
		try
		{
			try
			{
			 
				String fieldValue;
				
				if (  this.goToEvtTsField != null
						
						)
				{

					this.scratchDate.setTime(  this.event_macro_spec.newestEventTime);

					fieldValue = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale); 

					this.goToEvtTsField.setValue( fieldValue ); 
				}
				
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.initEventListGoToEventTSInfo()"+e.toString());
			}
		}
		finally
		{ 
		}
		
		
		return retVal; 
		
	}//public int initEventListGoToEventTs()
	
	
	
	 
	/**
	 * Writes every summary container from the current model. Each later block first resets its
	 * strings, so a missing model or an empty buffer writes empty values rather than leftovers
	 * from the block before. Times are the record's date millis plus millisOffset; for example,
	 * 1,000 and 250 give 1,250. Always returns -1.
	 */
	public int updateEventListDisplays()
	{
		int retVal = -1;
		
		EventGroup aGroup = null;
		EventRecord aRecord = null;
		String valueStr = "";
		String timeStr = "";
		int i = 0;
		int found = 0;
		try
		{
			try
			{
				// First and last fields are handled in pairs; if either container of a pair is
				// null, both are skipped.
				if ( this.firstEvtIdField != null && this.firstEvtTimeField != null )
				{
					if ( this.event_macro_spec != null && this.event_macro_spec.groups.size() > 0  )
					{
						// The loop stops at the first group that has records, so empty or null
						// groups are skipped.
						for ( i = 0; i< this.event_macro_spec.groups.size() && found == 0;i++)
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( i );
							if ( aGroup != null && aGroup.records.size() > 0 )
							{
								found = 1;
								aRecord = (EventRecord) aGroup.records.elementAt( 0  );
								if ( aRecord != null )
								{	 
									valueStr = Long.toString( aRecord.seqNumber );
									this.scratchDate.setTime(  aRecord.date.getMillis() + aRecord.millisOffset );
									timeStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale );
								}
							}
						}
					}
					
					// Written even when nothing was found, so both fields are cleared for an empty
					// buffer.
					this.firstEvtIdField.setValue( valueStr );
 	     			this.firstEvtTimeField.setValue( timeStr );
				}
						
				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.lastEvtIdField != null && this.lastEvtTimeField != null)
				{ 
					if ( this.event_macro_spec != null  && this.event_macro_spec.groups.size() > 0 )
					{
						// Mirrors the first search: walks back from the last group and takes the
						// last record of the first non-empty group it meets.
						for ( i = this.event_macro_spec.groups.size()-1; i>=0 && found == 0;i--)
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( i );
							if ( aGroup != null && aGroup.records.size() > 0 )
							{
								found = 1;
								aRecord = (EventRecord) aGroup.records.elementAt( aGroup.records.size()-1  );
								if ( aRecord != null  )
								{	
									valueStr = Long.toString( aRecord.seqNumber );
									this.scratchDate.setTime( aRecord.date.getMillis() + aRecord.millisOffset );
									timeStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale );
								}
							}
						}
					}
	 				this.lastEvtIdField.setValue( valueStr );
	 				this.lastEvtTimeField.setValue( timeStr );
				}
				


				valueStr = "";
				String endValueStr ="";
				found=0;
				if (   this.evtRangeField != null)
				{ 
					if ( this.event_macro_spec != null  && this.event_macro_spec.groups.size() > 0 )
					{
						for ( i = 0; i< this.event_macro_spec.groups.size() && found == 0;i++)
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( i );
							if ( aGroup != null && aGroup.records.size() > 0 )
							{
								found = 1;
								aRecord = (EventRecord) aGroup.records.elementAt( 0  );
								if ( aRecord != null )
								{	
									this.scratchDate.setTime(  aRecord.date.getMillis() + aRecord.millisOffset );
									valueStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale );
								}
							}
						}
						
						found=0;
						for ( i = this.event_macro_spec.groups.size()-1; i>=0 && found == 0;i--)
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( i );
							if ( aGroup != null && aGroup.records.size() > 0 )
							{
								found = 1;
								aRecord = (EventRecord) aGroup.records.elementAt( aGroup.records.size()-1  );
								if ( aRecord != null  )
								{	
									this.scratchDate.setTime(  aRecord.date.getMillis() + aRecord.millisOffset );
									endValueStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.SHORT_DATE_FORMAT, App.dateLocale );
								}
							}
						}
					}
					// Start and end days joined by " / "; with no records the container shows only
					// " / ".
					this.evtRangeField.setValue( valueStr +" / " + endValueStr );
				}


				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.curEvtIdField != null && this.curEvtTimeField != null)
				{ 
					if ( this.event_macro_spec != null && this.event_macro_spec.firstShownRecord != null )
					{	
						valueStr = Long.toString( this.event_macro_spec.firstShownRecord.seqNumber );
						this.scratchDate.setTime(  this.event_macro_spec.firstShownRecord.date.getMillis() + this.event_macro_spec.firstShownRecord.millisOffset );
						// Current and alternate records use the long format, while first, last and
						// range use the short one.
						timeStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.LONG_DATE_FORMAT, App.dateLocale );
					}
					this.curEvtIdField.setValue( valueStr );
					this.curEvtTimeField.setValue( timeStr );
				}
				 
			
				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.altEvtIdField != null && this.altEvtTimeField !=null)
				{ 
					if ( this.event_macro_spec != null && this.event_macro_spec.lastShownRecord != null )
					{	 
					
						valueStr = Long.toString( this.event_macro_spec.lastShownRecord.seqNumber );
						this.scratchDate.setTime(  this.event_macro_spec.lastShownRecord.date.getMillis() + this.event_macro_spec.lastShownRecord.millisOffset );
						timeStr = App.formatDate( this.scratchDate, !App.isLocalTime(), App.LONG_DATE_FORMAT, App.dateLocale );
					}
					this.altEvtIdField.setValue( valueStr );
					this.altEvtTimeField.setValue( timeStr );
				}
			 
				
				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.bufFiltField != null )
				{ 
					try
					{
						if ( this.event_macro_spec != null )
						{
							// Number of records that passed filtering, as held by the model.
							valueStr = Integer.toString ( this.event_macro_spec.filteredCount );					
						}
						
					}
					catch (Exception e)
					{ 
						System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()"+e.toString());
					}
					this.bufFiltField.setValue( valueStr );
	 			}
			
				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.bufCountField != null)
				{ 
					// Sums the records of all non-null groups before filtering; groups of 3 and 5
					// records give "8".
					int numberOfElements = 0; 
					if (  this.event_macro_spec != null && this.event_macro_spec.groups.size() > 0 )
					{

						for ( i=0; i<this.event_macro_spec.groups.size() ;i++)
						{
							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( i  );
							if ( aGroup != null)
							{
								numberOfElements += aGroup.records.size();
							}
						}
					}
					
					try
					{
						valueStr = Integer.toString( numberOfElements);									
					}
					catch (Exception e)
					{ 
						System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()"+e.toString());
					}
					
					this.bufCountField.setValue( valueStr );
	 			}
				

				valueStr = "";
				timeStr = "";
				found=0;
				if ( this.helpTextField != null)
				{ 
					if ( this.event_macro_spec != null )
					{
						// Help text for the selected record. getEventHelpTextForEvent may load the
						// text file as a side effect, which in turn resets the go-to and save date
						// fields.
						aRecord = this.event_macro_spec.getSelectedRecord();
						if ( aRecord != null)
						{
							valueStr = this.getEventHelpTextForEvent( aRecord);
						}
						
					}
					// Empty when no record is selected or there is no model.
					this.helpTextField.setValue( valueStr );
	 			}
			
			}
			catch (Exception e)
			{ 
				System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()"+e.toString());
			}
		}
		finally
		{

		}
		
		return retVal;
	}//public int updateEventListDisplays() 

	 
	/**
	 * Reads the filter text and handles one command from userActionField per call. The known
	 * commands are STOPLOADEVTSNEXT, the four paging commands and DELEVTSLIST. Each one resets the
	 * container to "0" in a finally block, so it runs once even when its handler throws. Any other
	 * value except "0" is logged and left in place, so it is logged again on every later pass.
	 */
	public void checkForEventsListUserActions(Vector colorV, Vector visibleV, boolean isFWRefresh )
	{
		String userAction = "0";
		
		try
		{
			
	 
			if ( (App.eventMacrosEnabled)   	&& this.event_macro_spec != null )
			{
				
					
					if ( this.eventListFilterField != null && this.event_macro_spec.eventsSpecName.length()>=0)
					{
						// The filter container's value, empty included, replaces the model filter
						// on every pass.
						userAction = this.eventListFilterField.getValue();
						this.event_macro_spec.filter = userAction;
					} 
					
					 
					
					if ( this.userActionField != null && this.event_macro_spec.eventsSpecName.length()>=0)
					{
						userAction = this.userActionField.getValue();
						if ( userAction.equals("STOPLOADEVTSNEXT"))
						{	
							try
							{ 
								// Turns off further group loading; doRepaintChecks then writes "0"
								// to the repaint flag even if groups are queued.
								this.event_macro_spec.loadNextEvents = false;
							}
							catch (Exception e)
					 		{ 
								System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() for stop load next action "+e.toString());
					 		}
							finally
							{
								this.userActionField.setValue( "0" );
							}
						}
						else
						{
							if ( userAction.equals("GOTOEVTDATE") || userAction.equals("GOTORAMSTART") || userAction.equals("PGUP") || userAction.equals("PGDN"))
							{
								try
								{ 
									// Paging turns loading back on before the request is recorded,
									// so a go-to date that queues a group can raise the repaint
									// flag in the same pass.
									this.event_macro_spec.loadNextEvents = true; 
									this.makePageAction( userAction);
								}
								catch (Exception e)
						 		{ 
									System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() for go to date action "+e.toString());
						 		}
								finally
								{
									this.userActionField.setValue( "0" );
								} 
								
							}
							else
							{
								if ( userAction.equals("DELEVTSLIST"))
								{
									try
									{ 
										// List deletion is passed to the model with an empty
										// second argument.
										this.event_macro_spec.handleAction( userAction,"");  
									}
									catch (Exception e)
							 		{ 
										System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() while cheking event actions "+e.toString());
							 		}
									finally
									{
										this.userActionField.setValue( "0" );
									} 
								}
								else
								{
									if ( !userAction.equals("0"))
									{
										System.out.println( "!ERROR in EventMacroExtImplDefault.checkForEventsListUserActions() while cheking event actions ( "+userAction+" )");
									}
								}
							}
						}
					} 
					
					 
			}
		}
		catch (Exception e)
		{ 
			System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() "+e.toString());
		}
	}//public void checkForEventsListUserActions(Vector colorV, Vector visibleV, boolean isFWRefresh )
	
 
	/**
	 * Loads the per-language text file when the name built from the language value differs,
	 * ignoring case, from loadedFileName. It then resets the go-to and save date fields, whether
	 * or not the load worked. This requires event macros, a list name container, a non-empty spec
	 * name and textFromCsv. After a failed load loadedFileName is unchanged, so the next call
	 * tries again. Always returns 0.
	 */
	public  int loadEvtsAsvFileIfNeeded()
	{
		int retVal = 0;
		
		String thisLoadedFileName = "";
		String langVal = "";

		try
		{
			
			if (   ( App.eventMacrosEnabled)  
					&& this.eventListNameField != null
					&& this.event_macro_spec.eventsSpecName.length()>0
					&& this.event_macro_spec.textFromCsv
					)
			{
				
				if ( this.languageField != null)
				{ 
					langVal = this.languageField.getValue();
				}
				thisLoadedFileName = langVal+EventMacroExt.EVT_PREFIX;
				thisLoadedFileName += App.evtFileName;
 
				thisLoadedFileName += EventMacroExt.EVT_FILE_SUFFIX;
				
				if ( this.loadedFileName.compareToIgnoreCase( thisLoadedFileName ) != 0)
				{
					this.loadMyEvtsAsvFile( thisLoadedFileName );
					this.initEventListGoToEventTs();
					this.initEventListSaveEventTs();
					
				}
			}
			
			
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault LoadEvtsASVFileIfNeededForActualLanguageNEvtList "+e.toString());
		}
		
		
		return retVal;
		
	}//public int loadEvtsAsvFileIfNeeded()

	 
	/**
	 * Reads a semicolon file of event texts and hands its lines to parseEvtAsvLine, which stores
	 * them in App.htmlTagsMap. App.archives is tried first. Only when no archive lists the name is
	 * the file fetched over the network, built from App.connectionInfo and App.host or else
	 * relative to the applet document base. Errors are shown through updateEventsListDisplayMsg
	 * and printed. Always returns 0.
	 */
	public int loadMyEvtsAsvFile( String evtspecRelativeUrl )
	{
		int retVal = 0;
		URL evtsHTMLTagsParsingFileUrl;
		BufferedReader HTMLTagsParsingReader = null;
		InputStream evtsHTMLTagsParsingFileIS;
		String curLine ="";
		StringBuffer
		charOutBuf = new StringBuffer();
		int readChar;
		// These bytes stay zero when the file has fewer than two bytes, so a short file never
		// counts as carrying the byte order mark.
		byte[] fileFirstTwoBytes = new byte[2];
		int formatCode = 0;
		FileArchive aMyFile;
		String auxStr="";
		try
		{
			if ( App.applet == null)
			{
				// Without an applet nothing is loaded; the network path depends on its document
				// base.
				return retVal;
			}
			
			if ( App.eventMacrosEnabled && evtspecRelativeUrl.length()>0&& this.eventListNameField!= null
					&& this.event_macro_spec.eventsSpecName.length()>0)
			{
				 
				Hashtable auxMap = App.htmlTagsMap;
				
				
				try
				{ 
		
					if ( auxMap == null )
					{
						System.out.println("ERROR in EventMacroExtImplDefault LoadMyEvtsASVFileNUpdateHtmlTagsList   mapToUpdate null");
		 				return retVal;
					}
				
					if ( evtspecRelativeUrl.length()>0)
					{ 
						
						 
						fileFirstTwoBytes[0] = 0;
						fileFirstTwoBytes[1] = 0;
 				
						boolean streamFound=false;
						
						// Archives are searched in order 0..lastArchiveIndex. The entry list is
						// matched on the lower-cased name, but getFileData receives the name as given.
						// The first matching archive stops the search even if getFileData returns
						// null. In that case no reader exists, nothing is parsed and the network
						// is not tried.
						if ( App.lastArchiveIndex >= 0 && App.archives != null)
						{ 
							int i1 = 0;
							while ( i1 <= App.lastArchiveIndex && !streamFound)
							{ 
								aMyFile = ( FileArchive ) App.archives.get( i1);
								if ( aMyFile != null && aMyFile.fileNames.contains( evtspecRelativeUrl.toLowerCase() ) )
								{
									streamFound = true;
									byte[] fileData = aMyFile.getFileData( evtspecRelativeUrl);
									if ( fileData != null)
									{
										if ( fileData.length > 0)
										{
											fileFirstTwoBytes[0] = fileData[0];
											if ( fileData.length > 1)
											{
												fileFirstTwoBytes[1] = fileData[1];
											}
										}
										// FF FE: UTF-16 little-endian byte order mark
										if ( 
												fileFirstTwoBytes[0] == -1 
												&&
												fileFirstTwoBytes[1] == -2 
											)
										{  
											HTMLTagsParsingReader = new BufferedReader( new InputStreamReader( new ByteArrayInputStream(  fileData  ),"UTF16"  )  );
										}
										else
										{
											// Without the mark, the bytes are decoded with the
											// platform default charset.
											HTMLTagsParsingReader = new BufferedReader( new InputStreamReader( new ByteArrayInputStream(  fileData  ) ) );
										}
									}
								}
								i1++;
							}
						}

						if ( !streamFound )
						{ 
							if ( App.connectionInfo != null && App.host != null && App.host.length() > 0 )
							{
								auxStr = App.connectionInfo.protocol+"//"+App.host+"/"+evtspecRelativeUrl;
								evtsHTMLTagsParsingFileUrl = new URL( auxStr);
							}
							else
							{
								evtsHTMLTagsParsingFileUrl = null;
							}
							
							if ( evtsHTMLTagsParsingFileUrl == null)
							{
								 // Without a host, the relative name is resolved against the
								 // document base of the applet page.
								 evtsHTMLTagsParsingFileUrl=new URL( App.applet.getDocumentBase(),  evtspecRelativeUrl );
							}
							
			        	 	if ( App.debug )
				    		{
			        	 		System.out.println( "parse EventsHTMLTagsASVFile File: "+evtsHTMLTagsParsingFileUrl);
				    		}
			        	 	auxStr = "\nLoading : "+evtspecRelativeUrl;
			        	 	System.out.println( auxStr);
			        	 	// Shown in the message container as well as printed, so the user sees
			        	 	// which file is being fetched; loads from an archive show no message.
			        	 	this.updateEventsListDisplayMsg( auxStr );
			        	 	
							// The first stream only supplies the leading bytes for the mark test
							// and is then closed; a short read leaves the remaining slots at zero.
							// The file is then opened again from the start.
							evtsHTMLTagsParsingFileIS = evtsHTMLTagsParsingFileUrl.openStream();

	 				
							evtsHTMLTagsParsingFileIS.read(fileFirstTwoBytes);  
				        	 
	 									
							evtsHTMLTagsParsingFileIS.close();
				        	 
		        	 		evtsHTMLTagsParsingFileIS = evtsHTMLTagsParsingFileUrl.openStream();
				        	InputStreamReader evtsHtmlTagsParsingFileISR = new InputStreamReader( evtsHTMLTagsParsingFileIS);
				 					 
				 			HTMLTagsParsingReader = new BufferedReader(evtsHtmlTagsParsingFileISR);
			        	 
							if ( HTMLTagsParsingReader != null)
							{
			
								if ( 
										fileFirstTwoBytes[0] != -1 
										|| 
										fileFirstTwoBytes[1] != -2 
									)
								{
									 
									// Without the mark, the whole file is decoded with the default
									// charset into charOutBuf, encoded back with getBytes using
									// the same default and wrapped in a fresh reader, so the
									// network stream is closed before parsing starts.
									while ( ( readChar = HTMLTagsParsingReader.read() ) >=0 )
									{ 
										
										charOutBuf.append( (char) readChar);
									}
									
									ByteArrayInputStream auxBais = new ByteArrayInputStream( charOutBuf.toString().getBytes() );
									InputStreamReader auxISR = new InputStreamReader( auxBais);
											
									HTMLTagsParsingReader.close();
									HTMLTagsParsingReader = new BufferedReader( auxISR);
								}
								else
								{
									// With the mark, the file is opened a third time and decoded
									// as UTF16, which reads the mark to choose the byte order.
									HTMLTagsParsingReader.close();
									InputStreamReader evtsHtmlTagsParsingFileISR16 = new InputStreamReader( evtsHTMLTagsParsingFileUrl.openStream(), "UTF16");					 				
									HTMLTagsParsingReader  = new BufferedReader( evtsHtmlTagsParsingFileISR16 );
								}
							}

						}

						if ( HTMLTagsParsingReader != null)
						{
							// A small state machine over lines: EVENTS_BLOCK_MARKER switches to
							// format 2, BLOCK_END_MARKER to 0, and a FORMAT_LINE_PREFIX line sets
							// the format to the integer after the prefix. Only formats 1 and 2 are
							// parsed, so any other number ignores lines until the next marker. A
							// non-numeric format throws and ends the load. Lines starting with
							// "#!" are never parsed.
							while ((curLine = HTMLTagsParsingReader.readLine()) != null )
				    		{
			        	  
				    		   if ( curLine.startsWith(  EventMacroExt.EVENTS_BLOCK_MARKER) )
				    		   {
				    			   formatCode = 2;
				    		   }
				    		   
				    		   if ( curLine.startsWith(  EventMacroExt.BLOCK_END_MARKER) )
				    		   {
				    			   formatCode = 0;
				    		   }
				    		   
				    		   if ( curLine.startsWith(  EventMacroExt.FORMAT_LINE_PREFIX) )
				    		   {
				    			   auxStr = curLine.substring( EventMacroExt.FORMAT_LINE_PREFIX.length());
				    			   formatCode = Integer.parseInt( auxStr);
				    		   }
				    		   // This check runs after the markers are applied. A block start or
				    		   // format line is therefore itself passed to parseEvtAsvLine unless
				    		   // it starts with "#!", while an end marker line is not.
				    		   if ( formatCode > 0 && formatCode <= 2)
				    		   {
				    			   if ( !curLine.startsWith("#!") )
				    			   {
				    					parseEvtAsvLine( curLine, formatCode);
				    			   }
				    		   }
				    		   
				    		}//while curLine
				    		// Recorded only after the whole file has been read; errors in single
				    		// lines are caught inside parseEvtAsvLine and do not prevent this.
				    		this.loadedFileName = evtspecRelativeUrl;
						}
					}
				  	
				}
				catch ( Exception e )
				{
					// loadedFileName stays as it was, so the same file is tried again on the next
					// check.
					auxStr = "\nException during loading : "+evtspecRelativeUrl +" Exception : "+e.toString();
	        	 	this.updateEventsListDisplayMsg( auxStr );
					System.out.println(auxStr);
				}
				finally
				{
					
					// Closes whichever reader is current; errors on closing are ignored.
					if ( HTMLTagsParsingReader != null)
					{
						try
						{
							HTMLTagsParsingReader.close();
						}
						catch ( IOException ioExc )
						{}
					}
				}
			}
			
			
		}
		catch ( Exception e )
		{
			auxStr = "\nException during loading : "+evtspecRelativeUrl +" Exception : "+e.toString();
        	this.updateEventsListDisplayMsg( auxStr );
			System.out.println(auxStr);
		}
		return retVal;
	}//public int loadMyEvtsAsvFile( String evtspecRelativeUrl )
	
	/**
	 * Splits one file line on ";" and stores its texts in App.htmlTagsMap, prefixing keys with the
	 * language value when textFromCsv is on. StringTokenizer drops empty fields, so "12;;Long
	 * text" yields only "12" and "Long text", and the long text is stored as the short text.
	 * Existing keys are overwritten and none are removed, so entries from earlier files or
	 * languages remain. Always returns 0.
	 */
	public int parseEvtAsvLine(  String aLine, int formatCode )
	{
		
		int retVal= 0;
		
		String langVal = "";
		String evtClass="";
		String evtTextPrfx="";
		String evtTxtLn="";
		int hlpIdx;
		
		try
		{
			if ( App.applet == null)
			{
				return retVal;
			}
			
			if ( ( App.eventMacrosEnabled) && this.eventListNameField!= null
					&& this.event_macro_spec.eventsSpecName.length()>0
					)
			{
				 
				// With textFromCsv off, keys get no language prefix.
				if ( this.event_macro_spec.textFromCsv  )
				{
					if ( this.languageField != null)
					{ 
						langVal = this.languageField.getValue();
					}
				}
				
				Hashtable auxMap = App.htmlTagsMap;
				
		
				try
				{
				
					if ( auxMap == null)
					{
						// Without the shared map the line is dropped and only a log message is
						// printed.
						System.out.println("ERROR in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList   mapToUpdate null");
						return retVal;
					}
					StringTokenizer Tokenizer = new StringTokenizer( aLine, ";");
				 	  
					// Format 1 lines are help lines. The first token must equal
					// HELP_SECTION_TOKEN, and each further token, trimmed, is stored under the
					// language value + HELP_LINE_PREFIX + a counter starting at 1. A column of
					// only spaces is skipped but still advances the counter, so such a second
					// column leaves key 2 unset and the third column goes to 3.
					if  ( formatCode == 1  && Tokenizer.hasMoreTokens() )
					{
						evtClass = Tokenizer.nextToken(); 
					
						if ( evtClass.compareTo( EventMacroExt.HELP_SECTION_TOKEN) == 0)
						{
							hlpIdx = 1;
							while ( Tokenizer.hasMoreTokens())
							{
								evtTxtLn =  Tokenizer.nextToken().trim();
								evtTextPrfx = langVal+EventMacroExt.HELP_LINE_PREFIX ;
								evtTextPrfx = evtTextPrfx +Integer.toString( hlpIdx  );
								if ( evtTextPrfx.length()> 0 && evtTxtLn.length()> 0
										)
								{
									auxMap.put( evtTextPrfx, evtTxtLn);
									if ( App.debug)
									{
										System.out.println( evtTextPrfx+":["+evtTxtLn+"]");
									}
								}
															
								hlpIdx++; 
										
							}  
						}// if ( evtClass.compareTo( EventMacroExt.HELP_SECTION_TOKEN) == 0)
						else
						{
							System.out.println("ERROR in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList during asv block 2 read should read token : "+EventMacroExt.HELP_SECTION_TOKEN+" reads : "+evtClass+" so stops parsing that line ");
						}
						
					}
					 
					
					
					// Format 2 columns are class, short text, long text, help text, then any
					// number of action texts. Keys are the language value + EVT_PREFIX + class +
					// the matching suffix, and ACTION_TEXT_SUFFIX is followed by 1, 2 and so on.
					// The class token is not trimmed, so " 12" builds a key that a lookup for
					// class 12 does not match.
					if ( formatCode == 2)
					{
						
						if( Tokenizer.hasMoreTokens())
						{
							evtClass = Tokenizer.nextToken(); 
						}
						
						if ( Tokenizer.hasMoreTokens() )
						{
							// Short, long and help texts are stored untrimmed, surrounding spaces
							// included; a line with only a class token stores nothing.
							evtTxtLn =  Tokenizer.nextToken(); 
							evtTextPrfx = langVal+EventMacroExt.EVT_PREFIX ;
							evtTextPrfx+= evtClass ;
							
							evtTextPrfx += EventMacroExt.SHORT_TEXT_SUFFIX;
							if ( evtTextPrfx.length()> 0
									)
							{
								auxMap.put( evtTextPrfx, evtTxtLn);
								if ( App.debug)
								{
									System.out.println( evtTextPrfx+": "+evtTxtLn);
								}
							}
							
						}
						if ( Tokenizer.hasMoreTokens() )
						{
							evtTxtLn =  Tokenizer.nextToken(); 
							evtTextPrfx = langVal+EventMacroExt.EVT_PREFIX ;
							evtTextPrfx+= evtClass ;
							
							evtTextPrfx += EventMacroExt.LONG_TEXT_SUFFIX;
							if ( evtTextPrfx.length()> 0
									)
							{
								auxMap.put( evtTextPrfx, evtTxtLn);
								if ( App.debug)
								{
									System.out.println( evtTextPrfx+": "+evtTxtLn);
								}
							}
							
						}
						if ( Tokenizer.hasMoreTokens() )
						{
							evtTxtLn =  Tokenizer.nextToken(); 
							evtTextPrfx = langVal+EventMacroExt.EVT_PREFIX ;
							evtTextPrfx+= evtClass ;
							
							evtTextPrfx += EventMacroExt.HELP_TEXT_SUFFIX;
							if ( evtTextPrfx.length()> 0
									)
							{
								auxMap.put( evtTextPrfx, evtTxtLn);
								if ( App.debug)
								{
									System.out.println( evtTextPrfx+": "+evtTxtLn);
								}
							}
							
						}
									
						// Action texts are trimmed; a column of only spaces is skipped but still
						// uses up its index.
						hlpIdx=1;
						while ( Tokenizer.hasMoreTokens())
						{
							evtTxtLn =  Tokenizer.nextToken(); 
							evtTxtLn = evtTxtLn.trim();
							evtTextPrfx = langVal+EventMacroExt.EVT_PREFIX ;
							evtTextPrfx+= evtClass ;
							
							evtTextPrfx += EventMacroExt.ACTION_TEXT_SUFFIX;
							evtTextPrfx +=Integer.toString( hlpIdx );
							if ( evtTextPrfx.length()> 0
									&& evtTxtLn.length()> 0
									)
							{
								auxMap.put( evtTextPrfx, evtTxtLn);
								if ( App.debug)
								{
									System.out.println( evtTextPrfx+": "+evtTxtLn);
								}
							}
							hlpIdx++; 
										
						}  
					}//if ( formatCode == 2)
					
					 
					
				}
				catch ( Exception e )
				{
					System.out.println( "!!! EventMacroExtImplDefault.ParseEvtASVLineStrNUpdateHtmlTagsList() failed! "+e.toString());
				}
				finally
				{
					
				}
	    	    		
	    	    	
			}
			
			
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList "+e.toString());
		}
	
		return retVal;
	}//public int parseEvtAsvLine(  String aLine, int formatCode )
	
	
	
	
	
	/**
	 * Returns a help text for the record. Without text files the result is the event class number,
	 * for example "7". With textFromCsv on, it first makes sure the current language's file is
	 * loaded, then builds the key language value + EVT_PREFIX + class + HELP_TEXT_SUFFIX and
	 * returns App.applet.getParameter for it. When that returns null, the key itself is returned,
	 * not the class number. An exception, such as a null applet, returns whatever retVal held at
	 * that point.
	 */
	public String getEventHelpTextForEvent( EventRecord aRecord    )
	{
		String retVal = "";
		
		
    	String langVal = "";
    	
		try
		{
			
			
			if ( App.eventMacrosEnabled && aRecord != null)
			{
				retVal = Integer.toString( aRecord.eventClass);
				
				if ( this.eventListNameField != null && this.event_macro_spec.eventsSpecName.length()>0 && this.event_macro_spec.textFromCsv)
				{
					
					if ( this.languageField != null)
					{ 
						langVal = this.languageField.getValue();
					}
					this.loadEvtsAsvFileIfNeeded();
					
					retVal = langVal;
					retVal += EventMacroExt.EVT_PREFIX;
					retVal += Integer.toString( aRecord.eventClass);
					retVal += EventMacroExt.HELP_TEXT_SUFFIX;
					if ( App.applet.getParameter( retVal) != null)
					{
						retVal = App.applet.getParameter( retVal);
					} 
				}
			}
			
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault GetEventHelpTextForEvent "+e.toString());
		}
		
		return retVal;
	}
	
	
	/**
	 * Records a paging request in the model through pageMode, pageAnchor and showsRamLogsStart,
	 * plus groupsToLoad for a date jump. PGDN uses mode 1 anchored on lastShownRecord and leaves
	 * the log start. PGUP uses mode 2 anchored on firstShownRecord. GOTORAMSTART uses mode 1 with
	 * no anchor and marks the log start. The values are only stored here.
	 */
	public void makePageAction( String pageAction)
	{
		String strVal = "";
		EventGroup aGroup = null;
		EventGroup aSearchGroup = null;
		EventRecord aRecord = null;
		boolean reachedRelevantGroup = false;
		try
		{
			if ( App.eventMacrosEnabled && this.event_macro_spec != null && this.event_macro_spec.eventsSpecName.length()>0)
			{
				if ( !pageAction.equals("GOTOEVTDATE") 
						&& !pageAction.equals("GOTORAMSTART") 
						&& !pageAction.equals("PGUP") 
						&& !pageAction.equals("PGDN")
					)
				{
					System.out.println( "ERROR in EventMacroExtImplDefault.makePageAction( "+pageAction+" ) Unknown action string ");
				}
				else
				{
										 
					if ( pageAction.equals("PGDN")  )
					{
						this.event_macro_spec.showsRamLogsStart = false;
						this.event_macro_spec.pageMode = 1;
						this.event_macro_spec.pageAnchor = this.event_macro_spec.lastShownRecord;
					}
					if ( pageAction.equals("PGUP")  )
					{
						this.event_macro_spec.pageMode = 2;
						this.event_macro_spec.pageAnchor = this.event_macro_spec.firstShownRecord;
					}
					if ( pageAction.equals("GOTORAMSTART")  )
					{
						this.event_macro_spec.pageMode = 1;
						this.event_macro_spec.pageAnchor = null;
						this.event_macro_spec.showsRamLogsStart = true; 
					}
					
					if (  ( pageAction.equals("GOTOEVTDATE")) )
					{
						
						// A date outside the range shows the limiting date in long format and
						// resets the go-to field; the paging state is left unchanged.
						if ( this.event_macro_spec.goToEventTime > this.event_macro_spec.newestEventTime )
						{
							strVal = "\nError: Date too new ... newest available date is : "; 
 		        	        this.scratchDate.setTime( this.event_macro_spec.newestEventTime  );
 		        	        strVal += App.formatDate( this.scratchDate , !App.isLocalTime(), App.LONG_DATE_FORMAT, App.dateLocale );
 		        	        System.out.println(strVal  );
 		        	        this.updateEventsListDisplayMsg( strVal);
 		 					this.initEventListGoToEventTs();
						}
						else
						{	
							if ( this.event_macro_spec.goToEventTime < this.event_macro_spec.oldestEventTime )
							{
								strVal = "\nError: Date too old ... oldest available date is : "; 
			        	        this.scratchDate.setTime( this.event_macro_spec.oldestEventTime);
			        	        strVal += App.formatDate( this.scratchDate , !App.isLocalTime(), App.LONG_DATE_FORMAT, App.dateLocale );
			        	        System.out.println(strVal  );
			        	        this.updateEventsListDisplayMsg( strVal);
			        	        this.initEventListGoToEventTs();
							}
							else
							{
	 		 					boolean needNewReadSession = true;
	 		 					// Cleared for every jump within range, so only the group chosen by
	 		 					// this request stays queued.
	 		 					this.event_macro_spec.groupsToLoad.clear();
	 		 					if ( this.event_macro_spec.groups.size() > 0  )
		 						{
		 							aGroup = (EventGroup) this.event_macro_spec.groups.elementAt( 0 );
		 							if ( aGroup != null && aGroup.name.compareToIgnoreCase( EventMacroSpec.RAM_LOGS) == 0 && aGroup.records.size() > 0)
		 							{
		 								aRecord = (EventRecord ) aGroup.records.elementAt( 0 );
	 									// A date at or after the first record of the in-memory
	 									// RAM_LOGS group is served from memory by showing the log
	 									// start with no anchor. Earlier dates need a new read
	 									// session.
	 									if ( this.event_macro_spec.goToEventTime >= ( aRecord.date.getMillis() + aRecord.millisOffset  ) )
	 									{
	 										needNewReadSession = false;
	 										this.event_macro_spec.showsRamLogsStart = true;
	 										this.event_macro_spec.pageMode = 1;
	 										this.event_macro_spec.pageAnchor = null;
	 									}
	 									else
	 									{
	 										this.event_macro_spec.showsRamLogsStart = false;
	 									} 
		 							}
		 						}
	 		 					// A new session drops both shown records and uses mode 3. It scans
	 		 					// groups from index 1 for the first one with a positive timeStamp
	 		 					// at or before the target and queues that group's name unless its
	 		 					// kind is 2. At most one group is queued. Example: RAM_LOGS starts
	 		 					// at 5,000, group 1 has timeStamp 4,000, group 2 has 3,000 and the
	 		 					// target is 3,500. The target is before 5,000, group 1 is too
	 		 					// late, so group 2 matches and is queued.
	 		 					if ( needNewReadSession )
	 		 					{
	 			 					this.event_macro_spec.firstShownRecord = null;
	 			 					this.event_macro_spec.lastShownRecord = null;
	 			 					this.event_macro_spec.showsRamLogsStart = false;
	 			 					this.event_macro_spec.pageMode = 3;
	 			 					this.event_macro_spec.pageAnchor = null;
	 			 					
	 		 						reachedRelevantGroup = false;
	 			 					// With a single group there is nothing to search, and the
	 			 					// session starts with an empty groupsToLoad.
	 			 					if ( this.event_macro_spec.groups.size() > 1  )
	 		 						{
	 			 						reachedRelevantGroup = false;
	 		 							for ( int i = 1; i<this.event_macro_spec.groups.size() && !reachedRelevantGroup;i++ )
	 		 							{
	 		 								aSearchGroup = ( EventGroup ) this.event_macro_spec.groups.elementAt( i);
	 		 								if (aSearchGroup != null &&  aSearchGroup.timeStamp > 0  &&  aSearchGroup.timeStamp <= this.event_macro_spec.goToEventTime   )
	 		 								{
	 		 									reachedRelevantGroup = true;
	 		 									if ( aSearchGroup.kind != 2 )
	 		 									{
	 		 										this.event_macro_spec.groupsToLoad.addElement( aSearchGroup.name  );
	 		 									}
	 		 								}
	 		 							}
	 		 						} 
	 		 					}//if ( needNewReadSession ) 
							}
						}
					}
					
				}
			}
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.makePageAction( "+pageAction+" )"+e.toString());
		}
	}//public void makePageAction( String pageAction)
 
  

	/**
	 * Runs one repaint pass. It returns false only when an applet exists and App.macroGenerator is
	 * in layout mode, and true otherwise, even after an exception. The date-field resets run
	 * before the parameter read, so freshly reset defaults are parsed in the same pass. With an
	 * empty list name everything after the read is skipped. User commands are handled after the
	 * displays are written and before applyPageRequest, so the mode and anchor set by
	 * makePageAction in this pass are already in the model when applyPageRequest is called.
	 */
	public boolean doRepaintChecks(Vector colorV, Vector visibleV, boolean isFWRefresh ) 
	{
		boolean retVal = true;
		 
		try
		{
			if ( App.applet != null)
			{
				if ( App.macroGenerator.layoutMode)
				{
					return false;
				}
			}
			if (  App.eventMacrosEnabled && this.event_macro_spec != null)
			{
				this.initEventListGoToEventTsIfNeeded();
				this.initEventListSaveEventTsIfNeeded();
				this.readAndUpdateEventListParams();
				if ( this.event_macro_spec.eventListName.length() > 0)
				{
					this.beforeRepaint();
					this.afterRepaint();
					this.event_macro_spec.refresh();
					this.event_macro_spec.readNewEvents();
					this.event_macro_spec.sortEvents();
					this.event_macro_spec.filterEvents();  
					this.event_macro_spec.computePage();
				 
					this.updateFirstRamLogsNavInfos();
					this.updateEventListDisplays();
					this.checkForEventsListUserActions( colorV, visibleV, isFWRefresh );
					
					this.event_macro_spec.applyPageRequest();
					this.event_macro_spec.updateSelection();
					this.event_macro_spec.releaseUnused();
					
					
					
					// When groups are queued for loading and loading is enabled, the caller's
					// colorV vector is emptied and the repaint flag is set to "1".
					// Otherwise the flag is set to "0".
					if ( this.event_macro_spec.groupsToLoad.size() > 0 && this.event_macro_spec.loadNextEvents)
					{
						colorV.removeAllElements();
						if ( this.repaintFlagField != null)
						{
							this.repaintFlagField.setValue("1");
						} 
					}
					else
					{
						if ( this.repaintFlagField != null)
						{
							this.repaintFlagField.setValue("0");
						} 
					}
				}
			}
		}
		catch (Exception e)
		{ 
			System.out.println("! Exception in EventMacroExtImplDefault.doRepaintChecksEventMacroExt() "+e.toString());
		}
		return  retVal;
	}//public boolean doRepaintChecks(Vector colorV, Vector visibleV, boolean isFWRefresh )

	/**
	 * The set-up step that every concrete subclass must provide.
	 */
	public abstract void initialize();

}
