/**
 * Drives the program's lifecycle through static hooks. Init queues the logo scene and sets up the
 * draw buffer, Action runs the loading sequence or the scene-switch cleanup, and Paint runs each
 * frame. Key handlers store the pressed code in Scene.iQueryKeyCode, and Pause shows a tip dialog
 * in game rooms.
 */
public final class App
{
	public static final int ACTION_NONE			= 0x00000000;

	public static int       iActionFlags,
                            iQuerySetActionFlags,
                            iQueryUnsetActionFlags;

	public static final int iImg				= ACTION_NONE;

	public static final int TASK_LOADING		= 0x00000001;
	public static final int TASK_SENDING		= 0x00000002;

	public static final int ACT_LOADING			= 0x00000001;
	public static final int ACT_SCENESWITCH		= 0x00000002;

	protected static boolean	bCanvasInvalid;

	public final static void Init()
	{
		Scene.ID = 0;
		Scene.iQueryId = D.SCN_LOGO;

		QCoreApi.moment = "App Init";

		QDevApi.initBuffer(QDevApi.BUFW, QDevApi.BUFH);
	}
	public final static boolean Tasks(int iTask) throws Exception
	{
		switch(iTask)
		{
		case TASK_LOADING:
			break;
		case TASK_SENDING:
			QSmsApi.execute();
			break;
		}
		// Every task path returns false.
		return false;
	}
	public final static void Action(int iAction) throws Exception
	{
		QCoreApi.moment = "Action ";

		switch(iAction)
		{
		// Loading runs in a fixed order: logo repaint and resources, then a logo delay, then the
		// loading scene while VAR, Game, vibration, text, each of Port._C_FNTS fonts and SMS are
		// initialised; texts and menu are rebuilt before the next scene is queued.
		case (ACTION_NONE | ACT_LOADING):
			int i = 0,
				repaintcount = 0;

			QCoreApi._cmd_repaint();
			repaintcount = Port.Logos.length;
			System.out.println(repaintcount);
			do
			{
				QCoreApi.repaint_logo = true;
				i++;
			}
			while(i < repaintcount);
			QCoreApi.repaint_logo = false;
			Port.loadRes("ch");
			QGrApi.drawFrame(0, 0, 0, 0, 0, 0);
			Scene.delay(Port.TIME_LOGO);
			Scene.iQueryId = D.SCN_LOADING;
			VAR.load();
			Game.load();
			QVibraApi.init();
			QTxtApi.init();
			for(i = 0; i < Port._C_FNTS; i++)
				QFntApi.init(i);
			QSmsApi.init();
			Scene.delay(1000);
			UI.updateTexts();
			UI.updateMenu();
			QCoreApi._cmd_repaint();
			// The sound prompt dialog is queued when QSndApi.enable() returns true, otherwise the
			// main menu.
			Scene.iQueryId = QSndApi.enable() ? D.SCN_DLG_PROMPT_SOUND : D.SCN_MAIN_MENU;
			QImgApi.unloadImage(7);
			System.gc();
			break;

		case (ACTION_NONE | ACT_SCENESWITCH):
			Port.la_deinit();
			break;
		}
	}
	public final static void Pause()
	{
		// The dialog appears only in the game rooms. Its counter is reset before it
		// is shown.
		if (Scene.iRoomId >= D._ROOM_GAME_FIRST)
		{
			UI.setDlgCounterEx(D.SCN_DLG_TIP_PAUSE, 0);
			UI.ShowDlg(D.SCN_DLG_TIP_PAUSE);
		}
	}
	public final static void Resume()
	{
	}
	public final static void Paint() throws Exception
	{
		if(Scene.ID == -1)
			return;

		if(!Scene.bInitialized)
			Scene.bInitialized = true;

		QDevApi.toBuffer();
		Scene.Manager();
		Scene.KeyManager();

		// Scene state is updated only when the buffer was invalidated, Scene.iKeyCode is nonzero,
		// or any animation slot is open.
		if(Buf.bBufferInvalid || Scene.iKeyCode != 0 || Ani.iType != Ani.A_TYPE_NONE)
		{
			Scene.update();
			// Buffer invalidation is carried into bCanvasInvalid before it is cleared, so the
			// render branch below runs in the same pass.
			bCanvasInvalid |= Buf.bBufferInvalid;
			Buf.bBufferInvalid = false;
		}
		// A FLOAT animation forces a render on every pass, even when nothing was invalidated.
		if(bCanvasInvalid || ((Ani.iType & Ani.A_TYPE_FLOAT) != 0))
		{
			bCanvasInvalid = false;
			Buf.render();
			Scene.render();
		}

		if(Scene.bInitialized)
			Scene.iKeyFrame++; // Mind the overflow
	}

	public final static void Destroy()
	{
	}
	public final static void KeyPressed(int iQueryKeyCode)
	{
		Scene.freeKey();
		Scene.iQueryKeyCode = iQueryKeyCode;
	}
	public final static void KeyReleased(int iQueryKeyCode)
	{
		Scene.freeKey();
	}
	public final static void KeyRepeated(int iQueryKeyCode)
	{
	}
}
