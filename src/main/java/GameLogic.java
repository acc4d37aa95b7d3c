/**
 * Sets up and advances a blackjack round whose state lives in static fields of Game, GamePlay,
 * GameBox and Scene. init_logic_game_start measures sprite offsets, clears stakes, and then either
 * loads the saved game or deletes the save, before queuing the stake scene. init_logic_deal packs
 * the staked boxes, rebuilds and shuffles the deck when it runs low, deals two cards to each
 * staked box and one to DILER_BOX, saves, and then picks the next scene. The insurance and
 * even-money handlers settle the current hand and return to play. Cards are bytes moved between
 * arrays by helpers; the cut and put helpers return new arrays and leave the old one unchanged.
 */
public final  class GameLogic
{  
	public static final int START_CARD_COUNT = 2;
    
    public static final void init_logic_game_start() throws Exception
    {           
        Game._iBox = 1;
        Game._iHand = 0;
        Game._iDeposit = 100000;
  
        // CalcPart leaves a part's position in _iPrtX/_iPrtY, so each offset here is the
        // difference between two parts of FRM_STAKE. The shadow offset is part 1 minus part 0, and
        // idyCoin is part 2's y minus part 1's y. Each subtraction depends on the previous
        // CalcPart result still being in those fields.
        Game.CalcPart(Img.FRM_STAKE, 0);
        Game.idxCoinShdw = Game._iPrtX;
        Game.idyCoinShdw = Game._iPrtY;
    
        Game.CalcPart(Img.FRM_STAKE, 1);
        Game.idxCoinShdw = Game._iPrtX - Game.idxCoinShdw;
        Game.idyCoinShdw = Game._iPrtY - Game.idyCoinShdw;
        Game.idyCoin = Game._iPrtY;
        Game.CalcPart(Img.FRM_STAKE, 2);
        Game.idyCoin = Game._iPrtY - Game.idyCoin;
        
        // _iBox was set to 1 above, so this reads parts 5 and 6 of FRM_STAKES, and idyCoin0
        // becomes their y difference.
        Game.CalcPart(Img.FRM_STAKES, Game._iBox*4+1);
        Game.idyCoin0 = Game._iPrtY;
        Game.CalcPart(Img.FRM_STAKES, Game._iBox*4+2);
        Game.idyCoin0 = Game._iPrtY - Game.idyCoin0;

        Game.CARD_W = Port.getImgW(Img.SUB_CARD_BACK);
        Game.CARD_H = Port.getImgH(Img.SUB_CARD_BACK);
        Game.CARD_W2 = Game.CARD_W>>1;

        int i;
        for ( i=0; i<D._SCN_DLG_COUNT; i++)
            UI.setDlgCounter(i, 0);
        
        reset_start_stakes();

        GamePlay._CardsIn   = null;
    
        // The saved game is loaded only when the main menu's first item shows the continue text.
        // Otherwise the save is deleted and the last stakes and money wins are zeroed.
        if(UI.UI_MENUS[UI.M_MAIN_MENU][UI._UI_FIRST_ITEM + UI._MENU_ITEM_TEXT] == T.T_CONTINUE)
        {
            Game.load();
        }
        else
        {
            Game.delete();
            
            for (i=0; i<3; i++)
            {                
                for (int j=0; j<3; j++)
                {
                    // i + j*3 clears all nine entries, 0 to 8. This is the same layout init_logic_deal
                    // writes as room*3 + box.
                    GameBoxes._arrRoomLastStakes[i + j*3] = 0;
                    Game._arrMoneyWins[j] = 0;
                }
                    
                GameBox.set_box_stake(i, 0, 0);
            }
        }
        // This runs after the branch so that the shown and previous deposit match whatever load
        // left in _iDeposit, not only the 100000 start value.
        Game._iTxtDeposit = Game._iDeposit;
        Game._iDepositOld = Game._iDeposit;
        Game.ResetTitleInfo();
        Scene.iQueryId = D.SCN_GAME_DO_STAKES;
    }
    
    public static final void init_logic_deal() throws Exception
    {          
        GamePlay._iState = 0;
        
        for (int i=0; i<3; i++) Game._arrBoxPrompts[i] = false;
        
        Game._arrHandCount[Game.DILER_BOX] = 1;
        byte i;
        Game._iStartDealBoxCount = 0;
        // Staked boxes are packed at the front in box order. For example, stakes on boxes 0 and 2
        // give {0, 2, 0} with a count of 2, and the unused tail stays 0.
        Game._arrStartDealBoxes = new byte[3];
        for (i=0; i<3; i++)
        if (GameBox.get_box_stake(i, 0) > 0)
        {
            Game._arrStartDealBoxes[Game._iStartDealBoxCount++] = i;
            Game._arrHandCount[i] = 1;
        }
        else Game._arrHandCount[i] = 0;
        
        // A new deck is built and shuffled when none exists or when no more than
        // _iMinCardCountToPlay cards remain. It replaces the remainder, clears the used pile and
        // queues the deck scene.
        if (GamePlay._CardsIn==null || GamePlay._CardsIn.length <= GameDeck._iMinCardCountToPlay)
        {
            GamePlay._CardsIn = cards_gen_deck();
            QUtilsApi.randomize();
            for (int c=0; c<GamePlay._CardsIn.length; c++)
            {
                int j = QUtilsApi.rnd(0, GamePlay._CardsIn.length);
                byte b = GamePlay._CardsIn[c];
                GamePlay._CardsIn[c] = GamePlay._CardsIn[j];
                GamePlay._CardsIn[j] = b;
            }
            GamePlay._CardsOut = null;
            Scene.iQueryId = D.SCN_GAME_DECK;
        }
        
        for (i=0; i<GamePlay._Cards.length; i++)
            GamePlay._Cards[i] = null;
    
        // Only the two-card loop is inside the if. Each staked box gets two cards, then the dealer
        // gets exactly one card.
        for (i=0; i<3; i++) if (GameBox.get_box_stake(i, 0) > 0)
            for (byte j=0; j<START_CARD_COUNT; j++)
            {
                get_one_card(i, 0);
            }
            get_one_card(Game.DILER_BOX, 0);
            
            // Stakes are remembered per room at room*3 + box; for example, room 1, box 2 is entry
            // 5.
            for (i=0; i<3; i++) GameBoxes._arrRoomLastStakes[Game._iRoom*3+i] = GameBox.get_box_stake(i, 0);
    Game.save();
    
    Game._iBox = Game._arrStartDealBoxes[0];        
			Game._iHand = 0;
	
    setHandsCoords();

    // The blackjack check runs only while iQueryId is still 0, that is, when no scene has been
    // queued before reaching this point.
    if (Scene.iQueryId == 0)
    {
    	// count boxes dealt a blackjack
    	int cs = 0;
    	for (byte j=0; j<Game._iStartDealBoxCount; j++)
	{
		if (QUtilsApi.hasFlag(GamePlay.analize_cards(Game._arrStartDealBoxes[j], 0)[GamePlay.ANALIZ_FLAGS], GamePlay.F_RESULT_BJ)) cs++; 
	}
	// A jackpot needs all three boxes dealt a blackjack. The cheat flag applies to one
	// deal only and is cleared straight after.
	boolean bJackPotWin = (cs==Game.BOX_COUNT || (Game._iStartDealBoxCount==Game.BOX_COUNT && Scene.bJackpotCheat));
	Scene.bJackpotCheat = false;
        Scene.iQueryId = bJackPotWin? D.SCN_GAME_JACKPOT : D.SCN_GAME_PLAY;
    }
    }
    
    public static final void init_logic_insurance()
    {
        // Insurance is half the current hand's stake, rounded down by the shift: a stake of 25
        // gives 12, which moves from the deposit into the stake sum.
        int s = GameBox.get_box_stake(Game._iBox, Game._iHand) >> 1;
        
        Game._iDeposit -= s;
            Game._iSumStake += s;
            GameBox.set_box_insurance(Game._iBox, Game._iHand, s);
            Scene.iQueryId = D.SCN_GAME_PLAY; 
             
            QSndApi.playback(Port.SND_PLAY_INSUREANCE);
    }
    
    public static final void init_logic_evenmoney()
    {
        GamePlay.set_cards_result_flag( Game._iBox, Game._iHand, 
                                GamePlay.F_ANALIZ_WIN);
            Scene.iQueryId = D.SCN_GAME_PLAY; 
             
            QSndApi.playback(Port.SND_PLAY_EVENMONEY);                  
    }

    public static final void reset_start_stakes() throws Exception
    {
        Game._iSumStake		=	0;
        Game._iTxtSumStake 	=	-1;
        for (byte j=0; j<3; j++)
            for (byte k=0; k<3; k++)
                GameBox.set_box_stake(j, k, 0);	        
    }

    /**
     * Takes the top card at index 0, appends it to the hand and removes it from the deck. An empty
     * deck throws an index error here.
     */
    public static final byte get_one_card(int iBox, int iHand)
    {
        byte v = GamePlay._CardsIn[0];
        
        GamePlay.setCards(iBox, iHand, cards_put_last(GamePlay.getCards(iBox, iHand), v));
        GamePlay._CardsIn = cards_cut_first(GamePlay._CardsIn);
                   
        if (Scene.ID==D.SCN_GAME_PLAY)
        	QSndApi.playback(Port.SND_CARD);
            
        return v;
    }
    
    private static final byte[] cards_gen_deck()
    {
        // Writes CARD_DECK_COUNT runs of 0 to CARD_DECK_SIZE-1 in order; two runs of 52 would give
        // 104 entries. If CARD_COUNT is smaller than that product the loop overruns the array, and
        // if it is larger the tail stays 0.
        byte[] v = new byte[Game.CARD_COUNT];
        int k = 0;
        for (int i=0; i<Game.CARD_DECK_COUNT; i++)
            for (byte j=0; j<Game.CARD_DECK_SIZE; j++)
                v[k++] = j;
        return v;
    }
    
    public static final byte[] cards_cut_first(byte[] aVector){  
        if (aVector==null) return null;
        // An empty array gives a length of -1 and throws NegativeArraySizeException.
        byte v[] = new byte[aVector.length-1];
        System.arraycopy (aVector, 1, v, 0, aVector.length-1);
        return v;
        }
    
    public static final byte[] cards_put_last(byte[] aVector, byte aElement)
    {
        byte v[];
        if (aVector==null) v = new byte[1];
        else
        {
            v = new byte[aVector.length+1];
            System.arraycopy (aVector, 0, v, 0, aVector.length);
        }
        v[v.length-1] = aElement;
        return v;
    }
    
    public static final byte[] cards_cut_last(byte[] aVector)
    {  
        if (aVector==null) return null;
        byte v[] = new byte[aVector.length-1];
        System.arraycopy (aVector, 0, v, 0, aVector.length-1);
        return v;
    }
    
    public static final byte[] cards_swap(byte[] aVector, int i1, int i2)
    {
        byte b = aVector[i1];
        aVector[i1] = aVector[i2];
        aVector[i2] = b;
        return aVector;
    }
    
    public static final byte[] cards_shuffle(byte[] aVector){
        QUtilsApi.randomize();
        // Slot 0 is read as a count and is never moved. Positions 1 through aVector[0] are each
        // swapped with a position drawn by rnd(1, length).
        for (int i=1; i<=aVector[0]; i++)
            aVector = cards_swap(aVector, i, QUtilsApi.rnd(1, aVector.length));
        return(aVector);       
    }

   protected static final void setHandsCoords() {
    // Layout i reads the four points i*4 to i*4+3 of FRM_CARDS_DEAL_POINTS; layout 2, for example,
    // reads 8 to 11. The pre-increment of c advances on each X read, and the Y read that follows
    // reuses that point. The second card point gives only an X, because both cards share HAND_Y.
    for (int i=0;i<GamePlay.LAYOUT_COUNT;i++) {
		int c=-1; //counter of items in current subsection
		GamePlay.HAND_MONEY_X[i]=Port.getFrmX(Img.FRM_CARDS_DEAL_POINTS,//Money position
			i*4+ ++c);
		GamePlay.HAND_MONEY_Y[i]=Port.getFrmY(Img.FRM_CARDS_DEAL_POINTS,i*4+c);
		GamePlay.HAND_X1[i]=Port.getFrmX(Img.FRM_CARDS_DEAL_POINTS,//First card layout position
			i*4+ ++c);
		GamePlay.HAND_Y[i]=Port.getFrmY(Img.FRM_CARDS_DEAL_POINTS,i*4+c);
		GamePlay.HAND_X2[i]=Port.getFrmX(Img.FRM_CARDS_DEAL_POINTS,//Second card layout position
			i*4+ ++c);
		GamePlay.HAND_SCORES_X[i]=Port.getFrmX(Img.FRM_CARDS_DEAL_POINTS,//Scores position
			i*4+ ++c);
		GamePlay.HAND_SCORES_Y[i]=Port.getFrmY(Img.FRM_CARDS_DEAL_POINTS,i*4+c);
		}
   }
}
