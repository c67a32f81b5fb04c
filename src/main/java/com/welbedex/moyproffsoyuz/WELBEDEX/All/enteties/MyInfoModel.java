/*
 * Empty model class with no fields and no methods.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.All.enteties;

public class MyInfoModel {
}
