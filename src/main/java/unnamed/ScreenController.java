/*
 * Connects the touch screen to the ISY client: it turns widget presses, releases and clicks into
 * ISYCommand objects run by CommandTask, and turns client events into folder changes and widget
 * refreshes. The constructor publishes the static instance and registers with TaskManager. startup
 * then builds the model and queues a job that loads the config, creates the client and calls
 * resumeScreen, which on its first pass starts the client monitor. Work goes through runTask
 * either to the Swing event thread or to the TaskManager queue. Handlers share lastInputMs,
 * blastFinished, blastLastUpdateMs and pendingFolder, which tie a press to its release and the
 * startup blast detection to showing the home folder.
 */
package unnamed;

import com.universaldevices.device.model.UDControl;
import com.universaldevices.device.model.UDNode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import mbdatasys.isydevice.widgets.IControl;
import mbdatasys.isydevice.widgets.IDeviceScreen;
import mbdatasys.isydevice.widgets.IFolder;
import mbdatasys.isydevice.widgets.IWidget;

import universaldevice.remoteclient.ISYCommand;
import universaldevice.remoteclient.ISYEvent;
import universaldevice.remoteclient.ISYEventListener;
import universaldevice.remoteclient.ISYN800ClientWrapper;
import universaldevice.remoteclient.MeterEvent;

 public final class ScreenController implements EventListener, ISYEventListener {

   /**
    * Display whose folder is swapped by the show and open methods; initScreen, navigateFolder and
    * the window-prefs step of shutdown cast it to DeviceScreen, so it must be one for those paths.
    */
   private IDeviceScreen screen = null;
   /**
    * Null until startup runs; later handlers read homeNode, statusNode and the meters from it.
    */
   public Connection model = null;
   public TaskManager taskManager = null;
   /**
    * Null until createClient; startClientMonitor, recycleClientAsync and loginSecurityAsync
    * dereference it without a check.
    */
   public ISYN800ClientWrapper client = null;
   /**
    * shutdown and the reconnect button (type 50) both check this for null and skip or log when it
    * is absent.
    */
   private ConnectionMonitor connectionMonitor;
   /**
    * Set when a dim or brighten press starts; the matching release measures its elapsed time from
    * here to delay the stop command. Stays -1 until the first press.
    */
   public long lastInputMs = -1;
   /**
    * Becomes true only in the blast-detect task, once a timer run sees no client events since the
    * previous run; it gates showing folders while the screen is inactive and the parent-widget
    * refresh.
    */
   public boolean blastFinished = false;
   /**
    * Timestamp of the latest client event other than type 7; the blast-detect task resets it to -1
    * on each busy run and treats a value below 1 as quiet.
    */
   public long blastLastUpdateMs = -1;
   /**
    * Last node passed to showFolder; when the client comes back online after the blast, this
    * folder is reshown instead of home.
    */
   public DeviceNode pendingFolder;
   /**
    * Written only by shutdown and read through isShuttingDown so the monitor task can stop acting
    * once shutdown begins.
    */
   private boolean shuttingDown = false;

   //---------------------------------------------------------------------------
   public ScreenController(IDeviceScreen newds) {
      
      // Static handle to the latest controller; each construction overwrites it.
      instance = this;

      // Registers as the TaskManager listener before any task runs, so events from queued jobs
      // reach this controller.
      this.taskManager = TaskManager.getInstance();
      this.taskManager.listener = this;
      this.screen = newds;

   } // end-constructor

   //------------------------------------------------------------------------------
   public static ScreenController instance = null;

   //----------------------------------------------------------------------
    /** gets called typically on exit of the application. calls shutdown on any openned clients/threads */
   public final void shutdown(){
      // Steps run in order: window prefs, task manager, connection monitor, timers, client. An
      // exception in any step skips the rest, but the log is still closed below.
      try {
    	 // Set first so a client-monitor run already in flight returns early instead of recycling
    	 // a client that is being stopped.
    	 shuttingDown = true;

         Log.info("Shutting Down Threads and Clients....");

         // save viewport window prefs
         if(Settings.windowPrefsEnabled){
            WindowPrefs prefs = WindowPrefs.getInstance();
            // Only reached with windowPrefsEnabled; the cast requires the screen to be a
            // DeviceScreen.
            prefs.saveBounds(((DeviceScreen)screen).getWindow().getBounds());
            prefs.saveHomeDir(IsyConfig.getHomeDir());
         }

         // shutdown the taskmanager
         if(taskManager != null) {
            taskManager.stopManager();
            Log.info("TaskManager shutdown");
         }

         // shutdown connection monitor
         if(connectionMonitor != null){
            connectionMonitor.stop();
            Log.info("ConnectionMontior shutdown");
         }

         // stop timers
         TaskScheduler.getInstance().cancelWatchdog();
         // The scheduled task is the slot where startClientMonitor installs its connection check,
         // so it is cancelled before the client is stopped.
         TaskScheduler.getInstance().cancelScheduledTask();
         
         // shutdown the client
         if(client != null){
            client.stopClient();
            Log.info("ISYClient shutdown");
         }

         Log.info("Everything has been shutdown! Okay to Exit.");

      }catch(Exception e){
         Log.info("Error shutting down. " + e.toString());
      }

      // close log
      try{
        // Kept in its own try so the log is closed even when a shutdown step failed; a failure
        // here is ignored.
        Log.close();
      }catch(Exception e){
         // ignore
      }

   } // eof shutdown

   //----------------------------------------------------------------------
   private void markActivity(){
      System.currentTimeMillis();
   }

   //----------------------------------------------------------------------
   public final void initScreen(){
      System.currentTimeMillis();
      // Goes through the DeviceScreen cast, so a screen of another class throws ClassCastException
      // here.
      this.screenAsView().resetPanels();
   }

   //----------------------------------------------------------------------
    public static void logScreenSaverTimerDisabled(){
      Log.info("Not starting 'ss' timer. Feature disabled.");
   }


   public final void startTasks(){
      // Starts the queue that runs every job handed to runTask with useEventThread false,
      // including CommandTask sends.
      this.taskManager.start();
   }

   //----------------------------------------------------------------------
   public final void resumeScreen() {

      // First pass, before any folder has been shown: skipLogin wins, then a missing config shows
      // folder 7, and only otherwise does the main folder appear and the client monitor start.
      if (Settings.screenActive == false){

         if(Settings.skipLogin){
            this.showFolderType(5);
            return;
         }

         if(Settings.configLoaded == false){
            this.showFolderType(7);
            return;
         }
         
          
         this.showFolderType(1);
         // The monitor starts only on this path, and startClient needs createClient to have run,
         // which startup guarantees by calling createClient first.
         this.startClientMonitor();
         return;
      }
      
      this.screen.setBusy(false);
      
      // Folder 7 appears only when the config is not loaded and the home panel is not ready at the
      // same time; otherwise home is shown.
      if (Settings.configLoaded == false && HomePanel.ready == false){
         this.showFolderType(7);
         return;
      }

      // showFolder throws FolderException unless homeNode is of type 0.
      this.showFolder(this.model.homeNode);

   }

   //----------------------------------------------------------------------
   public final void startup() {

     // The model must exist before the job runs, because loadConfig hands it to IsyConfig.
     this.model = new Connection(this);

     // Queued on the TaskManager rather than the event thread, so config loading and client
     // creation run off the UI thread. createClient reads its settings from IsyConfig, so it
     // follows loadConfig.
     this.runTask(
             new Job() {
               public final void run() {

                  loadConfig();
                  createClient();

                  // With the status screen requested, resumeScreen is skipped and so is the client
                  // monitor; the accept button (type 51) later clears the flag and calls
                  // resumeScreen.
                  if (Settings.showStatusOnStart){
                     showFolderType(8);
                     return;
                  }

                  // start the app
                  resumeScreen();
               }
             }, false);

   } // end-startup()


   //----------------------------------------------------------------------
   private void onClientOffline() {

      Log.info("ISY Client has gone offline");
      this.showFolderType(3);

   }


   /**
    * Recycling runs on a new thread after a 500 ms pause so the caller, such as the reconnect
    * button on the event thread, is not blocked. An interrupt during the pause is swallowed and
    * the recycle still happens.
    */
   private void recycleClientAsync(){

      Runnable r = new Runnable(){
        public void run(){
           try{
              Thread.sleep(500L);
           }catch(InterruptedException e){}
            Log.info("Client about to recycle");
            client.recycle();
            Log.info("Client recycled");
         }
      };

      Thread t = new Thread(){
         public void run(){
            r.run();
         }
      };
      t.start();
      
   } // eof recyleClientAsync


  //----------------------------------------------------------------------
  private void startClientMonitor() {

     // The client is started before the monitor is scheduled, so the first check finds a running
     // client.
     client.startClient();

     // Each run has three outcomes: subscribed, which is only logged; connected but not
     // subscribed, which recycles; and any Throwable from the check, which is treated as no
     // connection, logged with its stack and recycled.
     TimerTask monitorTask = new TimerTask() {

         public final void run() {

            // Once shutdown has set the flag, a run does nothing, so it cannot recycle a client
            // being stopped.
            if(isShuttingDown(ScreenController.this)){
            	return;
            }
            
            try{
               boolean connected = client.isSubscribedToISY();
               if(connected){
                  Log.info("ISY Appears Connected and Subscribed.");
               }else{
                  // connected but not subscribed
                  Log.info("ISY Appears Connected but NOT Subscribed. Will recycle.");
                  client.recycle();
               }
            }catch(Throwable t){
               // not connected
               Log.info("ISY Appears Not Connected (and thus NOT Subscribed.)");
               logStackTrace(t);
               Log.info("Going to recycle the ISY Client.");
               client.recycle();
               Log.info("Recycle Complete");
            }
         }

     };// eof task

     // startScheduledTask takes no task argument, so the task must be stored in scheduledTask
     // first; the two values passed are 10000 and 30000 milliseconds.
     TaskScheduler.getInstance().scheduledTask = monitorTask;
     TaskScheduler.getInstance().startScheduledTask(10000L, 30*1000L);
     

   } // end-startClientMonitor()



    //-------------------------------------------------------------------------------------------------------
    public static void logStackTrace(Throwable t){
       // Logs one line per frame between two dashed banners; for a frame at index 2 the line reads
       // " stack[2] class=... file=... method=... line=...". A null array logs only the banners.
       StackTraceElement[] stackElements = t.getStackTrace();
       String msg = "";

       Log.info("----------------------");
       Log.info("SPECIAL STACK-TRACE");

       if(stackElements != null){
          for(int i=0; i < stackElements.length; i++){
             msg = " stack["+ i +"] class="+ stackElements[i].getClassName() +" file="+ stackElements[i].getFileName() +" method="+ stackElements[i].getMethodName() +" line="+ stackElements[i].getLineNumber();
             Log.info(msg);
          } //next
       }
       
       Log.info("----------------------");
       Log.info("");
       
    } // end-logStackTrace


   //----------------------------------------------------------------------
   private void refreshDisplay() {
      // Passes false to the screen's refresh.
      this.screen.refresh(false);
   }

   //----------------------------------------------------------------------
   public final void dispatchWidgetClick(WidgetEvent event){

      // Names beginning with "nav", such as "nav-back", go to navigation; every other control is
      // treated as a widget click.
      String ctrlName = event.getControl().getControlName();

      if(ctrlName.startsWith("nav")){
         handleNavClick(event);
      }else{
         handleWidgetClick( event);
      }

   }

   //----------------------------------------------------------------------
   // by default we do widget-clicked
   public final void handleWidgetPress(WidgetEvent event){

      // The widget type selects the path. Types 3 and 4 may navigate, types 2, 5 and 6 become
      // clicks, types 25 and 26 start manual dimming, and any other type is ignored on press.
      ControlElement bwidget = event.getControl();
      IWidget ewidget = (IWidget)bwidget;
      int ewidgetType = ewidget.getWidgetType();

      // Types 3 and 4 may open the node's folder instead of sending a command. A device node
      // navigates only for type 4, and so does a group. A scene navigates for both 3 and 4. A null
      // node or function counts as an empty kind, so nothing navigates.
      if ( ewidgetType == 4 || ewidgetType == 3){

            // Starts as an empty string so the equals checks below work when the node or its
            // function is null.
            String nodeKind="";

           // Check if we should move to next position.
            if(ewidget.getNode() != null && ewidget.getNode().function != null){
                nodeKind = ewidget.getNode().function;
            }

            boolean fireNavigate = false;
            if (nodeKind.equals("device")) {

               // Navigate only if the event indicates to do it.
               if (ewidgetType == 4){
                  fireNavigate = true;
               }
               
            }else if( ewidgetType == 4 && nodeKind.equals("group")) {

               fireNavigate = true;
            }

            // A separate if rather than an else branch, so scenes navigate for type 3 as well. A
            // device with type 3 leaves fireNavigate false and falls through to the click below.
            if(((nodeKind.equals("scene") ))&& (
                ewidgetType == 4 ||
                ewidgetType == 3)) {
               fireNavigate = true;
            }


            if (fireNavigate) {

               // Copied to a final local so the anonymous job can use it; openFolder then runs on
               // the event thread.
               final DeviceNode node = ewidget.getNode();

			   runTask(new UiJob() {
				  public final void run() {
					openFolder(node);
				  }}, true);
			   return;

			}

			// A type 3 widget that did not navigate is handled as a click; a type 4 widget that
			// did not navigate does nothing.
			if (ewidgetType == 3) {
				this.dispatchWidgetClick(event);
				return;
			}

      } else {

				switch (ewidgetType) {
					case 2: {
						this.dispatchWidgetClick(event);
						return;
					}
					case 6: {
						this.dispatchWidgetClick(event);
						return;
					}
					case 5: {
						this.dispatchWidgetClick(event);
						return;
					}
					case 26: {

						// Type 26 sends BMAN with action "1" through the task queue, records the
						// press time for the release, then starts a repeating DimTask with a
						// positive step, which moves the local slider every dimIntervalMs until it
						// reaches 0 or 255 or the release cancels it.
						DimmableNode node = (DimmableNode) ewidget.getNode();

						ISYCommand cmd = new ISYCommand();
						cmd.setAddress(node.address);
						cmd.setCmd("BMAN"); // start manual dim
						cmd.setAction("1"); // dim up
						this.runTask(new CommandTask(this.client, cmd), false);
                        
						// Read by onEvent when the press ends, to delay the stop command if the
						// release comes too soon.
						this.lastInputMs = System.currentTimeMillis();

						// If the widget is not a ControlButton or its indicator is not a
						// SliderView, the cast fails and is only logged; the BMAN command is
						// already queued, so only the local slider animation is lost.
						try {
							ControlButton b = (ControlButton) ewidget;
							SliderView slider = (SliderView) b.statusIndicator;

							DimTask task = new DimTask(node, slider, Settings.dimStep);
							TaskScheduler.getInstance().scheduleRepeating(task, Settings.dimIntervalMs);

						} catch (Exception e) {
							Log.info("Error setting DIM task");
						}

						return;
					}
					case 25: {

						// Mirror of type 26 with action "0" and a negative step below, so DimTask
						// counts the slider down toward 0.
						DimmableNode node = (DimmableNode) ewidget.getNode();

						ISYCommand cmd = new ISYCommand();
						cmd.setAddress(node.address);
						cmd.setCmd("BMAN");
						cmd.setAction("0");
						this.runTask(new CommandTask(this.client, cmd), false);
                        
						this.lastInputMs = System.currentTimeMillis();

						try {
							ControlButton b = (ControlButton) ewidget;
							SliderView slider = (SliderView) b.statusIndicator;

							DimTask task = new DimTask(node, slider, -Settings.dimStep);
							TaskScheduler.getInstance().scheduleRepeating(task, Settings.dimIntervalMs);
						} catch (Exception e) {
							Log.info("Error setting DIM task");
						}

						return;
					}

				} // end-switch

      } // end-else

  } // end-handleWidgetPress


   //----------------------------------------------------------------------
   public final void onEvent(final UIEvent cse) {

      // Type 2 events are dropped. Non-widget events of type 0 are dropped, non-widget events of
      // type 1 end a dim press, and type 3 events handle reconnect or home. A WidgetEvent of type
      // 0 or 1 matches no branch.
      Log.info("UI-Event-->" + cse.toString());
      if (cse.getType() == 2) return;
      if ( (cse instanceof WidgetEvent) == false && cse.getType() == 0)
        return;

      if( (cse instanceof WidgetEvent) == false && cse.getType() == 1){

         // An event already marked handled is skipped, so the stop command is not sent twice.
         if (cse.handled==true) return;
         ControlElement bwidget = cse.getControl();
         IWidget ewidget = (IWidget)bwidget;
         int val = ewidget.getWidgetType();
			if (val == 26) {

				DeviceNode node = ewidget.getNode();

				// stop the dim
				ISYCommand cmd = new ISYCommand();
				cmd.setAddress(node.address);
				// SMAN ends the manual dim that BMAN began on press.
				cmd.setCmd("SMAN");
				CommandTask task = new CommandTask(this.client, cmd);

				// delay the stop if it follows the start of the fade too closely
				long passedMs = System.currentTimeMillis() - this.lastInputMs;
				// Example: with fadeDelayMs of 500 and a release 200 ms after the press, delayMs
				// becomes 300, so the stop lands 500 ms after the start; a release after 500 ms or
				// more is sent without delay.
				if (passedMs < Settings.fadeDelayMs) {
					task.delayMs = Settings.fadeDelayMs - passedMs;
				}

				Log.info("ABOUT TO QUEUE STOP-FADE TASK(0)");
				// The stop is queued before the repeating DimTask is cancelled, so the slider
				// stops here even if it has not reached 0 or 255.
				this.runTask(task, false);

				// stop the timer
				TaskScheduler.getInstance().cancelRepeating();
				Log.info("REPEATING TASK CANCELLED AND COMMAND SHOULD IMMEDIATELY");
				return;

			}else if(val == 25 ){


			// Same stop sequence as type 26; only the log tag differs.
			DeviceNode node = ewidget.getNode();

			// stop the dim
			ISYCommand cmd = new ISYCommand();
			cmd.setAddress(node.address);
			cmd.setCmd("SMAN");
			CommandTask task = new CommandTask(this.client, cmd);
        
			// delay the stop if it follows the start of the fade too closely
			long passedMs = System.currentTimeMillis() - this.lastInputMs;
			if (passedMs < Settings.fadeDelayMs) {
				task.delayMs = Settings.fadeDelayMs - passedMs;
			}

            Log.info("ABOUT TO QUEUE STOP-FADE TASK(1)");
            this.runTask(task, false);
                
            // stop the timer
            TaskScheduler.getInstance().cancelRepeating();
            Log.info("REPEATING TASK CANCELLED AND COMMAND SHOULD IMMEDIATELY");
            return;
        
        }


      } else if (cse.getType() == 3) {
         // A ValueWidget with reconnectFlag set recycles the client on a separate thread; any
         // other source, or a cleared flag, asks the model to show the home node.
         Object source = cse.getSource();
         if (source instanceof ValueWidget) {
            ValueWidget me = (ValueWidget) source;
           
            if (me.reconnectFlag ==true) {
               Log.info("Reconnect Button Pressed");
               this.recycleClientAsync();
               return;
            }else{
               this.model.showNode(this.model.homeNode);
            }

         }else{
            this.model.showNode(this.model.homeNode);
         }
      }
      
   } // end-onEvent


   //----------------------------------------------------------------------
   private void handleWidgetClick(UIEvent event){

      Log.info("WIDGET-CLICK-EVENT:"+event);

      markActivity();

      ControlElement bwidget = event.getControl();
      final IWidget ewidget = (IWidget)bwidget;
			int val = ewidget.getWidgetType();

      if ( val == 2){
	        // ## If it is a header-widget, allow navigation.
			if (ewidget.getNode().type == 0) {
            final DeviceNode node = ewidget.getNode().getFolderNode();
				runTask(new UiJob() {
                public final void run() {
                  showFolder(node);
                }}, true);
            return;
           }
            
      }


      // Types 5, 7, 8 and 9 open the node's folder. Types 3 and 4 set a scene state, 25 and 26
      // send one DIM or BRT, 70 to 75 set thermostat modes, 50 and 51 drive reconnect and accept,
      // 27 and 28 switch on and off, and 6 sends the node's raw action. Unmatched types fall to
      // the security ranges after the switch.
      switch (val ) {

         case 5: {
				final DeviceNode node = ewidget.getNode();
				runTask(new UiJob() {
                     public final void run() {
                        openFolder(node);
                     }}, true);
            return;
         } // end-folder

         case 7: {
			final DeviceNode node = ewidget.getNode();
				runTask(new UiJob() {
                     public final void run() {
                        openFolder(node);
                     }}, true);
            return;
         }

         case 8:{
			final DeviceNode node = ewidget.getNode();
				runTask(new UiJob() {
                     public final void run() {
                        openFolder(node);
                     }}, true);
            return;
         } // end model node

         case 9:{
			final DeviceNode node = ewidget.getNode();
				runTask(new UiJob() {
                     public final void run() {
                        openFolder(node);
                     }}, true);
            return;
         }

         case 3:
         case 4: {

                DeviceNode node = ewidget.getNode();
                // The node must be a SceneNode or the cast throws. A node whose function is
                // "scene" is forced ON; any other uses its current scene state.
                SceneNode sceneNode = (SceneNode) node;

                boolean isScene = false;
                if(sceneNode.function != null && sceneNode.function.equals("scene")){
                    isScene = true;
                }

                if(isScene){
                    // If the scene is pressed, always set it to ON state!
                    setWidgetState(ewidget, 1);
                }else{
                    // use the node's current scene state
                    setWidgetState(ewidget, sceneNode.getSceneState());
                }

            return;

         } // end-device-bton


         case 26:{

            // Unlike the press path, which sends BMAN, a click sends a single BRT with no action.
            DimmableNode node = (DimmableNode) ewidget.getNode();

            // build 'brt' command
            ISYCommand cmd = new ISYCommand();
            cmd.setCmd("BRT");
            cmd.setAddress(node.address);

            // execute like a regular command
              CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
         }

         case 25:{

              DimmableNode node = (DimmableNode) ewidget.getNode();

            // build 'dim' command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("DIM");
               cmd.setAddress(node.address);

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
         }


         // thermostats start here
          case 73:{

              // Each thermostat case sends CLIMD with a fixed action: 74 sends "0", 72 "1", 73
              // "2", 75 "5", 70 "6" and 71 "7".
              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("2");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          case 72:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("1");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          case 71:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("7");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          case 74:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("0");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          case 75:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("5");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          case 70:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build mode command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("CLIMD");
               cmd.setAddress(node.address);
               cmd.setAction("6");

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

         case 29:{

              // Types 29 and 30 reuse BRT and DIM, but they cast the node to ThermostatNode rather
              // than DimmableNode.
              ThermostatNode node = (ThermostatNode) ewidget.getNode();

            // build 'brt' command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("BRT");
               cmd.setAddress(node.address);

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

           case 30:{

              ThermostatNode node = (ThermostatNode) ewidget.getNode();
              
            // build 'dim' command
             ISYCommand cmd = new ISYCommand();
               cmd.setCmd("DIM");
               cmd.setAddress(node.address);

            // execute like a regular command
            CommandTask task = new CommandTask(this.client, cmd);
              this.runTask(task, false);

            return;
          }

          // reconnect by UI-button
         case 50:{
            // Folder type 2 is shown first; the reconnect itself happens only when a connection
            // monitor is present, and otherwise a warning is logged.
            showFolderType(2);
            if( this.connectionMonitor != null){
               this.connectionMonitor.reconnect();
            }else{
               Log.info("Warning. no connection-monitor is installed in this build");
            }
            return;
         }

         case 51:{
             // The flag is cleared before resumeScreen, so the next startup path is not stopped at
             // the status screen.
             Settings.showStatusOnStart = false;
             IsyConfig.createAcceptFile();
             this.resumeScreen();
             return;
         }

         case 27:
            // State 1 means ON; setWidgetState treats any other value, such as the 2 used for type
            // 28, as OFF.
            setWidgetState(ewidget, 1);
            return;

         case 28:
            setWidgetState(ewidget, 2);
            return;
      
        // send command
         case 6:
            sendWidgetCommand(ewidget);
            return;

   }

      // Keypad buttons 200 to 220 go to the current folder's SecurityController; the casts require
      // the current folder to be a FolderView and the widget a ControlButton.
      if( val >= 200 && val <= 220) {

         FolderView viewHolder = (FolderView)this.screen.getFolder();
         SecurityController secman = (SecurityController)viewHolder.securityController;
         secman.handleButton((ControlButton)bwidget);

    return;
  } // end>>>>


		// Types 221 to 223 lie above the keypad range, so they reach these checks. Each sends one
		// security command with the PIN typed so far and then resets the controller's state.
		if (val == 223) {

			DeviceNode node = ewidget.getNode();

			FolderView viewHolder = (FolderView) this.screen.getFolder();
			SecurityController secman = (SecurityController) viewHolder.securityController;

			// build away mode command
			ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-ARM-AWAY");
			cmd.setAddress(node.address);
			cmd.setAction("a7");
			// The PIN is read before resetState runs below, so the entered digits go with this
			// command.
			cmd.setPassword(secman.pin.toString());

			// execute like a regular command
			CommandTask task = new CommandTask(this.client, cmd);
			this.runTask(task, false);
			secman.resetState();
			return;

		}

		if (val == 222) {

			DeviceNode node = ewidget.getNode();

			FolderView viewHolder = (FolderView) this.screen.getFolder();

			SecurityController secman = (SecurityController) viewHolder.securityController;

			// build stay mode command
			ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-ARM-STAY");
			cmd.setAddress(node.address);
			cmd.setAction("a8");
			cmd.setPassword(secman.pin.toString());

			// execute like a regular command
			CommandTask task = new CommandTask(this.client, cmd);
			this.runTask(task, false);
			secman.resetState();
			return;

		}

		if (val == 221) {

			DeviceNode node = ewidget.getNode();

			FolderView viewHolder = (FolderView) this.screen.getFolder();

			SecurityController secman = (SecurityController) viewHolder.securityController;

			// build disarm command
			ISYCommand cmd = new ISYCommand();
			cmd.setCmd("SEC-DISARM");
			cmd.setAddress(node.address);
			cmd.setAction("a0");
			cmd.setPassword(secman.pin.toString());

			// execute like a regular command
			CommandTask task = new CommandTask(this.client, cmd);
			this.runTask(task, false);
			secman.resetState();
			return;

		}

       return;
   } // end-handleWidgetClick


   //----------------------------------------------------------------------
   private void handleNavClick(UIEvent event){

      Log.info("NAV-CLICK-EVENT:"+ event);

      markActivity();
      
      // nav-exit disposes the screen, runs shutdown and exits the process with status 0; later
      // branches never run after it.
      if(event.getControl().getControlName().equals("nav-exit")){

         this.screen.dispose();
         
         // Close the devices
         this.shutdown();
         System.exit(0);

      }else if(event.getControl().getControlName().equals("nav-status")){
         
         // Recycles on a separate thread after a short pause, like the reconnect button.
         this.recycleClientAsync();
         
      }else if(event.getControl().getControlName().equals("nav-next")){

         this.runTask(new UiJob() {
            public final void run() {
              navigateFolder(1);
            }}, true);

      }else if(event.getControl().getControlName().equals("nav-prev")){

         this.runTask(new UiJob() {
            public final void run() {
               navigateFolder(-1);
            }}, true);

      }else if(event.getControl().getControlName().equals("nav-home")){

         this.runTask(new UiJob() {
            public final void run() {
               showFolderAsRoot(model.homeNode);
            }}, true);

      }else if(event.getControl().getControlName().equals("nav-back")){
         // Back moves up one level from a folder that is also an IControl, and two levels
         // otherwise. Example: for node C under B under A, an IControl folder shows B and any
         // other folder shows A. A missing ancestor leaves the screen unchanged.
         IFolder folder;
         if((folder = this.screen.getFolder()) instanceof IControl){
            DeviceNode node = folder.getNode();
            final DeviceNode parent = node.parent;
            if(parent != null){
               this.runTask(new UiJob() {
                  public final void run() {
                     showFolder(parent);
                 }}, true);
            }

         }else{
            final DeviceNode node = folder.getNode();
            DeviceNode parent = node.parent;
            if(parent != null && parent.parent != null){
               final DeviceNode node2 = parent.parent;
               this.runTask(new UiJob() {
                  public final void run() {
                     showFolder(node2);
                  }}, true);
            }
         }
      }

   } // eof handleNavClick()


   //----------------------------------------------------------------------
   public final void handleScreenEvent(final ScreenChangeEvent event){

      // Type 1 asks to show a node's folder; type 2 reports a node state change to redraw.
      if(event.getType() == 1) {

          UiJob job = new UiJob() {
             public final void run() {

             // With an active screen the folder is shown at once. Otherwise it appears only after
             // blast detection has finished and the client reports state 2; the comment below
             // calls any other state still logging in.
             if(Settings.screenActive == true){
                       showFolder(event.node);
                       logScreenSaverTimerDisabled();
                       return;
            }

			if (blastFinished == true && client != null) {

               // we are still logging in
				if (client.getState() != 2) {
                   return;
                }

                Log.info("SHOWING SCREEN::");
                showFolder(event.node);
                logScreenSaverTimerDisabled();
             }
         }}; // end-job

			// The job is dispatched only when the status screen is off and animated transitions
			// are enabled; in any other case this type 1 event does nothing.
			if (Settings.showStatusOnStart == false && Settings.animatedTransitions) {

				runTask(job, true);

         }

      }else{


         if (event.getType()==2){

            // Only a widget in the current folder whose key matches the node is refreshed and
            // redrawn; nodes not on screen are skipped.
            String key = event.node.getKey();
            ControlElement nodeControl = this.screen.getFolder().findControl(key);
            if(nodeControl instanceof IWidget){

               IWidget widget = (IWidget)nodeControl;

               widget.refreshState();
               widget.redraw();
            }

            // if a node has changed state, show the parents widget too
            // Notice we pass in the real key of the node (parent node) at 'pickKey'
            if(Settings.showParentWidgets ==true && blastFinished){

               // Runs only when parent widgets are enabled and blast detection has finished; the
               // loop stops at the first ancestor it checks that has a widget in the current
               // folder.
               DeviceNode child = event.node;
               DeviceNode parent = child.parent;

               while(parent != null){
                  parent = parent.parent;

                     if(parent != null){

                        String pickKey = parent.getKey();
                        ControlElement nd = this.screen.getFolder().findControl(pickKey);

                        if(nd != null && nd instanceof IWidget){
                           IWidget widg = (IWidget)nd;
                           widg.refreshState();
                           break;
                        }
                        parent = parent.parent;
                     }
               }
            }

         }
      }

    } // end-handleScreenEvent


   //----------------------------------------------------------------------
    public final void loginSecurityAsync(){

      // Posted to the event thread: it cancels TaskScheduler's pending task, then logs the client
      // into the security system.
      Runnable r = new Runnable() {
         public void run(){
            TaskScheduler.getInstance().cancelPendingTask();
            Log.info("BlastTimer has been cancelled. Now logging to security system");
            client.loginToSecurity();
            Log.info("Security login complete.");
         }
      };
      
      SwingUtilities.invokeLater(r);


   } // eof loginSecurityAsync()

   

   //----------------------------------------------------------------------
   private void startBlastDetect(){

           // After 2000 ms the task checks whether any client event arrived since the last reset.
           // When none has, it marks the blast finished, starts the security login and shows home.
           // Otherwise it sets the clock to -1, so a later run with no new event finishes the
           // blast.
           TimerTask blastTask = new TimerTask(){

                public final void run(){

                   // if we have not seen any commands then initiate login to security and show the screen
                   // by calling back into model.showNode
                   Log.info("BLAST DETECT:: blastLastUpdateMS="+ blastLastUpdateMs);
                   if(blastLastUpdateMs < 1L){
                      blastFinished = true;
                      ScreenController.this.loginSecurityAsync();
                      Log.info("BLAST DETECT:: blast has finished, showing screen");
                      ScreenController.this.model.showNode(model.homeNode);
                      return;
                   }
                   blastLastUpdateMs = -1L; // reset clock but dont show home yet
                   
                }
              };

            TaskScheduler.getInstance().scheduleTask(blastTask, 2000L);
         }


   //----------------------------------------------------------------------
   public final void isyInsteonEvent(final ISYEvent event) {

      Log.info("INSTEON-EVENT::"+ event.toString());

      // remember when the last event arrived, used by the blast detection
      if(event.getType() != 7)
      this.blastLastUpdateMs = System.currentTimeMillis();

      // Type 7 events are not counted as activity for blast detection; every other type resets the
      // quiet period.
      if(event.getType() == 0){

         showFolderType(21);
         return;

      }else if(event.getType() == 6){

         showFolderType(22);
         return;

      }else if (event.getType() == 3) {
       
         // Before the blast ends, the waiting folder 23 is shown and detection starts, but only
         // while TaskScheduler has no pendingTask, so repeated online events do not start a second
         // detector.
         if(this.blastFinished ==false){

            if(TaskScheduler.getInstance().pendingTask == null){
            this.showFolderType(23);
            startBlastDetect();
            }
         }else{
            // the model has finished blasting, so lets show the home screen
            
            if(pendingFolder != null){
               
               // Try to show the same folder as before
               runTask(new UiJob() {
                  // pendingFolder is read when the job runs, not when it is queued.
                  public final void run() {
                     showFolder(pendingFolder);
                  }}, true);

            }else{
               this.model.showNode(this.model.homeNode);
            
            }
         }
         
        // Runs for every online event, whether or not a folder change was queued.
        this.screen.setBusy(false);
        Log.info("ISY-CLIENT HAS COME ONLINE");
        return;
         
      } else if (event.getType() == 4) {

         onClientOffline();
         this.screen.setBusy(false);

         Log.info("ISY-CLIENT HAS GONE OFFLINE");
         return;

      }

      
      if (event.getType() == 1) {

         // Status (ST) and the thermostat controls CLISP and CLIMD refresh matching widgets; other
         // control names are only logged, and a null control is ignored.
         UDControl control = event.getControl();
         
         if(control != null) {
         	logControlStatus(control, event.getNode(), event.getValue());
				if (control.name.equals("ST")) {
					this.refreshNodeControl(control, event.getNode(), event.getValue());
					return;
				} else if (control.name.equals("CLISP") || control.name.equals("CLIMD")) {
					// Refresh thermostat widget (if any)
					this.refreshNodeControl(control, event.getNode(), event.getValue());
					return;
            }

          } //end-if-control

      } else if (event.getType() == 8) {

        // The meter function selects one of four model meters. An unknown function leaves the
        // meter null, prints an error and skips the update.
        final MeterEvent meterEvent = (MeterEvent) event;
         final String meterFunction = meterEvent.getMeterFunction();
         final Runnable update;
         
         MeterReading meter = null;

         if(meterFunction.equals("electricity")){
            meter = (MeterReading) this.model.electricityMeter;
         }else if(meterFunction.equals("gas")){
            meter = (MeterReading) this.model.gasMeter;
         }else if(meterFunction.equals("oil")){
            meter = (MeterReading) this.model.oilMeter;
         }else if(meterFunction.equals("water")){
            meter = (MeterReading) this.model.waterMeter;
         }

         final MeterReading c_meter = meter;
         
         update = new Runnable() {
             
                    	public final void run() {

                        // Type 0 takes new prices and keeps the stored usage, type 2 keeps tariff
                        // and rawReading and takes the new utilization, and type 1 matches type 0
                        // but passes true as the fifth argument.
                        if (meterEvent.getMeterEventType().equals(0)) {

                           model.updateMeter(c_meter, meterEvent.getBasePrice(), meterEvent.getCurrentPrice(), c_meter.usage, false, true);

                        } else if (meterEvent.getMeterEventType().equals(2)) {

                           model.updateMeter(c_meter, c_meter.tariff, c_meter.rawReading, meterEvent.getCurrentUtilization(), false, true);

                        } else if (meterEvent.getMeterEventType().equals(1)) {
                           model.updateMeter(c_meter, meterEvent.getBasePrice(), meterEvent.getCurrentPrice(), c_meter.usage, true, true);
                        }
                    	}
				}; // eof SwingUtilities.

         if(c_meter != null){
            // The update runs on the event thread and only when a meter was found.
            SwingUtilities.invokeLater(update);
         }else{
						System.out.println("Error. Could not find a meter node attached to the model.");
         }
         return;

      } else if (event.getType() == 7){

               // The payload must be an integer string, or parseInt throws NumberFormatException
               // out of this method. Codes 7, 8 and 9 are ignored; any other code writes the raw
               // payload text to the status node, if one exists.
               int code = Integer.parseInt(event.getPayload().toString());
               if(code != 7 && code !=8 && code !=9){
                  
                  // update the status node-label if present
                  if(this.model.statusNode != null){
                      final DeviceNode node = this.model.statusNode;
                      final  String s = event.getPayload().toString();
                      Runnable x = new Runnable() {
                        public final void run() {
                           model.updateStatus(node, s, true);
                       }};
                       SwingUtilities.invokeLater(x);
                  } // end
            }

     } // end if

  } // end-isyInsteonEvent

  //--------------------------------------------------------------------------------------------
  private static void logControlStatus(UDControl control, UDNode forNode, Object value){
     // Builds three bracketed lines, for the control, the node and the value, and logs them
     // between STATUS and END markers.
     StringBuffer msg = new StringBuffer();

     msg.append("[Control='"+ control.label +"' desc='"+ control.desc +"' name='"+ control.name +"']");
     msg.append('\n');
     msg.append("[UDNode='"+ forNode.name +"' address='"+ forNode.address +"']");
     msg.append('\n');
     msg.append("[Value='"+ value +"']");

     Log.info("");
     Log.info("----STATUS----");
     Log.info(msg.toString());
     Log.info("----END----");
     Log.info("");

  } // end-logControlStatus


  //-------------------------------------------------------------------------------------------------------------
  private void refreshNodeControl(final UDControl control, UDNode forNode, final Object value){
    
		// Collects every model node with the event's address plus every group containing that
		// address. Example: an address shown in two folders and one group gives three nodes to
		// update.
		ArrayList refreshNodes = new ArrayList();
		DeviceNode[] refreshNode = this.model.findNodesByAddress(forNode.address);

		int i = 0;
		while (i < refreshNode.length) {
			refreshNodes.add(refreshNode[i]);
			i = i + 1;
		}


		// ** group members **
		//next, find if any groups contain this node and push that group refresh into the refresh array
		refreshNode = this.model.findGroupNodes(forNode.address);
		for(i = 0; i < refreshNode.length; i++){
			refreshNodes.add(refreshNode[i]);
		}
       
        // send refresh
		final DeviceNode[] nodesArray = (DeviceNode[])refreshNodes.toArray(new DeviceNode[0]);
		Runnable r = new Runnable(){

			public final void run() {
				// The value is turned into a string here, on the event thread, when the update
				// runs.
				model.updateControlNodes(control.name, nodesArray, value.toString(), true);
			}
		};          
        SwingUtilities.invokeLater(r);
       
  } // end-refreshNodeControl()


    //----------------------------------------------------------------------
    private  void sendWidgetCommand(IWidget button){

        // The node's stored action text is parsed into the command after the address is set.
        DeviceNode node = button.getNode();

        // build regular command
        ISYCommand cmd = new ISYCommand();
        cmd.setAddress(node.address);
        
        cmd.parseRawCommand(node.action);

        // execute like a regular command
        CommandTask task = new CommandTask(this.client, cmd);
        this.runTask(task, false);

    }


    //----------------------------------------------------------------------
    private void setWidgetState(IWidget button, int buttonState){
        // Maps the state to an intensity of 255 for ON and 0 for anything else.
        markActivity();
        
        DeviceNode node = button.getNode();
        SceneNode scene = (SceneNode)node;

        // decide on the intensity value
        int intensity = 0;
        if(buttonState == 1){
            intensity = 255;
        }else{
            intensity = 0;
        }

        // If the screen is active, schedule a task to 'apply' the intensity
        // to the scene.
        if(Settings.screenActive==true)
        {
          // The display is updated on the event thread only while the screen is active; the device
          // command below is queued in every case.
          ApplyValueTask atask = new ApplyValueTask(scene);
            atask.value = String.valueOf(intensity);
            this.runTask(atask, true);
        }


        // build 'scene' command
        ISYCommand cmd = new ISYCommand();
        cmd.setAddress(node.address);

        if(buttonState == 1){
              // ON sends DON with action "0.0"; OFF sends DOF with no action.
              cmd.setCmd("DON");
              cmd.setAction("0.0");
         }else{
    		  cmd.setCmd("DOF");
    	  }

        // execute like a regular command
        CommandTask task = new CommandTask(this.client, cmd);
        this.runTask(task, false);

    }// end-void setWidgetState


    //----------------------------------------------------------------------
    public final void loadConfig() {

        // The model is attached before the reader opens, so loadModel fills this controller's
        // model. If openConfigReader throws, there is nothing to close and configLoaded stays
        // false.
        try{

            // build a configloader and load the config
            IsyConfig.getInstance().model = this.model;
            Reader reader = IsyConfig.getInstance().openConfigReader();
            // If loadModel throws, the error is only logged, so startup goes on with whatever
            // model state exists.
            try{
               IsyConfig.getInstance().loadModel(reader);
               // Set only after loadModel returns normally; resumeScreen reads it to decide
               // whether to show folder 7.
               Settings.configLoaded = true;
            }finally{
               // Closes the reader in finally, so it is closed whether or not loadModel succeeds.
               reader.close();
            }

        }catch(Exception e){
          Log.info("Error with Loading Config File. "+ e.toString());
           e.printStackTrace();
  		}

    } // end-loadConfig



    //----------------------------------------------------------------------
    public final void createClient() {
      
      // The controller itself is passed as the listener, so client events arrive in
      // isyInsteonEvent. Any client made earlier is simply replaced.
      this.client = new ISYN800ClientWrapper(this, Settings.clientTimeout);

      // init the client
      String uuid = IsyConfig.getInstance().uuid;
      String addr = IsyConfig.getInstance().host;
      String user = IsyConfig.getInstance().user;
      String pass = IsyConfig.getInstance().password;
      this.client.setUrl(addr);
      this.client.setUuid(uuid);
      this.client.setUser(user);
      this.client.setPass(pass);

    } // end-createClient


    //----------------------------------------------------------------------
    public final void navigateFolder(int direction) {

        // 1 moves forward; any other value, not only -1, moves back. The controls are updated
        // after either move.
        if(direction == 1){
            this.screen.getFolder().showNext();
            this.refreshDisplay();
        }else{
            this.screen.getFolder().showPrevious();
            this.refreshDisplay();
        }
        this.screenAsView().updateControls();

    } // end-navigateFolder()


    //---------------------------------------------------------------------------
    public final void showFolder(DeviceNode node){

       // Only folder-type nodes (type 0) are accepted. Any other node throws FolderException.
       if(node.type != 0) throw new FolderException("Can't show folder, Node is not of type 'FOLDER'");

        // create a folder to show
        FolderFactory factory = this.screen.getController().getFolderFactory();
        // Builds a root folder for the node and brings it in with transition 1.
        IFolder folder = factory.createRootFolder(node);

        // bring it in
        folder.setTransition(1);
        this.screen.setFolder(folder);

        // paint it now
        this.refreshDisplay();
        // Remembers the node for reshowing after reconnect and marks the screen active, which
        // switches resumeScreen and handleScreenEvent to their active paths.
        this.pendingFolder = node;
        Settings.screenActive = true;
      
    } // end-showFolder


     
     //---------------------------------------------------------------------------
    public final void showFolderType(int aType){

        // A type of 3 leaves the current folder in place; any other type builds a folder with no
        // node.
        if(aType != 3){

            // create a folder to show
            FolderFactory factory = this.screen.getController().getFolderFactory();
            IFolder folder = factory.createFolderOfType(null, aType);

            // bring it in
            this.screen.setFolder(folder);
            this.refreshDisplay();
        }

    } // end-showFolderType



    //---------------------------------------------------------------------------
    public final void openFolder(DeviceNode node){

        // create a folder to show
        FolderFactory factory = this.screen.getController().getFolderFactory();
        // Unlike showFolder, this builds a non-root folder, sets no transition and leaves
        // pendingFolder and screenActive untouched.
        IFolder folder = factory.createFolder(node);
    

        // bring it in
        this.screen.setFolder(folder);

        // paint it now
        this.refreshDisplay();

        // activate the folder
        if(folder instanceof FolderView){
           FolderView fv = (FolderView)folder;
           // Activation happens after the folder is installed and painted, and only for FolderView
           // instances.
           fv.activate(); 
        }

    } // end-openFolder


    //---------------------------------------------------------------------------
    public final void showFolderAsRoot(DeviceNode node){

        // create a folder for viewing the root node
        FolderFactory factory = this.screen.getController().getFolderFactory();
        // Same steps as showFolder, but without the folder-type check and without updating
        // pendingFolder or screenActive.
        IFolder folder = factory.createRootFolder(node);
    
        // bring it in
        folder.setTransition(1);
        this.screen.setFolder(folder);

        // paint it now
        this.refreshDisplay();

    } // end-showFolderAsRoot


    //---------------------------------------------------------------------------
    private void runTask(UiJob job, boolean useEventThread){
      // true posts the job to the Swing event thread; false puts it on the TaskManager queue, with
      // false as the queue's second argument.
      if (useEventThread){
   	  	SwingUtilities.invokeLater(job);
      } else {
   	  	taskManager.enqueue(job, false);
      }
    }

    //---------------------------------------------------------------------------
   private DeviceScreen screenAsView(){
      // this is a cast of the interface type back to  screen
      return (DeviceScreen)this.screen;
   }

   //---------------------------------------------------------------------------------
	public static boolean isShuttingDown(ScreenController sc) {
		// Static accessor that the monitor TimerTask calls through the outer instance.
		return sc.shuttingDown;
	}
	
} // end-ScreenController
