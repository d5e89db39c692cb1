package cyvarex.info;

import java.util.LinkedList;

/**
 * The CyvarexInformation with the cards dealt to a player.
 */
public class CardListInfo extends CyvarexInfo {

    /**
     * The dealt cards, each a CardInfo.
     */
    public LinkedList cardList;

    /**
     * cardList holds the dealt cards.
     */
    public CardListInfo(LinkedList cardList) {

        // The list is kept, not copied, and nothing checks that its elements are CardInfo.
        this.cardList = cardList;
    }
}
