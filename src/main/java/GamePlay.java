/** Main game scene */
public final class GamePlay {
    public static short play_cmd_sub[];
    public static int play_cmd_x[];


    /** Cards values in blackjack */

    private static final int
        CARD_2          = 0,
        CARD_3          = 1,
        CARD_4          = 2,
        CARD_5          = 3,
        CARD_6          = 4,
        CARD_7          = 5,
        CARD_8          = 6,
        CARD_9          = 7,
        CARD_10         = 8,
        CARD_J          = 9,
        CARD_Q          = 10,
        CARD_K          = 11,
        CARD_A          = 12,
        RANK_FILTER     = 13,
        CARD_SUMMARY_SCORES     = 21,
        DILLER_SUMMARY_SCORES   = 16,
        MIN_CARDS_IN_DEAL       = 2,
        ACE_ALTER_SCORE         = 10;

    public static final byte
        CARD_SCORES[] = {2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, 1};
    /** Game results */
    public static final int
        F_RESULT_OVERFLOW   = 0x0001,
        F_RESULT_BJ         = 0x0002,
        F_RESULT_SURRENDERED=0x0004,
        F_RESULT_END        = 0x0008,

        F_ANALIZ_WIN_BJ     = 0x0010,
        F_ANALIZ_WIN        = 0x0020,
        F_ANALIZ_LOST       = 0x0040,
        F_ANALIZ_DRAW       = 0x0080,

        F_HIT               = 0x0100,
        F_STAND             = 0x0200,
        F_SURRENDER         = 0x0400,
        F_DOUBLE            = 0x0800,
        F_SPLIT             = 0x1000,

        F_EX_RESULTS        = F_RESULT_OVERFLOW  |
                              F_RESULT_BJ        |
                              F_RESULT_SURRENDERED |
                              F_RESULT_END,
        F_EX_ANALIZ         = F_ANALIZ_WIN_BJ |
                              F_ANALIZ_WIN    |
                              F_ANALIZ_LOST   |
                              F_ANALIZ_DRAW,

        INFO_PANEL_SIZE = 7;

    /** Hands rendering order and layouts, 3 entries per current hand */
    protected static int
        HANDS_ORDER[] = {0, 1, 2, 1, 0, 2, 2, 0, 1},
        HANDS_LAYOUT[] = {0, 1, 3, 1, 0, 3, 1, 3, 0};

    protected static final int
        LAYOUT_CURRENT      = 0,
        LAYOUT_LEFT         = 1,
        LAYOUT_RIGHT        = 2,
        LAYOUT_CENTER       = 3,
        LAYOUT_DILER        = 4,
        LAYOUT_COUNT        = 5,
        POINTS_PER_LAYOUT   = 4;

    protected static int
        HAND_X1[] = new int[LAYOUT_COUNT],
        HAND_X2[] = new int[LAYOUT_COUNT],
        HAND_Y[] = new int[LAYOUT_COUNT],
        HAND_MONEY_X[] = new int[LAYOUT_COUNT],
        HAND_MONEY_Y[] = new int[LAYOUT_COUNT],
        HAND_SCORES_X[] = new int[LAYOUT_COUNT],
        HAND_SCORES_Y[] = new int[LAYOUT_COUNT];

    /**
     * _Cards holds one card array per box and hand at slot box * 3 + hand, so each box has three
     * hand slots. A card byte modulo RANK_FILTER gives its rank, and render_cards adds the byte to
     * FRM_CARD_0 to pick its image frame.
     */
    public static byte _CardsIn[], _CardsOut[], _Cards[][] = new byte[10][];

    /**
     * _CardsData runs parallel to _Cards with the same slot index. Each entry is built by
     * analize_cards as {flags, hard score, best score, select count}. A null entry means the hand
     * has not been analysed, and the getters then return 0.
     */
    public static short _CardsData[][] = new short[10][];

    /**
     * The first four constants index a _CardsData entry. The last three are the phases of update:
     * players act hand by hand, then the dealer draws, then each hand is settled against the
     * dealer.
     */
    protected static final int
        ANALIZ_FLAGS        = 0,
        ANALIZ_SCORES       = 1,
        ANALIZ_SCORES2      = 2,
        ANALIZ_SELECT_COUNT = 3,
        STATE_PLAYER_GAME = 0,
        STATE_DILER_GAME = 1,
        STATE_COMPARE_CARDS = 2;

    /**
     * _iState is the current phase. It only moves from player to dealer to compare, and
     * repeat_game ends the round from either the player or the compare phase.
     */
    protected static int _iState;

    protected static final int
        GAME_DILER_CARDS_SCORES_DY = -15 + 28 ,
        GAME_PALYER_CARDS_SCORES_DY = 0,
        GAME_PLAYER_CARDS_DY = -8,
        GAME_BIG_CMD_OFFSET = 0,
        GAME_PLAYR_CARD_INFO_DY = -10,

        SCORES_DH = 1;

    /**
     * iCmdFrm is the command strip frame chosen by update_play_cmd_and_hints, or -1 when the hand
     * offers no commands. render draws the cursor only while it is 0 or more.
     */
    public static int iCmdFrm;

    /**
     * rcCmdIcon is a rectangle reused by render to hold the selected command's bounds.
     */
    public static int
        rcCmdIcon[] = QRc.rc_new_rect(0, 0, 0, 0);

    /** Rendering of cards staeks position in jackpot */
    public static final void render_jackpot()
        throws Exception
    {
        UI.setData(Game.UI_JACKPOT, 0);

        // Cards, stakes and scores are drawn after Buf.renderUI, so they appear over whatever it
        // paints.
        Buf.renderUI();

        // Only hand 0 of each dealt box is shown, at layout index box + 1; for example, box 0 uses
        // LAYOUT_LEFT. A box with no cards or a zero stake is skipped.
        for (int box_no = Game._iStartDealBoxCount, box = 0; box < box_no; box++)
        {
            final int return_index = box + 1;
            if (getCards(box, 0) != null && GameBox.get_box_stake(box, 0) != 0)
            {
                render_cards(
                        getCards(box, 0),
                        HAND_X1[return_index],
                        HAND_X2[return_index],
                        HAND_Y[return_index]);
                GameBox.render_stake_size(
                        box,
                        0,
                        HAND_MONEY_X[return_index],
                        HAND_MONEY_Y[return_index],
                        true);
                render_cards_scores(box, 0,
                        HAND_SCORES_X[return_index],
                        HAND_SCORES_Y[return_index]);
            }
        }

        // The dealer talk frame is drawn last, and the jackpot text is centred on its point 5.
        QGrApi.drawFrame(Img.FRM_DILLER_TALK, 0, 1, 0, 0, 0);
        QTxtApi.renderText(T.T_WIN_JP,
                Port.getFrmX(Img.FRM_DILLER_TALK, 5),
                Port.getFrmY(Img.FRM_DILLER_TALK, 5),
                5);
    }

    /** Init function for jackpot */
    public static final void init_jackpot()
        throws Exception
    {
    }

    /** Scene initialization */
    public static final void init()
        throws Exception
    {
        // On entering the jackpot scene the first frame is drawn before its sound starts. The play
        // scene only plays the deal sound, because update draws the table.
        if (Scene.ID == D.SCN_GAME_JACKPOT) // Jackpot render
        {
            render_jackpot();
            QSndApi.playback(Port.SND_JACKPOT);
        }
        else if (Scene.ID == D.SCN_GAME_PLAY) // Game process
        {
            QSndApi.playback(Port.SND_DEAL);
        }
    }

    /** Process scene game logic */
    public static final void update()
        throws Exception
    {
        if (Scene.ID == D.SCN_GAME_JACKPOT) // Jackpot render
        {
            if (Scene.isKeyOK() == true)
            {
                // The award is the last money range of the current room's block of BABES_COUNT
                // ranges, times 5 and times DOLAR. With room 0 and a block of 3 ranges, for
                // example, the index is (0 + 1) * 3 - 1 = 2.
                Game._iDeposit += Game._arrMoneyRanges[(Game._iRoom + 1) * Game.BABES_COUNT - 1] * 5 * Game.DOLAR;
                Scene.iQueryId = D.SCN_DLG_JACKPOT_WIN;
                Scene.completeKey();
            }

            // Redraws happen only after something has invalidated the buffer.
            if (Buf.bBufferInvalid)
                render_jackpot();
        }
        else if (Scene.ID == D.SCN_GAME_PLAY) // Game process
        {
            short
                flags;

            boolean
                keyok = false;

            switch (_iState)
            {
                case STATE_PLAYER_GAME:
                // The do/while(false) block lets break leave the player handling early, for
                // example during the one-second wait. The prompt check and the redraw below still
                // run after it.
                do
                {
                    // Once the hand carries any result bit (bust, blackjack, surrendered or
                    // ended), input is no longer commands. The hand waits for confirmation, or
                    // advances by itself.
                    if (hasCardsResults() == true) // Player cards analiz
                    {
                        flags = getCardsFlags(Game._iBox, Game._iHand);

                        // A hand advances by itself if it surrendered, or if it ended with a hard
                        // score other than 21, as after a stand or a double. Busts, blackjacks and
                        // ended hands totalling 21 wait for the OK key.
                        keyok = QUtilsApi.hasFlag(flags, F_RESULT_SURRENDERED) == true ||
                                (QUtilsApi.hasFlag(flags, F_RESULT_END) &&
                                getCardsScores(Game._iBox, Game._iHand) != CARD_SUMMARY_SCORES);

                        if (Scene.isKeyOK() == true  ||
                                keyok == true)
                        {
                            if (keyok == true)
                            {
                                // Timer 7 was started when the hand finished. It must run more
                                // than 1000 before the automatic advance proceeds.
                                if (Ani.FrmTime(7) <= 1000)
                                    break;              // Waiting for 1 sec.
                                Ani.End(7);
                            }

                            Scene.freeKey();
                            // The bet is read before any stake is deleted, because the payouts
                            // below need it.
                            final int bet = GameBox.get_box_stake(Game._iBox, Game._iHand);

                            // A hand already marked as a win is paid even money. It gets the bet
                            // and its stake returned, and its cards are cleared.
                            if (QUtilsApi.hasFlag(flags, F_ANALIZ_WIN) == true )
                            {
                                Buf.invalidate();
                                delBoxCards(Game._iBox, Game._iHand);
                                GameBox.return_box_stake(Game._iBox, Game._iHand);
                                Game._iDeposit += bet;
                            }
                            else if (QUtilsApi.hasFlag(flags, F_RESULT_OVERFLOW) == true)
                            {
                                Buf.invalidate();
                                delBoxStake(Game._iBox, Game._iHand);
                                delBoxInsurance(Game._iBox, Game._iHand);
                                delBoxCards(Game._iBox, Game._iHand);

                                set_cards_result_flag(Game._iBox, Game._iHand, F_ANALIZ_LOST);
                            }
                            else if (QUtilsApi.hasFlag(flags, F_RESULT_SURRENDERED) == true)
                            {
                                Buf.invalidate();
                                delBoxCards(Game._iBox, Game._iHand);
                                delBoxInsurance(Game._iBox, Game._iHand);
                                delBoxStake(Game._iBox, Game._iHand);

                                // Surrender refunds half the bet with integer division. A bet of
                                // 10 returns 5, and a bet of 15 returns 7.
                                Game._iDeposit += bet / 2;

                                set_cards_result_flag(Game._iBox, Game._iHand, F_ANALIZ_LOST);
                            }

                            // The next hand with a stake becomes current. A one-card hand, which
                            // comes from a split, restarts timer 7 at frame 1 so that its second
                            // card is dealt after the delay at the branch below. Any other hand is
                            // re-analysed to get its commands.
                            if (gotoNextHand() == true)
                            {
                                Buf.invalidate();
                                if (getCards(Game._iBox, Game._iHand).length == 1)
                                {
                                    if (Ani.getFrame(7) != 1)
                                    {
                                        Ani.Strt(7, 1);
                                        Ani.NxtFrm(7);
                                    }
                                }
                                else
                                    analize_cards(Game._iBox, Game._iHand);
                            }
                            else
                            {
                                // With no hand left, gotoFirstHand either finds no hand that still
                                // has a stake, so the round ends without the dealer playing, or it
                                // points back at the first live hand, which compare_cards later
                                // starts from.
                                if (gotoFirstHand() == false)
                                {
                                    repeat_game();

                                    return ;
                                }

                                Buf.invalidate();
                                _iState = STATE_DILER_GAME;
                                analize_cards(Game.DILER_BOX, 0);
                                // Timer 7 at frame 1 is the pause handled at the start of
                                // STATE_DILER_GAME.
                                Ani.Strt(7, 1);
                                Ani.NxtFrm(7);
                            }
                        }
                    }
                    else if (Scene.bInitialized == true)
                    {
                        // A split hand holding one card gets its second card once timer 7 passes
                        // TIME_DEAL_CARD_AFTER_SPLIT. It is then analysed, so its command flags
                        // become available.
                        if (getCards(Game._iBox, Game._iHand).length == 1)
                        {
                            if (Ani.FrmTime(7) > Port.TIME_DEAL_CARD_AFTER_SPLIT)
                            {
                                Buf.invalidate();
                                GameLogic.get_one_card(Game._iBox, Game._iHand);
                                analize_cards(Game._iBox, Game._iHand);
                                Ani.End(7);
                            }
                        }
                        else if (QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM] != 0)
                        {
                            switch (QKeybApi.KMAP[QKeybApi.KMAP_JOYNUM])
                            {
                            case QKeybApi.Act_SOFT1:
                            case QKeybApi.Act_FIRE:

                                // The command strip's subframe for the cursor column (odd subframe
                                // index) gives the command id.
                                switch (Port.getFrmSId(iCmdFrm, Buf.iCol << 1  | 1))
                                {
                                case Img.SUB_CMD_HIT:
                                {
                                    // Hit and stand are allowed only while the hand still has
                                    // F_HIT. Any result flag clears that bit through
                                    // set_cards_result_flag.
                                    if (QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_HIT) == true )
                                        play_hit();

                                    break;
                                }
                                case Img.SUB_CMD_SPLIT:
                                {
                                    play_split();
                                    break;
                                }
                                case Img.SUB_CMD_DOUBLE:
                                {
                                    play_double();
                                    break;
                                }
                                case Img.SUB_CMD_SURRENDER:
                                {
                                    play_surrender();
                                    break;
                                }
                                case Img.SUB_CMD_STAND:
                                {
                                    if (QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_HIT) == true )
                                        play_stand();

                                    break;
                                }
                                }

                                break;

                            // Soft key 2 is a direct stand, with the same F_HIT check.
                            case QKeybApi.Act_SOFT2:

                                if (QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_HIT) == true )
                                    play_stand();
                                break;

                            case QKeybApi.Act_LEFT:

                                Buf.moveCursor(Buf.CURSOR_LF);
                                break;

                            case QKeybApi.Act_RIGHT:

                                Buf.moveCursor(Buf.CURSOR_RH);
                                break;
                            }

                            // The canvas is marked dirty only when the cursor row changed.
                            App.bCanvasInvalid |= Buf.iRow != Buf.iRowOld;

                            // End of player game check
                            flags = getCardsFlags(Game._iBox, Game._iHand);
                            // After a command, the same end-of-hand test as above is applied. When
                            // it holds, timer 7 starts the one-second wait; otherwise the key is
                            // released for the next command.
                            keyok = QUtilsApi.hasFlag(flags, F_RESULT_SURRENDERED)
                                    || QUtilsApi.hasFlag(flags, F_RESULT_END) &&
                                    getCardsScores(Game._iBox, Game._iHand) != CARD_SUMMARY_SCORES ;

                            if (keyok == true)
                                Ani.Strt(7, 1);
                            else
                                Scene.freeKey();
                        }
                    }
                } while(false);

                // Each box is prompted at most once per round, guarded by _arrBoxPrompts. The
                // offer needs a single hand in the box and an ace as the dealer's first card.
                if (Game._arrBoxPrompts[Game._iBox] == false)
                {
                    Game._arrBoxPrompts[Game._iBox] = true;

                    if (Game._arrHandCount[Game._iBox] == 1 &&
                        getCards(Game.DILER_BOX, 0)[0] % RANK_FILTER == CARD_A)
                    {
                        // A player blackjack gets the even money prompt. The break leaves the
                        // switch, so the insurance prompt is not also queued.
                        if (QUtilsApi.hasFlag(getCardsFlags(Game._iBox, 0), F_RESULT_BJ))
                        {
                            Scene.iQueryId = D.SCN_DLG_PROMPT_EVENMONEY;
                            break;
                        }

                        // Insurance is offered only if the deposit covers half the stake. A stake
                        // of 10 needs a deposit of at least 10 >> 1 = 5.
                        if (Game._iDeposit >= GameBox.get_box_stake(Game._iBox,Game._iHand) >> 1)
                            Scene.iQueryId = D.SCN_DLG_PROMPT_INSURANCE;
                    }
                }
                break;

                case STATE_DILER_GAME:

                    // Frame 1 of timer 7 is a pause before the dealer draws.
                    if (Ani.getFrame(7) == 1)
                    {
                        // Once the pause is over, the timer moves past frame 1 and draws can
                        // begin.
                        if (Ani.FrmTime(7) > Port.TIME_PREPARE_DILER_GAME)
                            Ani.NxtFrm(7);
                        break;
                    }

                    // Each dealer draw waits TIME_GET_DILER_ONE_CARD. The dealer always draws to a
                    // single card, and stops once the best score exceeds DILLER_SUMMARY_SCORES.
                    // A+6 has a best score of 17, so the dealer stands, and a bust such as 10+6+9
                    // = 25 also stops drawing.
                    if (Ani.FrmTime(7) > Port.TIME_GET_DILER_ONE_CARD)
                    {
                        if (getCards(Game.DILER_BOX, 0).length != 1 &&
                                getCardsScores2(Game.DILER_BOX, 0) > DILLER_SUMMARY_SCORES)
                        {
                            _iState = STATE_COMPARE_CARDS;
                            Ani.End(7);
                        }
                        else
                        {
                            GameLogic.get_one_card(Game.DILER_BOX, 0);
                            analize_cards(Game.DILER_BOX, 0);
                            Ani.NxtFrm(7);
                        }

                        Buf.invalidate();
                    }
                    break;

                case STATE_COMPARE_CARDS:

                    // compare_cards returns false only after repeat_game has ended the round, so
                    // this frame skips the table redraw.
                    if (compare_cards() == false)
                        return;

                    break;
            }

            if (Buf.bBufferInvalid)
            {
                UI.renderClient();

                render_cards(getCards(Game.DILER_BOX, 0),
                        HAND_X1[LAYOUT_DILER] - 2,
                        HAND_X2[LAYOUT_DILER] + 2,
                        HAND_Y[LAYOUT_DILER] + 2);

                // The dealer's score panel stays hidden while players are still acting.
                if (_iState != STATE_PLAYER_GAME)
                    render_cards_scores(Game.DILER_BOX, 0,
                            HAND_SCORES_X[LAYOUT_DILER],
                            HAND_SCORES_Y[LAYOUT_DILER] - 3);

                // Hands are drawn from the last entry of the current hand's row down to the first,
                // so HANDS_ORDER[iHand * 3] is drawn last, on top. For iHand 1 the row {1, 0, 2}
                // draws hand 0, then hand 1. HANDS_LAYOUT then maps the current hand to
                // LAYOUT_CURRENT (0) and the others to LAYOUT_LEFT or LAYOUT_CENTER.
                for (int hand_order, layout, hand_no_in = Game._arrHandCount[Game._iBox] - 1; hand_no_in >= 0; hand_no_in--)
                {
                    hand_order = HANDS_ORDER[Game._iHand * 3 + hand_no_in];
                    layout = HANDS_LAYOUT[Game._iHand * 3 + hand_order];

                    if (getCards(Game._iBox, hand_order) != null && GameBox.get_box_stake(Game._iBox, hand_order) != 0)
                    {
                        render_cards(getCards(Game._iBox, hand_order),
                                HAND_X1[layout] - 2,
                                HAND_X2[layout] + 6,
                                HAND_Y[layout] - 1);
                        GameBox.render_stake_size(Game._iBox,hand_order,
                                HAND_MONEY_X[layout],
                                HAND_MONEY_Y[layout] - 2,
                                true);
                        render_cards_scores(Game._iBox, hand_order,
                                HAND_SCORES_X[layout],
                                HAND_SCORES_Y[layout] - 3);
                    }
                }

                // The command strip or outcome text is drawn after the hands, so it lies above
                // them.
                update_play_cmd_and_hints() ;

                // Tips dialog while tips are enabled
                if (Game._bTips == true && UI.ShowDlg(D.SCN_DLG_TIP_GAME_PLAY_COMMANDS))
                {
                }
            }
        }
    }


    /**
     * render_cards spreads the cards between x1 and x2, centred. The step is (x2 - CARD_W - x1) /
     * count, clamped to 1..CARD_W-1. For x1 = 0, x2 = 100 and CARD_W = 20 with 3 cards, dx = 26
     * and the spread is 72 wide. The start is (100 - 72) >> 1 = 14, so the cards sit at 14, 40 and
     * 66. A null array draws nothing.
     */
    public static final void render_cards(final byte cards[], final int x1, final int x2, final int y)
        throws Exception
    {
        if (cards != null)
        {
            final int
                    step = x2 - Game.CARD_W - x1;

            final int dx = QUtilsApi.ensureRange( step / cards.length,1, (Game.CARD_W - 1));

            // Shift binds looser than + and -, so the whole sum is halved: (x1 + x2 - width) >> 1.
            int x = x1 + x2 - (dx * (cards.length - 1) + Game.CARD_W) >> 1;

            for (int i = 0; i < cards.length; i++)
            {
                QGrApi.drawFrame(Img.FRM_CARD_0 + cards[i], 0, 0, x, y, 0);
                x += dx;
            }
        }
    }

    /**
     * render_cards_scores draws the score panel anchored around (x, y) and centres the text in it.
     * A blackjack shows T_BJ. Otherwise the score is shown once when the hard and best scores
     * match. When they differ, both are packed as hard * 100 + best: A+6 gives 7 * 100 + 17 = 717,
     * which toText renders with T_SCORES_SEP.
     */
    protected static final void render_cards_scores(final int box, final int hand, final int x, final int y)
        throws Exception
    {
        final short f, s, s2;
        byte digits[];

        f = getCardsFlags(box, hand);
        s = getCardsScores(box, hand);
        s2 = getCardsScores2(box, hand);

        G.renderPanel(Port.CLR_SCORES1, Port.CLR_SCORES2, Port.CLR_SCORES3,
            x + QGrApi.ancOffset(1, Port.SCORES_PANEL_W), y + QGrApi.ancOffset(1, Port.SCORES_PANEL_H),
            Port.SCORES_PANEL_W, Port.SCORES_PANEL_H);

        if (QUtilsApi.hasFlag(f, F_RESULT_BJ))
            QTxtApi.renderText(T.T_BJ, x, y, QGrApi.AA_CC);
        else
        {
            if (s == s2)
                digits = QTxtApi.toText(s, 1);
            else
                digits = QTxtApi.toText(
                        s * 100 + s2, 10, 100, T.T_EMPTY, T.T_EMPTY, T.T_SCORES_SEP);

            QTxtApi.renderText(Port.FNT_SCORES, digits, 0, digits.length, x, y, QGrApi.AA_CC);
        }
    }

    public static final void render() throws Exception
    {
        if (Scene.ID == D.SCN_GAME_PLAY )
        {
            if (iCmdFrm >= 0)
            {
                // The second argument packs the column count left after the cursor, (iColsCnt - 1
                // - iCol) << 1, because the shift applies to the whole subtraction. The cursor is
                // then placed at the top centre of the returned rectangle.
                rcCmdIcon = QUtilsApi.getFrame(rcCmdIcon, iCmdFrm, Buf.iCol << 1, (Buf.iColsCnt - 1 - Buf.iCol << 1));
                Game.RenderCursor(rcCmdIcon[0] + (QRc.rc_width(rcCmdIcon) >> 1), rcCmdIcon[1]);
            }
        }
    }


    /**
     * update_play_cmd_and_hints draws either the command strip for the current hand or its outcome
     * text. It resets the cursor to column 0 on every redraw, so the selection goes back to the
     * first command.
     */
    public static final void update_play_cmd_and_hints()
        throws Exception
    {
        byte hint[] = null;
        int result = -1;

        final short
                flags = getCardsFlags(Game._iBox, Game._iHand),
                scores2 = getCardsScores2(Game._iBox, Game._iHand);

        iCmdFrm = -1;
        Buf.iCol = 0;
        Buf.iColsCnt = 0;

        // hasFlag with several bits is tested from the largest command set to the smallest, so the
        // first match picks the strip frame that has exactly those buttons.
        if ( QUtilsApi.hasFlag(flags, F_DOUBLE | F_SPLIT | F_SURRENDER | F_STAND | F_HIT ))
        {
            iCmdFrm = Img.FRM_CARDS_DEAL_CMD1;
            Buf.iColsCnt = 5;
        }
        else if ( QUtilsApi.hasFlag(flags, F_DOUBLE | F_SURRENDER | F_STAND | F_HIT ))
        {
            iCmdFrm = Img.FRM_CARDS_DEAL_CMD2;
            Buf.iColsCnt = 4;
        }
        else if ( QUtilsApi.hasFlag(flags, F_DOUBLE | F_STAND | F_HIT ))
        {
            iCmdFrm = Img.FRM_CARDS_DEAL_CMD3;
            Buf.iColsCnt = 3;
        }
        else if ( QUtilsApi.hasFlag(flags, F_SPLIT | F_STAND | F_HIT ))
        {
            iCmdFrm = Img.FRM_CARDS_DEAL_CMD4;
            Buf.iColsCnt = 3;
        }
        else if ( QUtilsApi.hasFlag(flags, F_STAND | F_HIT))
        {
            iCmdFrm = Img.FRM_CARDS_DEAL_CMD5;
            Buf.iColsCnt = 2;
        }

        // Outcome text is checked in order: win, lost, draw, surrendered, bust, blackjack, then
        // the score hint for an ended hand. Nothing is shown while the dealer draws. Standing on
        // 18, for example, shows T_HINT_SCORES with 18.
        if (iCmdFrm >= 0)
        {
            QGrApi.drawFrame(iCmdFrm, 0, 0, 0, 0, 0);
        }
        else if (_iState != STATE_DILER_GAME)
        {
            if (QUtilsApi.hasAnyFlag(flags, F_ANALIZ_WIN_BJ | F_ANALIZ_WIN) == true )
                result = T.T_WIN;
            else if ( QUtilsApi.hasFlag(flags, F_ANALIZ_LOST))
                result = T.T_LOST;
            else if ( QUtilsApi.hasFlag(flags, F_ANALIZ_DRAW))
                result = T.T_DRAW;
            else if ( QUtilsApi.hasFlag(flags, F_RESULT_SURRENDERED))
                result = T.T_HINT_SURRENDER;
            else if ( QUtilsApi.hasFlag(flags, F_RESULT_OVERFLOW))
                result = T.T_HINT_OVERLFOW;
            else if ( QUtilsApi.hasFlag(flags, F_RESULT_BJ))
                result = T.T_HINT_BJ;
            else if ( QUtilsApi.hasFlag(flags, F_RESULT_END))
                hint = QTxtApi.toText(scores2,10,1,T.T_HINT_SCORES,T.T_EMPTY);

            if (result != -1 || hint != null)
            {
                QGrApi.drawFrame(Img.FRM_DILLER_TALK, 0, 1, 0, 0, 0);

                final int
                    text_x = Port.getFrmX(Img.FRM_DILLER_TALK, 5),
                    text_y = Port.getFrmY(Img.FRM_DILLER_TALK, 5);

                if (result != -1)
                    QTxtApi.renderText(result, text_x, text_y, QGrApi.AA_CC);
                else if (hint != null)
                    QTxtApi.renderText(Port.FNT_MSG, hint, 0, hint.length, text_x, text_y, QGrApi.AA_CC);
            }
        }
    }

    /**
     * gotoFirstHand starts at hand 0 of the first dealt box. If that hand has no stake,
     * gotoNextHand searches onward. It returns false when no hand with a stake remains.
     */
    public static final boolean gotoFirstHand()
    {
        Game._iBox = Game._arrStartDealBoxes[0];
        Game._iHand = 0;
        return GameBox.get_box_stake(Game._iBox, Game._iHand) != 0 ? true : gotoNextHand() ;
    }

    /**
     * gotoNextHand scans forward from the hand after the current one. Moving to a box resets hand
     * to -1, so that box's hand 0 is checked first. For example, at hand 1 of a box with 2 hands
     * the inner loop is skipped, and hand 0 of the next box is tried. Only positive stakes count,
     * and Game._iBox/_iHand change only on success.
     */
    public static final boolean gotoNextHand()
    {
        int box = Game._iBox;
        int hand = Game._iHand;
        boolean bb = false;

        while (box < Game.BOX_COUNT)
        {
            while (hand < Game._arrHandCount[box] - 1)
            {
                hand++;
                if (GameBox.get_box_stake(box, hand) > 0)
                {
                    bb = true;
                    break;
                }
            }

            if (bb == true)
                break ;

            box++;
            hand = -1;
        }

        if (bb == true)
        {
            Game._iBox = box;
            Game._iHand = hand;
        }

        return bb;
    }

    /**
     * compare_cards settles hands in two calls each. The first call finds no outcome flag, so it
     * computes the outcome and plays its sound. Later calls wait for OK, pay out, and move to the
     * next hand. It returns false only when the round has ended.
     */
    public static final boolean compare_cards()
        throws Exception
    {
        short f;
        boolean
            result = true,
            keyok = hasCardsAnaliz() == true;

        if (keyok == true)
        {
            if (Scene.isKeyOK() == true)
            {
                Scene.freeKey();
                // Clearing the cards leaves the hand's _CardsData entry in place, so its flags can
                // still be read below.
                delBoxCards(Game._iBox, Game._iHand);

                f = getCardsFlags(Game._iBox, Game._iHand);
                final int bet = GameBox.get_box_stake(Game._iBox, Game._iHand);

                // Insurance pays only if the dealer has blackjack and the hand is not bust.
                // winBoxInsurance adds three times the insurance, so 5 returns 15. Otherwise the
                // insurance is lost.
                if (GameBox.get_box_insurance(Game._iBox, Game._iHand) > 0)
                {
                    if (QUtilsApi.hasFlag(getCardsFlags(Game.DILER_BOX, 0), F_RESULT_BJ) == true &&
                            QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_RESULT_OVERFLOW) == false)
                        winBoxInsurance(Game._iBox, Game._iHand);
                    else
                        delBoxInsurance(Game._iBox, Game._iHand);
                }

                if ( QUtilsApi.hasFlag(f, F_ANALIZ_LOST) == true )
                    delBoxStake(Game._iBox, Game._iHand);
                else
                {
                    // Blackjack pays 3:2 with integer math: bet 10 gives 15, and bet 5 gives 7. A
                    // plain win pays the bet, and a draw pays nothing extra. Each non-losing hand
                    // also gets its stake back.
                    if ( QUtilsApi.hasFlag(f, F_ANALIZ_WIN_BJ) == true )
                        Game._iDeposit += bet * 3 / 2;
                    else if ( QUtilsApi.hasFlag(f, F_ANALIZ_WIN) == true )
                        Game._iDeposit += bet;

                    GameBox.return_box_stake(Game._iBox, Game._iHand);
                }


                // After moving to the next hand, the check below sees the new hand with no outcome
                // yet. Its outcome is therefore computed in this same call.
                if (gotoNextHand() == true)
                    Buf.invalidate();
                else // Game over
                {
                    result = false;
                    repeat_game();
                }
            }
        }

        if (hasCardsAnaliz() == false)
        {
            Buf.invalidate();

            final short
                cards_scores = getCardsScores2(Game._iBox, Game._iHand);

            final boolean
                is_player_bj = QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_RESULT_BJ),
                is_diler_overflow= QUtilsApi.hasFlag(getCardsFlags(Game.DILER_BOX, 0), F_RESULT_OVERFLOW),
                is_diler_bj = QUtilsApi.hasFlag(getCardsFlags(Game.DILER_BOX, 0), F_RESULT_BJ);

            final short
                diler_scores = getCardsScores2(Game.DILER_BOX, 0);

            // Outcome rules: a player blackjack against no dealer blackjack wins 3:2. Two
            // blackjacks, or equal best scores without a dealer blackjack, draw. A dealer bust or
            // a higher player score wins. Anything else loses, including any non-blackjack hand
            // against a dealer blackjack. Player 18 against dealer 18 draws, and player 17 against
            // dealer 20 loses.
            final int
                result_flag =
                is_player_bj == true && is_diler_bj == false ? F_ANALIZ_WIN_BJ :
                is_player_bj == true && is_diler_bj == true ||
                is_diler_bj == false && cards_scores == diler_scores ? F_ANALIZ_DRAW :
                is_diler_bj == false && (is_diler_overflow == true || cards_scores >= diler_scores) ? F_ANALIZ_WIN :
                F_ANALIZ_LOST;

            set_cards_result_flag(Game._iBox, Game._iHand, result_flag);

            play_analiz_sound() ;
        }

        return result;
    }

    /** Player hit */
    public static final void play_hit()
        throws Exception
    {
        // Every command zeroes iRowsCnt and invalidates the buffer, so the screen and command
        // strip are rebuilt from the new flags.
        Buf.iRowsCnt = 0;
        Buf.invalidate();
        GameLogic.get_one_card(Game._iBox, Game._iHand);
        analize_cards(Game._iBox, Game._iHand);

        // A bust plays the losing sound at once. The hand's F_RESULT_OVERFLOW flag then makes
        // update wait for OK.
        QSndApi.playback( QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_RESULT_OVERFLOW) == true  ?
                Port.SND_LOST :
                Port.SND_PLAY_HIT);
    }

    /** Player stand */
    public static final void play_stand()
            throws Exception
    {
        Buf.iRowsCnt = 0;
        Buf.invalidate();
        set_cards_result_flag(Game._iBox, Game._iHand, F_RESULT_END); // clears command flags
        QSndApi.playback(Port.SND_PLAY_STAND); //simple card sound
        // Scene.iKeyCode is set to the fire key code, so a finished hand does not need another key
        // press.
        Scene.iKeyCode = QKeybApi._KEY_FIRE;
    }

    /** Player split */
    public static final void play_split()
            throws Exception
    {
        int stake;
        byte cards[];

        Buf.iRowsCnt = 0;
        Buf.invalidate();
        // The post-increment gives the new hand the old hand count as its index: with 1 hand, the
        // new hand is 1 and the count becomes 2.
        final int new_hand = Game._arrHandCount[Game._iBox]++;
        stake = GameBox.get_box_stake(Game._iBox, Game._iHand);
        GameBox.set_box_stake(Game._iBox, new_hand, stake);
        Game._iDeposit -= stake;
        Game._iSumStake += stake;
        cards = getCards(Game._iBox, Game._iHand);
        // The stake variable is reused here to hold the second card. That card is appended to the
        // new hand and cut from the current one. For 8,8 with a stake of 10, each hand holds one 8
        // and carries 10, and the deposit drops by 10.
        stake = cards[1];
        cards = GameLogic.cards_put_last(getCards(Game._iBox, new_hand), (byte)stake);
        setCards(Game._iBox, new_hand, cards);
        cards = GameLogic.cards_cut_last(getCards(Game._iBox, Game._iHand));
        setCards(Game._iBox, Game._iHand, cards);
        analize_cards(Game._iBox, Game._iHand);
        // Both one-card hands lose their commands until their second card arrives. Timer 7 at
        // frame 1 deals the current hand's card after TIME_DEAL_CARD_AFTER_SPLIT.
        del_analiz_cmd_flags(Game._iBox, Game._iHand);
        analize_cards(Game._iBox, new_hand);
        del_analiz_cmd_flags(Game._iBox, new_hand);
        Ani.Strt(7, 1);
        Ani.NxtFrm(7);
        QSndApi.playback(Port.SND_PLAY_SPLIT);
    }

    /** Player double */
    public static final void play_double()
            throws Exception
    {
        int dubl_stake;

        Buf.iRowsCnt = 0;
        Buf.invalidate();

        // A double adds the current stake again, so 10 becomes 20 with 10 taken from the deposit.
        // Exactly one card is drawn, and if the hand does not bust it is ended so that no further
        // command is offered.
        dubl_stake = GameBox.get_box_stake(Game._iBox, Game._iHand);
        Game._iDeposit -= dubl_stake;
        Game._iSumStake += dubl_stake;
        GameBox.set_box_stake(Game._iBox, Game._iHand, dubl_stake * 2);
        GameLogic.get_one_card(Game._iBox, Game._iHand);
        analize_cards(Game._iBox, Game._iHand);

        if ( QUtilsApi.hasFlag(getCardsFlags(Game._iBox, Game._iHand), F_RESULT_OVERFLOW) == true )
        {
            QSndApi.playback(Port.SND_LOST);
        }
        else
        {
            set_cards_result_flag(Game._iBox, Game._iHand, F_RESULT_END); // clears command flags
            QSndApi.playback(Port.SND_PLAY_DOUBLE); //simple card sound
        }
    }

    /** Player surrender */
    public static final void play_surrender()
            throws Exception
    {
        Buf.iRowsCnt = 0;
        Buf.invalidate();
        // The half refund happens in update once the surrendered hand is processed, not here.
        set_cards_result_flag(Game._iBox, Game._iHand, F_RESULT_SURRENDERED);
        QSndApi.playback(Port.SND_PLAY_SURRENDER); //simple card sound
        Scene.iKeyCode = QKeybApi._KEY_FIRE;
    }

    /**
     * delBoxStake removes the stake from the running stake sum and zeroes it. A zero stake makes
     * the hand invisible to gotoNextHand and to drawing.
     */
    public static final void delBoxStake(int box, int hand)
    {
        int
                stake = GameBox.get_box_stake(box, hand);
        Game._iSumStake -= stake;
        GameBox.set_box_stake(box, hand, 0);
    }

    /**
     * The slot must hold cards when this is called, because its length is read. The hand's
     * analysis data in _CardsData is left in place.
     */
    public static final void delBoxCards(int box, int hand)
    {
        _CardsOut = new byte[(_CardsOut == null ? 0 : _CardsOut.length) + getCards(box, hand).length];
        setCards(box, hand, null);
    }

    /**
     * hasCardsAnaliz is true once any of the four outcome bits has been set for the current hand.
     */
    public static final boolean hasCardsAnaliz()
    {
        return QUtilsApi.hasAnyFlag(getCardsFlags(Game._iBox, Game._iHand), F_EX_ANALIZ) == true ;
    }

    /**
     * hasCardsResults is true once the current hand has a bust, blackjack, surrendered or ended
     * bit.
     */
    public static final boolean hasCardsResults()
    {
        return QUtilsApi.hasAnyFlag(getCardsFlags(Game._iBox, Game._iHand), F_EX_RESULTS) == true ;
    }

    public static final void play_analiz_sound()
    {
        final short f = getCardsFlags(Game._iBox, Game._iHand);

        if ( QUtilsApi.hasFlag(f, F_ANALIZ_WIN_BJ) == true ||
                QUtilsApi.hasFlag(f, F_ANALIZ_WIN)==true)
            QSndApi.playback(Port.SND_WIN);
        else if ( QUtilsApi.hasFlag(f, F_ANALIZ_LOST))
            QSndApi.playback(Port.SND_LOST);
        else if ( QUtilsApi.hasFlag(f, F_ANALIZ_DRAW))
            QSndApi.playback(Port.SND_DRAW);
    }

    protected static final void reset_analize_cards(int box, int hand)
    {
        // Nulling the entry makes every getter for this hand return 0.
        _CardsData[box * 3 + hand] = null ;
    }

    public static final void delBoxInsurance(int box, int hand)
    {
        final int insurance = GameBox.get_box_insurance(box, hand);
        Game._iSumStake -= insurance;
        GameBox.set_box_insurance(box, hand, 0);
    }

    /**
     * winBoxInsurance gives a payout of three times the insurance. An insurance of 5 adds 15 to
     * the deposit, and the insurance leaves the stake sum.
     */
    public static final void winBoxInsurance(int box, int hand)
    {
        final int insurance = GameBox.get_box_insurance(box, hand);
        Game._iDeposit += 3 * insurance; //возврат денег в удачном случае
        Game._iSumStake -= insurance;
        GameBox.set_box_insurance(box, hand, 0);
    }

    /**
     * Command bits are cleared before the flag is added. Any result therefore also takes away hit,
     * stand, double, split and surrender.
     */
    protected static final void set_cards_result_flag(int box, int hand, int flag)
    {
        del_analiz_cmd_flags(box, hand);
        _CardsData[box  * 3 + hand][ANALIZ_FLAGS] |= flag;
    }

    /**
     * Bits above 0x00ff are the commands and are cleared. The low byte keeps the result and
     * outcome bits. The entry must already exist.
     */
    protected static final void del_analiz_cmd_flags(int box, int hand)
    {
        final int return_index = box * 3 + hand;
        _CardsData[return_index][ANALIZ_FLAGS] &= 0x00ff;
        _CardsData[return_index][ANALIZ_SELECT_COUNT] = 0;
    }

    protected static final void del_analiz_result_flags(int box, int hand)
    {
        // This keeps only the command bits, clearing every result and outcome bit.
        _CardsData[box * 3 + hand][ANALIZ_FLAGS] &= ~0x00ff;
    }

    /**
     * analize_cards computes the hard total with aces as 1, and a best total that counts one ace
     * as 11 if that stays at or below 21. A,7 gives 8 and 18. A result is chosen from these totals
     * and stored as a fresh entry, which also resets the select count to 0. The hand must hold
     * cards.
     */
    protected static final short[] analize_cards(int box, int hand)
    {
        final byte
            cards[] = getCards(box, hand);

        int
            flags = 0,
            unsigned_score = 0,
            signed_score;

        final int card_no = cards.length;
        boolean aces0 = false;

        for (int card, i = 0; i < card_no; i++)
        {
            card = cards[i] % RANK_FILTER;
            aces0 |= card == CARD_A;
            unsigned_score += CARD_SCORES[card];
        }

            // Only one ace is ever raised, since two aces at 11 would exceed 21. A,A,9 gives a
            // hard total of 11 and a best total of 21.
            signed_score = aces0 == true &&
                    unsigned_score + ACE_ALTER_SCORE <= CARD_SUMMARY_SCORES ? unsigned_score + ACE_ALTER_SCORE : unsigned_score;

            // When the best total is 21, the hard total is raised to 21 too. getCardsScores then
            // reports 21, as the end-of-hand test in update expects.
            if (signed_score == CARD_SUMMARY_SCORES)
                unsigned_score = CARD_SUMMARY_SCORES;

            // Busting is judged on the hard total, for example 10+9+5 = 24. A best total of 21 is
            // blackjack with two cards and an ended hand otherwise.
            if (unsigned_score > CARD_SUMMARY_SCORES)
                flags = F_RESULT_OVERFLOW;
            else if (signed_score < CARD_SUMMARY_SCORES)
            {
                // Extra commands are offered only for the first two player cards
                if (box != Game.DILER_BOX && card_no == MIN_CARDS_IN_DEAL)
                {
                    // Surrender needs the dealer's first card not to be an ace, and an unsplit
                    // box: hand 0, with hand 1 empty.
                    if (getCards(Game.DILER_BOX, 0)[0] % RANK_FILTER != CARD_A &&
                            hand == 0 && getCards(box, 1) == null)
                        flags |= F_SURRENDER;

                    if (Game._iDeposit >= GameBox.get_box_stake(box, hand))
                    {
                        flags |= F_DOUBLE;

                        // A split needs two cards of equal value, so 10 and K qualify, and room
                        // for another hand in the box. It sits inside the deposit check, so it
                        // also requires a deposit covering one stake.
                        if (CARD_SCORES[cards[0] % RANK_FILTER] == CARD_SCORES[cards[1] % RANK_FILTER] &&
                                Game._arrHandCount[box] < Game.HANDS_PER_BOX)
                            flags |= F_SPLIT;
                    }
                }

                // The dealer's hand also gets hit/stand bits, but never double, split or
                // surrender.
                flags |= F_HIT | F_STAND;
            }
            else
                flags |= card_no == MIN_CARDS_IN_DEAL ? F_RESULT_BJ : F_RESULT_END;

                    // The same slot index is used as for _Cards, so analysis and cards stay
                    // paired.
                    int return_index = box * 3 + hand;

                    _CardsData[return_index] = new short[]{
                        (short)flags,
                        (short)unsigned_score ,
                        (short)signed_score,
                        (short)0};

            return _CardsData[return_index];
    }

    /**
     * Every accessor maps (box, hand) to slot box * 3 + hand. With 10 slots, box 3 hand 0 is slot
     * 9.
     */
    protected static final byte[] getCards(int box, int hand)
    {
        return _Cards[box * 3 + hand];
    }

    protected static final int getCardCount(int box, int hand) {
        final byte cards[] = getCards(box, hand);
        return cards == null ? 0 : cards.length;
    }

    protected static final void setCards(int box, int hand, byte cards[])
    {
        _Cards[box * 3 + hand] = cards;
    }

    protected static final short[] getCardsData(int box, int hand)
    {
        return _CardsData[box * 3 + hand];
    }

    protected static final short getCardsFlags(int box, int hand)
    {
        short data_flags[] = getCardsData(box, hand);
        return data_flags == null ? 0 : data_flags[ANALIZ_FLAGS];
    }

    protected static final short getCardsSelectCount(int box, int hand)
    {
        short data_flags[] = getCardsData(box, hand);
        return data_flags == null ? 0 : data_flags[ANALIZ_SELECT_COUNT];
    }

    protected static final short getCardsScores(int box, int hand)
    {
        short data_flags[] = getCardsData(box, hand);
        return data_flags == null ? 0 : data_flags[ANALIZ_SCORES];
    }

    protected static final short getCardsScores2(int box, int hand)
    {
        short data_flags[] = getCardsData(box, hand);
        return data_flags == null ? 0 : data_flags[ANALIZ_SCORES2];
    }

    public static final void repeat_game()
        throws Exception
    {
        // The round's net change in deposit is added to the room's win total. The snapshot is then
        // updated, so the next round counts from the current deposit.
        Game._arrMoneyWins[Game._iRoom] += Game._iDeposit - Game._iDepositOld;
        Game._iDepositOld = Game._iDeposit;
        UI.setDlgCounterEx(D.SCN_DLG_SAY_DO_STAKE, 0);
        // The stakes scene is queued, stakes are reset and the game is saved before the repeat
        // sound plays.
        Scene.iQueryId = D.SCN_GAME_DO_STAKES;
        Game.ResetTitleInfo();
        GameLogic.reset_start_stakes();
        Game.save();

        QSndApi.playback(Port.SND_REPEAT_GAME);
    }
}
