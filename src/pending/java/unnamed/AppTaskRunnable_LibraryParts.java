// Library parts moved out of AppTaskRunnable (WorkManager internals: launchOperation's traced
// operation and the work-spec scheduling step); kept unchanged, not compiled.
/* From AppTaskRunnable: the mode-6 constructor */
   /**
    * Fixes mode 6. Only the name, block, observable and completer are kept.
    */
   public AppTaskRunnable(JobKey key, String name, WorkBlock suspendFunc, MutableObservableValue liveData, ResultCompleter callback) {
      // run casts first to fourth back in this order for case 6, so these assignments and those
      // casts must change together; key is not stored.
      this.mode = 6;
      this.first = name;
      this.second = suspendFunc;
      this.third = liveData;
      this.fourth = callback;
   }

/* From AppTaskRunnable.run(): */
         case 6: {
            String operationName = (String)this.first;
            WorkBlock suspendFunc = (WorkBlock)this.second;
            MutableObservableValue result = (MutableObservableValue)this.third;
            ResultCompleter completion = (ResultCompleter)this.fourth;
            // The flag is read once, so beginSection and endSection stay paired even if tracing
            // changes during the work.
            boolean tracing = NavigationHelper.isTracingEnabled();
            try {
               if (tracing) {
                  Trace.beginSection(NavigationHelper.traceLabel(operationName));
               }
               try {
                  // The observable and the completer always get the same outcome: JobKey.SUCCESS
                  // after a normal return, a FailureState holding the throwable otherwise.
                  suspendFunc.invoke();
                  SuccessState success = JobKey.SUCCESS;
                  result.postValue(success);
                  completion.set(success);
               } catch (Throwable throwable) {
                  result.postValue(new FailureState(throwable));
                  completion.setException(throwable);
               }
            } finally {
               if (tracing) {
                  Trace.endSection();
               }
            }
            break;
         }
         case 11: {
            // Slots for case 11: first the WorkDatabase, second the ValueSource carrying
            // workSpecId, third the action list, fourth the ExecutorSettings.
            WorkDatabase workDatabase = (WorkDatabase)this.first;
            ValueSource valueSource = (ValueSource)this.second;
            List listActionsList = (List)this.third;
            ExecutorSettings executorSettings = (ExecutorSettings)this.fourth;
            // The store from A() supplies the database field that the suspending query below runs
            // against.
            WorkSpecStore workSpecDao = workDatabase.A();
            String workSpecId = valueSource.workSpecId;
            // The getClass calls throw NullPointerException early when the DAO or the id is null.
            workSpecDao.getClass();
            workSpecId.getClass();
            // The result is unboxed, so a null result throws.
            Boolean status = (Boolean)AppHelpers.performSuspending(workSpecDao.database, true, false, new WorkSpecQuery(workSpecId, (byte)12));
            // Only when the query returns false are the actions given the work spec id and
            // scheduled.
            if (!status) {
               // The list is raw, so an element that is not a ListActions throws
               // ClassCastException in this loop.
               for (ListActions action : (List<ListActions>)listActionsList) {
                  action.setFilter(valueSource.workSpecId);
               }
               // Scheduling runs once, after every action carries the id, with the same database
               // the query used.
               WorkScheduling.scheduleEligible(executorSettings, workDatabase, listActionsList);
            }
            break;
         }
