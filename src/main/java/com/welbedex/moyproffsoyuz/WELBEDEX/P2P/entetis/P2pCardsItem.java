/*
 * Pairs a card's int id with its URL. The one-argument constructor sets only the URL, so cardsId
 * stays 0 until setCardsId is called.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class P2pCardsItem {
    private int cardsId;
    private String cardsUrl;

    public P2pCardsItem(String cardsUrl) {
        this.cardsUrl = cardsUrl;
    }

    public P2pCardsItem() {
    }

    public int getCardsId() {
        return cardsId;
    }

    public void setCardsId(int cardsId) {
        this.cardsId = cardsId;
    }

    public String getCardsUrl() {
        return cardsUrl;
    }

    public void setCardsUrl(String cardsUrl) {
        this.cardsUrl = cardsUrl;
    }
}
