import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Dealing and playing rounds, each from the main menu, in the Bronze room. */
public class RoundTest extends Host {
    @Before
    public void atTheMainMenu() throws Exception {
        mainMenu();
    }

    /** The first deal makes a six-deck shoe and asks for the cut card first. */
    @Test
    public void aNewShoeGoesThroughTheCutCard() throws Exception {
        newGame(0);
        stake(3);
        keys("*");
        await(D.SCN_DLG_SAY_SET_SHUFLE);
        int[] count = new int[52];
        for (byte card : GamePlay._CardsIn)
            count[card]++;
        for (byte[] hand : GamePlay._Cards)
            for (int i = 0; hand != null && i < hand.length; i++)
                count[hand[i]]++;
        for (int card = 0; card < 52; card++)
            assertEquals("card " + card, 6, count[card]);
        keys("*");
        await(D.SCN_GAME_DECK);
        int middle = Buf.iCol;
        keys("44");
        assertEquals(middle - 2, Buf.iCol);
        keys("*");
        settle(-1);
        assertEquals("dealt from the cut shoe", 312 - 6, GamePlay._CardsIn.length);
        assertTrue(GameDeck._iMinCardCountToPlay > 94 && GameDeck._iMinCardCountToPlay < 281);
    }

    /** A doubled 11 draws to 21, the dealer draws to 17, the win is paid. */
    @Test
    public void playARound() throws Exception {
        newGame(0);
        stake(3);
        deal(FIVE, SIX, TEN, TEN, SEVEN);
        assertEquals(38, GamePlay.iCmdFrm);
        keys("665");
        assertEquals(1000, GameBox.get_box_stake(1, 0));
        assertEquals(99000, Game._iDeposit);
        assertEquals(21, GamePlay.getCardsScores2(1, 0));
        keys("*");
        dealerPlays();
        assertEquals(17, GamePlay.getCardsScores2(3, 0));
        assertTrue(QUtilsApi.hasFlag(GamePlay.getCardsFlags(1, 0), GamePlay.F_ANALIZ_WIN));
        keys("*");
        toBoxes();
        assertEquals(101000, Game._iDeposit);
        assertEquals(0, Game._iSumStake);
    }

    /** A dealer's ace; even money on a blackjack, insurance paid 2:1 on the dealer's. */
    @Test
    public void insuranceAndEvenMoney() throws Exception {
        newGame(0);
        stake(3);
        keys("4");
        stake(3);
        deal(A, K, TEN, NINE, A, K);
        await(D.SCN_DLG_PROMPT_EVENMONEY);
        keys("*");
        await(D.SCN_GAME_PLAY);
        keys("*");
        await(D.SCN_DLG_PROMPT_INSURANCE);
        assertEquals(100000, Game._iDeposit);
        keys("*");
        await(D.SCN_GAME_PLAY);
        assertEquals(250, GameBox.get_box_insurance(1, 0));
        assertEquals(99750, Game._iDeposit);
        standAndSettle();
        assertEquals(100500, Game._iDeposit);
    }

    /** Three boxes dealt blackjack; 5 adds the room's bonus, then the jackpot dialog. */
    @Test
    public void jackpot() throws Exception {
        newGame(0);
        threeBoxes();
        deal(A, K, A, K, A, K, FIVE);
        await(D.SCN_GAME_JACKPOT);
        keys("5");
        await(D.SCN_DLG_JACKPOT_WIN);
        assertEquals(98500 + 35 * 5 * 100, Game._iDeposit);
        keys("*");
        toBoxes();
    }

    /** A blackjack is paid 3 to 2. */
    @Test
    public void blackjackPaysThreeToTwo() throws Exception {
        newGame(0);
        stake(3);
        deal(A, K, NINE, EIGHT);
        keys("*");
        dealerPlays();
        keys("*");
        toBoxes();
        assertEquals(100750, Game._iDeposit);
    }

    /** Surrender gives up the hand and returns half the stake. */
    @Test
    public void surrenderReturnsHalfTheStake() throws Exception {
        newGame(0);
        stake(3);
        deal(TEN, SIX, TEN);
        keys("6665");
        toBoxes();
        assertEquals(99750, Game._iDeposit);
    }

    /** A pair splits into two hands, each with the stake, each dealt its second card. */
    @Test
    public void splitMakesTwoHands() throws Exception {
        newGame(0);
        stake(3);
        deal(EIGHT, EIGHT + 13, TEN, TWO, THREE);
        assertEquals(37, GamePlay.iCmdFrm);
        keys("6665");
        until(() -> GamePlay.getCardCount(1, 0) == 2);
        assertEquals(2, Game._arrHandCount[1]);
        assertEquals(1000, Game._iSumStake);
        assertEquals(10, GamePlay.getCardsScores(1, 0));
        keys("#");
        until(() -> GamePlay.getCardCount(1, 1) == 2);
        assertEquals(1, Game._iHand);
        assertEquals(11, GamePlay.getCardsScores(1, 1));
    }
}
