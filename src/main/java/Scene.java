/**
 * Runs a static scene state machine keyed by ID, whose room bits pick a handler and whose other
 * bits pick a scene index. Manager takes a pending iQueryId, deinitializes the current scene and,
 * unless Port.getSceneSwitch returns true, runs init between Port.deinit and Port.init. It then
 * unloads images chosen by the last handled request. init, deinit and update send game rooms to
 * Game and other UI rooms to UI, and handle logo and loading inline; render draws only game rooms.
 * KeyManager turns raw iQueryKeyCode into iKeyCode with hold and repeat timing, tracks a cheat
 * sequence and turns command keys into new requests.
 */
public final class Scene
{
	/**
	 * Cleared by reset; KeyManager's hold and repeat handling and isKeyOK only act while it is
	 * true.
	 */
	protected static boolean bInitialized;
	protected static int iBackId = 0;
	
	/**
	 * init splits this into iRoomId (bits under D._ROOM_MASK) and iIndex (the other bits), so
	 * right after init ID equals iRoomId | iIndex.
	 */
	protected static int ID = 0;

	/**
	 * Pending scene request; any nonzero value makes Manager switch, and KeyManager stores
	 * command-key targets here.
	 */
	protected static int iQueryId = 0;
	/**
	 * Manager does not clear this, so its image unloading repeats on every later call until a new
	 * request is handled.
	 */
	protected static int iQueriedId = 0;

	/**
	 * Compared with the key animation's current frame in both repeat checks; reset sets it to
	 * zero.
	 */
	protected static int iKeyFrame;

	public static int iRoomId;
	protected static int iRoomIdOld;
	protected static int iIndex;

	protected static int iKeyCode;
	/**
	 * Key of the current press, set on its first tick; in this class only freeKey clears it.
	 */
	protected static int iKeyCodeHolded;
	/**
	 * Nonzero once the first auto-repeat has fired, which switches KeyManager to the KEY_REPEAT
	 * thresholds.
	 */
	protected static int iKeyCodeRepeated;
	
	/**
	 * reset stores this in the menu, settings, textbox and dialog ids to mark them unset.
	 */
	public static final int OFF = -1;
	/**
	 * Raw key input read by KeyManager; zero takes its release branch.
	 */
	public static int iQueryKeyCode;

	protected static int iMenuId;
	protected static int iSettingsId;
	protected static int iTextboxId;
	protected static int iDlgId;
	
	protected static boolean bDlg;
	
	static final void reset() throws Exception
	{
		Buf.reset();

		iQueryKeyCode = 0;
		iKeyFrame = 0;
		iKeyCode = 0;
		iKeyCodeRepeated = 0;

		bDlg = false;
    
		iMenuId = OFF;
		iSettingsId = OFF;
		iTextboxId = OFF;
		iDlgId = OFF;
		
		UI.setData(UI.UI_DEF, 0);

		App.bCanvasInvalid = true;
		bInitialized = false;

		// delay, KeyManager and the cheat check read the frame times of these three animations.
		Ani.Strt(D.ANIM_SCENE, Ani.A_TYPE_NONE);
		Ani.Strt(D.ANIM_KEYBUTTON, Ani.A_TYPE_NONE);
		Ani.Strt(D.ANIM_CHEAT, Ani.A_TYPE_NONE);
	}
  
	static final void init() throws Exception
	{
		// Keeps the previous room before ID is split again.
		iRoomIdOld = iRoomId;
		iRoomId = ID & D._ROOM_MASK;
		iIndex = ID & ~D._ROOM_MASK;

		// Runs before Game.init or UI.init, so those start from cleared keys, OFF ids and default
		// UI data.
		reset();
    
		if(iRoomId >= D._ROOM_UI_FIRST)
		{
			if(iRoomId >= D._ROOM_GAME_FIRST)Game.init();
			else UI.init();
		}
		else
		{
			if(ID == D.SCN_LOGO)
			{
			}
			else if(ID == D.SCN_LOADING)
			{
			}
		}
	}
  
	static final void deinit() throws Exception
	{
		if(iRoomId >= D._ROOM_UI_FIRST)
		{
			// UI.setIndex is only called when the buffer holds rows or columns.
			if(Buf.iRowsCnt > 0 || Buf.iColsCnt > 0)
			{
				UI.setIndex();
			}

			if(iRoomId >= D._ROOM_GAME_FIRST)Game.deinit();
			else UI.deinit();
		}
		else
		{
			if(ID == D.SCN_LOADING)
			{
			}
		}
	}

	static final void update() throws Exception
	{
		if(iRoomId >= D._ROOM_UI_FIRST)
		{
			// The UI buffer is redrawn only when marked invalid and bDlg is false.
			if(Buf.bBufferInvalid && !bDlg)Buf.renderUI();

			if(iRoomId >= D._ROOM_GAME_FIRST)
			{
				Game.update();
			}
			else UI.update();

			if(Buf.iScrllRowsCnt > 0 || Buf.iScrllColsCnt > 0)Buf.renderBlock();
		}
		else
		{
			if(ID == D.SCN_LOGO)
			{
				// The logo scene requests App.ACT_LOADING on every update while it stays current.
				QCoreApi.doAction(App.ACT_LOADING);
			}
			else if(ID == D.SCN_LOADING)
			{
				// Steps the logo animation once its frame has lasted more than 1 time unit, and
				// flags the canvas for repaint.
				if(Ani.FrmTime(D.ANIM_LOGO) > 1)
				{
					App.bCanvasInvalid = true;
					Ani.NxtFrm(D.ANIM_LOGO);
				}
			}
		}
	}

	static final void render() throws Exception
	{
		if(iRoomId >= D._ROOM_GAME_FIRST)
		{
			Game.render();
		}
		else
		{
			if(ID == D.SCN_LOADING)
			{
			}
		}
	}

	// Scene Manager
	public static final void Manager() throws Exception 
	{
		int query;
		// Repeats when deinit, init or the Port hooks store a new request, so it is handled in the
		// same call.
		while((query = iQueryId) != 0)
		{
			iQueriedId = query;
			// Cleared before the switch so a request set during it survives and keeps the loop
			// going.
			iQueryId = 0;

			deinit();
			
			// When this returns true the old scene is deinitialized, but neither init nor the Port
			// hooks run.
			if(!Port.getSceneSwitch(query))
			{
				Port.deinit();

				init();

				Port.init();
			}
		}
		
		// Each unload checks its slot for null first; only the final iQueriedId of the loop
		// decides which images go.
		if(iQueriedId==D.SCN_MAIN_MENU && QImgApi.arrImages[Img.IMG_TITLE]!=null)
		{
			QImgApi.unloadImage(Img.IMG_TITLE);
		}
		
		if(iQueriedId==D.SCN_GAME_DEAL)
		{
			for(int i=Img.IMG_GIRL1_1;i<=Img.IMG_GIRL3_5;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
		}
		
		if(iQueriedId==D.SCN_LOADING && QImgApi.arrImages[Img.IMG_TITLE]!=null)
		{
			QImgApi.unloadImage(Img.IMG_TITLE);
		}
		
		if(iQueriedId==D.SCN_GAME_DEAL && QImgApi.arrImages[Img.IMG_DECK]!=null)
		{
			QImgApi.unloadImage(Img.IMG_DECK);
		}
		
		if(iQueriedId==D.SCN_DLG_TIP_DO_STAKE || iQueriedId==D.SCN_GAME_DO_STAKES || iQueriedId==D._SCN_BACK)
		{
			if(QImgApi.arrImages[Img.IMG_TABLE]!=null)QImgApi.unloadImage(Img.IMG_TABLE);if(QImgApi.arrImages[7]!=null)QImgApi.unloadImage(7);
			if(QImgApi.arrImages[Img.IMG_FON2]!=null)QImgApi.unloadImage(Img.IMG_FON2);
			for(int i=Img.IMG_GIRL1_1;i<=Img.IMG_GIRL3_5;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			if(QImgApi.arrImages[Img.IMG_FON0]!=null)QImgApi.unloadImage(Img.IMG_FON0);
			for(int i=Img.IMG_FON1;i<=Img.IMG_FON3;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
		}
		
		if(iQueriedId==D.SCN_DLG_SAY_SET_SHUFLE || iQueriedId==D.SCN_GAME_DECK || iQueriedId==D.SCN_DLG_SAY_DO_STAKE || iQueriedId==D._SCN_BACK || iQueriedId==D.SCN_GAME_DO_STAKE || iQueriedId==D.SCN_DLG_SAY_WELCOME)
		{
			if(QImgApi.arrImages[Img.IMG_FON0]!=null)QImgApi.unloadImage(Img.IMG_FON0);
			if(QImgApi.arrImages[1]!=null)QImgApi.unloadImage(1);
			if(QImgApi.arrImages[Img.IMG_TABLE]!=null)QImgApi.unloadImage(Img.IMG_TABLE);
			for(int i=Img.IMG_GIRL1_1;i<=Img.IMG_GIRL3_5;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			for(int i=Img.IMG_FON1;i<=Img.IMG_FON3;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			if(QImgApi.arrImages[Img.IMG_DECK]!=null)QImgApi.unloadImage(Img.IMG_DECK);
		}
		
		if(iQueriedId==D.SCN_DLG_TIP_GAME_PLAY_COMMANDS || iQueriedId==D.SCN_GAME_PLAY || iQueriedId==D.SCN_GAME_JACKPOT)
		{
			if(QImgApi.arrImages[Img.IMG_DECK]!=null)QImgApi.unloadImage(Img.IMG_DECK);			
			if(QImgApi.arrImages[Img.IMG_FON0]!=null)QImgApi.unloadImage(Img.IMG_FON0);			
			if(QImgApi.arrImages[1]!=null)QImgApi.unloadImage(1);
		}
		
		// Asks the VM to reclaim the images just released.
		System.gc();
	}
  
	// Scene Key Manager
	public static final void KeyManager()
	{
		if(bInitialized)
		{
			final int key = iQueryKeyCode;
			final long stick = Ani.FrmTime(D.ANIM_KEYBUTTON);
			
			if(key != 0)
			{
				// A new press delivers the key at once, stores it as held and steps the key
				// animation.
				if(iKeyCodeHolded == 0)
				{
					iKeyCode = iKeyCodeHolded = key;
					Ani.NxtFrm(D.ANIM_KEYBUTTON);
				}
				else
				{
					final int frame = Ani.getFrame(D.ANIM_KEYBUTTON);

					if(iKeyCodeRepeated == 0)
					{
						// First repeat needs iKeyFrame to lead the frame by
						// KEY_FIRST_REPEAT_FRAMES and the frame time to reach
						// KEY_FIRST_REPEAT_TIME.
						if(iKeyFrame - frame >= Port.KEY_FIRST_REPEAT_FRAMES && stick >= Port.KEY_FIRST_REPEAT_TIME)
						{
							iKeyCode = iKeyCodeRepeated = key;
							Ani.NxtFrm(D.ANIM_KEYBUTTON);
						}
					}
					else
					{
						// With a textbox present the time threshold is KEY_REPEAT_TIME0, without
						// one KEY_REPEAT_TIME; each textbox test disables the other operand.
						if(iKeyFrame - frame >= Port.KEY_REPEAT_FRAMES && (stick >= Port.KEY_REPEAT_TIME0 || Buf.arrTextbox == null) && (stick >= Port.KEY_REPEAT_TIME || Buf.arrTextbox != null))
						{
							iKeyCode = key;
							Ani.NxtFrm(D.ANIM_KEYBUTTON);
						}
					}
				}
			}
			else 
			{
				// After release the key stays in iKeyCode until the frame time passes
				// KEY_MAX_TIME; held and repeat codes stay until freeKey.
				if(iKeyCode != 0 && stick > Port.KEY_MAX_TIME)completeKey();
			}
		}
		
		// Runs on every call, even before initialization.
		QKeybApi.GameAction();
		
		if(iKeyCode != 0)
		{
			// A gap longer than TIME_TO_BREAKE_THE_CHEAT restarts the sequence; each key shifts it
			// four bits left and ORs in the joystick value.
			if(Ani.FrmTime(D.ANIM_CHEAT) > Port.TIME_TO_BREAKE_THE_CHEAT)_CheatMember=0;
			
			Ani.NxtFrm(D.ANIM_CHEAT);
			_CheatMember = (_CheatMember << 4) | QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM];
			
			// Only SCN_GAME_DECK sets the flag, and this class never clears it.
			if(ID==D.SCN_GAME_DECK && _CheatMember==CHEAT_JACKPOT)bJackpotCheat=true;
			
			final int dir = QKeybApi.KMAP[QKeybApi.KMAP_CMD];
			if(dir > 0)
			{
				 // Command n reads slot UIDT_CMD1_SCENE + (n-1)*2, so n=2 reads two slots past
				 // command 1; Manager acts on it on its next call.
				 iQueryId = UI.SCENE_UI_Data[UI.UIDT_CMD1_SCENE+(dir-1)*2];
			}
		}	
	}

	protected static final boolean isKeyOK()
	{
		return bInitialized && QKeybApi.KMAP[QKeybApi.KMAP_OK]==QKeybApi.Act_FIRE;
	}

	protected static final void completeKey()
	{
		iKeyCode = 0;
		QKeybApi.GameAction();
	}
	
	/**
	 * Clears raw, held and repeat codes and restarts the key animation, so the next press counts
	 * as new.
	 */
	protected static final void freeKey()
	{
		iQueryKeyCode = 0;
		iKeyCodeHolded = 0;
		iKeyCodeRepeated = 0;
		completeKey();
		Ani.Strt(D.ANIM_KEYBUTTON, Ani.A_TYPE_NONE);
	}
  
	/**
	 * Yields the thread until the scene animation's frame time reaches duration, and returns at
	 * once if it already has.
	 */
	public static final void delay(final int duration) 
	{
		while(Ani.FrmTime(D.ANIM_SCENE) < duration)
		{
			Thread.yield();
		}
	}
	
	public static boolean bJackpotCheat=false;
	public static final int CHEAT_JACKPOT = 0x85556BBB;
	private static int _CheatMember=0;
	public static int last_Id;
}
