/**
 * Event list macro extension: binds the containers of one event list to its spec.
 */
public class EventListMacroExt extends EventMacroExtImplDefault
{
    public void initialize()
    {
        event_macro_spec = new EventMacroSpec();
    }

    public void beforeRepaint()
    {
        event_macro_spec.pageSize = displayableLineCount;
    }
}
