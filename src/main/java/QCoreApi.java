/*
 * Full-screen canvas that drives the application's lifecycle and its worker threads. showNotify
 * and hideNotify move _State through the start, pause, resume and destroy states, calling the
 * matching App methods. newTask hands a task id to a new thread through the shared _TaskId slot.
 * Each thread then runs taskLoop: the repaint task repaints continuously and runs any action
 * queued by doAction, and other tasks repeat while App.Tasks returns true. After terminate, the
 * last thread to leave its loop destroys the application.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QCoreApi extends Canvas implements Runnable
{
	public static QCoreApi instance = null;
	public static final int TASK_NONE		= 0;
	public static final int TASK_REPAINT	= -1;
	/**
	 * Hand-off slot between newTask and run: newTask writes an id, and the new thread reads it and
	 * resets it to TASK_NONE.
	 */
	public static int _TaskId = 0;
	/**
	 * Counts threads currently inside taskLoop; newTask starts no new thread once it reaches
	 * MAX_TASK_RUN.
	 */
	public static int iTaskCount = 0;
	public static final int STATE_DESTROYED	= -3;
	public static final int STATE_DESTROYING= -2;
	public static final int STATE_DESTROY	= -1;
	public static final int STATE_NOT_STARTED = 0;
	public static final int STATE_STARTING = 1;
	public static final int STATE_LOADING = 2;
	/**
	 * Shares value 2 with STATE_LOADING.
	 */
	public static final int STATE_INACTIVATING = 2;
	public static final int STATE_INACTIVE = 3;
	public static final int STATE_ACTIVATING = 4;
	public static final int STATE_ACTIVE = 5;
	/**
	 * Negative states mean shutdown: task loops keep running only while the state is above
	 * STATE_NOT_STARTED.
	 */
	public static int _State;
	public static final int MODE_WAIT = 0;
	public static final int MODE_STATIC = 1;
	public static final int MODE_DYNAMIC = 2;
	public static final int ACTION_NONE = 0;
	/**
	 * Only one action can be pending: doAction ignores requests while one waits, so doAction(3)
	 * followed by doAction(4) before the repaint loop runs executes only 3.
	 */
	public static int _Action = ACTION_NONE;

	public static String moment = "0";
	public static boolean copy_buff = false;

	public static boolean frm = false;
	public static boolean select = false;
	
	public static int y_cor = 55;
	public static int i_count = 1;

	public static Image img_my2;
	/**
	 * Created when the class loads, QDevApi.W wide (132) and y_cor high (55).
	 */
	public static Image img_my = Image.createImage( QDevApi.W, y_cor );
	public static Graphics gg = img_my.getGraphics();

	public static int[] key_array_ROOM_GAME_BOXES = { 35, -4, 8, 53, 42, -1};
	public static boolean repaint_logo = true;

	protected final synchronized void keyPressed( int eKey )
	{
		// Randomizes on every key press, even ones the state check below ignores.
		QUtilsApi.randomize();
		if ( _State == STATE_ACTIVE )
		{
			App.KeyPressed( eKey );
		}
	}


	public static void __wait( int ms )
	{
		try {
			// An interrupted sleep only prints the trace and returns early.
			Thread.sleep( ms );
		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
	}
	
	protected final synchronized void keyReleased( int eKey )
	{

		if ( _State == STATE_ACTIVE )
		{
			App.KeyReleased( eKey );
		}
	}
	protected final void showNotify()
	{
		__activationNotify();
	}
	protected final void hideNotify()
	{
		__deactivationNotify();
	}
	protected final static synchronized void  __activationNotify()
	{

		// The state becomes ACTIVE only after Resume or Init returns, so key events and App.Paint
		// are ignored while they run.
		if ( _State == STATE_INACTIVE )
		{
			_State = STATE_ACTIVATING;
			App.Resume();
			_State = STATE_ACTIVE;
		}
		else if ( _State == STATE_NOT_STARTED )
		{
			_State = STATE_STARTING;
			App.Init();
			// Started while the state is STARTING (1), which is above NOT_STARTED, so the repaint
			// loop does not exit at once.
			newTask( TASK_REPAINT );
			_State = STATE_ACTIVE;
		}
	}
	protected final static synchronized void __deactivationNotify()
	{
		if ( _State == STATE_ACTIVE )
		{
			_State = STATE_INACTIVATING;
			App.Pause();
			_State = STATE_INACTIVE;
		}
		else if ( _State == STATE_DESTROY )
		{
			_State = STATE_DESTROYING;
			App.Destroy();
			_State = STATE_DESTROYED;
		}
	}
	public final static void _cmd_repaint() throws Exception
	{
		// Flushes any pending paint before queuing the next one; the 25 sleep paces the repaint
		// loop.
		instance.serviceRepaints();
		instance.repaint();
		Thread.sleep( 25 );
	}
	public static void paint_logo(Graphics  g, int logo_id) throws Exception
	{
		// logo starts as null on every call, so the PNG is loaded again each time, for example
		// "/logo.png" for id 0, and the screen is cleared first.
		Image logo = null;
		if ( logo == null )
		{
			logo = Image.createImage( "/" + Port.Logos[logo_id] + ".png" );


			// Clears the whole screen before the logo is drawn.
			g.setColor( 0x000000 );
		    g.fillRect( 0, 0, QDevApi.W, QDevApi.H );
		}
		g.drawImage( logo, 0, 0, 0 );

	}

	protected final synchronized void paint( Graphics g )
	{

		QDevApi._gCanvas = g;
		// Flag sets queued elsewhere are merged before App.Paint, and queued unsets are applied
		// only after it, so App.Paint sees flags queued for this frame.
		if ( App.iQuerySetActionFlags != 0 )
		{
			App.iActionFlags = QUtilsApi.setFlag( App.iActionFlags, App.iQuerySetActionFlags );
			App.iQuerySetActionFlags = 0;
		}

		try
		{
			if ( _State == STATE_ACTIVE )
				App.Paint();
		}
		catch ( Exception e )
		{
			M.DisplayError( e );
		}
		if ( App.iQueryUnsetActionFlags != 0 )
		{
			App.iActionFlags = QUtilsApi.unsetFlag( App.iActionFlags, App.iQueryUnsetActionFlags );
			App.iQueryUnsetActionFlags = 0;
		}
		// Drawn after App.Paint, so while repaint_logo is set the logo covers the frame; load
		// errors are only printed.
		if ( repaint_logo )
		{
			try
	    	{
	    	    paint_logo (g,0 );
	        }
	    	catch (Exception e)
	    	{
	    	    e.printStackTrace();
	    	} 
		}
		if ( !GameBox.set )
			paint_from_buffer();
		// The queued key code is cleared after each paint.
		Scene.iQueryKeyCode = 0;

	}

	public final static void paint_from_buffer()
	{
	}
	public final void run()
	{
		// Clears the slot right away so a newTask waiting in its yield loop can continue.
		int t = _TaskId;
		_TaskId = TASK_NONE;
		if ( t != TASK_NONE )
			taskLoop( t );
	}

	public static final void newTask( int task )
	{
		if ( task != TASK_NONE )
		{
			// When MAX_TASK_RUN threads are already running, the request is dropped without
			// notice.
			if ( iTaskCount < MAX_TASK_RUN )
			{
				// wait until the previous task has been taken by its thread
				while ( _TaskId != TASK_NONE )
					Thread.yield();
				_TaskId = task;
				new Thread( instance ).start();
			}
		}
	}
	public final static void taskLoop( int i )
	{
		iTaskCount ++;
		while ( _State > STATE_NOT_STARTED )
		{
			try
			{
				if ( i == TASK_REPAINT )
				{
					QCoreApi._cmd_repaint();
					if ( _Action != ACTION_NONE )
					{
						App.Action( _Action );
						_Action = ACTION_NONE;
					}
					// The repaint loop never leaves on its own; it stops when the state falls to
					// NOT_STARTED or below, or when an exception reaches the break.
					continue;
				}
				// Any other task repeats while App.Tasks returns true; a false result or an
				// exception ends the thread.
				if ( App.Tasks( i ) ) continue;
			}
			catch ( Exception e )
			{
				M.DisplayError( e );
			}
			break;
		}
		iTaskCount --;
		// the last finished task shuts the application down
		if ( _State < STATE_NOT_STARTED && iTaskCount == 0 )
		{
			__deactivationNotify();
			// Clears the displayable and the static instance in one expression before the
			// application object is destroyed.
			M.display.setCurrent( instance = null );
			M.instance.destroyApp( true );
		}
	}

	public static final void terminate()
	{
		// Only marks the state; running loops see it at their next check and exit, and the last
		// one performs the cleanup.
		_State = STATE_DESTROY;
	}

	public final static void doAction( int task )
	{
		if ( _Action == ACTION_NONE && task > 0 )
			_Action = task;
	}
	public static final int MAX_TASK_RUN = 5;
	public QCoreApi()
	{
		// instance is set before the canvas is shown, because the first showNotify starts threads
		// that run on instance; the NOT_STARTED state makes that first showNotify call App.Init.
		instance = this;
		QSndApi.init();
		_State = STATE_NOT_STARTED;
		M.display.setCurrent( instance );
		setFullScreenMode( true);
	}
}
