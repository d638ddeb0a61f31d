/*
 * Holds cash and gold balances, two lists of rule text and a list of CashBean options, each behind
 * a getter and setter; safe_info_check is also public, so it can be read or written directly.
 */
package com.elvivia.reader.model;

import java.util.List;

public class CashOutBean {
  public int safe_info_check;
  /**
   * The balances and gold_to_cash are stored as strings, so any arithmetic on them needs parsing
   * first, and a non-numeric value fails at that step.
   */
  private String cash_remain;
  private List<String> cash_rule;
  private List<String> coin_rule;
  private String gold_remain;
  private String gold_to_cash;
  private List<CashBean> list;

  public String getCash_remain() {
    return cash_remain;
  }

  public List<String> getCash_rule() {
    return cash_rule;
  }
  public List<String> getCoin_rule() {
    return coin_rule;
  }
  public String getGold_remain() {
    return gold_remain;
  }
  public String getGold_to_cash() {
    return gold_to_cash;
  }
  public List<CashBean> getList() {
    return list;
  }

  public int getSafe_info_check() {
    return safe_info_check;
  }

  public void setCash_remain(String cash_remain) {
    this.cash_remain = cash_remain;
  }

  public void setCash_rule(List<String> cash_rule) {
    this.cash_rule = cash_rule;
  }
  public void setCoin_rule(List<String> coin_rule) {
    this.coin_rule = coin_rule;
  }
  public void setGold_remain(String gold_remain) {
    this.gold_remain = gold_remain;
  }
  public void setGold_to_cash(String gold_to_cash) {
    this.gold_to_cash = gold_to_cash;
  }
  public void setList(List<CashBean> list) {
    this.list = list;
  }

  public void setSafe_info_check(int safe_info_check) {
    this.safe_info_check = safe_info_check;
  }

  /**
   * Non-static inner class describing one option; tips is private with accessors, while cash_id,
   * coin_id, isChoose, is_withdrawable, name and sub_name are public, so a direct write and a
   * setter change the same value.
   */
  public class CashBean {

    public String cash_id;

    public String coin_id;

    /**
     * No accessor exists for this flag; it defaults to false and changes only by assigning the
     * field.
     */
    public boolean isChoose;
    private String tips;

    public String getCash_id() {
      return cash_id;
    }

    /**
     * is_withdrawable is an int rather than a boolean, so callers compare it against a number.
     */
    public int getIs_withdrawable() {
      return is_withdrawable;
    }

    public String getName() {
      return name;
    }

    public String getSub_name() {
      return sub_name;
    }

    public String getTips() {
      return tips;
    }

    public void setCash_id(String cash_id) {
      this.cash_id = cash_id;
    }

    public void setIs_withdrawable(int is_withdrawable) {
      this.is_withdrawable = is_withdrawable;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setSub_name(String sub_name) {
      this.sub_name = sub_name;
    }

    public void setTips(String tips) {
      this.tips = tips;
    }
    public int is_withdrawable;
    public String name;
    public String sub_name;
  }


}
