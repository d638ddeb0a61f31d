/*
 * Extends PublicPage with coin and cash totals, an exchange rate and unit, explanation lines and
 * two CoinDataBean sections.
 */
package com.elvivia.reader.model;

import java.util.List;

public class CoinBean extends PublicPage {

  public String coinExchangeRate;
  public CoinDataBean coin_detail;
  public CoinDataBean cash_detail;
  public List<String> coin_explain;
  public int coin_today;
  public String coinUnit;
  public int availableCoin;
  public String availableCash;
  public String historyCoin;
  public String historyCash;

  /**
   * Pairs a title with a list of CoinsRecord rows; the same type serves both coin_detail and
   * cash_detail.
   */
  public class CoinDataBean {
    public String title;
    public List<CoinsRecord> list;
  }
}
