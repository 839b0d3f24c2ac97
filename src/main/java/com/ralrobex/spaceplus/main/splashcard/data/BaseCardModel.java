/*
 * Public fields, all null until set; the building action fills what its card needs, and
 * AdCardAction leaves mCardNumber unset.
 */
package com.ralrobex.spaceplus.main.splashcard.data;

/**
 * What a card shows and how it is reported: its type picks the card view ("usual",
 * "new_feature", "advertisement", "homepage_card"), its number names the card (s001, h002, ...).
 */
public class BaseCardModel {

    public String mCardType;

    public String mCardNumber;

    public String mReportPage;

    public String mReportContent;
}
