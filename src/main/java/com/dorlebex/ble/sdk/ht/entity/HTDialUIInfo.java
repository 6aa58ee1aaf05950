/*
 * Serializable bean holding three dial UI integers: a style index, a style number and a UI serial.
 * The fields are private, so they can be reached only through the paired getters and setters,
 * which store and return values without checks.
 */
package com.dorlebex.ble.sdk.ht.entity;

import java.io.Serializable;

public class HTDialUIInfo implements Serializable {
  /** 样式 */
  private int styleIndex;

  /** 样式编号 */
  private int uiNum;

  /** ui序号 */
  private int uiSerial;

  public int getStyleIndex() {
    return styleIndex;
  }

  public int getUiNum() {
    return uiNum;
  }

  public int getUiSerial() {
    return uiSerial;
  }

  public void setStyleIndex(int styleIndex) {
    this.styleIndex = styleIndex;
  }

  public void setUiNum(int uiNum) {
    this.uiNum = uiNum;
  }

  public void setUiSerial(int uiSerial) {
    this.uiSerial = uiSerial;
  }
}
