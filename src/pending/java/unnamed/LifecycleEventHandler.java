/*
 * Reacts to lifecycle events in one of three ways chosen by kind, casting target to the type that
 * way needs. Kind 0 removes a destroyed fragment's entry from a controller's navigator back stack.
 * Kind 1 pushes the event's target state onto a Dispatcher2 and its entries. Any other kind
 * records on a ForegroundTracker whether its owner is started.
 */
package unnamed;

// Handlers for lifecycle events
public final class LifecycleEventHandler implements RequestProcessor
{
    public final byte       kind;
    public final Object     target;

    public LifecycleEventHandler(Object target, byte kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void process(LifecycleSource fragment, LifecycleEvent event)
    {
        switch (kind)
        {
            // Remove entry associated with this fragment
            case 0:
            {
                BaseController controller = (Controller)target;

                if (event == LifecycleEvent.ON_DESTROY)
                {
                    AppFragment destroyed = (AppFragment)fragment;
                    Event entry = null;

                    // There is no break after a match, so when several entries share the tag, the
                    // last one is removed.
                    for (Object candidate : (Iterable)controller.getNavigator().backStack.state.getValue())
                    {
                        if (((Event)candidate).tag.equals(destroyed.tag))
                        {
                            entry = (Event)candidate;
                        }
                    }

                    if (entry != null)
                    {
                        if (Controller.isLoggable())
                        {
                            entry.toString();
                            fragment.toString();
                        }
                        controller.getNavigator().removeEntry(entry);
                    }
                }
            }
            break;

            // Track whether the owner is started
            default:
            {
                ForegroundTracker that = (ForegroundTracker)target;

                // Only ON_START and ON_STOP change the flag; other events leave it as it is.
                if (event == LifecycleEvent.ON_START)
                {
                    that.started = true;
                }
                else if (event == LifecycleEvent.ON_STOP)
                {
                    that.started = false;
                }

            }
            break;

            // Push the new state to every entry
            case 1:
            {
                // Reached only for kind 1, even though this block follows the default block in the
                // source.
                Dispatcher2 coordinator2 = (Dispatcher2)target;
                coordinator2.state = event.getTargetState();

                // Entries get the new state only while pending is set; the loop walks
                // ListUtils.snapshot of the entries rather than the live collection.
                if (coordinator2.pending != null)
                {
                    for (Object item : ListUtils.snapshot(coordinator2.entries))
                    {
                        Event current = (Event)item;
                        current.state = event.getTargetState();
                        current.updateState();
                    }
                }
            } break;
        }

    }
}
