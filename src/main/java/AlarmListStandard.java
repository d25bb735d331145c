/*
 * Drives one alarm list on a CGI alarm service through App.cgiClient: it sends acknowledge, delete
 * and maintenance commands, loads the list configuration, fetches alarm type texts, and pages
 * definition and history rows into Vectors. Every URL is first built in its plain cgi-bin form and
 * then replaced by the prefixed form when App.settings.dllMode is set. parseAlarmListConfig fills
 * defSize, histLevel and blockSize, which the two page loaders use to clamp their last index and
 * to size each request, so paging depends on the configuration having been parsed first. Each
 * loader calls its parse method once per block, appending to one shared Vector, and compares a key
 * built from its arguments and raw replies with lastDefKey or lastHistKey to set defChanged or
 * histChanged. Failures are printed to standard output and reported through -1 or short results
 * rather than thrown.
 */
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Fields used here but not declared, such as alarmListNr, defSize, histLevel, blockSize, sortMode,
 * filterMode, defTexts, versionText and the change keys and flags, come from AlarmListBase or its
 * own supertypes.
 */
public class AlarmListStandard extends AlarmListBase
{
  //---------------------------------------------------------------------------
  public static String configUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list=0&action=config";
  //---------------------------------------------------------------------------
  public String filterAck="";
  /**
   * Type-id filter for history requests: sent as filterTID only when non-empty and not "-1", so ""
   * and "-1" both mean no type filter; it is also part of the history change key.
   */
  public String filterTid="";

  ///---------------------------------------------------------------------------
  public AlarmListStandard()
  {
    // Once the base constructor has run, alarmListData is set to null, replacing whatever the base
    // constructor may have stored there.
    super();
    //---------------------------------------------------------------------------
    alarmListData = null;
    //---------------------------------------------------------------------------
  }
  ///---------------------------------------------------------------------------


  ///---------------------------------------------------------------------------
  public void sendAckDelCommand(String myCmd,String myCmdData)
  {

    // Maps a command name to one request whose reply is not examined. myCmdData is appended as is
    // as the type= or item= value for the TYPES and ITEMS commands and ignored by the others.
    // Example: alarmListNr "3", command ACKALRSHISITEMS and data "17" give
    // cgi-bin/alarm.exe?list=3&action=acknowledge&item=17. A null command or list number throws
    // inside the try and is only logged.
    try
    {
      // An empty list number ends the call before any URL is built, since every request needs a
      // list= value.
      if (!(alarmListNr.length()>0))
      {
        System.out.println("ERROR in AlarmListStandard.makeAckDelAction() the alarmListNr is empty");
        return;
      }

      String myUrl = "";

      // Command names are compared exactly and case-sensitively; the first two commands carry no
      // data and request clearLogFiles or reinitAlarming on the list.
      if (myCmd.equals("CLEARTRGTLOGFILES"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=clearLogFiles";
          // With App.settings null or dllMode false the plain URL above is kept; otherwise the
          // same path and query are sent behind the prefix.
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=clearLogFiles";
      }
      else
      if (myCmd.equals("RESTARTTRGTALARMING"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=reinitAlarming";
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=reinitAlarming";
      }
      else
      if (myCmd.equals("ACKALRSDEFTYPES"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&type="+myCmdData;
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&type="+myCmdData;
      }
      else
      if (myCmd.equals("ACKALRSHISTYPES"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&type="+myCmdData;
          // Builds exactly the URL of ACKALRSDEFTYPES, so the request for the two commands is
          // identical.
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&type="+myCmdData;
      }
      else
      if (myCmd.equals("ACKALRSHISITEMS"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&item="+myCmdData;
          // Item commands send item= in place of type=, with myCmdData still appended unchanged.
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&item="+myCmdData;
      }
      else
      if (myCmd.equals("DELALRSDEFTYPES"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&type="+myCmdData;
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&type="+myCmdData;
      }
      else
      if (myCmd.equals("DELALRSHISTYPES"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&type="+myCmdData;
          // Same URL as DELALRSDEFTYPES.
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&type="+myCmdData;
      }
      else
      if (myCmd.equals("DELALRSHISITEMS"))
      {
        // build request url
          myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&item="+myCmdData;
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&item="+myCmdData;
      }
      else
      if (myCmd.equals("ACKALRSDEFLIST"))
      {
        // build request url
        myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&completList=1";
        // The four LIST commands send completList=1 and no type or item; the DEF and HIS variants
        // of each action build identical URLs.
        if ((App.settings!=null) &&App.settings.dllMode) // dll mode
        myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&completList=1";
      }
      else
      if (myCmd.equals("ACKALRSHISLIST"))
      {
        // build request url
        myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&completList=1";
        if ((App.settings!=null) &&App.settings.dllMode) // dll mode
        myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=acknowledge&completList=1";
      }
      else
      if (myCmd.equals("DELALRSDEFLIST"))
      {
        // build request url
        myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&completList=1";
        if ((App.settings!=null) &&App.settings.dllMode) // dll mode
        myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&completList=1";
      }
      else
      if (myCmd.equals("DELALRSHISLIST"))
      {
        // build request url
        myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&completList=1";
        if ((App.settings!=null) &&App.settings.dllMode) // dll mode
        myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=delete&completList=1";
      }
      else
      {
        // Unknown command: it is logged and the method returns, so no request is sent.
        System.out.println("ERROR in AlarmListStandard.makeAckDelAction() unknow command "+myCmd);
        return;
      }


      // Every branch that reaches this point has set a non-empty URL; without a session or client
      // the command is dropped without any log line.
      if (
          (myUrl.length()>0) &&
          (App.session != null) &&
          (App.cgiClient!=null)
         )
      {
        // The returned reply is discarded, so an error answer from the server for this command is
        // not detected here.
        App.cgiClient.sendRequest(myUrl);
      }

    }
    catch (Exception e)
    {
      // The log text names makeAckDelAction, so search output for that name when tracing failures
      // of sendAckDelCommand.
      System.out.println("! Exception in AlarmListStandard.makeAckDelAction()" + e.toString());
    }
    finally
    {
    }
  }
  //---------------------------------------------------------------------------
  public int loadAlarmListConfig()
  {
    // Stays -1 for an empty list number, an error reply or an exception; otherwise takes
    // parseAlarmListConfig's result.
    int myReturn = -1;

    // A null alarmListNr throws here, outside any try, so the exception reaches the caller.
    if (!(alarmListNr.length()>0))
    {
      System.out.println("ERROR in AlarmListStandard.readNUpdateAlarmListCfg() the alarmListNr is empty");
    }

    if (alarmListNr.length()>0)
    {
      String myCgiReturnStr = "";
      // The default request is action=config; settings with a version of at least 1.1 switch it to
      // configNSta below, whose reply parseAlarmListConfig reads with an extra state field.
      String myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=config";

      if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=config";

      // build request url
      if ((App.settings!=null) &&
          App.settings.hasVersion &&
          (App.settings.versionNumber>=1.1)
         )
      {
        // This branch rebuilds both the plain and the prefixed form itself, because it replaces
        // the URL chosen by the dll check above.
        myUrl = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=configNSta";
          if ((App.settings!=null) &&App.settings.dllMode) // dll mode
          myUrl = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=configNSta";
      }
        
      // Without a session or client the reply stays "", and that empty string goes through
      // checkCgiResponse like a real reply.
      try
      {

        // send request
        if (
            (App.session != null) &&
            (App.cgiClient!=null)
            )
        {
          // send request
          myCgiReturnStr = App.cgiClient.sendRequest(myUrl);
        }

        // check cgi request error string
        if (checkCgiResponse(myCgiReturnStr.trim())==-1)
        {
          // An error reply is logged and not parsed, so defSize, histLevel, blockSize and the
          // state index keep their previous values.
          System.out.println("! ERROR in AlarmListStandard.readNUpdateAlarmListCfg() cgi request error string "+myCgiReturnStr);
        }
        else
        {
          // parse alarm list configuration string
          myReturn = parseAlarmListConfig(myCgiReturnStr);
        }
      }
      catch (Exception e)
      {
        System.out.println("! Exception in AlarmListStandard.readNUpdateAlarmListCfg()" + e.toString());
      }
      finally
      {
      }
    }
    else
    {
      System.out.println("ERROR in AlarmListStandard.readNUpdateAlarmListCfg() the alarmListNr is empty");
    }

    return myReturn;
  }

  /**
   * Splits the reply on ";" into version text, defSize, histSize, histLevel, blockSize and, for
   * newer versions, a state index, in that fixed order. Each field is handled on its own: a
   * missing or non-numeric field is logged, keeps its old value, and the next field is still read.
   * Example "1.2.3;40;500;200;20;7" with a settings version of at least 1.1 sets versionText
   * "1.2.3", defSize 40, histSize 500, histLevel 200, blockSize 20 and reads 7 as the state.
   * Returns 1 when no exception escapes, -1 otherwise.
   */
  public int parseAlarmListConfig(String myInputString)
  {
    int myReturn = -1;
    String token = "";

    // forceRefresh starts true on every parse and is cleared only when a state index is read and
    // matches lastStateIndex, so any reply without a readable state asks for a refresh.
    forceRefresh=true;

    try
    {
      // check cgi request error string
      if (checkCgiResponse(myInputString.trim())==-1)
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() cgi request error string "+myInputString+" so tries open cgi request again");
        myReturn = -1;
      }

      // parse input string
      StringTokenizer inputTokens = new StringTokenizer(myInputString,";");

      // 1. token: readCfg_versionText
      if ( inputTokens.hasMoreTokens())
      {
        // The first field is stored untrimmed as versionText; the version check below trims its
        // own copy.
        versionText = inputTokens.nextToken();
      }
      else
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read version string found no token in string to parse "+ myInputString);
      }

      // 2. token: alarmListReadCfgDefSize
      token = "";
      if ( inputTokens.hasMoreTokens())
      {
        // StringTokenizer never returns empty tokens, so an empty field is skipped and later
        // values shift: "1.0;;500;200;20" gives defSize 500, histSize 200 and histLevel 20. The
        // empty-token branch below is reached only for a field of whitespace.
        token = inputTokens.nextToken();
        if (token.trim().length()>0)
        {
          try
          {
            // defSize is the upper bound for loadAlarmDefText ids and clamps the last index in
            // loadAlarmDefsForIndexes.
            defSize = Integer.parseInt(token.trim());
          }
          catch (Exception e)
          {
            System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDefSize token in string to parse "+ myInputString +e.toString());
          }
        }
        else
        {
          System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse "+myInputString);
        }
      }
      else
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse "+myInputString);
      }

      // 3. token: alarmListReadCfgHistSize
      token = "";
      if ( inputTokens.hasMoreTokens())
      {
        token = inputTokens.nextToken();
        if (token.trim().length()>0)
        {
          try
          {
            histSize = Integer.parseInt(token.trim());
          }
          catch (Exception e)
          {
            System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistSize token in string to parse "+ myInputString +e.toString());
          }
        }
        else
        {
          System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse "+myInputString);
        }
      }
      else
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse "+myInputString);
      }

      // 4. token: alarmListReadCfgHistLevel
      token = "";
      if ( inputTokens.hasMoreTokens())
      {
        token = inputTokens.nextToken();
        if (token.trim().length()>0)
        {
          try
          {
            // histLevel, not histSize, clamps the last history index in
            // loadAlarmHistoryForIndexes.
            histLevel = Integer.parseInt(token.trim());
          }
          catch (Exception e)
          {
            System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistLevel token in string to parse "+ myInputString +e.toString());
          }
        }
        else
        {
          System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse "+myInputString);
        }
      }
      else
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse "+myInputString);
      }

      // 5. token: alarmListReadCfgBlockSize
      token = "";
      if ( inputTokens.hasMoreTokens())
      {
        token = inputTokens.nextToken();
        if (token.trim().length()>0)
        {
          try
          {
            // blockSize is the largest number of lines either page loader asks for in one request.
            blockSize = Integer.parseInt(token.trim());
          }
          catch (Exception e)
          {
            System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgBlockSize token in string to parse "+ myInputString +e.toString());
          }
        }
        else
        {
          System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse "+myInputString);
        }
      }
      else
      {
        System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse "+myInputString);
      }

      // The state field is considered only when the settings report a version of at least 1.1, and
      // then only if the reply's own version text is also above 1.1.
      if ((App.settings!=null) &&
          App.settings.hasVersion &&
          (App.settings.versionNumber>=1.1)
         )
      {
        // the alarm list state number only exists for versions greater 1.1

        float versionNr =0;
        int myState = -1;

        try
        {
          // cut the version text after its second point
          String myVersionText = versionText.trim();

          // The version text is cut before its second point so parseFloat can read it: "2.05.7"
          // becomes "2.05", while "1.3" is left as is.
          int pointIndex =-1;
          pointIndex = myVersionText.indexOf(".");  // check for first point
          if (pointIndex>=0)
          {
            int secondPointIndex = myVersionText.indexOf(".",pointIndex+1);  // check for second point
            if (secondPointIndex>pointIndex)
              myVersionText = myVersionText.substring(0,secondPointIndex);
          }

          // If parsing fails, versionNr stays 0, the state field is not read and forceRefresh
          // stays true.
          versionNr = Float.parseFloat(myVersionText.trim());
        }
        catch (Exception e)
        {
          System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting Float alarmListReadCfgVersion token in string to parse "+ myInputString +e.toString());
        }

        // versionNr is a float compared with the double 1.1; the float nearest 1.1 is slightly
        // above that double, so a version text of "1.1" also passes, while "1.0" does not.
        if (versionNr>1.1)
        {
          token = "";
          if ( inputTokens.hasMoreTokens())
          {
            token = inputTokens.nextToken();
            if (token.trim().length()>0)
            {
              try
              {
                myState = Integer.parseInt(token.trim());
                // Compares with the state from the previous parse: last 7 and new 7 clear
                // forceRefresh, new 8 keeps it true; either way lastStateIndex becomes the new
                // value.
                if (myState==lastStateIndex) 
                  forceRefresh=false;

                lastStateIndex =  myState;
              }
              catch (Exception e)
              {
                System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadStateIndex token in string to parse "+ myInputString +e.toString());
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadStateIndex found no token in string to parse "+myInputString);
            }
          }
          else
          {
            System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmListCfgStr() should read alarmListReadStateIndex found no token in string to parse "+myInputString);
          }
        }
      }

      // Reached whenever no exception escaped, including after logged field errors.
      myReturn = 1;

    }
    catch (Exception e)
    {
      System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmListCfgStr()" + e.toString());
    }
    finally
    {
    }

    return myReturn;
  }

  //---------------------------------------------------------------------------
  public int getDefaultStatus()
  {
    // Always -1; no request is made.
    int myReturn =-1;

    return myReturn;
  }

  /**
   * Requests the text of one alarm type and caches the raw reply in defTexts under the id, without
   * passing it through checkCgiResponse. Ids up to and including defSize are accepted and there is
   * no lower bound: with defSize 40, ids 40 and -1 are requested while 41 is refused. Returns 1
   * for an accepted id even when no session or client allowed a request, and -1 for a refused id
   * or an exception.
   */
  public int loadAlarmDefText(int alarmId)
  {
    int myReturn = -1;

    try
    {
      if (alarmId<=defSize)
      {
        // build request string
        String myGet = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=getText&type="+Integer.toString(alarmId);
        if ((App.settings!=null) &&App.settings.dllMode) // dll mode
            myGet = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=getText&type="+Integer.toString(alarmId);

        String myTextStr = "";

        // send request
        if (
            (App.session != null) &&
            (App.cgiClient!=null)
            )
        {
          myTextStr = App.cgiClient.sendRequest(myGet);
          // The put replaces any earlier text for the id and happens only when a reply was
          // fetched.
          defTexts.put(new Integer(alarmId),myTextStr);
        }

        myReturn = 1;
      }
      else
      {
        System.out.println("ERROR in AlarmListStandard.readNUpdateAlarmDefTextInt() alarmID("+Integer.toString(alarmId)+") > alarmListReadCfgDefSize("+Integer.toString(defSize)+")");
      }
    }
    catch (Exception e)
    {
      System.out.println("! Exception in AlarmListStandard.readNUpdateAlarmDefTextInt()"+e.toString());
    }
    finally
    {
    }

    return myReturn;

  }
  //---------------------------------------------------------------------------
  public Vector loadAlarmDefsForIndexes(int inFirst,int inLast,int pageIndex)
  {
    //------------------------------------------------------------------
    Vector myReturn = new Vector();

    //---------------------------------------------------------------------------
    String myGetStr = "";
    String rawStr = "";
    // key gathers the arguments, filterMode, sortMode and every raw reply; comparing it with
    // lastDefKey after loading tells callers through defChanged whether the request or the
    // returned data differ from the previous call.
    String key = "";
    //---------------------------------------------------------------------------

    if (this.alarmListNr.length()>0)
    {
    try
    {
      key = Integer.toString(inFirst);
      key += Integer.toString(inLast);
      key += Integer.toString(pageIndex);
      key += filterMode;
      key += sortMode;

      // check if first is pos and last is pos
      if ((inFirst>=0) && (inLast >=0))
      {
        int j=1;

        // Clamps to the last definition: with defSize 40, inLast 50 becomes 39. With defSize 0,
        // inLast becomes -1, the loop test size < 0 fails for any inFirst of 0 or more, and
        // nothing is requested.
        if (inLast+1>=defSize)
          inLast=defSize-1;

        // check pageindex
        if (pageIndex < 0)
        {
          // This early return skips the key comparison, so defChanged and lastDefKey keep their
          // previous values.
          System.out.println("Error in AlarmListStandard.readAlarmDefOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" pageNr is negativ so returns ! ");
          return myReturn;
        }

        // Repeats until the range is filled or a round adds nothing, signals the end or can make
        // no request (j<=0).
        // Every round appends to the same vector, so j counts only the lines of that round.
        while (
                (j > 0)
                &&
                (myReturn.size() < (inLast - inFirst + 1))
              )
        {

          try
          {
            // Build load string ... for back to start posisition
            myGetStr  = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadDefOverview";
            if ((App.settings!=null) &&App.settings.dllMode) // dll mode
              myGetStr  = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadDefOverview";

            myGetStr +=               "&startLine="+ (Integer.toString(inFirst+myReturn.size()));
            myGetStr +=               "&endLine="  ;
            if (inLast-inFirst-myReturn.size()+1 < this.blockSize)
              myGetStr += Integer.toString(inLast);
            else
              myGetStr += Integer.toString(inFirst+myReturn.size()+this.blockSize-1);

            // Unlike the history requests, sort and filter are always sent, even when empty or
            // "0".
            myGetStr += "&sort=";
            myGetStr += sortMode;
            myGetStr += "&filter=";
            myGetStr += filterMode;

            rawStr="";

            // send request
            if (
                (App.session != null) &&
                (App.cgiClient!=null)
                )
            {
              // The raw reply is added to the key before parsing, so error replies also count as a
              // change.
              rawStr = App.cgiClient.sendRequest(myGetStr);

              // update key
              key += rawStr;


              // j is the number of rows this round added: 0 ends the loop when a reply adds
              // nothing, and -1 ends it on "End", an error reply, a blank line or an exception.
              j =
                this.parseAlarmDefList(
                                        rawStr,
                                        myReturn,
                                        inFirst,
                                        inLast,
                                        filterMode
                                      );

            }
            else
              j = -1; // no request can be made, so nothing more will come


          }
          catch (Exception e)
          {
            System.out.println("Exception in AlarmListStandard.readAlarmDefOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel)+e.toString());
            // An exception ends paging; rows already in myReturn are kept and returned.
            j =-1;
          }
          finally
          {
          }

        } // End of data read loop

      } // End of indexes check
      else
      {
        System.out.println("Error in AlarmListStandard.readAlarmDefOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel));
      }
    }
    catch (Exception e)
    {
      System.out.println("Exception in AlarmListStandard.readAlarmDefOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel)+e.toString());
    }
    finally
    {
    }
    }
    else
      System.out.println("ERROR in AlarmListStandard.readAlarmDefOnListVForIndexes() the alarmListNr is empty");

    // update last deflist string
    if (!lastDefKey.equals(key))
    {
      // An empty alarmListNr leaves key "", and that value is still compared and stored.
      defChanged = true;
      lastDefKey = key;
    }
    else
    {
      defChanged = false;
    }


    // May hold fewer rows than the range asked for when the server ends early.
    return myReturn;

  }

  //---------------------------------------------------------------------------
  public int parseAlarmDefList(String rawStr,Vector myAlarmListV,int firstIndex,int lastIndex, String mySort)
  {
    // Counts rows appended in this call and becomes -1 on "End", a blank line, an error reply or
    // an exception; rows already appended stay in the vector. Example "5;2;1A;0\nEnd" appends one
    // row and still returns -1, which tells the caller to stop fetching.
    int myReturn = 0;

    String token = "";

    try
    {
      // check
      if (checkCgiResponse(rawStr.trim())==-1)
      {
        // An error reply appends nothing.
        return -1;
      }


      // for each n lines will get one alarm
      StringTokenizer inputLineTokens = new StringTokenizer(rawStr, "\n\r\f");
      // Lines are split on \n, \r and \f; runs of these yield no empty tokens, so empty lines
      // vanish and only a line of spaces or tabs reaches the blank-line branch below.
      boolean stopFlag = false;

      while (
              (stopFlag!=true)
              &&
              (inputLineTokens.hasMoreTokens())
              &&
              (myReturn >=0)
              &&
              (myAlarmListV.size() < lastIndex - firstIndex +1) // inclusive index range
            )
      {
        // read alarmListDefOnLineStr
        String alarmListDefOnLinei = inputLineTokens.nextToken();

        // The loop also stops once the vector holds lastIndex - firstIndex + 1 rows, counting rows
        // from earlier rounds, so extra lines in a reply are ignored.
        if (alarmListDefOnLinei.trim().length()>0)
        {
          // "End" must match exactly after trimming; it stops parsing and turns the result into
          // -1.
          if (alarmListDefOnLinei.trim().equals("End"))
          {
            stopFlag=true;
            myReturn=-1;
          }

          // "Done" is matched without regard to case and stops parsing without an error, leaving
          // the count as the result.
          if (
              (stopFlag!=true)
              &&
              (alarmListDefOnLinei.trim().toLowerCase().compareTo("Done".toLowerCase())!=0)
              )
          {
            // parse alarmListDefOnLineStr
            StringTokenizer alarmListDefOnLineStrTokens = new StringTokenizer(alarmListDefOnLinei, ";");
            AlarmDefinition myAlarm =  null;
            // A fresh AlarmDefinition is made for each line; fields whose token is missing or bad
            // keep the values the constructor gave them.
            myAlarm = new AlarmDefinition();
            token = "";

            // 1. token: alarmTypeID
            if ( alarmListDefOnLineStrTokens.hasMoreTokens())
            {
              token = alarmListDefOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  // Field order is tid, occurrence count, start time, end time, then the ack text.
                  myAlarm.tid = Integer.parseInt(token.trim());
                }
                catch (Exception e)
                {
                  System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer alarmTypeID token in alarmListDefOnLinei "+ alarmListDefOnLinei+" "+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmTypeID found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmTypeID found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
            }

            // 2. token: alarmCounter
            token = "";
            if ( alarmListDefOnLineStrTokens.hasMoreTokens())
            {
              token = alarmListDefOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  myAlarm.occurrences  = Integer.parseInt(token.trim());
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer alarmCounter token in alarmListDefOnLinei "+ alarmListDefOnLinei+" "+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmCounter found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmCounter found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
            }

            // 3. token: TimeON
            token = "";
            if ( alarmListDefOnLineStrTokens.hasMoreTokens())
            {
              token = alarmListDefOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  // Times arrive in hexadecimal, e.g. "1A" becomes 26. A bad value is logged and
                  // startTs keeps its initial value.
                  myAlarm.startTs.value = Long.valueOf(token.trim(), 16).longValue();
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() while converting long TimeON token in alarmListDefOnLinei "+ alarmListDefOnLinei+" "+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeON found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeON found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
            }

            // 4. token: TimeOFF
            token = "";
            if ( alarmListDefOnLineStrTokens.hasMoreTokens())
            {
              token = alarmListDefOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  // Read as hexadecimal, the same way as the start time.
                  myAlarm.endTs.value = Long.valueOf(token.trim(), 16).longValue();
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() while converting long TimeOFF token in alarmListDefOnLinei "+ alarmListDefOnLinei+" "+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeOFF found no token in alarmListDefOnLinei "+ alarmListDefOnLinei);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeOFF found no token in alarmListDefOnLinei "+ alarmListDefOnLinei);
            }

            // The ack field is read only when App.settings exists; otherwise a fifth field is
            // ignored and value keeps its initial value.
            if (App.settings!=null)
            {
              // 5. token: ack state
              token = "";
              if ( alarmListDefOnLineStrTokens.hasMoreTokens())
              {
                token = alarmListDefOnLineStrTokens.nextToken();
                if (token.trim().length()>0)
                {
                  // check text
                  if      (token.trim().equals(IMasterAlarm.ACK_TEXT_1))
                  {
                    // ACK_TEXT_1 maps to ACK_STATE_1; ACK_TEXT_2 and any other non-empty text map
                    // to ACK_STATE_2, the latter with a log line.
                    myAlarm.value = IMasterAlarm.ACK_STATE_1;
                  }
                  else if (token.trim().equals(IMasterAlarm.ACK_TEXT_2))
                  {
                    myAlarm.value = IMasterAlarm.ACK_STATE_2;
                  }
                  else
                  {
                    myAlarm.value = IMasterAlarm.ACK_STATE_2;
                    System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack token found does not represent a valid state ! "+token);
                  }
                }
                else
                {
                  System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack state found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack state found no token in alarmListDefOnLinei "+alarmListDefOnLinei);
              }

            }

            // Uses the tid parsed above. If that token failed, the lookup uses the tid the
            // new object started with.
            myAlarm.text = getDefText(myAlarm.tid);

            // Runs after every parsed field and the text have been set on the row.
            myAlarm.initFrom(this);

            // add an alarm
            myAlarmListV.addElement(myAlarm);

            // Only lines that produce a row are counted.
            myReturn++;
          }
          else
          {
            // Reached only for "Done", since "End" has already set stopFlag.
            stopFlag=true;
          }
        }
        else
        {
          // A whitespace-only line ends parsing as an error.
          stopFlag=true;
          myReturn=-1;
        }

      }

     }
     catch (Exception e)
     {
       // Rows appended before the exception stay in the vector.
       myReturn = -1;
       System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmDefOnListVStrForIndexes()" + e.toString());
     }
     finally
     {
     }

     return myReturn;

  }
  //---------------------------------------------------------------------------



  //---------------------------------------------------------------------------
  public Properties getProperties(int a, int b)
  {
    // Returns null for every argument pair.
    return null;
  }
  //---------------------------------------------------------------------------
  public Vector loadAlarmHistoryForIndexes(int inFirst,int inLast,int pageIndex)
  {
    //------------------------------------------------------------------
    Vector myReturn = new Vector();

    //---------------------------------------------------------------------------
    String myGetStr = "";
    String rawStr = "";
    // The history key holds the arguments, then sortMode, filterMode, filterAck and filterTid,
    // plus each raw reply of the paging loop; the definition key puts filter before sort.
    String key = "";
    //---------------------------------------------------------------------------

    if (this.alarmListNr.length()>0)
    {
    try
    {
      key = Integer.toString(inFirst);
      key += Integer.toString(inLast);
      key += Integer.toString(pageIndex);
      key += sortMode;
      key += filterMode;
      key += filterAck;
      key += filterTid;

      // check if first is pos and last is pos
      if ((inFirst>=0) && (inLast >=0))
      {
        int j=1;

        // Clamps to histLevel: with histLevel 200, inLast 250 becomes 199.
        if (inLast+1>=histLevel)
          inLast=histLevel-1;

        if (pageIndex == -1)
        {
          try
          {
            // Build load string if app is offline
            myGetStr  = "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadHistory";
            if ((App.settings!=null) &&App.settings.dllMode) // dll mode
              myGetStr  = "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadHistory";

            // build url
            myGetStr += "&startLine="+Integer.toString(inFirst);
            myGetStr += "&endLine=";

            // No rows are collected yet here, so the remaining count is the whole range.
            if (inLast-inFirst+1 < this.blockSize)
              myGetStr += Integer.toString(inLast);
            else
              myGetStr += Integer.toString(inFirst+this.blockSize-1);

            // Optional parameters are sent only when set: sortMode, filterMode and filterAck are
            // left out when empty or "0", filterTid when empty or "-1".
            if ((sortMode.length()>0) && !sortMode.equals("0"))
              myGetStr+="&sortTON="+sortMode;
            if ((filterMode.length()>0) && !filterMode.equals("0"))
                myGetStr+="&filterON="+filterMode;
            if ((filterAck.length()>0) && !filterAck.equals("0"))
                myGetStr+="&filterACK="+filterAck;
            if ((filterTid.length()>0) && !filterTid.equals("-1"))
                myGetStr+="&filterTID="+filterTid;

            // send request
            if (
                (App.session != null) &&
                (App.cgiClient!=null)
                )
            {
              // send request
              rawStr = App.cgiClient.sendRequest(myGetStr);
            }

            // Parsed even when no request was sent, in which case rawStr is "" and goes through
            // checkCgiResponse; the returned count is not used.
            this.parseAlarmHistoryList(
                                        rawStr,
                                        myReturn,
                                        inFirst,
                                        inLast
                                      );
          }
          catch (Exception e)
          {
            System.out.println("Exception in offline load part AlarmListStandard.readAlarmHisOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel)+e.toString());
          }
          // Returns the rows from that one block, possibly none.
          return myReturn;
        }

        // Same paging rule as the definition loader: repeat until the range is filled or a round
        // adds nothing, ends with -1 or cannot send.
        while (
                (j > 0)
                &&
                (myReturn.size() < (inLast - inFirst + 1))
              )
        {

          try
          {


            // Build load string ... for back to start posisition
            myGetStr =  "cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadHistory";
            if ((App.settings!=null) &&App.settings.dllMode) // dll mode
              myGetStr =  "trendingAlarming.dll?cgi-bin/alarm.exe?list="+this.alarmListNr+"&action=loadHistory";

            // build url
            myGetStr += "&startLine="+ (Integer.toString(inFirst+myReturn.size()));
            myGetStr += "&endLine="  ;


            // Example inFirst 0, inLast 45, blockSize 20: requests cover 0 to 19, 20 to 39, then
            // 40 to 45, because only 6 lines remain.
            if (inLast-inFirst-myReturn.size()+1 < this.blockSize)
              myGetStr += Integer.toString(inLast);
            else
              myGetStr += Integer.toString(inFirst+myReturn.size()+this.blockSize-1);

            if ((sortMode.length()>0) && !sortMode.equals("0"))
              myGetStr+="&sortTON="+sortMode;
            if ((filterMode.length()>0) && !filterMode.equals("0"))
              myGetStr+="&filterON="+filterMode;
            if ((filterAck.length()>0) && !filterAck.equals("0"))
              myGetStr+="&filterACK="+filterAck;
            if ((filterTid.length()>0) && !filterTid.equals("-1"))
              myGetStr+="&filterTID="+filterTid;

            // send request
            if (
                (App.session != null) &&
                (App.cgiClient!=null)
                )
            {
              // Appending the reply before parsing makes a change in any returned line set
              // histChanged.
              rawStr = App.cgiClient.sendRequest(myGetStr);

              // update key
              key += rawStr;

              // Any positive count continues the loop; 0 or -1 ends it.
              j =
               this.parseAlarmHistoryList(
                                          rawStr,
                                          myReturn,
                                          inFirst,
                                          inLast
                                         )
               ;
            }
            else
              j = -1; // no request can be made, so nothing more will come

          }
          catch (Exception e)
          {
            // This log text says readAlarmDefOnListVForIndexes; search output for that name when
            // tracing history paging failures.
            System.out.println("Exception in AlarmListStandard.readAlarmDefOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel)+e.toString());
            j =-1;
          }
          finally
          {
          }

        }

      }
      else
      {
        System.out.println("Error in AlarmListStandard.readAlarmHisOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel));
      }
    }
    catch (Exception e)
    {
      System.out.println("Exception in AlarmListStandard.readAlarmHisOnListVForIndexes( "+Integer.toString(inFirst)+" , "+Integer.toString(inLast)+" ) indexes error for alarmListReadCfgHistLevel = "+Integer.toString(histLevel)+e.toString());
    }
    finally
    {
    }
    }
    else
    {
      System.out.println("ERROR in AlarmListStandard.readAlarmHisOnListVForIndexes() the alarmListNr is empty");
    }

    // update last history string
    if (!lastHistKey.equals(key))
    {
      // An empty alarmListNr gives key "" here too, which is compared and stored.
      histChanged = true;
      lastHistKey = key;
    }
    else
    {
      histChanged = false;
    }

    return myReturn;
  }

  //---------------------------------------------------------------------------
  public int parseAlarmHistoryList(String rawStr,Vector myAlarmListV,int firstIndex,int lastIndex)
  {
    //---------------------------------------------------------------------------
    int myReturn = 0;
    //---------------------------------------------------------------------------

    String token = "";

    // Follows the same line rules as parseAlarmDefList, with five fields per row: an integer
    // stored in state, tid, hexadecimal start and end times, and the ack text. Returns the rows
    // added in this call, or -1 on "End", a blank line, an error reply or an exception.
    try
    {

      // check
      if (checkCgiResponse(rawStr.trim())==-1)
      {
        return -1;
      }


      // for each n lines will get one alarm
      StringTokenizer inputLineTokens = new StringTokenizer(rawStr, "\n\r\f");
      boolean stopFlag = false;

      while (
              (stopFlag!=true)
              &&
              (inputLineTokens.hasMoreTokens())
              &&
              (myReturn >=0)
              &&
              (myAlarmListV.size() < lastIndex - firstIndex +1) // inclusive index range
            )
      {
        // read alarmListHisOnLineStr
        String alarmListHisOnLineStr = inputLineTokens.nextToken();

        if (alarmListHisOnLineStr.trim().length()>0)
        {
          if (alarmListHisOnLineStr.trim().equals("End"))
          {
            stopFlag=true;
            myReturn=-1;
          }

          if (
              (stopFlag!=true)
              &&
              (alarmListHisOnLineStr.trim().toLowerCase().compareTo("Done".toLowerCase())!=0)
              )
          {

            // parse alarmStrLine String
            StringTokenizer alarmHisOnLineStrTokens = new StringTokenizer(alarmListHisOnLineStr,";");
            AlarmHistoryItem myHistAlarm =   null;
            myHistAlarm = new AlarmHistoryItem();
            token = "";

            // 1. token: itemID
            if ( alarmHisOnLineStrTokens.hasMoreTokens())
            {
              token = alarmHisOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  // The first field goes into state.
                  myHistAlarm.state = Integer.parseInt(token.trim());
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer alarmItemID token in alarmListHisOnLinei "+ alarmListHisOnLineStr+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmItemID found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmItemID found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
            }

            // 2. token: alarmTypeID
            token = "";
            if ( alarmHisOnLineStrTokens.hasMoreTokens())
            {
              token = alarmHisOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  myHistAlarm.tid  = Integer.parseInt(token.trim());
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer alarmTypeID token in alarmListHisOnLinei "+ alarmListHisOnLineStr+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmTypeID found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmTypeID found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
            }


            // 3. token: TimeON
            if ( alarmHisOnLineStrTokens.hasMoreTokens())
            {
              token = alarmHisOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  // Hexadecimal, like the definition times.
                  myHistAlarm.startTs.value = Long.valueOf(token.trim(), 16).longValue();
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() while converting long TimeON token in alarmListHisOnLinei "+ alarmListHisOnLineStr+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeON found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeON found no token in alarmListHisOnLinei "+alarmListHisOnLineStr);
            }

            // 4. token: TimeOFF
            token = "";
            if ( alarmHisOnLineStrTokens.hasMoreTokens())
            {
              token = alarmHisOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                try
                {
                  myHistAlarm.endTs.value  = Long.valueOf(token.trim(), 16).longValue();
                }
                catch (Exception e)
                {
                  System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() while converting long TimeOFF token in alarmListHisOnLinei "+ alarmListHisOnLineStr+e.toString());
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeOFF found no token in alarmListHisOnLineie "+ alarmListHisOnLineStr);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeOFF found no token in alarmListHisOnLinei "+ alarmListHisOnLineStr);
            }

            // 5. token: ack state
            token = "";
            // Read unconditionally, unlike parseAlarmDefList, which skips it when App.settings is
            // null.
            if ( alarmHisOnLineStrTokens.hasMoreTokens())
            {
              token = alarmHisOnLineStrTokens.nextToken();
              if (token.trim().length()>0)
              {
                // check text
                if      (token.trim().equals(IMasterAlarm.ACK_TEXT_1))
                {
                  myHistAlarm.value = IMasterAlarm.ACK_STATE_1;
                }
                else if (token.trim().equals(IMasterAlarm.ACK_TEXT_2))
                {
                  myHistAlarm.value = IMasterAlarm.ACK_STATE_2;
                }
                else
                {
                  // Unknown ack text counts as ACK_STATE_2.
                  myHistAlarm.value = IMasterAlarm.ACK_STATE_2;
                  System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack token found does not represent a valid state ! "+token);
                }
              }
              else
              {
                System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack state found no token in string to parse "+alarmListHisOnLineStr);
              }
            }
            else
            {
              System.out.println("! ERROR in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack state found no token in string to parse "+alarmListHisOnLineStr);
            }

            // tid is the second field here, so a bad second field leaves the lookup on the
            // constructor's tid.
            myHistAlarm.text  = getDefText(myHistAlarm.tid);

            // Runs after all fields and the text have been set.
            myHistAlarm.initFrom(this);

            // add an alarm
            myAlarmListV.addElement(myHistAlarm);

            // Only rows actually added are counted.
            myReturn++;
          }
          else
          {
            // "Done" ends the reply without an error.
            stopFlag=true;
          }
        }
        else
        {
          stopFlag=true;
          // A whitespace-only line ends parsing with -1.
          myReturn=-1;
        }

      }

     }
     catch (Exception e)
     {
       // Rows appended before the exception remain in the vector.
       myReturn = -1;
       System.out.println("! Exception in AlarmListStandard.parseNUpdateAlarmHisOnListVStrForIndexes()" + e.toString());
     }
     finally
     {
     }

     // The paging loop continues only while this is above 0.
     return myReturn;

  }
  //---------------------------------------------------------------------------



}
