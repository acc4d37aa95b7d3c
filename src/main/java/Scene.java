public final class Scene
{
	protected static boolean bInitialized;
	protected static int iBackId = 0;
	
	protected static int ID = 0;

	protected static int iQueryId = 0;
	protected static int iQueriedId = 0;

	protected static int iKeyFrame;

	public static int iRoomId;
	protected static int iRoomIdOld;
	protected static int iIndex;

	protected static int iKeyCode;
	protected static int iKeyCodeHolded;
	protected static int iKeyCodeRepeated;
	
	public static final int OFF = -1;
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
		// KeyManager ignores input until this flag is set again.
		bInitialized = false;

		Ani.Strt(1, 0);
		Ani.Strt(2, 0);
		Ani.Strt(3, 0);
	}
  
	static final void init() throws Exception
	{
		iRoomIdOld = iRoomId;
		// Upper bits pick the room, the low 11 bits the index: ID 24779 (0x60CB) gives room 0x6000
		// and index 203.
		iRoomId = ID & 0xFFFFF800;
		iIndex = ID & 0x000007FF;

		reset();
    
		// Rooms from 0x4000 up are game scenes, 0x800 up to that are UI scenes; anything lower,
		// including negative IDs such as -3 (room -2048), is handled by its full ID.
		if(iRoomId >= 0x00000800)
		{
			if(iRoomId >= 0x00004000)Game.init();
			else UI.init();
		}
		else
		{
			if(ID == 190)
			{
			}
			else if(ID == 191)
			{
			}
		}
	}
  
	static final void deinit() throws Exception
	{
		if(iRoomId >= 0x00000800)
		{
			// The UI position is stored before teardown, but only while the buffer holds rows or
			// columns.
			if(Buf.iRowsCnt > 0 || Buf.iColsCnt > 0)
			{
				UI.setIndex();
			}

			if(iRoomId >= 0x00004000)Game.deinit();
			else UI.deinit();
		}
		else
		{
			if(ID == 191)
			{
			}
		}
	}

	static final void update() throws Exception
	{
		if(iRoomId >= 0x00000800)
		{
			// The UI buffer is not redrawn while a dialog is shown.
			if(Buf.bBufferInvalid && !bDlg)Buf.renderUI();

			if(iRoomId >= 0x00004000)
			{
				Game.update();
			}
			else UI.update();

			if(Buf.iScrllRowsCnt > 0 || Buf.iScrllColsCnt > 0)Buf.renderBlock();
		}
		else
		{
			if(ID == 190)
			{
				QCoreApi.doAction(1);
			}
			else if(ID == 191)
			{
				if(Ani.FrmTime(0) > 1)
				{
					App.bCanvasInvalid = true;
					Ani.NxtFrm(0);
				}
			}
		}
	}

	static final void render() throws Exception
	{
		if(iRoomId >= 0x00004000)
		{
			Game.render();
		}
		else
		{
			if(ID == 191)
			{
			}
		}
	}

	// Scene Manager
	public static final void Manager() throws Exception 
	{
		int query;
		// This loops because deinit or init may queue another scene, and each pass tears down the
		// current scene before the next is set up.
		while((query = iQueryId) != 0)
		{
			iQueriedId = query;
			iQueryId = 0;

			deinit();
			
			// When this returns true, Port and scene setup are skipped for this switch.
			if(!Port.getSceneSwitch(query))
			{
				Port.deinit();

				init();

				Port.init();
			}
		}
		
		// These checks use the last queried ID and run on every call, not only after a switch; the
		// null checks make the repeats harmless.
		if(iQueriedId==2049 && QImgApi.arrImages[9]!=null)
		{
			QImgApi.unloadImage(9);
		}
		
		if(iQueriedId==24779)
		{
			for(int i=10;i<=24;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
		}
		
		if(iQueriedId==191 && QImgApi.arrImages[9]!=null)
		{
			QImgApi.unloadImage(9);
		}
		
		if(iQueriedId==24779 && QImgApi.arrImages[6]!=null)
		{
			QImgApi.unloadImage(6);
		}
		
		if(iQueriedId==10394 || iQueriedId==18633 || iQueriedId==-3)
		{
			if(QImgApi.arrImages[4]!=null)QImgApi.unloadImage(4);if(QImgApi.arrImages[7]!=null)QImgApi.unloadImage(7);
			if(QImgApi.arrImages[27]!=null)QImgApi.unloadImage(27);
			for(int i=10;i<=24;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			if(QImgApi.arrImages[5]!=null)QImgApi.unloadImage(5);
			for(int i=26;i<=28;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
		}
		
		if(iQueriedId==12443 || iQueriedId==20686 || iQueriedId==12439 || iQueriedId==-3 || iQueriedId==16586 || iQueriedId==12438)
		{
			if(QImgApi.arrImages[5]!=null)QImgApi.unloadImage(5);
			if(QImgApi.arrImages[1]!=null)QImgApi.unloadImage(1);
			if(QImgApi.arrImages[4]!=null)QImgApi.unloadImage(4);
			for(int i=10;i<=24;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			for(int i=26;i<=28;i++)
			{
				if(QImgApi.arrImages[i]!=null)QImgApi.unloadImage(i);
			}
			if(QImgApi.arrImages[6]!=null)QImgApi.unloadImage(6);
		}
		
		if(iQueriedId==10404 || iQueriedId==22735 || iQueriedId==22736)
		{
			if(QImgApi.arrImages[6]!=null)QImgApi.unloadImage(6);			
			if(QImgApi.arrImages[5]!=null)QImgApi.unloadImage(5);			
			if(QImgApi.arrImages[1]!=null)QImgApi.unloadImage(1);
		}
		
		System.gc();
	}
  
	// Scene Key Manager
	public static final void KeyManager()
	{
		if(bInitialized)
		{
			final int key = iQueryKeyCode;
			final long stick = Ani.FrmTime(2);
			
			if(key != 0)
			{
				if(iKeyCodeHolded == 0)
				{
					iKeyCode = iKeyCodeHolded = key;
					Ani.NxtFrm(2);
				}
				else
				{
					final int frame = Ani.getFrame(2);

					// The first repeat needs a hold of 400 on timer 2. Later repeats need 5 with a
					// textbox open and 25 without one.
					if(iKeyCodeRepeated == 0)
					{
						if(iKeyFrame - frame >= 1 && stick >= 400L)
						{
							iKeyCode = iKeyCodeRepeated = key;
							Ani.NxtFrm(2);
						}
					}
					else
					{
						if(iKeyFrame - frame >= 1 && (stick >= 5L || Buf.arrTextbox == null) && (stick >= 25L || Buf.arrTextbox != null))
						{
							iKeyCode = key;
							Ani.NxtFrm(2);
						}
					}
				}
			}
			else 
			{
				// After release, the key stays reported until more than 500 has passed on timer 2.
				if(iKeyCode != 0 && stick > 500)completeKey();
			}
		}
		
		QKeybApi.GameAction();
		
		if(iKeyCode != 0)
		{
			// Each accepted key shifts in a 4-bit group, so the last eight keys form the 32-bit
			// pattern; a pause over 500 on timer 3 starts it anew.
			if(Ani.FrmTime(3) > 500)_CheatMember=0;
			
			Ani.NxtFrm(3);
			_CheatMember = (_CheatMember << 4) | QKeybApi.KMAP[0];
			
			if(ID==20686 && _CheatMember==CHEAT_JACKPOT)bJackpotCheat=true;
			
			final int dir = QKeybApi.KMAP[1];
			if(dir > 0)
			{
				 // Direction 1 reads slot 2, direction 2 reads slot 4, and so on.
				 iQueryId = UI.SCENE_UI_Data[2+(dir-1)*2];
			}
		}	
	}

	protected static final boolean isKeyOK()
	{
		return bInitialized && QKeybApi.KMAP[2]==8;
	}

	protected static final void completeKey()
	{
		iKeyCode = 0;
		QKeybApi.GameAction();
	}
	
	/**
	 * Held and repeat state are cleared so the next press counts as a fresh one.
	 */
	protected static final void freeKey()
	{
		iQueryKeyCode = 0;
		iKeyCodeHolded = 0;
		iKeyCodeRepeated = 0;
		completeKey();
		Ani.Strt(2, 0);
	}
  
	/**
	 * This spins with yields until timer 1 reaches the given time, and returns at once if it
	 * already has; reset() restarts that timer.
	 */
	public static final void delay(final int duration) 
	{
		while(Ani.FrmTime(1) < duration)
		{
			Thread.yield();
		}
	}
	
	public static boolean bJackpotCheat=false;
	public static final int CHEAT_JACKPOT = 0x85556BBB;
	private static int _CheatMember=0;
	public static int last_Id;
}
